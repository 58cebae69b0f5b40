package com.evbera.gtplwifi;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.evbera.gtplwifi";
  public static final String BUILD_TYPE = "liveGTPL";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 8;
  public static final String VERSION_NAME = "1.8";
  // Fields from build type: liveGTPL
  public static final String LOG_ENABLE = "true";
  public static final String TERMS_CONDITION_URL = "http://10.192.101.101:19090/";
}
