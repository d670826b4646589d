/*
 * Holder for the detail page of one floor plan: title, sale flag, price, description, area,
 * decoration, info, area name and up to five image urls, all strings with getters and setters.
 * Unlike HouseType it is not Serializable, so it cannot be put into an Intent or Bundle as a
 * Serializable extra.
 */
package com.seltato.app.bean;

/**
 * 户型详情 with up to five image urls. is_sale is "0" or "1".
 */
public class HouseTypeDetail {
	private String title;
	private String is_sale;
	/**
	 * price and area are display strings, and nothing here parses them or attaches units.
	 */
	private String price;
	private String desc;
	private String area;
	private String decorate;
	private String info;
	private String quname;
	/**
	 * These are five separate fields rather than a list, so a gallery built from them has to skip
	 * null or empty entries, since any of the five may be unset.
	 */
	private String url;
	private String url2;
	private String url3;
	private String url4;
	private String url5;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getIs_sale() {
		return is_sale;
	}
	public void setIs_sale(String is_sale) {
		this.is_sale = is_sale;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public String getDecorate() {
		return decorate;
	}
	public void setDecorate(String decorate) {
		this.decorate = decorate;
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public String getQuname() {
		return quname;
	}
	public void setQuname(String quname) {
		this.quname = quname;
	}
	public String getUrl() {
		return url;
	}
	public void setUrl(String url) {
		this.url = url;
	}
	public String getUrl2() {
		return url2;
	}
	public void setUrl2(String url2) {
		this.url2 = url2;
	}
	public String getUrl3() {
		return url3;
	}
	public void setUrl3(String url3) {
		this.url3 = url3;
	}
	public String getUrl4() {
		return url4;
	}
	public void setUrl4(String url4) {
		this.url4 = url4;
	}
	public String getUrl5() {
		return url5;
	}
	public void setUrl5(String url5) {
		this.url5 = url5;
	}
}
