/*
 * Holder for one message: id, model_id, lid, picture url, text and time, all strings. model_id and
 * time are numeric only by content, so they must be parsed before use; null or non-numeric text
 * makes Integer.parseInt or Long.parseLong throw.
 */
package com.seltato.app.bean;

/**
 * 消息. model_id is numeric; time is unix seconds.
 */
public class Msg {
	private String id;
	private String model_id;
	private String lid;
	private String pic;
	private String desc;
	private String time;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getModel_id() {
		return model_id;
	}
	public void setModel_id(String model_id) {
		this.model_id = model_id;
	}
	public String getLid() {
		return lid;
	}
	public void setLid(String lid) {
		this.lid = lid;
	}
	public String getPic() {
		return pic;
	}
	public void setPic(String pic) {
		this.pic = pic;
	}
	public String getDesc() {
		return desc;
	}
	public void setDesc(String desc) {
		this.desc = desc;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
}
