/*
 * Serializable holder for one cut-price offer: id, names, address, thumbnail, and start, end and
 * now times as strings, plus phoneTime as a long. Every string may be null, and nothing here
 * parses or checks the times.
 */
package com.seltato.app.bean;

import java.io.Serializable;

/**
 * 约砍 (cut-price offer). Times are unix seconds; phoneTime is the device time when the row was loaded.
 */
public class YueKanBean implements Serializable {
	private String id;
	private String louname;
	private String name;
	private String address;
	private String thumb;
	private String starttime;
	private String endtime;
	/**
	 * now is text like the other times, while phoneTime is a long, so comparing them needs parsing
	 * first and matching units, which this class does not record.
	 */
	private String now;
	/**
	 * As a primitive, phoneTime is 0 until it is set rather than null, and it is serialized with
	 * the rest.
	 */
	private long phoneTime;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getLouname() {
		return louname;
	}
	public void setLouname(String louname) {
		this.louname = louname;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getThumb() {
		return thumb;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	public String getStarttime() {
		return starttime;
	}
	public void setStarttime(String starttime) {
		this.starttime = starttime;
	}
	public String getEndtime() {
		return endtime;
	}
	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}
	public String getNow() {
		return now;
	}
	public void setNow(String now) {
		this.now = now;
	}
	public long getPhoneTime() {
		return phoneTime;
	}
	public void setPhoneTime(long phoneTime) {
		this.phoneTime = phoneTime;
	}
}
