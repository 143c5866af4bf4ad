package com.ixsatix.painter.core.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** 背景效果的类型 常量 */
@Retention(RetentionPolicy.SOURCE)
public @interface BackgroundType {
  /**
   * The allowed values for BackgroundEffect.type. With source retention, nothing checks them at
   * runtime.
   */
  String GRADIENT = "gradient";
  String IMAGE = "image";
  String NINEPATCH = "ninePatch";
  String FILTER = "filter";
}
