/*
 * Holder for an estate's group-buy and viewing-bus summary, adding quname and two info strings to
 * Common's fields. Both info strings are stored unsplit, and splitting and part counts are left to
 * callers.
 */
package com.seltato.app.bean;

/**
 * 团购/看房车 of an estate. tuaninfo and traininfo are "-"-separated.
 */
public class GroupBuyLook extends Common {
	private String quname;
	private String tuaninfo;
	private String traininfo;

	public String getQuname() {
		return quname;
	}
	public void setQuname(String quname) {
		this.quname = quname;
	}
	public String getTuaninfo() {
		return tuaninfo;
	}
	public void setTuaninfo(String tuaninfo) {
		this.tuaninfo = tuaninfo;
	}
	public String getTraininfo() {
		return traininfo;
	}
	public void setTraininfo(String traininfo) {
		this.traininfo = traininfo;
	}
}
