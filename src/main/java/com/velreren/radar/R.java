package com.velreren.radar;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
  private R() {}

  public static final class mipmap {
    public static int icon = 0x7f0d0000;
    private mipmap() {}
  }

  public static final class string {
    public static int app_name = 0x7f10001c;
    private string() {}
  }
}
