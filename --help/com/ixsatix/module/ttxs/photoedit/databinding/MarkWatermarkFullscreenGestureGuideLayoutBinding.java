package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Binds the fullscreen gesture guide layout, whose root and inner frame are both FrameLayouts.
 */
public final class MarkWatermarkFullscreenGestureGuideLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout gestureGuideLayout;

  @NonNull
  public final TextView gestureGuideText;

  private MarkWatermarkFullscreenGestureGuideLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout gestureGuideLayout, @NonNull TextView gestureGuideText) {
    this.rootView = rootView;
    this.gestureGuideLayout = gestureGuideLayout;
    this.gestureGuideText = gestureGuideText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarkWatermarkFullscreenGestureGuideLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarkWatermarkFullscreenGestureGuideLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params here. Adding the root to parent happens below, and
    // only when attachToParent is true.
    View root = inflater.inflate(R.layout.mark_watermark_fullscreen_gesture_guide_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarkWatermarkFullscreenGestureGuideLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Views are looked up in field order. The first missing one stops the search, and its ID is
    // the one reported.
    missingId: {
      // findChildViewById searches below rootView, not rootView itself, so this frame must be a
      // descendant of the root.
      id = R.id.fl_mark_watermark_fullscreen_gesture_guide;
      FrameLayout gestureGuideLayout = ViewBindings.findChildViewById(rootView, id);
      if (gestureGuideLayout == null) {
        break missingId;
      }

      id = R.id.tv_mark_watermark_fullscreen_gesture_guide;
      TextView gestureGuideText = ViewBindings.findChildViewById(rootView, id);
      if (gestureGuideText == null) {
        break missingId;
      }

      // rootView must be a FrameLayout. The cast runs only after both child views were found.
      return new MarkWatermarkFullscreenGestureGuideLayoutBinding((FrameLayout) rootView,
          gestureGuideLayout, gestureGuideText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
