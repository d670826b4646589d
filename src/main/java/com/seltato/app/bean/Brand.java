/*
 * Plain holder for one brand: id, logo, info and an is_show flag, all strings. The flag is stored
 * as given, and no method here interprets it.
 */
package com.seltato.app.bean;

/**
 * 品牌. is_show "1" lists the brand.
 */
public class Brand {
	private String id;
	private String logo;
	private String info;
	private String is_show;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getLogo() {
		return logo;
	}
	public void setLogo(String logo) {
		this.logo = logo;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public String getIs_show() {
		return is_show;
	}
	public void setIs_show(String is_show) {
		this.is_show = is_show;
	}
}
