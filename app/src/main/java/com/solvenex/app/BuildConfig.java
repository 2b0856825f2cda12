package com.solvenex.app;

public final class BuildConfig {
  public static final boolean DEBUG = false;

  public static final String APPLICATION_ID = "com.solvenex.app";

  public static final String BUILD_TYPE = "release";

  public static final int VERSION_CODE = 3;

  public static final String VERSION_NAME = "0.2.0";

  /**
   * 后端 API 基地址
   */
  public static final String API_BASE_URL = "https://cdn.sample-host.example/app/";

  /**
   * mock 数据标志
   */
  public static final boolean USE_MOCK_DATA = false;

  public static final String BUILD_TIME = "2026-10-29 13:52";
}
