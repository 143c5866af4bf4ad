/*
 * Binds a grid of mark resources for the image editor, where each bean's display type picks one of
 * four layouts: resource tile (0), entrance tile (1), device photo (2) and camera tile (3). The
 * constructor fixes a square tile size from the screen width, the column count and the spacing.
 * onCreateViewHolder applies that size and static styling once per holder, while convert rebinds
 * per-item state. markType switches mosaic, watermark, scrawl and filter behaviour, and the
 * deleteMode and grayBackground flags change how resource tiles are drawn. The static size helpers
 * give other code the same tile and scroll widths without an adapter instance.
 */
package com.ixsatix.module.ttxs.imageedit.common.function;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.fragment.app.Fragment;

import com.brucetoo.activityanimation.widget.MaterialProgressBar;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.sdk.core.DensityUtil;
import com.ixsatix.foundations.sdk.imageloader.widget.IxsatixImageView;
import com.ixsatix.module.imagepicker.view.SquareImageView;
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean;
import com.ixsatix.module.ttxs.photoedit.R;
import com.ixsatix.shadowinterface.manager.ShadowManager;

import java.util.List;

import com.chad.library.adapter.base.util.MultiTypeDelegate;
import app.picker.selection.PickerManager;
import config.FeatureConfig;
import app.media.util.VideoDurationUtils;
import markloading.MarkLoadingChecker;

public class ImageMarkResourceAdapter extends BaseQuickAdapter<ImageMarkResourceBean, BaseViewHolder> {

    /**
     * Shared singleton that is asked on every bind whether an item is still loading, to show or
     * hide its spinner overlay.
     */
    private final MarkLoadingChecker loadingChecker = MarkLoadingChecker.getInstance();

    private Fragment fragment;
    /**
     * Computed once in the constructor and used as both width and height of resource and entrance
     * tiles.
     */
    private int itemSize;    // 子项宽高

    /**
     * Used as Glide's placeholder, error and fallback image, and as the tile background when
     * showBackground is set.
     */
    @DrawableRes
    private int placeholderRes;

    /**
     * When true, resource tiles show a delete check instead of the selection cover, and entrance
     * tiles fade.
     */
    private boolean deleteMode;
    private boolean showBackground;
    /**
     * Only read during bind; setGrayBackground does not notify, so the change reaches tiles as
     * they are bound afterwards.
     */
    private boolean grayBackground;
    /**
     * Compared against "mosaic", "watermark", "scrawl" and "filter"; any other value gets the
     * default grid behaviour.
     */
    private String markType;

    ImageMarkResourceAdapter(Fragment fragment, @Nullable List<ImageMarkResourceBean> data, boolean showBackground, String markType) {
        super(data);
        this.fragment = fragment;
        this.showBackground = showBackground;
        this.markType = markType;

        // Each bean's display type is used directly as the view type, so it has to match one of
        // the four types registered below.
        setMultiTypeDelegate(new MultiTypeDelegate<ImageMarkResourceBean>() {
            @Override
            protected int getItemType(ImageMarkResourceBean imageMarkResourceBean) {
                return imageMarkResourceBean.getDisplayType();
            }
        });

        getMultiTypeDelegate().registerItemType(0, R.layout.item_image_mark_resource)
                .registerItemType(1, R.layout.item_image_mark_entrance)
                .registerItemType(2, R.layout.item_image_mark_mobile_photo)
                .registerItemType(3, R.layout.picker_item_camera);


        // Mosaic and scrawl use five columns, others four, but the mosaic spacing is used only for
        // mosaic. For example, on a 1080 px screen with 30 px edge padding and 20 px spacing, four
        // columns give (1080 - 60 - 60) / 4 = 240 px.
        this.itemSize = ImageMarkResourceAdapter.computeItemSize(getColumnCount(isMosaic() || "scrawl".equalsIgnoreCase(markType)), getItemSpaceWidth(isMosaic()));
        placeholderRes = R.drawable.photo_edit_image_mark_resource_bg;
    }

    /**
     * Case-sensitive match, unlike the scrawl check in the constructor.
     */
    private boolean isMosaic() {
        return "mosaic".equals(markType);
    }

