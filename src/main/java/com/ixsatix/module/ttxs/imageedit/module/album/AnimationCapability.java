package com.ixsatix.module.ttxs.imageedit.module.album;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.module.imagepicker.picker.panel.ImagePickerPanelView;

/**
 * The template photo panel's form (TemplatePhotoFragment): its layout and the views only that form
 * has, on the phone (PortraitViewController) or on a landscape pad (DimensionUtil).
 */
interface AnimationCapability {

    int getLayoutId();

    /** The panel's views are laid out; onReady runs once they are bound. */
    void initViews(@NonNull View root, @NonNull Runnable onReady);

    /** The transfer grid (pad) reports its picks to the listener. */
    void setupPickerControl(@NonNull TemplatePhotoFragment fragment, @Nullable ImagePickerPanelView.AlbumOperateListener listener);

    /** The number of picked photos. */
    void updateNumber(@Nullable Integer number);

    /** The colour tab shown (true) or the album. */
    void updateState(@Nullable Boolean isColorMode);

    void updatePhotoLayoutPosition();
}
