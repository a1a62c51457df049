package com.finance.ryhui.pepe;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.finance.ryhui.pepe";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "aa";
  public static final int VERSION_CODE = 46;
  public static final String VERSION_NAME = "8.0";
}
