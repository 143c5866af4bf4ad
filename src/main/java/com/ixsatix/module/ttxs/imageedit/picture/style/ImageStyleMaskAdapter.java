/*
 * Binds each mask entry to a square image cell with a selection cover. A "none" row shows the
 * default icon at a small fixed size. Every other row is a fixed square and shows a bitmap from
 * the preview URL, a local icon resource, or nothing. Loads run asynchronously on recycled cells,
 * so each image view carries its item as a tag, and the callback draws only if that tag is
 * unchanged.
 */
package com.ixsatix.module.ttxs.imageedit.picture.style;

import android.graphics.Bitmap;
import android.text.TextUtils;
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
 * 图片蒙版列表适配器
 */
public class ImageStyleMaskAdapter extends BaseQuickAdapter<MarkFilterDetailBean, BaseViewHolder> {

    private int iconSize = DensityUtil.dp2px(IxsatixApplication.getContext(), 20.0F);

    public ImageStyleMaskAdapter(List<MarkFilterDetailBean> data) {
        super(R.layout.item_image_style_mask, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final MarkFilterDetailBean item) {
        final ImageView imageView = helper.getView(R.id.iv_image_style_mask);
        final ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        imageView.setTag(R.id.iv_image_style_mask, item);
        if (TextUtils.equals("none", item.getTitle())) {
            layoutParams.width = layoutParams.height = iconSize;
            imageView.setImageResource(R.drawable.ic_image_effect_default);
        } else {
            // Cells other than "none" are squares of 57.6 dp, converted on each bind with the
            // adapter's context; at a density of 2 that is about 115 px.
            layoutParams.width = layoutParams.height = DensityUtil.dp2px(mContext, 57.6f);
            // A remote preview wins over a local icon resource; with neither, the image view is cleared.
            if (item.getPreview() != null) {
                ImageLoader.getInstance().loadBitmap(item.getPreview().getUrl(), new ImageLoadCallback() {
                    @Override
                    public void onSuccess(Object resource, boolean isOriginImg) {
                        if (imageView.getTag(R.id.iv_image_style_mask) != item) {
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
        // Set on every bind, including "none" rows, so a recycled cell never keeps the cover of
        // the item it showed before.
        helper.setVisible(R.id.cover_view, item.isSelected());
    }

    /**
     * Only adds the nullable annotation to the inherited lookup.
     */
    @Override
    @Nullable
    public MarkFilterDetailBean getItem(int position) {
        return super.getItem(position);
    }
}
