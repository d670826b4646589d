/*
 * Plain holder of an activity entry's image, title and description, with getters and setters;
 * every field starts out null.
 */
package com.seltato.app.bean;

/**
 * 首页活动
 */
public class Active {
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
