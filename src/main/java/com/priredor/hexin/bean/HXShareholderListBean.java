/*
 * Holds shareholder data as an outer bean, a result object with a count string and an entry list,
 * and entries with p_name, p_percent and meony strings. The outer getCount and getList read
 * through result, which is a public field and so can also be assigned directly instead of through
 * setResult.
 */
package com.priredor.hexin.bean;

import com.priredor.hexin.base.BaseBean;

import java.util.List;

public class HXShareholderListBean extends BaseBean {

	public HXShareholderResultBean result;

	public String getCount() {
		return getResult().getCount();
	}

	/**
	 * Returns the nested result's list, which that class exposes as getResult; throws
	 * NullPointerException if result is null.
	 */
	public List<HXShareholderResultBean.HXShareholderBean> getList() {
		return getResult().getResult();
	}

	public HXShareholderResultBean getResult() {
		return result;
	}

	public void setResult(HXShareholderResultBean result) {
		this.result = result;
	}

	public class HXShareholderResultBean {
		private String count;
		private List<HXShareholderBean> result;

		public String getCount() {
			return count;
		}

		public void setCount(String count) {
			this.count = count;
		}

		public List<HXShareholderBean> getResult() {
			return result;
		}

		public void setResult(List<HXShareholderBean> result) {
			this.result = result;
		}

		public class HXShareholderBean {

			private String p_name;
			private String p_percent;
			private String meony;

			public String getP_name() {
				return p_name;
			}

			public void setP_name(String p_name) {
				this.p_name = p_name;
			}

			public String getP_percent() {
				return p_percent;
			}

			public void setP_percent(String p_percent) {
				this.p_percent = p_percent;
			}

			public String getMeony() {
				return meony;
			}

			public void setMeony(String meony) {
				this.meony = meony;
			}

		}
	}
}
