/*
 * Holds the web page addresses the app opens. Most are built by adding a query string to INDEX,
 * which is SERVER plus the script path; the about and agreement pages use their own full address.
 */
package com.seltato.app.utils;

public class Url {
    public static final String SERVER = "http://app.example/";
    public final static String INDEX = SERVER + "index.php";
    public static final String ACITVE_AREA_URL = INDEX + "?g=Wap&m=Lottery&a=index1&token=YOUR_TOKEN&type=1&wecha_id=0&id=2";//活动专区
    public static final String MORTAGE_CALCU_URL = INDEX+ "?g=Wap&m=House&a=jsq&token=YOUR_TOKEN&wecha_id=0";//房贷计算器
    public static final String ABOUT_US_URL = "http://staging.example/index.php?g=Wap&m=House&a=about_us&token=YOUR_TOKEN";//关于我们
    public static final String USER_AGREEMENT = "http://staging.example/index.php?g=Wap&m=House&a=agreement&token=YOUR_TOKEN";//用户协议
    /**
     * Not final, and it ends with "id=", so callers must append a project id before opening it.
     */
    public static String PROJECT_INTRO_URL =INDEX+ "?g=Wap&m=House&a=info1&token=YOUR_TOKEN&wecha_id=0&id=";

}
