package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.imageedit.view.property.PhonePropertyLayout;
import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Holds the views of fragment_photo_edit_watermark_property. bind either fills every field or
 * throws, so no field is ever null afterwards.
 */
public final class FragmentPhotoEditWatermarkPropertyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout container;

  @NonNull
  public final LinearLayout watermarkPanel;

  @NonNull
  public final PhonePropertyLayout bottomBar;

  private FragmentPhotoEditWatermarkPropertyBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout container, @NonNull LinearLayout watermarkPanel,
      @NonNull PhonePropertyLayout bottomBar) {
    this.rootView = rootView;
    this.container = container;
    this.watermarkPanel = watermarkPanel;
    this.bottomBar = bottomBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhotoEditWatermarkPropertyBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhotoEditWatermarkPropertyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here; attaching happens in the next step, and only on
    // request. If attachToParent is true, parent must be non-null or addView fails.
    View root = inflater.inflate(R.layout.fragment_photo_edit_watermark_property, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhotoEditWatermarkPropertyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The child search looks only below the root, so the root is cast rather than looked up. A
      // root that is not a FrameLayout fails here with ClassCastException.
      FrameLayout container = (FrameLayout) rootView;

      id = R.id.ll_mark_watermark_property_panel;
      LinearLayout watermarkPanel = ViewBindings.findChildViewById(rootView, id);
      if (watermarkPanel == null) {
        break missingId;
      }

      id = R.id.mtl_mark_watermark_property_bottom_bar;
      PhonePropertyLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      return new FragmentPhotoEditWatermarkPropertyBinding((FrameLayout) rootView, container,
          watermarkPanel, bottomBar);
    }
    // id still holds the ID whose lookup returned null, so the message names the first missing
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
