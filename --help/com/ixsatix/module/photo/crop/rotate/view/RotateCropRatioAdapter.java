package com.ixsatix.module.photo.crop.rotate.view;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.sdk.core.DensityUtil;
import com.ixsatix.module.photo.crop.R;
import com.ixsatix.module.photo.crop.common.bean.CropRatioBean;

import java.util.List;

/**
 * Shows crop ratio items as 40dp cells spread evenly across the screen width.
 */
public class RotateCropRatioAdapter extends BaseQuickAdapter<CropRatioBean, BaseViewHolder> {

    private int itemSpacing;

    public RotateCropRatioAdapter(Activity activity, int layoutResId, @Nullable List<CropRatioBean> data) {
        super(layoutResId, data);
        if (data == null) {
            return;
        }
        Context context = IxsatixApplication.getAppContext();
        // Gap between items is the screen width minus a 21dp margin on each side and all 40dp
        // cells, shared among n-1 gaps. For example, 1080px at 3x with 5 items gives (1080 - 126 -
        // 600) / 4 = 88px. With null data the gap stays 0.
        itemSpacing = (int) ((DensityUtil.getScreenWidth(activity) - DensityUtil.dp2px(context, 21) * 2f - DensityUtil.dp2px(context, 40) * data.size()) / (data.size() - 1));
    }

    @Override
    protected void convert(BaseViewHolder helper, CropRatioBean item) {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) helper.getView(R.id.root_view).getLayoutParams();
        layoutParams.width = DensityUtil.dp2px(IxsatixApplication.getAppContext(), 40);
        // Margins are reset on every bind because holders are recycled. The last item gets no end
        // margin, so the row ends at the right margin.
        if (helper.getLayoutPosition() == getItemCount() - 1) {
            layoutParams.setMargins(0, 0, 0, 0);
        } else {
            layoutParams.setMargins(0, 0, itemSpacing, 0);
        }
        helper.itemView.setLayoutParams(layoutParams);

        ImageView ivCropRatio = helper.getView(R.id.iv_photo_edit_rotate_crop_ratio);
        ivCropRatio.setImageResource(item.getIcon());
        TextView tvCropRatioName = helper.getView(R.id.tv_photo_edit_rotate_crop_ratio);
        tvCropRatioName.setText(item.getName());
        ivCropRatio.setSelected(item.isSelected());
        tvCropRatioName.setSelected(item.isSelected());
    }
}
