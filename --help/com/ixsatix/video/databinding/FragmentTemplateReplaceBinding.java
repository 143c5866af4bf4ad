package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.imagepicker.picker.panel.ImagePickerPanelView;
import com.ixsatix.video.R;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * Binding for fragment_template_replace with a CoordinatorLayout root. A view under one of these
 * ids whose type differs from its field fails with ClassCastException at the assignment, not with
 * the missing-view error.
 */
public final class FragmentTemplateReplaceBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final RelativeLayout bottomSheet;

  @NonNull
  public final LinearLayout llBatch;

  @NonNull
  public final ImagePickerPanelView pickerView;

  @NonNull
  public final RecyclerView rvVideo;

  @NonNull
  public final SwitchButton switchBatch;

  private FragmentTemplateReplaceBinding(@NonNull CoordinatorLayout rootView,
      @NonNull RelativeLayout bottomSheet, @NonNull LinearLayout llBatch,
      @NonNull ImagePickerPanelView pickerView, @NonNull RecyclerView rvVideo,
      @NonNull SwitchButton switchBatch) {
    this.rootView = rootView;
    this.bottomSheet = bottomSheet;
    this.llBatch = llBatch;
    this.pickerView = pickerView;
    this.rvVideo = rvVideo;
    this.switchBatch = switchBatch;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTemplateReplaceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTemplateReplaceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false. Attaching happens through addView below, which requires a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_template_replace, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTemplateReplaceBinding bind(@NonNull View rootView) {
    // id tracks the lookup in progress, so after a break the message names the first absent view.
    // The remaining lookups are skipped.
    int id;
    missingId: {
      id = R.id.bottomSheet;
      RelativeLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.llBatch;
      LinearLayout llBatch = ViewBindings.findChildViewById(rootView, id);
      if (llBatch == null) {
        break missingId;
      }

      id = R.id.pickerView;
      ImagePickerPanelView pickerView = ViewBindings.findChildViewById(rootView, id);
      if (pickerView == null) {
        break missingId;
      }

      id = R.id.rvVideo;
      RecyclerView rvVideo = ViewBindings.findChildViewById(rootView, id);
      if (rvVideo == null) {
        break missingId;
      }

      id = R.id.switchBatch;
      SwitchButton switchBatch = ViewBindings.findChildViewById(rootView, id);
      if (switchBatch == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a CoordinatorLayout, even when every child
      // was found.
      return new FragmentTemplateReplaceBinding((CoordinatorLayout) rootView, bottomSheet, llBatch,
          pickerView, rvVideo, switchBatch);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
