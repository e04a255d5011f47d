package com.selrilor.mpay;

/** 自动生成版本配置类 */
public final class BuildConfig {
  public static final boolean DEBUG = true;
}
