/*
 * Carries a list of result entries, each with a chat room id, an hq value, an id and three command
 * strings for text, time and an over marker. The entries only store values; the one getter that
 * adjusts its value is getChatroomid.
 */
package com.priredor.hexin.bean;

import com.priredor.hexin.base.BaseBean;

import java.util.List;

public class HXRedArmyJourneyBean extends BaseBean {

	private List<HXRedArmyJournerResultBean> result;

	public List<HXRedArmyJournerResultBean> getResult() {
		return result;
	}

	public void setResult(List<HXRedArmyJournerResultBean> result) {
		this.result = result;
	}

	public class HXRedArmyJournerResultBean {
		private String chatroomid;
		private String hq;
		private String id;
		private String comd_txt;
		private String comd_time;
		private String comd_over;

		public String getChatroomid() {
			// Null becomes an empty string here, unlike the other getters in this class, so
			// callers can use the chat room id without a null check.
			return chatroomid == null ? "" : chatroomid;
		}

		public void setChatroomid(String chatroomid) {
			this.chatroomid = chatroomid;
		}

		public String getHq() {
			return hq;
		}

		public void setHq(String hq) {
			this.hq = hq;
		}

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getComd_txt() {
			return comd_txt;
		}

		public void setComd_txt(String comd_txt) {
			this.comd_txt = comd_txt;
		}

		public String getComd_time() {
			return comd_time;
		}

		public void setComd_time(String comd_time) {
			this.comd_time = comd_time;
		}

		public String getComd_over() {
			return comd_over;
		}

		public void setComd_over(String comd_over) {
			this.comd_over = comd_over;
		}

	}
}
