package com.ixsatix.painter.core.model.feature;

import java.util.List;

/**
 * @Description 有宽高，支持缩放特性
 */
public interface IElementSizeInfo {
  void fixValues();

  /**
   * 跟随父节点缩放，返回 true 表示成功处理了
   */
  boolean onParentScale(float baseWrapperScale, float globalWrapperScale);

  /**
   * 设置左上角的位置
   *
   * @param left 左上角 x 坐标
   * @param top  左上角 y 坐标
   */
  void setLeftTop(float left, float top);

  /**
   * 设置左上角位置和宽高
   *
   * @param left   左上角 x 坐标
   * @param top    左上角 y 坐标
   * @param width  新的宽度
   * @param height 新的高度
   */
  void setLeftTopAndSize(float left, float top, float width, float height);

  /**
   * 获取元素的显示宽度
   */
  float getDisplayWidth();

  /**
   * 获取元素的显示高度
   */
  float getDisplayHeight();

  float getGlobalScale();

  /**
   * Padding is a list rather than fixed fields; implementers set its length and order.
   */
  List<Float> getPadding();

  void setPadding(List<Float> padding);

  /**
   * 元素的宽度
   */
  float getWidth();

  /**
   * 元素的高度
   */
  float getHeight();

  /**
   * 按模式获取宽度
   */
  float getWidthByMode(boolean isGenerate);

  /**
   * 按模式获取高度
   */
  float getHeightByMode(boolean isGenerate);

  /**
   * Declared apart from getLeft and getTop, so implementers may return different values for them.
   */
  float getX();

  float getY();

  float getLeft();

  float getTop();
}
