package com.ixsatix.painter.editor.model;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 涂鸦形状类型
 */
@IntDef({ScrawlShapeType.SHAPE_BRUSH, ScrawlShapeType.SHAPE_ARROW_BRUSH, ScrawlShapeType.SHAPE_RECT, ScrawlShapeType.SHAPE_ELLIPSE, ScrawlShapeType.SHAPE_RECT_MASK, ScrawlShapeType.SHAPE_ELLIPSE_MASK, ScrawlShapeType.SHAPE_ARROW, ScrawlShapeType.SHAPE_LINE})
@Retention(RetentionPolicy.SOURCE)
public @interface ScrawlShapeType {
    /**
     * 自由笔刷
     */
    int SHAPE_BRUSH = 0;
    /**
     * 箭头笔刷
     */
    int SHAPE_ARROW_BRUSH = 1;
    /**
     * 矩形
     */
    int SHAPE_RECT = 2;
    /**
     * 椭圆
     */
    int SHAPE_ELLIPSE = 3;
    /**
     * 矩形蒙版
     */
    int SHAPE_RECT_MASK = 4;
    /**
     * 椭圆蒙版
     */
    int SHAPE_ELLIPSE_MASK = 5;
    /**
     * 箭头
     */
    int SHAPE_ARROW = 6;
    /**
     * 直线
     */
    int SHAPE_LINE = 7;
}
