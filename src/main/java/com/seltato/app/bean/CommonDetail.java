/*
 * Base holder for the fields of the detail screens: title, name, description and images, a phone
 * number, and three flag-and-time pairs (visit, offer, sign). Every value is a string stored
 * exactly as set, so no parsing or range check happens here and a missing value stays null. Being
 * Serializable lets a subclass instance be written whole, and the subclass's own fields join the
 * serialized form.
 */
package com.seltato.app.bean;

import java.io.Serializable;

/**
 * Detail shared by GiftDetail, PromotionDetail and CutPrice. Each is_* switch is "0" or "1" and goes with its *_time (unix seconds).
 */
public class CommonDetail implements Serializable {
	private String title;
	private String name;
	private String desc;
	private String img;
	private String tel_img;
	private String offset;
	private String tel;
	/**
	 * The three is_* flags are independent strings, and nothing here stops a later pair from being
	 * set while an earlier one is still "0".
	 */
	private String is_visit;
	/**
	 * Each time is kept as text, so the caller converts it to a date and must handle a null or
	 * non-numeric value there.
	 */
	private String visit_time;
	private String is_offer;
	private String offer_time;
	private String is_sign;
	private String sign_time;

	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getTel_img() {
		return tel_img;
	}
	public void setTel_img(String tel_img) {
		this.tel_img = tel_img;
	}
	public String getOffset() {
		return offset;
	}
	public void setOffset(String offset) {
		this.offset = offset;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public String getIs_visit() {
		return is_visit;
	}
	public void setIs_visit(String is_visit) {
		this.is_visit = is_visit;
	}
	public String getVisit_time() {
		return visit_time;
	}
	public void setVisit_time(String visit_time) {
		this.visit_time = visit_time;
	}
	public String getIs_offer() {
		return is_offer;
	}
	public void setIs_offer(String is_offer) {
		this.is_offer = is_offer;
	}
	public String getOffer_time() {
		return offer_time;
	}
	public void setOffer_time(String offer_time) {
		this.offer_time = offer_time;
	}
	public String getIs_sign() {
		return is_sign;
	}
	public void setIs_sign(String is_sign) {
		this.is_sign = is_sign;
	}
	public String getSign_time() {
		return sign_time;
	}
	public void setSign_time(String sign_time) {
		this.sign_time = sign_time;
	}
}
