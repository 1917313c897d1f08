/*
 * Holds a list of soldier entries, each with names, spec fields, contact details, avatar,
 * coordinates as text, command text and status, a column name, a chat room id and an hq value.
 * Several getters convert on read: the two coordinate getters parse their stored text into a
 * double, using 0 for null or empty text, and the command, chat room and hq getters turn null into
 * an empty string. The remaining getters return the stored value unchanged.
 */
package com.priredor.hexin.bean;

import com.priredor.hexin.base.BaseBean;

import java.util.List;

public class HXSoldierListBean extends BaseBean {
	private List<HXSoldierBean> result;

	public List<HXSoldierBean> getResult() {
		return result;
	}

	public void setResult(List<HXSoldierBean> result) {
		this.result = result;
	}

	public class HXSoldierBean{
		private String soldier_name;
		private String soldier_spec;
		private String chatroomid;
		private String spec_name;
		private String nick_name;
		private String name;
		private String phone;
		private String avatar;
		private String itude_long;
		private String itude_lat;
		private String itude_srid;
		private String comd_txt;
		private String comd_over;
		private String column_name;
		private String hq;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getSoldier_name() {
			return soldier_name;
		}

		public void setSoldier_name(String soldier_name) {
			this.soldier_name = soldier_name;
		}

		public String getItude_srid() {
			return itude_srid;
		}

		public void setItude_srid(String itude_srid) {
			this.itude_srid = itude_srid;
		}

		public String getSpec_name() {
			return spec_name;
		}

		public void setSpec_name(String spec_name) {
			this.spec_name = spec_name;
		}

		public String getNick_name() {
			return nick_name;
		}

		public void setNick_name(String nick_name) {
			this.nick_name = nick_name;
		}

		public String getPhone() {
			return phone;
		}

		public void setPhone(String phone) {
			this.phone = phone;
		}

		public String getAvatar() {
			return avatar;
		}

		public void setAvatar(String avatar) {
			this.avatar = avatar;
		}

		public double getItude_long() {
			// Parses the stored text on every call: "113.25" gives 113.25, null or "" gives 0.0,
			// and text that is not a number, including text of only spaces, throws
			// NumberFormatException. The setter still takes a String, so the stored and returned
			// types differ.
			return itude_long!=null && !itude_long.equals("")?Double.valueOf(itude_long):0;
		}

		public void setItude_long(String itude_long) {
			this.itude_long = itude_long;
		}

		public double getItude_lat() {
			// Same parsing as getItude_long, so the pair reads 0.0, 0.0 when both values are
			// missing, which callers cannot tell apart from a real point at 0, 0.
			return itude_lat!=null && !itude_lat.equals("")?Double.valueOf(itude_lat):0;
		}

		public void setItude_lat(String itude_lat) {
			this.itude_lat = itude_lat;
		}

		public String getSoldier_spec() {
			return soldier_spec;
		}

		public void setSoldier_spec(String soldier_spec) {
			this.soldier_spec = soldier_spec;
		}

		public String getComd_txt() {
			return comd_txt==null?"":comd_txt;
		}

		public void setComd_txt(String comd_txt) {
			this.comd_txt = comd_txt;
		}

		public String getComd_over() {
			return comd_over==null?"":comd_over;
		}

		public void setComd_over(String comd_over) {
			this.comd_over = comd_over;
		}

		public String getColumn_name() {
			return column_name;
		}

		public void setColumn_name(String column_name) {
			this.column_name = column_name;
		}

		public String getChatroomid() {
			return chatroomid==null?"":chatroomid;
		}

		public void setChatroomid(String chatroomid) {
			this.chatroomid = chatroomid;
		}

		public String getHq() {
			return hq==null?"":hq;
		}

		public void setHq(String hq) {
			this.hq = hq;
		}
	}
}
