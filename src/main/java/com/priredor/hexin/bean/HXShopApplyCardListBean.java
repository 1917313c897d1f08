/*
 * Holds a paged list of shop card applications: the outer bean wraps a result with a page total
 * and a list of application summaries, each with card name, id, merchant logo and name, money and
 * two integer states. getPage_total and getList on the outer class forward to result, so they need
 * setResult to have been called with a non-null value first.
 */
package com.priredor.hexin.bean;

import com.priredor.hexin.base.BaseBean;

import java.util.List;

public class HXShopApplyCardListBean extends BaseBean {
	private HXShopApplyCardResultBean result;

	/**
	 * Throws NullPointerException when result is null; no default page count is supplied.
	 */
	public int getPage_total() {
		return getResult().getPage_total();
	}

	public List<HXShopApplyCardResultBean.HXShopApplyCardBean> getList() {
		return getResult().getList();
	}

	public HXShopApplyCardResultBean getResult() {
		return result;
	}

	public void setResult(HXShopApplyCardResultBean result) {
		this.result = result;
	}

	public class HXShopApplyCardResultBean {
		private int page_total;
		private List<HXShopApplyCardBean> list;

		public int getPage_total() {
			return page_total;
		}

		public void setPage_total(int page_total) {
			this.page_total = page_total;
		}

		public List<HXShopApplyCardBean> getList() {
			return list;
		}

		public void setList(List<HXShopApplyCardBean> list) {
			this.list = list;
		}

		public class HXShopApplyCardBean {
			private String card_name;
			/**
			 * pay_state and merchant_state are int in this summary, while HXShopApplyCardBean
			 * holds the same-named values as String; an unset state here reads as 0 rather than
			 * null.
			 */
			private int pay_state;
			private String id;
			private String merchant_logo;
			private String merchant_name;
			private int merchant_state;
			private String money;

			public String getId() {
				return id;
			}

			public void setId(String id) {
				this.id = id;
			}

			public String getMerchant_logo() {
				return merchant_logo;
			}

			public void setMerchant_logo(String merchant_logo) {
				this.merchant_logo = merchant_logo;
			}

			public String getMerchant_name() {
				return merchant_name;
			}

			public void setMerchant_name(String merchant_name) {
				this.merchant_name = merchant_name;
			}

			public int getMerchant_state() {
				return merchant_state;
			}

			public void setMerchant_state(int merchant_state) {
				this.merchant_state = merchant_state;
			}

			public int getPay_state() {
				return pay_state;
			}

			public void setPay_state(int pay_state) {
				this.pay_state = pay_state;
			}

			public String getMoney() {
				return money;
			}

			public void setMoney(String money) {
				this.money = money;
			}

			public String getCard_name() {
				return card_name;
			}

			public void setCard_name(String card_name) {
				this.card_name = card_name;
			}

		}
	}
}
