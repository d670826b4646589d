/*
 * Holder for one special-price record of the user: ids, lid, phone, the is_deal flag, a type and a
 * time, all strings with plain getters and setters. is_deal and time stay text, so a caller
 * comparing or parsing them must allow for null, since nothing here checks them.
 */
package com.seltato.app.bean;

/**
 * 我的特价. is_deal is "0" or "1"; time is numeric.
 */
public class SpecialPromotion {
	private String id;
	private String uid;
	private String lid;
	private String tel;
	private String is_deal;
	private String type;
	private String time;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getLid() {
		return lid;
	}
	public void setLid(String lid) {
		this.lid = lid;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getIs_deal() {
		return is_deal;
	}
	public void setIs_deal(String is_deal) {
		this.is_deal = is_deal;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
}
