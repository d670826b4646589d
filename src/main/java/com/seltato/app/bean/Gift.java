/*
 * Holder for one gift bag of the user: ids, code, estate and area names, two amounts, a timestamp
 * and two forms of the used state. is_use carries the label text and is_use_code carries its code.
 * Nothing here keeps the two in step, so setting one does not change the other.
 */
package com.seltato.app.bean;

/**
 * 我的礼包. is_use is the state label shown as it is ("未使用", "已使用"); is_use_code its code ("1" used). addtime is unix seconds.
 */
public class Gift {
	private String id;
	private String uid;
	private String code;
	private String louname;
	private String quname;
	private String price;
	private String value;
	private String addtime;
	private String is_use;
	private String is_use_code;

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
	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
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
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public String getAddtime() {
		return addtime;
	}
	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}
	public String getIs_use() {
		return is_use;
	}
	public void setIs_use(String is_use) {
		this.is_use = is_use;
	}
	public String getIs_use_code() {
		return is_use_code;
	}
	public void setIs_use_code(String is_use_code) {
		this.is_use_code = is_use_code;
	}

	/** 判断是否可删除: only a used gift bag may be deleted, an unused one still holds its value. */
	public boolean isDelete(String is_use) {
		// The check compares the label text rather than is_use_code, so a label in other wording,
		// or null, gives false and the row is not deletable; e.g. isDelete("未使用") is false. The
		// argument is tested, not the field, so pass getIs_use().
		return "已使用".equals(is_use);
	}
}
