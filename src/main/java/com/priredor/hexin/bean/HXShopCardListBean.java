/*
 * Holds a flat list of shop cards, each with an id, a ka_name and a cos string; the outer bean
 * wraps the list directly, with no page total.
 */
package com.priredor.hexin.bean;

import com.priredor.hexin.base.BaseBean;

import java.util.List;

public class HXShopCardListBean extends BaseBean {

	private List<HXShopCardBean> result;

	public List<HXShopCardBean> getResult() {
		return result;
	}

	public void setResult(List<HXShopCardBean> result) {
		this.result = result;
	}

	/**
	 * Inner, non-static class that stores its three strings without defaults, so unset fields read
	 * as null.
	 */
	public class HXShopCardBean {

		private String id;
		private String ka_name;
		private String cos;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getKa_name() {
			return ka_name;
		}

		public void setKa_name(String ka_name) {
			this.ka_name = ka_name;
		}

		public String getCos() {
			return cos;
		}

		public void setCos(String cos) {
			this.cos = cos;
		}

	}
}
