/*
 * Plain data holder for one banner: four string fields with getters and setters and no checks or
 * conversion, so callers must handle null and empty values themselves.
 */
package com.seltato.app.bean;

/**
 * 广告 (banner). model_id "0" or "" opens outside_url, otherwise the estate lid.
 */
public class Advertise {
	private String img;
	private String outside_url;
	private String lid;
	private String model_id;

	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getOutside_url() {
		return outside_url;
	}
	public void setOutside_url(String outside_url) {
		this.outside_url = outside_url;
	}
	public String getLid() {
		return lid;
	}
	public void setLid(String lid) {
		this.lid = lid;
	}
	public String getModel_id() {
		return model_id;
	}
	public void setModel_id(String model_id) {
		this.model_id = model_id;
	}
}
