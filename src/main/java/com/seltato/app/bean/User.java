/*
 * Serializable user record of six string fields with plain accessors, except that getSex maps the
 * stored code to a display word.
 */
package com.seltato.app.bean;

import java.io.Serializable;

public class User implements Serializable {
	private String id;
	private String wechaname;
	private String tel;
	private String sex;
	private String getcardtime;
	private String pwd;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getWechaname() {
		return wechaname;
	}

	public void setWechaname(String wechaname) {
		this.wechaname = wechaname;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	/**
	 * Only "0" maps to 男; every other value, including "" or "1", gives 女, and a null sex throws
	 * NullPointerException because equals is called on the field.
	 */
	public String getSex() {
		return sex.equals("0") ? "男" : "女";
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getGetcardtime() {
		return getcardtime;
	}

	public void setGetcardtime(String getcardtime) {
		this.getcardtime = getcardtime;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

}
