/*
 * A RecyclerView adapter that draws effect choices as square tiles. Tile size and corner radius
 * are computed once in the constructor, from the screen width minus the color picker side
 * paddings. On each bind, an item whose title equals the default-type string shows only its title
 * text. Other items show a bundled icon if they have one, else a remote preview image with rounded
 * corners, else an empty tile.
 */
package com.ixsatix.module.ttxs.imageedit.text.edit.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.sdk.core.DensityUtil;
import com.ixsatix.foundations.sdk.imageloader.widget.IxsatixImageView;
import com.ixsatix.module.ttxs.imageedit.bean.MarkFilterDetailBean;
import com.ixsatix.module.ttxs.imageedit.util.ColorPickerUtil;
import com.ixsatix.module.ttxs.photoedit.R;

import imageloader.ImageLoader;
import imageloader.ImageLoadRequest;

import java.util.List;

public class TextEditEffectAdapter extends BaseQuickAdapter<MarkFilterDetailBean, BaseViewHolder> {

    private Context context;

    private int itemSize;
    private int cornerRadius;
    private Activity activity;

    public TextEditEffectAdapter(@Nullable Activity activity, @Nullable List<MarkFilterDetailBean> data) {
        super(R.layout.item_text_edit_effect, data);
        this.context = IxsatixApplication.getAppContext();
        this.activity = activity;
        // Corner radius of 4 dp in pixels, applied only to remotely loaded previews.
        this.cornerRadius = DensityUtil.dp2px(context, 4f);
        initItemSize(activity);
    }

    private void initItemSize(Activity activity) {
        int screenWidth = DensityUtil.getScreenWidth(activity);
        Resources resources = context.getResources();
        // Left and right paddings are subtracted so tiles fit the width that remains inside the
        // picker.
        int padding = resources.getDimensionPixelSize(R.dimen.image_mark_color_picker_padding_left) + resources.getDimensionPixelSize(R.dimen.image_mark_color_picker_padding_right);
        // The float width is truncated to whole pixels.
        float itemSize = ColorPickerUtil.calculateItemWidth(activity, screenWidth - padding);
        this.itemSize = (int) itemSize;
    }

    @Override
    protected void convert(BaseViewHolder holder, MarkFilterDetailBean item) {
        RelativeLayout rlRoot = holder.getView(R.id.rl_root);
        IxsatixImageView ivIcon = holder.getView(R.id.iv_icon);

        // Size is set on every bind, since recycled holders may carry other params; the cast
        // assumes the root is a direct RecyclerView child.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) rlRoot.getLayoutParams();
        layoutParams.width = itemSize;
        layoutParams.height = itemSize;
        rlRoot.setLayoutParams(layoutParams);
        // Matched against the localized string, so the default entry is found by its displayed
        // title and not by an id.
        if (context.getResources().getString(R.string.mark_text_edit_color_default_type).equals(item.getTitle())) {
            holder.setGone(R.id.tv_title, true);
            // Clears any image left from an earlier item bound to this recycled holder.
            ivIcon.setImageResource(0);
            TextView tvTitle = rlRoot.findViewById(R.id.tv_title);
            float textSize = ColorPickerUtil.getDefaultTextSize(activity);
            tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        } else {
            holder.setGone(R.id.tv_title, false);
            if (item.getIconResId() != 0) {
                ivIcon.setImageResource(item.getIconResId());
            } else {
                // An item with neither an icon nor a preview clears the icon view and returns.
                if(item.getPreview() == null){
                    ivIcon.setImageResource(0);
                    return;
                }
                // The request asks for a tile-sized image so the loader can size and round the
                // preview to match the tile.
                ImageLoadRequest imageLoadRequest = new ImageLoadRequest();
                imageLoadRequest.setCornerRadius(cornerRadius);
                imageLoadRequest.setWidth(itemSize);
                imageLoadRequest.setHeight(itemSize);
                ivIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
                ImageLoader.getInstance().load(item.getPreview().getUrl(), ivIcon, imageLoadRequest);
            }
        }
    }

}
