/*
 * Holder for one row of a progress list: id, title, name, offest, time, and two int resource ids
 * for the row's background and text color. bg and txt_color are primitives, so a row whose ids
 * were never set carries 0, which is not a valid resource id; set both before the row is drawn.
 */
package com.seltato.app.bean;

/**
 * One progress row of the gift/cut detail. bg is a drawable id and txt_color a color id.
 */
public class ProcessPojo {
	private String id;
	private String title;
	private String name;
	private String offest;
	private String time;
	private int bg;
	private int txt_color;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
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
	public String getOffest() {
		return offest;
	}
	public void setOffest(String offest) {
		this.offest = offest;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public int getBg() {
		return bg;
	}
	public void setBg(int bg) {
		this.bg = bg;
	}
	public int getTxt_color() {
		return txt_color;
	}
	public void setTxt_color(int txt_color) {
		this.txt_color = txt_color;
	}
}
