package com.mivivel.voice;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("true");
  public static final String APPLICATION_ID = "com.putaotec.mvoice";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "magic";
  public static final int VERSION_CODE = 10002;
  public static final String VERSION_NAME = "1.0.2";
}
