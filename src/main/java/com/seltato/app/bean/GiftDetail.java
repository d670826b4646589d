/*
 * Serializable gift detail that adds to CommonDetail an add time, a paid value and two
 * switch-and-start-time pairs, is_proving with proving_time and is_th with th_time, all held as
 * strings exactly as set.
 */
package com.seltato.app.bean;

import java.io.Serializable;

public class GiftDetail extends CommonDetail implements Serializable {
	private String addtime;

	private String paid;
	private String is_proving;	//验证开关:0:不验证;1:验证
	private String is_th;		//是否跳转到其他商家:0:不跳转;1:跳转
	/**
	 * No method in this class reads the switch and its start time together.
	 */
	private String proving_time;	//验证开始时间，与is_proving配合使用
	private String th_time;		//跳转开始时间，与is_th配合使用
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	public String getPaid() {
		return paid;
	}
	public void setPaid(String paid) {
		this.paid = paid;
	}
	public String getIs_proving() {
		return is_proving;
	}
	public void setIs_proving(String is_proving) {
		this.is_proving = is_proving;
	}
	public String getIs_th() {
		return is_th;
	}
	public void setIs_th(String is_th) {
		this.is_th = is_th;
	}
	public String getProving_time() {
		return proving_time;
	}
	public void setProving_time(String proving_time) {
		this.proving_time = proving_time;
	}
	public String getTh_time() {
		return th_time;
	}
	public void setTh_time(String th_time) {
		this.th_time = th_time;
	}
	
}
