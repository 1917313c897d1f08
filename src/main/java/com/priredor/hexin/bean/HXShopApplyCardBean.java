/*
 * Holds one shop's card application as a single result object: merchant identity and logo,
 * industry, address, card type and name, receipt account, payment and merchant states, card
 * number, time and amount. Every value except merchant_chart is kept as a String, including money,
 * states and numbers, so callers must parse them before any arithmetic or comparison. The outer
 * class only wraps the result, and every getter returns its stored value unchanged, null included.
 */
package com.priredor.hexin.bean;

import com.priredor.hexin.base.BaseBean;

import java.util.List;

public class HXShopApplyCardBean extends BaseBean {

	/**
	 * Stays null until setResult is called; getResult hands back that same object, so changes made
	 * through it are seen by every holder of this bean.
	 */
	private HXShopApplyResultBean result;

	public HXShopApplyResultBean getResult() {
		return result;
	}

	public void setResult(HXShopApplyResultBean result) {
		this.result = result;
	}

	/**
	 * Inner, non-static class, so an instance can only be created with an enclosing
	 * HXShopApplyCardBean; it stores values and applies no checks or defaults.
	 */
	public class HXShopApplyResultBean {

		private String business_number;
		private String account_receipts;
		private String shop_type;
		private String merchant_logo;
		private String card_type;
		private String card_name;
		private String id;
		private String net_id;
		private String member_id;
		private String merchant_name;
		private String industry;
		private String industry_number;
		private String addr;
		/**
		 * The only list-valued field; getMerchant_chart returns the same reference that was set,
		 * so adding to or clearing the returned list changes this bean's content.
		 */
		private List<String> merchant_chart;
		private String merchant_image;
		/**
		 * Merchant and pay states are strings here, while HXShopApplyCardListBean stores the
		 * same-named states as int, so code moving values between the two has to convert them.
		 */
		private String merchant_state;
		private String merchant_pay;
		private String pay_state;
		private String card_num;
		private String merchant_time;
		/**
		 * Kept as text, so an amount such as "12.50" needs explicit parsing by callers; an empty
		 * or null value is passed through as is.
		 */
		private String money;

		public String getAddr() {
			return addr;
		}

		public void setAddr(String addr) {
			this.addr = addr;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getMerchant_name() {
			return merchant_name;
		}

		public void setMerchant_name(String merchant_name) {
			this.merchant_name = merchant_name;
		}

		public String getMember_id() {
			return member_id;
		}

		public void setMember_id(String member_id) {
			this.member_id = member_id;
		}

		public String getIndustry() {
			return industry;
		}

		public void setIndustry(String industry) {
			this.industry = industry;
		}

		public String getIndustry_number() {
			return industry_number;
		}

		public void setIndustry_number(String industry_number) {
			this.industry_number = industry_number;
		}

		public String getMerchant_logo() {
			return merchant_logo;
		}

		public void setMerchant_logo(String merchant_logo) {
			this.merchant_logo = merchant_logo;
		}

		public String getNet_id() {
			return net_id;
		}

		public void setNet_id(String net_id) {
			this.net_id = net_id;
		}

		public String getBusiness_number() {
			return business_number;
		}

		public void setBusiness_number(String business_number) {
			this.business_number = business_number;
		}

		public String getAccount_receipts() {
			return account_receipts;
		}

		public void setAccount_receipts(String account_receipts) {
			this.account_receipts = account_receipts;
		}

		public String getShop_type() {
			return shop_type;
		}

		public void setShop_type(String shop_type) {
			this.shop_type = shop_type;
		}

		public String getCard_type() {
			return card_type;
		}

		public void setCard_type(String card_type) {
			this.card_type = card_type;
		}

		public String getCard_name() {
			return card_name;
		}

		public void setCard_name(String card_name) {
			this.card_name = card_name;
		}

		public String getMerchant_image() {
			return merchant_image;
		}

		public void setMerchant_image(String merchant_image) {
			this.merchant_image = merchant_image;
		}

		public List<String> getMerchant_chart() {
			return merchant_chart;
		}

		public void setMerchant_chart(List<String> merchant_chart) {
			this.merchant_chart = merchant_chart;
		}

		public String getMerchant_state() {
			return merchant_state;
		}

		public void setMerchant_state(String merchant_state) {
			this.merchant_state = merchant_state;
		}

		public String getMerchant_pay() {
			return merchant_pay;
		}

		public void setMerchant_pay(String merchant_pay) {
			this.merchant_pay = merchant_pay;
		}

		public String getPay_state() {
			return pay_state;
		}

		public void setPay_state(String pay_state) {
			this.pay_state = pay_state;
		}

		public String getCard_num() {
			return card_num;
		}

		public void setCard_num(String card_num) {
			this.card_num = card_num;
		}

		public String getMerchant_time() {
			return merchant_time;
		}

		public void setMerchant_time(String merchant_time) {
			this.merchant_time = merchant_time;
		}

		public String getMoney() {
			return money;
		}

		public void setMoney(String money) {
			this.money = money;
		}

	}
}
