/*
 * Int tags sent with verification code requests; each marks which flow asked for the code.
 */
package com.seltato.app.utils;

/**
 * 验证码类型
 */

public class VeritifyCodeType {
    public static final int CODE_REGISTER  =  0x1111;
    public static final int CODE_RESETPWD =  0x1112;
    public static final int CODE_WANTGIFT  =  0x1113;
    public static final int CODE_HELPCUT  =  0x11114;
}
