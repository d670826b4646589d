/*
 * Serializable housing detail built on Floor, so it inherits Floor's id, time fields and flag
 * methods. It adds display text for address, contact, description and labels, plus four offer
 * sections, train, tuan, coupons and appointment, each with a title and a biaoqian; coupons also
 * has an image. Every field is plain storage with a getter and setter; only is_appointment is an
 * int, while the other switches, is_train, is_tuan and is_fous, stay strings.
 */
package com.seltato.app.bean;

import java.io.Serializable;

public class HousingDetailed extends Floor implements Serializable {
	private String adspic;
	private String address;
	private String biaoqian;
	private String contact;
	private String des;
	/**
	 * Held as an int, unlike the string switches beside it, so it defaults to 0 rather than null
	 * when never set.
	 */
	private int is_appointment;
	/**
	 * is_train and is_tuan stay null until their setters run.
	 */
	private String is_train;
	private String is_tuan;
	private String train_title;
	private String train_biaoqian;
	private String tuan_title;
	private String tuan_biaoqian;
	private String coupons_title;
	/**
	 * Only the coupons section carries an image; train, tuan and appointment have just a title and
	 * a biaoqian.
	 */
	private String coupons_img;
	private String coupons_biaoqian;
	
	private String appointment_title;
	private String appointment_biaoqian;
	
	private String is_fous;//是否关注 1已关关注 0 未关注 
	
	public String getAdspic() {
		return adspic;
	}
	public void setAdspic(String adspic) {
		this.adspic = adspic;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getBiaoqian() {
		return biaoqian;
	}
	public void setBiaoqian(String biaoqian) {
		this.biaoqian = biaoqian;
	}
	public String getContact() {
		return contact;
	}
	public void setContact(String contact) {
		this.contact = contact;
	}
	public String getDes() {
		return des;
	}
	public void setDes(String des) {
		this.des = des;
	}
	public String getIs_train() {
		return is_train;
	}
	public void setIs_train(String is_train) {
		this.is_train = is_train;
	}
	public String getIs_tuan() {
		return is_tuan;
	}
	public void setIs_tuan(String is_tuan) {
		this.is_tuan = is_tuan;
	}
	public int getIs_appointment() {
		return is_appointment;
	}
	public void setIs_appointment(int is_appointment) {
		this.is_appointment = is_appointment;
	}
	public String getCoupons_title() {
		return coupons_title;
	}
	public void setCoupons_title(String coupons_title) {
		this.coupons_title = coupons_title;
	}
	public String getCoupons_img() {
		return coupons_img;
	}
	public void setCoupons_img(String coupons_img) {
		this.coupons_img = coupons_img;
	}
	public String getCoupons_biaoqian() {
		return coupons_biaoqian;
	}
	public void setCoupons_biaoqian(String coupons_biaoqian) {
		this.coupons_biaoqian = coupons_biaoqian;
	}
	public String getTuan_title() {
		return tuan_title;
	}
	public void setTuan_title(String tuan_title) {
		this.tuan_title = tuan_title;
	}
	public String getTuan_biaoqian() {
		return tuan_biaoqian;
	}
	public void setTuan_biaoqian(String tuan_biaoqian) {
		this.tuan_biaoqian = tuan_biaoqian;
	}
	public String getTrain_title() {
		return train_title;
	}
	public void setTrain_title(String train_title) {
		this.train_title = train_title;
	}
	public String getTrain_biaoqian() {
		return train_biaoqian;
	}
	public void setTrain_biaoqian(String train_biaoqian) {
		this.train_biaoqian = train_biaoqian;
	}
	public String getAppointment_title() {
		return appointment_title;
	}
	public void setAppointment_title(String appointment_title) {
		this.appointment_title = appointment_title;
	}
	public String getAppointment_biaoqian() {
		return appointment_biaoqian;
	}
	public void setAppointment_biaoqian(String appointment_biaoqian) {
		this.appointment_biaoqian = appointment_biaoqian;
	}
	public String getIs_fous() {
		return is_fous;
	}
	public void setIs_fous(String is_fous) {
		this.is_fous = is_fous;
	}
	
	
	
	
}
