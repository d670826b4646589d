/*
 * Holder for one bargain record. It adds its own id, names, amount, type, timestamp and is_show to
 * the inherited detail fields, so that one object can fill both a list row and a detail page.
 */
package com.seltato.app.bean;

/**
 * 砍价记录: the list row (MyCutPriceAdapter) and the detail (CutDetailActivity). addtime is unix seconds; is_show is "0" or "1".
 */
public class CutPrice extends CommonDetail {
	private String id;
	private String username;
	private String louname;
	private String housename;
	/**
	 * money is a string, so any arithmetic needs parsing first, and a null or non-numeric value
	 * fails there.
	 */
	private String money;
	private String type;
	/**
	 * addtime is a count of seconds kept as text; java.util.Date wants milliseconds, so multiply
	 * by 1000, e.g. "60" becomes 60000 ms.
	 */
	private String addtime;
	private String is_show;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getLouname() {
		return louname;
	}
	public void setLouname(String louname) {
		this.louname = louname;
	}
	public String getHousename() {
		return housename;
	}
	public void setHousename(String housename) {
		this.housename = housename;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	public String getIs_show() {
		return is_show;
	}
	public void setIs_show(String is_show) {
		this.is_show = is_show;
	}
}
