/*
 * Plain holder for one bargain-success row with three strings and their getters and setters.
 * Values are stored exactly as set, and this class applies no masking itself.
 */
package com.seltato.app.bean;

/**
 * 砍价成功 (scrolling list); username and mobile are masked for display.
 */
public class BargainSuccessBean {
	private String username;
	private String mobile;
	private String money;

	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getMobile() {
		return mobile;
	}
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	public String getMoney() {
		return money;
	}
	public void setMoney(String money) {
		this.money = money;
	}
}
