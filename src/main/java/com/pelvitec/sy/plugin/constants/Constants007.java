/*
 * Mutable static fields shared across the process; any code may read or overwrite them, and appId
 * starts as "0".
 */
package com.pelvitec.sy.plugin.constants;

public class Constants007 {

    public static boolean isLogin = false;
    public static boolean isRegister = false;
    public static boolean loginChange = false;
    public static boolean hideFloat = false;
    public static String Referer = "";
    public static String appId = "0";
    public static String Privacy_URL = "";

}
