package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Binds item_image_style_mask. Both children are required, and the root must be a
 * ConstraintLayout.
 */
public final class ItemImageStyleMaskBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final View coverView;

  @NonNull
  public final ImageView ivImageStyleMask;

  private ItemImageStyleMaskBinding(@NonNull ConstraintLayout root, @NonNull View coverView,
      @NonNull ImageView ivImageStyleMask) {
    this.root = root;
    this.coverView = coverView;
    this.ivImageStyleMask = ivImageStyleMask;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemImageStyleMaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because addView is called on it.
   */
  @NonNull
  public static ItemImageStyleMaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_image_style_mask, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImageStyleMaskBinding bind(@NonNull View rootView) {
    // When a required child is missing, id holds its resource ID for the error message.
    int id;
    // Children are looked up as cover_view, then iv_image_style_mask. The first one missing stops
    // the lookup, so only its ID appears in the exception.
    missingId: {
      id = R.id.cover_view;
      View coverView = ViewBindings.findChildViewById(rootView, id);
      if (coverView == null) {
        break missingId;
      }

      id = R.id.iv_image_style_mask;
      ImageView ivImageStyleMask = ViewBindings.findChildViewById(rootView, id);
      if (ivImageStyleMask == null) {
        break missingId;
      }

      // This cast throws ClassCastException if rootView is not a ConstraintLayout.
      return new ItemImageStyleMaskBinding((ConstraintLayout) rootView, coverView,
          ivImageStyleMask);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
