/*
 * Binds each effect entry to one image cell in a list. A row titled "none" gets a small fixed-size
 * default icon. Other rows size to their content and show a bitmap fetched from the preview URL, a
 * local icon resource, or nothing. Loads are asynchronous and cells are recycled, so each image
 * view is tagged with its item first, and the callback draws only while that tag still matches.
 */
package com.ixsatix.module.ttxs.imageedit.picture.style;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.sdk.core.DensityUtil;
import com.ixsatix.module.ttxs.imageedit.bean.MarkFilterDetailBean;
import com.ixsatix.module.ttxs.photoedit.R;

import imageloader.ImageLoader;
import imageloader.ImageLoadCallback;

import java.util.List;

/**
 * 图片特效列表适配器
 */
public class ImageStyleEffectAdapter extends BaseQuickAdapter<MarkFilterDetailBean, BaseViewHolder> {
    /**
     * Side of the "none" icon in pixels, converted once from 20 dp when the adapter is built; at a
     * density of 3 it is about 60 px.
     */
    private int iconSize = DensityUtil.dp2px(IxsatixApplication.getContext(), 20.0F);

    public ImageStyleEffectAdapter(List<MarkFilterDetailBean> data) {
        super(R.layout.item_image_style_effect, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MarkFilterDetailBean item) {
        final ImageView imageView = helper.getView(R.id.iv_image_style_effect);
        final ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        // Records which item this cell now shows, keyed by the view id, so the load callback can
        // tell whether the cell was rebound.
        imageView.setTag(R.id.iv_image_style_effect, item);
        if (TextUtils.equals("none", item.getTitle())) {
            layoutParams.width = layoutParams.height = iconSize;
            imageView.setVisibility(View.VISIBLE);
            imageView.setImageResource(R.drawable.ic_image_effect_default);
        } else {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            imageView.setVisibility(View.VISIBLE);
            // A remote preview wins over a local icon; with neither, the image view is cleared.
            if (item.getPreview() != null) {
                ImageLoader.getInstance().loadBitmap(item.getPreview().getUrl(), new ImageLoadCallback() {
                    @Override
                    public void onSuccess(Object resource, boolean isOriginImg) {
                        // Identity check: if the cell was recycled for another item while the
                        // bitmap was loading, the stale bitmap is dropped.
                        if (imageView.getTag(R.id.iv_image_style_effect) != item) {
                            return;
                        }
                        Bitmap bitmap = (Bitmap) resource;
                        imageView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onFail(Exception e) {
                    }
                });
            } else if (item.getIconResId() > 0) {
                ImageLoader.getInstance().loadImage(item.getIconResId(), imageView);
            } else {
                imageView.setImageDrawable(null);
            }
        }
    }

    /**
     * Overridden only to add the nullable annotation, so callers should handle a null result.
     */
    @Override
    @Nullable
    public MarkFilterDetailBean getItem(int position) {
        return super.getItem(position);
    }
}
