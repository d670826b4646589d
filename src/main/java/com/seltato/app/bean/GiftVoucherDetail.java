/*
 * Serializable holder for one gift package offer: id, image, title, price, remaining count and
 * description, all strings. Serializable lets a whole object be written with Java serialization.
 */
package com.seltato.app.bean;

import java.io.Serializable;

/**
 * 优惠券 (gift package for sale). count is the number left, a numeric string.
 */
public class GiftVoucherDetail implements Serializable {
	private String id;
	private String img;
	private String title;
	private String money;
	/**
	 * count stays a string; Integer.parseInt gives the number, and it throws on null, empty or
	 * decimal text, so check before comparing with zero.
	 */
	private String count;
	private String desc;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
	public String getCount() {
		return count;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
}
