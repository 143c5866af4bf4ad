package com.ixsatix.module.imagepicker.picker.callback.impl;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;
import com.ixsatix.foundation.imagepicker.R;
import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.sdk.core.ImageUtils;
import com.ixsatix.module.imagepicker.picker.callback.IPickerImageLoader;

public class DefaultLoaderIPicker implements IPickerImageLoader {

    @Override
    public void loadImage(ImageView imageView, String imagePath) {
        Glide.with(imageView.getContext())
                .applyDefaultRequestOptions(new RequestOptions().frame(0L))
                .asBitmap()
                .load(imagePath)
                .centerCrop()
                .dontAnimate()
                .placeholder(R.drawable.default_img)
                .error(R.drawable.default_img)
                .into(imageView);

    }

    @Override
    public void loadImageWithSignature(ImageView imageView, String imagePath, String signature) {
        Glide.with(imageView.getContext())
                .applyDefaultRequestOptions(new RequestOptions().frame(0L))
                .asBitmap()
                .signature(new ObjectKey(signature))
                .load(imagePath)
                .centerCrop()
                .dontAnimate()
                .placeholder(R.drawable.default_img)
                .error(R.drawable.default_img)
                .into(imageView);
    }

    @Override
    public void loadPreImage(ImageView imageView, String imagePath) {
        // 图片像素过大时按比例缩小加载尺寸
        RequestBuilder animateOptions = Glide.with(imageView.getContext())
                .load(imagePath)
                .skipMemoryCache(true)
                .error(R.drawable.default_img);

        // The size is read before B0 runs; it reaches Z only when fixBitmapMaxSize has shrunk it.
        int[] size = ImageUtils.getImageSize(IxsatixApplication.getInstance(), imagePath);
        if(fixBitmapMaxSize(size, 1500f)){
            animateOptions.override(size[0], size[1]);
        }
        animateOptions.into(imageView);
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
        Glide.get(IxsatixApplication.getContext()).clearMemory();
    }
}
