package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Binding for mark_dam_popop_window_view_layout, with a LinearLayout root and two required
 * ImageViews. Both fields are non-null after construction.
 */
public final class MarkDamPopopWindowViewLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivMarkDamPopupWindowBottomTriangle;

  @NonNull
  public final ImageView ivMarkDamPopupWindowTopTriangle;

  private MarkDamPopopWindowViewLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivMarkDamPopupWindowBottomTriangle,
      @NonNull ImageView ivMarkDamPopupWindowTopTriangle) {
    this.rootView = rootView;
    this.ivMarkDamPopupWindowBottomTriangle = ivMarkDamPopupWindowBottomTriangle;
    this.ivMarkDamPopupWindowTopTriangle = ivMarkDamPopupWindowTopTriangle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarkDamPopopWindowViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is added to parent only when attachToParent is true, and that case requires a
   * non-null parent.
   */
  @NonNull
  public static MarkDamPopopWindowViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mark_dam_popop_window_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the bottom triangle before the top one. If both are missing, only the bottom one's ID
   * appears in the exception. rootView must be a LinearLayout or the cast throws.
   */
  @NonNull
  public static MarkDamPopopWindowViewLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_mark_dam_popup_window_bottom_triangle;
      ImageView ivMarkDamPopupWindowBottomTriangle = ViewBindings.findChildViewById(rootView, id);
      if (ivMarkDamPopupWindowBottomTriangle == null) {
        break missingId;
      }

      id = R.id.iv_mark_dam_popup_window_top_triangle;
      ImageView ivMarkDamPopupWindowTopTriangle = ViewBindings.findChildViewById(rootView, id);
      if (ivMarkDamPopupWindowTopTriangle == null) {
        break missingId;
      }

      return new MarkDamPopopWindowViewLayoutBinding((LinearLayout) rootView,
          ivMarkDamPopupWindowBottomTriangle, ivMarkDamPopupWindowTopTriangle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
