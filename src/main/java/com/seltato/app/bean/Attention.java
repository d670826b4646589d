/*
 * Plain holder for one followed estate: it inherits Common's shared fields, and through Common it
 * is Serializable, and it adds quname, lid and uid as unchecked strings.
 */
package com.seltato.app.bean;

/**
 * 我的关注: a followed estate (lid) of the user (uid).
 */
public class Attention extends Common {
	private String quname;
	private String lid;
	private String uid;

	public String getQuname() {
		return quname;
	}
	public void setQuname(String quname) {
		this.quname = quname;
	}
	public String getLid() {
		return lid;
	}
	public void setLid(String lid) {
		this.lid = lid;
	}
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
}
