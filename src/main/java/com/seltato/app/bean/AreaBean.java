/*
 * Plain holder for one region, an id and its display name, both kept as strings without checks.
 */
package com.seltato.app.bean;

/**
 * 区域
 */
public class AreaBean {
	private String id;
	private String region_name;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getRegion_name() {
		return region_name;
	}
	public void setRegion_name(String region_name) {
		this.region_name = region_name;
	}
}
