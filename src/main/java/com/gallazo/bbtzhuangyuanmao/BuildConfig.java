package com.gallazo.bbtzhuangyuanmao;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.gallazo.bbtzhuangyuanmao";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "zhuangyuanmao";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.0";
  public static final String APPTYPE = "zym";
  public static final String FILEPROVIDER = "com.gallazo.bbtzhuangyuanmao.fileprovider";
}
