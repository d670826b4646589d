/*
 * Serializable promotion detail that adds to CommonDetail two strings, the purchase flag is_deal
 * and a time, both null until set.
 */
package com.seltato.app.bean;

import java.io.Serializable;

public class PromotionDetail extends CommonDetail implements Serializable {
	private String is_deal;		//是否购买过:0未购买;1已购买
	private String time;
	public String getIs_deal() {
		return is_deal;
	}
	public void setIs_deal(String is_deal) {
		this.is_deal = is_deal;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	
	
}
