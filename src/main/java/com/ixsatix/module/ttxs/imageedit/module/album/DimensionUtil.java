package com.ixsatix.module.ttxs.imageedit.module.album;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.module.imagepicker.picker.panel.ImagePickerPanelView;
import com.ixsatix.module.imagepicker.picker.panel.ImagesPickerView;
import com.ixsatix.module.ttxs.photoedit.R;

/**
 * The landscape pad form of the template photo panel: beside the album, the grid of photos sent
 * from another device (transfer) with its empty view, and the open-gallery entry that the colour
 * tab hides.
 */
class DimensionUtil implements AnimationCapability {

    @Nullable
    private ImagesPickerView transferPickView;
    @Nullable
    private View transferEmptyView;
    @Nullable
    private View openGallery;

    @Override
    public int getLayoutId() {
        return R.layout.photo_template_fragment_photo_pad;
    }

    @Override
    public void initViews(@NonNull View root, @NonNull Runnable onReady) {
        transferPickView = root.findViewById(R.id.photo_template_transfer_pick_view);
        transferEmptyView = root.findViewById(R.id.photo_template_transfer_empty_view);
        openGallery = root.findViewById(R.id.rl_open_gallery_pad);
        onReady.run();
    }

    @Override
    public void setupPickerControl(@NonNull TemplatePhotoFragment fragment, @Nullable ImagePickerPanelView.AlbumOperateListener listener) {
        if (transferPickView != null) {
            transferPickView.setImagePickerListener(listener);
        }
    }

    @Override
    public void updateNumber(@Nullable Integer number) {
        // The empty view shows while nothing was sent over.
        if (transferEmptyView != null) {
            transferEmptyView.setVisibility(number == null || number == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void updateState(@Nullable Boolean isColorMode) {
        if (openGallery != null) {
            openGallery.setVisibility(Boolean.TRUE.equals(isColorMode) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void updatePhotoLayoutPosition() {
        if (openGallery != null) {
            openGallery.requestLayout();
        }
    }
}
