/*
 * Int keys for input fields and for time formats; AccountTime.getData maps TIME_TYPE_1 to seconds,
 * TIME_TYPE_2 to minutes and any other value to the date alone.
 */
package com.seltato.app.utils;

/**
 * @ClassName EditUtils
 * @Description
 */
public class EditUtils {
	
    // 保存用户名
    public static final int USERNAME = 0;
    
    // 保存手机号
    public static final int PHONE = 1;
    
    // 保存验证码的输入框
    public static final int VERTIFY_CODE = 2;
    
    // 保存登录密码的输入框
    public static final int PASSWORD = 3;
    
    // 保存再次输入登录密码的输入框
    public static final int PASSWORD_AGAIN = 4;

    // 时间的样例
    public static final int TIME_TYPE_1 = 1;
    public static final int TIME_TYPE_2 = 2;
    public static final int TIME_TYPE_3 = 3;
}
