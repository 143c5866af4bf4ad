/*
 * Defines the calls a presenter can make on the image-style screen: show or dismiss a loading
 * dialog, pass mask resources for an element, and read the element being edited.
 */
package com.ixsatix.module.ttxs.imageedit.picture.style;

import androidx.annotation.Nullable;

import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel;

import mvp.MvpView;

public interface ImageStyleContract$View extends MvpView {
    
    void showLoadingDialog();
    
    void dismissLoadingDialog();
    
    void prepareImageMaskResource(@Nullable ImageBoxElementModel imageElement, long elementId);
    
    /**
     * 获取当前正在编辑的元素
     *
     * @return 可空
     */
    @Nullable
    BaseElement getCurrentEditImageElement();
}
