package com.alnetix.h5.snake2;

public final class BuildConfig {
  public static final boolean DEBUG = true;
}
