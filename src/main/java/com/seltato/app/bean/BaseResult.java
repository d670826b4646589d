/*
 * Holds one server reply as three strings, data, msg and code, each starting as an empty string.
 * Its static checks each compare a code string with one fixed value, and the fragments pass
 * getCode() from a parsed reply to them.
 */
package com.seltato.app.bean;

public class BaseResult {
	private String data = "";
	private String msg = "";
	private String code = "";

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	/**
	 * Each check calls equals on its argument, so a null code throws NullPointerException; a
	 * default BaseResult holds "", which every check rejects.
	 */
	public static boolean checkStatus(String code) {
		return code.equals("0001");
	}

	public static boolean searchStatus(String code) {
		return code.equals("0002");
	}

	public static boolean registerStatus(String code) {
		return code.equals("10029");
	}

	public static boolean loginStatus(String code) {
		return code.equals("10012");
	}
	
	public static boolean updatePwdStatus(String code) {
		return code.equals("10030");
	}
	
	//关注
	public static boolean attentionStatus(String code) {
		return code.equals("10052");
	}
	
	//取消关注
	public static boolean attentionCancelStatus(String code) {
		return code.equals("10053");
	}
	
	//抢购
	public static boolean PanicBuyStatus(String code) {
		return code.equals("10031");
	}
	
	//删除礼包
	public static boolean deleteGiftBagStatus(String code) {
		return code.equals("0007");
	}
	
	//消息
	public static boolean checkNewsStatus(String code) {
		// Only "10085" yields true; "10084" and any other code both yield false.
		return code.equals("10085") ? true : code.equals("10084") ? false : false;
	}
}
