/*
 * Holder for one region row: id, parent_id, region_name and region_type, all strings. Rows form a
 * tree through parent_id, so finding a city's districts means filtering for rows whose parent_id
 * equals that city's id, and nothing here checks that the parent exists.
 */
package com.seltato.app.bean;

/**
 * 地区. region_type "1" city, "2" district (parent_id = city id).
 */
public class Province_City_District {
	private String id;
	private String parent_id;
	private String region_name;
	private String region_type;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getParent_id() {
		return parent_id;
	}
	public void setParent_id(String parent_id) {
		this.parent_id = parent_id;
	}
	public String getRegion_name() {
		return region_name;
	}
	public void setRegion_name(String region_name) {
		this.region_name = region_name;
	}
	public String getRegion_type() {
		return region_type;
	}
	public void setRegion_type(String region_type) {
		this.region_type = region_type;
	}
}
