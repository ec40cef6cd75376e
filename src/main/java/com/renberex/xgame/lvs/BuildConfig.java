package com.renberex.xgame.lvs;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "jp.co.shadow.light";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "japanGoogle";
  public static final int VERSION_CODE = 525;
  public static final String VERSION_NAME = "1.3.0";
}
