package com.ixsatix.painter.core.model;

import androidx.annotation.NonNull;

/**
 * 元素手势处理拦截器
 */
public interface ElementGestureInterceptor {
    /**
     * This receives the element being moved and the translation along x and y.
     */
    void onTranslate(@NonNull BaseElement target, float translationX, float translationY);
}
