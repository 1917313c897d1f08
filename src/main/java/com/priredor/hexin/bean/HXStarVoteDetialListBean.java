/*
 * Holds one page of vote details: the outer bean wraps a result that carries the entry list, the
 * page total and four vote-level values, current_status, works_type, is_pay and pay_money. Each
 * entry holds id, nick name, avatar, count_num, vote_no and text_content. The outer class forwards
 * only page_total, list and current_status; works_type, is_pay and pay_money must be read through
 * getResult.
 */
package com.priredor.hexin.bean;

import com.priredor.hexin.base.BaseBean;

import java.util.List;

public class HXStarVoteDetialListBean extends BaseBean {
	private HXStarVoteDetialResultBean result;

	public int getPage_total() {
		return getResult().getPage_total();
	}

	public List<HXStarVoteDetialResultBean.HXStarVoteDetialBean> getList() {
		return getResult().getList();
	}

	/**
	 * Like the other two forwarding getters, this throws NullPointerException if result has not
	 * been set, and returns 0 if the status was never filled.
	 */
	public int getCurrent_status() {
		return getResult().getCurrent_status();
	}

	public HXStarVoteDetialResultBean getResult() {
		return result;
	}

	public void setResult(HXStarVoteDetialResultBean result) {
		this.result = result;
	}

	public class HXStarVoteDetialResultBean {
		private List<HXStarVoteDetialBean> list;
		private int page_total;
		/**
		 * current_status, works_type and is_pay are int here, while HXStarVoteListBean stores
		 * current_status as a String on each vote item, so values passed between the two need
		 * conversion.
		 */
		private int current_status;
		private int works_type;
		private int is_pay;
		/**
		 * pay_money stays a String next to the int is_pay, so the amount has to be parsed before
		 * use.
		 */
		private String pay_money;

		public List<HXStarVoteDetialBean> getList() {
			return list;
		}

		public void setList(List<HXStarVoteDetialBean> list) {
			this.list = list;
		}

		public int getPage_total() {
			return page_total;
		}

		public void setPage_total(int page_total) {
			this.page_total = page_total;
		}

		public int getCurrent_status() {
			return current_status;
		}

		public void setCurrent_status(int current_status) {
			this.current_status = current_status;
		}

		public int getWorks_type() {
			return works_type;
		}

		public void setWorks_type(int works_type) {
			this.works_type = works_type;
		}

		public int getIs_pay() {
			return is_pay;
		}

		public void setIs_pay(int is_pay) {
			this.is_pay = is_pay;
		}

		public String getPay_money() {
			return pay_money;
		}

		public void setPay_money(String pay_money) {
			this.pay_money = pay_money;
		}

		public class HXStarVoteDetialBean {
			private String id;
			private String nick_name;
			private String avatar;
			private String count_num;
			private String vote_no;
			private String text_content;

			public String getId() {
				return id;
			}

			public void setId(String id) {
				this.id = id;
			}

			public String getNick_name() {
				return nick_name;
			}

			public void setNick_name(String nick_name) {
				this.nick_name = nick_name;
			}

			public String getAvatar() {
				return avatar;
			}

			public void setAvatar(String avatar) {
				this.avatar = avatar;
			}

			public String getCount_num() {
				return count_num;
			}

			public void setCount_num(String count_num) {
				this.count_num = count_num;
			}

			public String getVote_no() {
				return vote_no;
			}

			public void setVote_no(String vote_no) {
				this.vote_no = vote_no;
			}

			public String getText_content() {
				return text_content;
			}

			public void setText_content(String text_content) {
				this.text_content = text_content;
			}

		}
	}
}
