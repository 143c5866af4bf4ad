package com.ixsatix.painter.core.model;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * 元素操作事件监听
 *
 */
public interface ElementEventListener<T extends BaseElement> {
    /**
     * 拖动元素
     *
     * @param baseX 位移x
     * @param baseY 位移y
     */
    void onMove(float baseX, float baseY);

    /**
     * 旋转元素
     *
     * @param degree 角度
     */
    void onRotate(float degree);

    /**
     * 拉伸元素
     *
     * @param baseWidth  宽度
     * @param baseHeight 高度
     */
    void onStretch(float baseWidth, float baseHeight);

    /**
     * 缩放元素
     *
     * @param baseX        基点x
     * @param baseY        基点y
     * @param intraScale 缩放比例
     */
    void onScale(float baseX, float baseY, float intraScale);

    /**
     * 元素手势抬起
     *
     * @param element 元素模型
     */
    void onGestureUp(@NonNull T element);

    /**
     * 操作元素结束
     *
     * @param element 元素模型
     * @param gestureType {@link BaseElement.GestureType}
     */
    void onOperateComplete(@NonNull T element, @Nullable BaseElement.GestureType gestureType);

    /**
     * 元素单击抬起，非长按或双击
     *
     */
    void onClick(@NonNull T element, float x, float y);

    /**
     * 双击抬起
     *
     */
    void onDoubleClick(@NonNull T element, float x, float y);

    /**
     * 长按元素
     *
     */
    void onLongPress(@NonNull T element, float x, float y);

    /**
     * 元素透明度通知
     *
     * @param opacity 透明度
     */
    void onOpacityChanged(@FloatRange(from = 0f, to = 1f) float opacity);

    /**
     * 元素位置大小变化
     */
    default void onLayoutChanged() {
    }

    /**
     * 设计可见区域视图刷新准备开始进行绘制
     */
    void onStartDraw();

    /**
     * 设计可见区域刷新完成
     */
    void onUpdate();

    /**
     * This no-op implementation of every method lets a caller override only the callbacks it
     * needs. onLayoutChanged is not overridden and keeps the interface default, which also does
     * nothing. Every other interface method has no default, so a direct implementer must supply
     * all of them.
     */
    class SimpleElementEventListener<T extends BaseElement> implements ElementEventListener<T> {
        @Override
        public void onMove(float baseX, float baseY) {

        }

        @Override
        public void onRotate(float degree) {

        }

        @Override
        public void onStretch(float baseWidth, float baseHeight) {

        }

        @Override
        public void onScale(float baseX, float baseY, float intraScale) {

        }

        @Override
        public void onGestureUp(@NonNull T element) {

        }

        @Override
        public void onOperateComplete(@NonNull T element, @Nullable BaseElement.GestureType gestureType) {

        }

        @Override
        public void onClick(@NonNull T element, float x, float y) {

        }

        @Override
        public void onDoubleClick(@NonNull T element, float x, float y) {

        }

        @Override
        public void onLongPress(@NonNull T element, float x, float y) {

        }

        @Override
        public void onOpacityChanged(@FloatRange(from = 0f, to = 1f) float opacity) {

        }

        @Override
        public void onStartDraw() {

        }

        @Override
        public void onUpdate() {

        }

    }
}
