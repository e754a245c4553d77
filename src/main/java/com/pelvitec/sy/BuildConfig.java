package com.pelvitec.sy;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.pelvitec.sy";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "TouTiao";
  public static final int VERSION_CODE = 21;
  public static final String VERSION_NAME = "2.1";
  //广告参数
  public static final String tou_tiao_app_id="YOUR_TOUTIAO_APP_ID";
  public static final String tou_tiao_channel="llqsy1110 ";
}
