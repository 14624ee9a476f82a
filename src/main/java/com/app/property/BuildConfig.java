package com.app.property;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
