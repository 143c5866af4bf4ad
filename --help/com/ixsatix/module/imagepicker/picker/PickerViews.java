package com.ixsatix.module.imagepicker.picker;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixsatix.module.imagepicker.picker.panel.ImageFoldersView;

/**
 * The picker screen exposes these views so shared code can drive the bars, mask and folder panel.
 */
public interface PickerViews {

    ViewGroup getTopBar();

    TextView getDoneView();

    TextView getTitleView();

    ImageView getArrowView();

    ViewGroup getBottomBar();

    View getMaskView();

    boolean isFoldersShown();

    ImageFoldersView getFoldersView();
}
