package se.zalredex.pdfproviderlib;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String LIBRARY_PACKAGE_NAME = "se.zalredex.pdfproviderlib";
  public static final String BUILD_TYPE = "release";
}
