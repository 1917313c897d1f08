/*
 * Holds one page of star votes: the outer bean wraps a result with the list, the page total and a
 * poptitle string. Each vote item carries id, name, content, current status, begin and end times,
 * works_type, is_pay and pay_money. getPage_total and getList on the outer class forward to
 * result, so setResult must have been given a non-null value before either is called.
 */
package com.priredor.hexin.bean;

import com.priredor.hexin.base.BaseBean;

import java.util.List;

public class HXStarVoteListBean extends BaseBean {
	private HXStarVoteResultBean result;

	public int getPage_total() {
		return getResult().getPage_total();
	}

	public List<HXStarVoteResultBean.HXStarVoteBean> getList() {
		return getResult().getList();
	}

	public HXStarVoteResultBean getResult() {
		return result;
	}

	public void setResult(HXStarVoteResultBean result) {
		this.result = result;
	}

	public class HXStarVoteResultBean {
		private List<HXStarVoteBean> list;
		private int page_total;
		/**
		 * poptitle sits on the result, not on each vote, so it holds one value for the whole
		 * result and is only reachable through getResult.
		 */
		private String poptitle;

		public List<HXStarVoteBean> getList() {
			return list;
		}

		public String getPoptitle() {
			return poptitle;
		}

		public void setPoptitle(String poptitle) {
			this.poptitle = poptitle;
		}

		public void setList(List<HXStarVoteBean> list) {
			this.list = list;
		}

		public int getPage_total() {
			return page_total;
		}

		public void setPage_total(int page_total) {
			this.page_total = page_total;
		}

		/**
		 * Inner class nested two levels deep, so an instance needs an enclosing
		 * HXStarVoteResultBean.
		 */
		public class HXStarVoteBean {
			private int works_type;
			private String id;
			private String name;
			private String content;
			/**
			 * current_status and the two vote times are kept as text, so time comparisons or
			 * status checks need parsing; works_type and is_pay are int and read 0 when unset.
			 */
			private String current_status;
			private String vote_begin_time;
			private String vote_end_time;
			private int is_pay;
			private String pay_money;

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

			public String getId() {
				return id;
			}

			public void setId(String id) {
				this.id = id;
			}

			public String getName() {
				return name;
			}

			public void setName(String name) {
				this.name = name;
			}

			public String getContent() {
				return content;
			}

			public void setContent(String content) {
				this.content = content;
			}

			public String getCurrent_status() {
				return current_status;
			}

			public void setCurrent_status(String current_status) {
				this.current_status = current_status;
			}

			public String getVote_begin_time() {
				return vote_begin_time;
			}

			public void setVote_begin_time(String vote_begin_time) {
				this.vote_begin_time = vote_begin_time;
			}

			public String getVote_end_time() {
				return vote_end_time;
			}

			public void setVote_end_time(String vote_end_time) {
				this.vote_end_time = vote_end_time;
			}

		}
	}
}
