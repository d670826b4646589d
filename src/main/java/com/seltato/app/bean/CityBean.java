/*
 * Plain holder for one city, with an id, a name and the is_loupan flag, plus a helper that tests a
 * flag value.
 */
package com.seltato.app.bean;

/**
 * 城市. is_loupan "1": the city has estates (open).
 */
public class CityBean {
	private String id;
	private String region_name;
	private String is_loupan;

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
	public String getIs_loupan() {
		return is_loupan;
	}
	public void setIs_loupan(String is_loupan) {
		this.is_loupan = is_loupan;
	}

	/** A city is open when it has estates (is_loupan "1"). */
	public boolean isOpen(String is_loupan) {
		// Putting the constant first means a null argument gives false instead of throwing; the
		// argument is tested rather than the stored field, so pass getIs_loupan() to check this
		// city.
		return "1".equals(is_loupan);
	}
}
