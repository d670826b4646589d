/*
 * Serializable floor entry extending Common; every field is text as set except num and phoneTime.
 * The three flag methods pair a "1" switch with a strict less-than between now and a deadline,
 * both parsed as longs: endtime for isTh and getIsTh, cidtime for getIsBack.
 */
package com.seltato.app.bean;

import java.io.Serializable;

public class Floor extends Common implements Serializable {
	private String id;
	private String is_back;		//是否返现
	private String is_th;		//是否跳转
	private String is_activity;
	private String fh_desc;		//描述
	private String starttime;	//开始时间
	private String endtime;		//结束时间
	private String cidtime;
	private String base;		//返回条件
	private int num;
	private long  phoneTime;
	
	private String quname;
	
	
	/**
	 * Digits compared against endtime and cidtime by the flag methods; setNow must run before any
	 * of them, because a null value cannot be parsed.
	 */
	private String now;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}

	public String getIs_back() {
		return is_back;
	}
	public void setIs_back(String is_back) {
		this.is_back = is_back;
	}
	public String getIs_th() {
		return is_th;
	}
	public void setIs_th(String is_th) {
		this.is_th = is_th;
	}
	public String getIs_activity() {
		return is_activity;
	}
	public void setIs_activity(String is_activity) {
		this.is_activity = is_activity;
	}
	public String getFh_desc() {
		return fh_desc;
	}
	public void setFh_desc(String fh_desc) {
		this.fh_desc = fh_desc;
	}
	public String getStarttime() {
		return starttime;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public String getEndtime() {
		return endtime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public String getCidtime() {
		return cidtime;
	}
	public void setCidtime(String cidtime) {
		this.cidtime = cidtime;
	}
	public String getBase() {
		return base;
	}
	public void setBase(String base) {
		this.base = base;
	}
	public int getNum() {
		return num;
	}
	public void setNum(int num) {
		this.num = num;
	}
	public String getNow() {
		return now;
	}
	public void setNow(String now) {
		this.now = now;
	}
	
	@Override
	public String toString() {
		return "Floor [id=" + id + ", is_back=" + is_back + ", is_th="
				+ is_th + ", fh_desc=" + fh_desc + ", starttime=" + starttime
				+ ", endtime=" + endtime + ", cidtime=" + cidtime + ", base="
				+ base + ", num=" + num + ", now=" + now + "]";
	}
	public long getPhoneTime() {
		return phoneTime;
	}
	public void setPhoneTime(long phoneTime) {
		this.phoneTime = phoneTime;
	}
	public String getQuname() {
		return quname;
	}
	public void setQuname(String quname) {
		this.quname = quname;
	}
	
	//开关为"1"且当前时间早于截止时间时生效
	public boolean isTh(String th){
		// getNow() and getEndtime() must hold digit strings; null or non-numeric text throws
		// NumberFormatException. A null th throws NullPointerException.
		return th.equals("1") && Long.parseLong(getNow()) < Long.parseLong(getEndtime());
	}
	
	/**
	 * Integer form of isTh: 1 when th is "1" and now < endtime, else 0. For example, th "1", now
	 * "100" and endtime "200" give 1, while endtime "100" gives 0 because the test is strict.
	 */
	public int getIsTh(String th){
		return th.equals("1") && Long.parseLong(getNow()) < Long.parseLong(getEndtime()) ? 1 : 0;
	}
	/**
	 * Same shape as getIsTh but tests now against cidtime; a back of "0" returns 0 without parsing
	 * either time, since && short-circuits.
	 */
	public int getIsBack(String back){
		return back.equals("1") && Long.parseLong(getNow()) < Long.parseLong(getCidtime()) ? 1 : 0;
	}
	
}
