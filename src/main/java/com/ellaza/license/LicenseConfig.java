/*
 * Compile-time switches and a resource path for the license code. Because they are static final
 * constants, the compiler inlines their values into calling code, so changing one requires
 * rebuilding the classes that read it.
 */
package com.ellaza.license;

public class LicenseConfig {

  // 是否提供调试信息
  public static final boolean DEBUG = true;

  public static final boolean USE_IMEI_ONLY = false;

  public static final boolean USE_IDENTIFY = true;

  public static final boolean AUTH_ACTIVATE_ON_INIT = false;

  // 是否自定义ID
  public static final boolean USE_CUSTOM_ID = false;
  public static final boolean USE_JSON_FORMAT = false;

  public static final boolean USE_CONFIG_FILE = false;

  // 工具模式
  public static final boolean TOOL_MODE = false;

  public static final boolean FIRST_SDCARD = true;

  public static final boolean SDCARD = false;

  public static final String CONFIG_FILE = "com/ellaza/license/Config";
}
