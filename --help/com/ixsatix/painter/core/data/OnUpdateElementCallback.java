package com.ixsatix.painter.core.data;

import androidx.annotation.NonNull;

import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.model.PainterInfo;

/**
 * 更新元素回调
 */
public interface OnUpdateElementCallback {
    /**
     * 更新元素之前的回调
     *
     * @param painterInfo 数据全量信息
     * @param oldElement  旧元素
     * @param newElement  新元素
     */
    void beforeUpdate(@NonNull PainterInfo painterInfo, @NonNull BaseElement oldElement, @NonNull BaseElement newElement);
}
