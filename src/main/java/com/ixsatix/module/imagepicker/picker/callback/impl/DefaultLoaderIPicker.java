package com.ixsatix.module.imagepicker.picker.callback.impl;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.c_2;
import com.bumptech.glide.h;
import com.bumptech.glide.request.g;
import com.ixsatix.foundation.imagepicker.R;
import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.sdk.core.ImageUtils;
import com.ixsatix.module.imagepicker.picker.callback.IPickerImageLoader;

import signature.SignatureKey;

public class DefaultLoaderIPicker implements IPickerImageLoader {

    @Override
    public void loadImage(ImageView imageView, String imagePath) {
        c_2.t(imageView.getContext())
                .v(new g().o(0L))
                .i()
                .F0(imagePath)
                .c()
                .h()
                .a0(R.drawable.default_img)
                .k(R.drawable.default_img)
                .B0(imageView);

    }

    @Override
    public void loadImageWithSignature(ImageView imageView, String imagePath, String signature) {
        c_2.t(imageView.getContext())
                .v(new g().o(0L))
                .i()
                .h0(new SignatureKey(signature))
                .F0(imagePath)
                .c()
                .h()
                .a0(R.drawable.default_img)
                .k(R.drawable.default_img)
                .B0(imageView);
    }

    @Override
    public void loadPreImage(ImageView imageView, String imagePath) {
        // 图片像素过大时按比例缩小加载尺寸
        h animateOptions = c_2.t(imageView.getContext())
                .q(imagePath)
                .j0(true)
                .k(R.drawable.default_img);

        // The size is read before B0 runs; it reaches Z only when fixBitmapMaxSize has shrunk it.
        int[] size = ImageUtils.getImageSize(IxsatixApplication.getInstance(), imagePath);
        if(fixBitmapMaxSize(size, 1500f)){
            animateOptions.Z(size[0], size[1]);
        }
        animateOptions.B0(imageView);
    }
    /**
     * Scales size in place so width × height stays at most maxSizeHalf squared, keeping the aspect
     * ratio. Example: 3000×4000 with 1500 gives 12,000,000 > 2,250,000, factor sqrt(0.1875) ≈
     * 0.433, result 1299×1732. Returns false and leaves size untouched when already within the
     * limit.
     */
    public boolean fixBitmapMaxSize(@NonNull int[] size, float maxSizeHalf) {
        // Multiplying as long keeps large dimensions from overflowing int before the conversion to
        // float.
        float half = (long) size[0] * size[1];
        float theory = maxSizeHalf * maxSizeHalf;
        if (half <= theory) {
            // 基于原始尺镇的范围内展示不需要处理
            return false;
        }
        double percent = Math.sqrt(theory / half);
        // The int casts round down.
        size[0] = (int)(size[0] * percent);
        size[1] = (int)(size[1] * percent);
        return true;
    }

    @Override
    public void clearMemoryCache() {
        c_2.c(IxsatixApplication.getContext()).b();
    }
}
