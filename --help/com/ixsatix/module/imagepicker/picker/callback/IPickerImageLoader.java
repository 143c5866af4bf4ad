package com.ixsatix.module.imagepicker.picker.callback;

import android.widget.ImageView;

import java.io.Serializable;

/**
 * Serializable, so implementations must hold only serializable fields.
 */
public interface IPickerImageLoader extends Serializable {

    // 根据path及相关信息显示图片
    void loadImage(ImageView imageView, String imagePath);

    /**
     * Called by the preview pager for each page.
     */
    void loadPreImage(ImageView imageView, String imagePath);
    // 根据path及相关信息显示图片
    void loadImageWithSignature(ImageView imageView, String imagePath, String signature);

    // 清理内存缓存
    void clearMemoryCache();
}