    private boolean isWatermark() {
        return "watermark".equals(markType);
    }

    /**
     * 设置 VIP icon
     */
    private void setVipIcon(boolean isMosaic, ImageView ivImageMarkResourceVip, boolean iconIsolated) {
        // Isolated icons use the VIP logo, the small one for mosaic; otherwise the pay logo is
        // used and, for mosaic, the view is resized to the mosaic icon dimensions.
        if (iconIsolated) {
            ivImageMarkResourceVip.setImageResource(isMosaic ? R.drawable.icon_vip_logo_small : R.drawable.icon_vip_logo);
        } else {
            ivImageMarkResourceVip.setImageResource(R.drawable.icon_pay_logo);

            if (isMosaic) {
                Resources resources = IxsatixApplication.getInstance().getResources();
                ViewGroup.LayoutParams layoutParams = ivImageMarkResourceVip.getLayoutParams();
                layoutParams.width = resources.getDimensionPixelSize(R.dimen.photo_edit_image_mark_mosaic_resource_vip_icon_width);
                layoutParams.height = resources.getDimensionPixelSize(R.dimen.photo_edit_image_mark_mosaic_resource_vip_icon_height);
                ivImageMarkResourceVip.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Tile size for the four-column non-mosaic grid, usable before any adapter exists.
     */
    public static int getDefaultItemSize() {
        return computeItemSize(getColumnCount(false), getItemSpaceWidth(false));
    }

    /**
     * Splits the screen width, minus edge padding on both sides and columnCount - 1 gaps, evenly
     * into columnCount tiles; integer division drops the remainder, and a columnCount of zero
     * throws ArithmeticException.
     */
    public static int computeItemSize(int columnCount, int largeSpace) {
        Resources resources = IxsatixApplication.getInstance().getResources();
        return (DensityUtil.getScreenWidth(IxsatixApplication.getContext())
                - resources.getDimensionPixelSize(R.dimen.photo_edit_image_mark_resource_edge_padding) * 2
                - (columnCount - 1) * largeSpace) / columnCount;
    }

    private void setBgColor(@NonNull View view) {
        view.setBackgroundColor(IxsatixApplication.getInstance().getResources().getColor(getBgColorRes()));
    }

    /**
     * Scroll width for the non-mosaic grid.
     */
    public static int getDefaultScrollWidth() {
        return ImageMarkResourceAdapter.computeScrollWidth(false);
    }

    /**
     * Width of ratio tiles plus one edge padding and ceil(ratio - 1) gaps, always with the
     * non-mosaic spacing. For example, with 240 px tiles, 30 px padding and 20 px spacing,
     * non-mosaic gives 240 * 2.7 + 30 + 20 * 2 = 718 px; mosaic, with ratio 1, gives its tile
     * width plus padding and no gap.
     */
    public static int computeScrollWidth(boolean isMosaic) {
        float itemViewTypeWidthRatio = isMosaic ? 1f : 2.7f;

        Resources resources = IxsatixApplication.getInstance().getResources();
        int itemSpace = getItemSpaceWidth(false);
        return (int) ((float) ImageMarkResourceAdapter.computeItemSize(getColumnCount(isMosaic), itemSpace)
                * itemViewTypeWidthRatio
                + resources.getDimensionPixelSize(R.dimen.photo_edit_image_mark_resource_edge_padding)
                + (float) (itemSpace * Math.ceil(itemViewTypeWidthRatio - 1)));
    }

    @ColorRes
    private int getBgColorRes() {
        // White behind mosaic entrance tiles, the other color resource for every other mark type.
        return isMosaic() ? R.color.white : R.color.color_F6F7F9;
    }

    /**
     * Feeds both the tile size and the scroll width.
     */
    private static int getColumnCount(boolean isMosaic) {
        return isMosaic ? 5 : 4;
    }

    private static int getItemSpaceWidth(boolean isMosaic) {
        Resources resources = IxsatixApplication.getInstance().getResources();
        return isMosaic ? resources.getDimensionPixelSize(R.dimen.photo_edit_image_mark_mosaic_resource_item_space_width)
                : resources.getDimensionPixelSize(R.dimen.photo_edit_image_mark_resource_item_space_width);
    }

    /**
     * Refreshes only the delete check inside an already bound item view, so toggling one check
     * avoids a rebind. Out-of-range positions and views without the check are ignored.
     */
    @UiThread
    void updateDeleteCheck(@NonNull View contentView, int pos) {
        List<ImageMarkResourceBean> data = getData();
        if (pos >= 0 && pos <= (data.size() - 1)) {
            View ivImageMartDeleteCheck = contentView.findViewById(R.id.iv_image_mark_delete_check);
            if (ivImageMartDeleteCheck != null) {
                ivImageMartDeleteCheck.setSelected(getData().get(pos).isDeleteChecked());
            }
        }
    }

    /**
     * Repeated values are ignored; otherwise every item is rebound, because the check, the cover
     * and the entrance opacity all depend on this flag.
     */
    void setDeleteMode(boolean deleteMode) {
        if (this.deleteMode == deleteMode) {
            return;
        }
        this.deleteMode = deleteMode;
        notifyDataSetChanged();
    }

    public void setGrayBackground(boolean gray) {
        this.grayBackground = gray;
    }

    public boolean isGrayBackground() {
        return this.grayBackground;
    }

    boolean isDeleteMode() {
        return deleteMode;
    }

    /**
     * Styling that does not depend on the item is done here once per holder, so convert only sets
     * per-item state.
     */
    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseViewHolder baseViewHolder = super.onCreateViewHolder(parent, viewType);
        if (viewType == 0) {
            RelativeLayout rl_image_mark_resource = baseViewHolder.itemView.findViewById(R.id.rl_image_mark_resource);
            if (rl_image_mark_resource != null) {
                ViewGroup.LayoutParams layoutParams = rl_image_mark_resource.getLayoutParams();
                // Square tile with itemSize on both sides.
                layoutParams.height = layoutParams.width = itemSize;
                baseViewHolder.itemView.requestLayout();
            }

            IxsatixImageView iv_image_mark_resource = baseViewHolder.getView(R.id.iv_image_mark_resource);
            // Set again in convert, where the gray and board backgrounds can replace it.
            iv_image_mark_resource.setBackgroundResource(showBackground ? placeholderRes : 0);
            iv_image_mark_resource.setScaleType(ImageView.ScaleType.FIT_CENTER);

            // The spinner is styled once here; convert only toggles its container.
            LoadingProgressHelper.setup(IxsatixApplication.getContext(), (MaterialProgressBar) baseViewHolder.getView(R.id.pb_image_mark_resource_loading));

        } else if (viewType == 1) {
            FrameLayout fl_image_mark_resource_upload_photo_item = baseViewHolder.getView(R.id.fl_image_mark_resource_upload_photo_item);
            ViewGroup.LayoutParams layoutParams = fl_image_mark_resource_upload_photo_item.getLayoutParams();
            layoutParams.height = layoutParams.width = itemSize;
            fl_image_mark_resource_upload_photo_item.requestLayout();
            // Entrance background is white for mosaic, the other color otherwise.
            setBgColor(fl_image_mark_resource_upload_photo_item);
        } else if (viewType == 2
                || viewType == 3) {
            // Photo and camera tiles keep the size from their own layouts.
            baseViewHolder.itemView.requestLayout();

        }
        return baseViewHolder;
    }

    /**
     * Binds one item by view type; type 3 (camera) has no per-item binding.
     */
    @Override
    protected void convert(BaseViewHolder baseViewHolder, ImageMarkResourceBean item) {
        String functionType = item.getFunctionType();
        boolean mosaic = isMosaic();
        switch (baseViewHolder.getItemViewType()) {
            case 1: {
                FrameLayout flImageMarkResourceUploadPhotoItem =
                        baseViewHolder.getView(R.id.fl_image_mark_resource_upload_photo_item);
                ImageView ivImageMarkResourceVip = baseViewHolder.getView(R.id.iv_image_mark_custom_vip);

                // Watermark entrances always show the VIP badge. The mosaic entrance at position 0
                // for an org user follows the customizeMosaic VIP requirement. Otherwise the badge
                // needs a dam item in mosaic with VIP marks enabled.
                if (isWatermark()) {
                    ivImageMarkResourceVip.setVisibility(View.VISIBLE);
                    ivImageMarkResourceVip.setImageResource(R.drawable.icon_vip_logo);
                } else if (mosaic && baseViewHolder.getAbsoluteAdapterPosition() == 0 && ShadowManager.getUserBridge().isOrg()) {
                    ivImageMarkResourceVip.setVisibility(FeatureConfig.isVipRequired("customizeMosaic") ? View.VISIBLE : View.GONE);
                } else {
                    ivImageMarkResourceVip.setVisibility(item.isDam() && mosaic && FeatureConfig.INSTANCE.isVipMarkEnabled() ? View.VISIBLE : View.GONE);
                }

                // Always the isolated VIP logo, small for mosaic; for watermark this sets the same
                // logo again.
                setVipIcon(mosaic, ivImageMarkResourceVip, true);

                // Faded to 0.2 alpha in delete mode.
                flImageMarkResourceUploadPhotoItem.setAlpha(deleteMode ? 0.2f : 1.0f);

                break;
            }
            case 0: {
                IxsatixImageView iv_image_mark_resource = baseViewHolder.getView(R.id.iv_image_mark_resource);
                String preview = item.getPreview();
                // A selected border shows a fixed switch icon; the Glide request is cleared first
                // so an earlier load into this recycled view cannot replace it.
                if (("border".equals(functionType)) && item.isSelected()) {
                    Glide.with(fragment).clear(iv_image_mark_resource);
                    iv_image_mark_resource.setImageResource(R.drawable.icon_border_property_switch);
                } else {
                    // Null or failing previews fall back to the placeholder.
                    Glide.with(fragment).load(preview)
                            .placeholder(placeholderRes)
                            .error(placeholderRes)
                            .fallback(placeholderRes)
                            .into(iv_image_mark_resource);
                }

                // Backgrounds apply in order and the last one wins: placeholder or none, then gray
                // when grayBackground is set, then a darker gray for board items with a non-zero
                // category.
                iv_image_mark_resource.setBackgroundResource(showBackground ? placeholderRes : 0);
                if (isGrayBackground()) {
                    iv_image_mark_resource.setBackgroundResource(R.color.gray_f1f2f4);
                }
                if ("board".equals(functionType)) {
                    if (item.getCategoryType() != 0) {
                        iv_image_mark_resource.setBackgroundResource(R.color.gray_e8eaec);
                    }
                }

                ImageView ivImageMarkDeleteCheck = baseViewHolder.getView(R.id.iv_image_mark_delete_check);
                // In delete mode the cover is hidden and the check mirrors isDeleteChecked.
                // Otherwise mosaic always shows a cover, selected or unselected, and other types
                // show it only when the item is selected.
                if (deleteMode) {
                    baseViewHolder.setVisible(R.id.v_image_mark_resource_selected_cover, false);
                    ivImageMarkDeleteCheck.setVisibility(View.VISIBLE);
                    ivImageMarkDeleteCheck.setSelected(item.isDeleteChecked());
                } else {
                    if (mosaic) {
                        View coverView = baseViewHolder.getView(R.id.v_image_mark_resource_selected_cover);
                        if (item.isSelected()) {
                            coverView.setBackgroundResource(R.drawable.photo_edit_image_mark_resource_selected_cover);
                        } else {
                            coverView.setBackgroundResource(R.drawable.photo_edit_image_mark_resource_unselected_cover);
                        }
                        baseViewHolder.setVisible(R.id.v_image_mark_resource_selected_cover, true);
                    } else {
                        baseViewHolder.setVisible(R.id.v_image_mark_resource_selected_cover, item.isSelected());
                    }
                    ivImageMarkDeleteCheck.setVisibility(View.GONE);
                }

                // The listed function types fill the tile; others get 7.5% padding per side, e.g.
                // a 240 px tile gives (int)(240 * 0.15 / 2) = 18 px.
                int paddingSize = 0;
                if ("board".equalsIgnoreCase(functionType) || "border".equalsIgnoreCase(functionType)
                        || "tag".equalsIgnoreCase(functionType) || "mosaic".equalsIgnoreCase(functionType)
                        || "template".equalsIgnoreCase(functionType) || "filter".equalsIgnoreCase(functionType)) {
                } else {
                    paddingSize = (int) ((float) itemSize * 0.15f / 2);
                }
                iv_image_mark_resource.setPadding(paddingSize, paddingSize, paddingSize, paddingSize);

                ImageView ivImageMarkResourceVip = baseViewHolder.getView(R.id.iv_image_mark_resource_vip);
                // Price marks are checked before VIP marks and use the pay logo; both need VIP
                // marks enabled in the config.
                if (item.isPriceMark() && FeatureConfig.INSTANCE.isVipMarkEnabled()) {
                    ivImageMarkResourceVip.setVisibility(View.VISIBLE);
                    setVipIcon(mosaic, ivImageMarkResourceVip, false);
                } else if (item.isVipMark() && FeatureConfig.INSTANCE.isVipMarkEnabled()) {
                    ivImageMarkResourceVip.setVisibility(View.VISIBLE);
                    setVipIcon(mosaic, ivImageMarkResourceVip, true);
                } else {
                    ivImageMarkResourceVip.setVisibility(View.GONE);
                }

                // 设置 Loading
                baseViewHolder.getView(R.id.fl_image_mark_resource_loading).setVisibility(loadingChecker.isLoading(item) ? View.VISIBLE : View.GONE);

                TextView textView = baseViewHolder.getView(R.id.tv_image_mark_resource);
                // A title shows only for the filter mark type and only when it is non-empty.
                if (TextUtils.equals(markType, "filter")) {
                    if (!TextUtils.isEmpty(item.getTitle())) {
                        textView.setText(item.getTitle());
                        textView.setVisibility(View.VISIBLE);
                    } else {
                        textView.setVisibility(View.GONE);
                    }
                } else {
                    textView.setVisibility(View.GONE);
                }

                break;
            }
            case 2: {
                final SquareImageView iv_item_image = baseViewHolder.getView(R.id.iv_item_image);
                final ImageView iv_item_visit = baseViewHolder.getView(R.id.iv_item_visit);
                final ImageView iv_item_check = baseViewHolder.getView(R.id.iv_item_check);
                final ImageView iv_item_gif = baseViewHolder.getView(R.id.iv_item_gif);
                final TextView tvDuration = baseViewHolder.getView(R.id.tv_item_video_duration);

                // Videos with a positive duration show the formatted duration and hide the GIF
                // badge; otherwise the badge follows isGif.
                if (item.getDuration() > 0) {
                    tvDuration.setText(VideoDurationUtils.formatDuration(item.getDuration()));
                    tvDuration.setVisibility(View.VISIBLE);
                    iv_item_gif.setVisibility(View.GONE);
                } else {
                    tvDuration.setVisibility(View.GONE);
                    if (item.isGif()) {
                        iv_item_gif.setVisibility(View.VISIBLE);
                    } else {
                        iv_item_gif.setVisibility(View.GONE);
                    }
                }
                // A new listener is set on each bind and captures this item; clicks are forwarded
                // only when the fragment is a PhotoPickerFragment.
                iv_item_visit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (fragment instanceof PhotoPickerFragment) {
                            ((PhotoPickerFragment) fragment).onVisitClick(item);
                        }
                    }
                });

                // Selected photos show the check and get a dark tint; unselected ones clear the
                // filter so a recycled view loses the tint.
                if (item.isSelected()) {
                    iv_item_check.setVisibility(View.VISIBLE);
                    iv_item_image.setColorFilter(fragment.getResources().getColor(R.color.picker_light_black));
                } else {
                    iv_item_check.setVisibility(View.GONE);
                    iv_item_image.setColorFilter(null);
                }
                // Exceptions from the picker image loader are printed and swallowed, so the rest
                // of the bind is unaffected.
                try {
                    PickerManager.getInstance().getImageLoader().loadImage(iv_item_image, item.getPreview());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
        }
    }

}
