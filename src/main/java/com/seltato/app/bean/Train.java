/*
 * Holder for one viewing-bus record of the user. It adds its own id, quid, estate and area names,
 * phone, num, lid and time to Common's fields. As a Common subclass it is Serializable, so every
 * field here is written along with the inherited ones.
 */
package com.seltato.app.bean;

/**
 * 我的看房车. num and time are numeric strings.
 */
public class Train extends Common {
	private String id;
	private String quid;
	private String louname;
	private String quname;
	private String tel;
	/**
	 * num and time must be parsed before any arithmetic, and Integer.parseInt throws on null or
	 * empty text.
	 */
	private String num;
	private String lid;
	private String time;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getQuid() {
		return quid;
	}
	public void setQuid(String quid) {
		this.quid = quid;
	}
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
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
}
