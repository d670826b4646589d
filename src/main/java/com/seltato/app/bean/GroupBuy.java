/*
 * Holder for one group-buy record of the user, adding estate and area names, info, phone, num and
 * lid to Common's fields.
 */
package com.seltato.app.bean;

/**
 * 我的团购看房. info holds at least three "-"-separated parts.
 */
public class GroupBuy extends Common {
	private String louname;
	private String quname;
	/**
	 * info is kept whole; splitting on "-" yields its parts, e.g. "a-b-c".split("-") gives three,
	 * and reading index 2 throws if fewer parts are present.
	 */
	private String info;
	private String tel;
	private String num;
	private String lid;

	public String getLouname() {
		return louname;
	}
	public void setLouname(String louname) {
		this.louname = louname;
	}
	public String getQuname() {
		return quname;
	}
	public void setQuname(String quname) {
		this.quname = quname;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getLid() {
		return lid;
	}
	public void setLid(String lid) {
		this.lid = lid;
	}
}
