/*
 * Serializable holder for one floor plan in a list: id, image url, title, description and sale
 * flag, all strings. is_sale is kept as text, so tests compare it with "1" or "0" instead of
 * parsing it as a boolean, and a null stays null.
 */
package com.seltato.app.bean;

import java.io.Serializable;

/**
 * 户型 (list item). is_sale is "0" or "1".
 */
public class HouseType implements Serializable {
	private String id;
	private String url;
	private String title;
	private String desc;
	private String is_sale;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getIs_sale() {
		return is_sale;
	}
	public void setIs_sale(String is_sale) {
		this.is_sale = is_sale;
	}
}
