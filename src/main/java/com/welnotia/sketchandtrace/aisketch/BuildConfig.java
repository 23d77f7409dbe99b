package com.welnotia.sketchandtrace.aisketch;

public final class BuildConfig {
  public static final boolean debug = false;
  public static final String applicationId = "com.welnotia.sketchandtrace.aisketch";
  public static final String buildType = "release";
  public static final int versionCode = 2;
  public static final String versionName = "1.1";
}
