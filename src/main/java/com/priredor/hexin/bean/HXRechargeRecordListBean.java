/*
 * Holds a paged list of recharge records: the outer bean wraps one result object with the page
 * total and the record list, and each record has add_time, id and money strings plus alipay_status
 * and status ints. The two shortcut getters on the outer class read through result, so they only
 * work after setResult has been given a non-null value.
 */
package com.priredor.hexin.bean;

import com.priredor.hexin.base.BaseBean;

import java.util.List;

public class HXRechargeRecordListBean extends BaseBean {
	private HXRechargeRecordResultBean result;

	/**
	 * Reads the count from the nested result; a null result makes this throw NullPointerException
	 * instead of returning 0.
	 */
	public int getPage_total() {
		return getResult().getPage_total();
	}

	public List<HXRechargeRecordResultBean.HXRechargeRecordBean> getList() {
		return getResult().getList();
	}

	public HXRechargeRecordResultBean getResult() {
		return result;
	}

	public void setResult(HXRechargeRecordResultBean result) {
		this.result = result;
	}

	public class HXRechargeRecordResultBean {
		private List<HXRechargeRecordBean> list;
		private int page_total;

		public List<HXRechargeRecordBean> getList() {
			return list;
		}

		public void setList(List<HXRechargeRecordBean> list) {
			this.list = list;
		}

		public int getPage_total() {
			return page_total;
		}

		public void setPage_total(int page_total) {
			this.page_total = page_total;
		}

		/**
		 * Inner, non-static class, so each instance is tied to an enclosing result instance; unset
		 * int fields read as 0 and strings as null.
		 */
		public class HXRechargeRecordBean {

			private String add_time;
			private String id;
			private int alipay_status;
			private String money;
			private int status;

			public int getAlipay_status() {
				return alipay_status;
			}

			public void setAlipay_status(int alipay_status) {
				this.alipay_status = alipay_status;
			}

			public String getId() {
				return id;
			}

			public void setId(String id) {
				this.id = id;
			}

			public String getMoney() {
				return money;
			}

			public void setMoney(String money) {
				this.money = money;
			}

			public String getAdd_time() {
				return add_time;
			}

			public void setAdd_time(String add_time) {
				this.add_time = add_time;
			}

			public int getStatus() {
				return status;
			}

			public void setStatus(int status) {
				this.status = status;
			}

		}
	}
}
