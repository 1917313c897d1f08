/*
 * Holds a paged list of withdrawal records in three nested levels: the outer bean extends BaseBean
 * and holds one result object, which holds a count string and the record list, and each record is
 * a flat set of string fields. The outer getLast and getList reach through getResult, so they work
 * only after setResult has been given a non-null value. Nothing here parses or checks values;
 * every field is filled and read through its plain setter and getter.
 */
package com.priredor.hexin.bean;

import com.priredor.hexin.base.BaseBean;

import java.io.Serializable;
import java.util.List;

public class HXWithdrawalRecordListBean extends BaseBean {

	/**
	 * Null until setResult is called; getLast and getList dereference it without a check and throw
	 * NullPointerException while it is null.
	 */
	private HXWithdrawalRecordResultBean result;

	public String getLast() {
		return getResult().getLast();
	}

	public List<HXWithdrawalRecordResultBean.HXWithdrawalRecordBean> getList() {
		return getResult().getList();
	}

	public HXWithdrawalRecordResultBean getResult() {
		return result;
	}

	public void setResult(HXWithdrawalRecordResultBean result) {
		this.result = result;
	}

	/**
	 * A non-static inner class, so each instance is tied to an enclosing
	 * HXWithdrawalRecordListBean and cannot be created without one.
	 */
	public class HXWithdrawalRecordResultBean  {

		private String count;
		private List<HXWithdrawalRecordBean> result;

		/**
		 * Returns the count field under the name last; setLast writes that same field, so the two
		 * accessor names and the field name all refer to one value.
		 */
		public String getLast() {
			return count;
		}

		public void setLast(String last) {
			this.count = last;
		}

		public List<HXWithdrawalRecordBean> getList() {
			return result;
		}

		public void setList(List<HXWithdrawalRecordBean> list) {
			this.result = list;
		}

		/**
		 * Every field is a String, so amounts such as cash_money and times such as ts_submit must
		 * be parsed by callers before any arithmetic or comparison.
		 */
		public class HXWithdrawalRecordBean implements Serializable {

			private String action_sn;
			private String cash_money;
			private String user_id;
			private String user_name;
			private String b_name;
			private String b_deposit;
			private String b_card;
			private String op_memo;
			private String ts_submit;
			private String ts_audit;
			private String state;
			private String ts_cancel;

			public String getTs_cancel() {
				return ts_cancel;
			}

			public void setTs_cancel(String ts_cancel) {
				this.ts_cancel = ts_cancel;
			}

			public String getAction_sn() {
				return action_sn;
			}

			public void setAction_sn(String action_sn) {
				this.action_sn = action_sn;
			}

			public String getCash_money() {
				return cash_money;
			}

			public void setCash_money(String cash_money) {
				this.cash_money = cash_money;
			}

			public String getUser_id() {
				return user_id;
			}

			public void setUser_id(String user_id) {
				this.user_id = user_id;
			}

			public String getUser_name() {
				return user_name;
			}

			public void setUser_name(String user_name) {
				this.user_name = user_name;
			}

			public String getB_name() {
				return b_name;
			}

			public void setB_name(String b_name) {
				this.b_name = b_name;
			}

			public String getB_deposit() {
				return b_deposit;
			}

			public void setB_deposit(String b_deposit) {
				this.b_deposit = b_deposit;
			}

			public String getB_card() {
				return b_card;
			}

			public void setB_card(String b_card) {
				this.b_card = b_card;
			}

			public String getOp_memo() {
				return op_memo;
			}

			public void setOp_memo(String op_memo) {
				this.op_memo = op_memo;
			}

			public String getTs_submit() {
				return ts_submit;
			}

			public void setTs_submit(String ts_submit) {
				this.ts_submit = ts_submit;
			}

			public String getTs_audit() {
				return ts_audit;
			}

			public void setTs_audit(String ts_audit) {
				this.ts_audit = ts_audit;
			}

			public String getState() {
				return state;
			}

			public void setState(String state) {
				this.state = state;
			}
		}
	}
}
