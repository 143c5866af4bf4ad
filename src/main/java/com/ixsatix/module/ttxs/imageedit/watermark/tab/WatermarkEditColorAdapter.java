/*
 * Binds colour strings to circle swatches in a list and marks the selected one. Position 0 is a
 * default entry: it shows the color_default view and a fixed grey, and its item string is ignored.
 * The selected row gets 4dp padding, which shrinks the circle inside a selection background.
 */
package com.ixsatix.module.ttxs.imageedit.watermark.tab;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.sdk.core.ColorParser;
import com.ixsatix.foundations.sdk.core.DensityUtil;
import com.ixsatix.module.ttxs.photoedit.R;

import colors.ColorHelper;

public class WatermarkEditColorAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    /**
     * Java's default of 0 means the default entry starts out selected.
     */
    private int selectedPosition;

    protected WatermarkEditColorAdapter() {
        super(0);
    }

    public void setSelectedPosition(int selectedPosition) {
        // A full refresh rebinds both the previously selected row and the newly selected row;
        // setting the same position does nothing.
        if (this.selectedPosition != selectedPosition) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        final int position = helper.getAdapterPosition();
        final WatermarkCircleView iv = helper.getView(R.id.iv_photo_edit_watermark_edit_effect_item);
        final View defaultView = helper.getView(R.id.color_default);

        if (position == 0) {
            defaultView.setVisibility(View.VISIBLE);
            iv.setColor(ColorHelper.parseColor("#99a0aa"));
        } else {
            defaultView.setVisibility(View.GONE);
            iv.setColor(ColorParser.parseColor(item));
        }

        final boolean checked = position == selectedPosition;
        final int padding = DensityUtil.dp2px(IxsatixApplication.getContext(), checked ? 4.f : 0.f);
        // Padding is reset to 0 on unselected rows because recycled holders may still have the
        // selected padding.
        iv.setPadding(padding, padding, padding, padding);
        if (checked) {
            iv.setBackgroundResource(R.drawable.photo_edit_watermark_edit_color_select_bg);
        } else {
            // A resource id of 0 clears any selection background left on a recycled row.
            iv.setBackgroundResource(0);
        }
    }
}
