package com.ixsatix.painter.core.model.feature;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;

import androidx.annotation.NonNull;

/**
 * @Description 有 Matrix 矩阵信息
 */
public interface IElementMatrixInfo {

  /**
   * 获取元素包含所有父元素的变换矩阵
   */
  Matrix getAllParentTransformMatrix(boolean withScale, boolean withPadding);

  /**
   * 获取元素自身的变换矩阵
   */
  Matrix getSelfTransformMatrix(boolean withScale, boolean withPadding);

  /**
   * 获取元素的全局变换矩阵
   */
  Matrix getGlobalTransformMatrix(boolean withScale, boolean withPadding);

  /**
   * 获取元素的 matrix 矩阵的副本
   */
  Matrix getTransformMatrixCopy();

  /**
   * 获取元素在画布中的中心点
   */
  PointF getElementCenterInCanvas(boolean acceptEqual);

  /**
   * 获取在画布中的变换矩形
   */
  RectF getTransformRectInCanvas(boolean withScale);

  /**
   * Parent-space counterpart of getTransformRectInCanvas, with an extra withTranslate switch.
   */
  RectF getTransformRectInParent(boolean withScale, boolean withTranslate);

  /**
   * 获取元素基于画布的矩形
   */
  RectF getElementRectInCanvas(boolean withScale, @NonNull RectF out);


  /**
   * 获取元素基于画布的矩形（不含 Inset）
   */
  RectF getElementRectNoInsetsInCanvas(boolean fromBottom, @NonNull RectF out);

  /**
   * Takes no out rectangle, unlike the canvas and parent variants that fill the RectF passed in.
   */
  RectF getElementRect(boolean withScale);

  /**
   * 获取元素基于父节点的矩形
   */
  RectF getElementRectInParent(boolean withScale, @NonNull RectF out);

  /**
   * 获取元素基于父节点的矩形（不含 Inset）
   */
  RectF getElementRectNoInsetsInParent(boolean withScale, @NonNull RectF out);

  /**
   * 获取元素基于父节点的矩形
   */
  RectF getElementRectInParent();

  /**
   * 获取元素扩展后的矩形
   */
  RectF getExpandRectF();

  /**
   * 获取在画布中的元素绘制路径
   */
  Path getElementPathInCanvas(int containMode, boolean withScale);

  /**
   * 获取基于画布的点击区域
   */
  Region getRegionInCanvas(boolean withScale);

  /**
   * 获取基于画布的点击区域，忽略角度的区域
   */
  Region getFixedRegionInCanvas(int containMode, boolean withScale);

  /**
   * 判断元素是否在触摸点击区域
   */
  boolean checkInTouchPoint(float touchX, float touchY);

  /**
   * 判断元素是否能消耗当前触摸事件
   */
  boolean canConsumeClickEvent(float touchX, float touchY);
}
