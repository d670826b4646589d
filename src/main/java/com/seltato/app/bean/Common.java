/*
 * Base holder for estate fields that several list beans extend; all five are plain strings with
 * getters and setters. Implementing Serializable here lets subclasses be serialized as long as
 * their own fields are too. With no serialVersionUID declared, the runtime derives one from the
 * class shape, so adding or removing a field changes it.
 */
package com.seltato.app.bean;

import java.io.Serializable;

/**
 * Estate fields shared by Floor and the list beans that extend it. Serializable so that a List<Floor> keeps them in a Bundle.
 */
public class Common implements Serializable {
	private String name;
	private String thumb;
	private String junjia;
	private String desc;
	private String offset;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getThumb() {
		return thumb;
	}
	public void setThumb(String thumb) {
		this.thumb = thumb;
	}
	public String getJunjia() {
		return junjia;
	}
	public void setJunjia(String junjia) {
		this.junjia = junjia;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getOffset() {
		return offset;
	}
	public void setOffset(String offset) {
		this.offset = offset;
	}
}
