/*
 * Holds one page of a star ranking: the outer bean wraps a result with the list and the page
 * total, and each entry carries id, nick name, avatar, count_num, vote_id and vote_no, all as
 * strings. The outer getPage_total and getList forward to result, so they need a non-null result
 * to be set first.
 */
package com.priredor.hexin.bean;

import com.priredor.hexin.base.BaseBean;

import java.util.List;

public class HXStarRankingListBean extends BaseBean {
	private HXStarRankingResultBean result;

	/**
	 * Delegates to the nested result; with result null this throws NullPointerException, and an
	 * unset page_total reads as 0.
	 */
	public int getPage_total() {
		return getResult().getPage_total();
	}

	public List<HXStarRankingResultBean.HXStarRankingBean> getList() {
		return getResult().getList();
	}

	public HXStarRankingResultBean getResult() {
		return result;
	}

	public void setResult(HXStarRankingResultBean result) {
		this.result = result;
	}

	public class HXStarRankingResultBean {
		private List<HXStarRankingBean> list;
		private int page_total;

		public List<HXStarRankingBean> getList() {
			return list;
		}

		public void setList(List<HXStarRankingBean> list) {
			this.list = list;
		}

		public int getPage_total() {
			return page_total;
		}

		public void setPage_total(int page_total) {
			this.page_total = page_total;
		}

		public class HXStarRankingBean {
			private String id;
			private String nick_name;
			private String avatar;
			/**
			 * count_num stays text, so ordering entries by it needs numeric parsing; a plain
			 * string comparison puts "9" after "10".
			 */
			private String count_num;
			private String vote_id;
			private String vote_no;

			public String getVote_no() {
				return vote_no;
			}

			public void setVote_no(String vote_no) {
				this.vote_no = vote_no;
			}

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

			public String getVote_id() {
				return vote_id;
			}

			public void setVote_id(String vote_id) {
				this.vote_id = vote_id;
			}

		}
	}
}
