package com.dorrito.universalwifi;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.dorrito.universalwifi";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "wfmmq_tencent";
  public static final int VERSION_CODE = 100;
  public static final String VERSION_NAME = "1.0.0";
  // Field from build type: release
  public static final String BD_CONTENT = "https://www.baidu.com";
}
