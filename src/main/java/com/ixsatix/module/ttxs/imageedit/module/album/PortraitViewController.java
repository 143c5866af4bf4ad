package com.ixsatix.module.ttxs.imageedit.module.album;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.module.imagepicker.picker.panel.ImagePickerPanelView;
import com.ixsatix.module.ttxs.photoedit.R;

/**
 * The phone form of the template photo panel: the album and the colour list in one sheet, whose
 * views the picker delegate drives; the divider under the tabs shows with the album only.
 */
class PortraitViewController implements AnimationCapability {

    @Nullable
    private View divider;

    @Override
    public int getLayoutId() {
        return R.layout.photo_template_fragment_photo;
    }

    @Override
    public void initViews(@NonNull View root, @NonNull Runnable onReady) {
        divider = root.findViewById(R.id.view_line);
        onReady.run();
    }

    @Override
    public void setupPickerControl(@NonNull TemplatePhotoFragment fragment, @Nullable ImagePickerPanelView.AlbumOperateListener listener) {
        // The phone form has no transfer grid.
    }

    @Override
    public void updateNumber(@Nullable Integer number) {
        // The phone form shows no count.
    }

    @Override
    public void updateState(@Nullable Boolean isColorMode) {
        if (divider != null) {
            divider.setVisibility(Boolean.TRUE.equals(isColorMode) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void updatePhotoLayoutPosition() {
        if (divider != null) {
            divider.requestLayout();
        }
    }
}
