/*
 * Plain holder for the header of an activity page: an image url, a title and a description, each a
 * string stored as set without checks.
 */
package com.seltato.app.bean;

/**
 * 活动头部 (title, picture, text)
 */
public class LimitedTop {
	private String img;
	private String title;
	private String desc;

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
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
}
