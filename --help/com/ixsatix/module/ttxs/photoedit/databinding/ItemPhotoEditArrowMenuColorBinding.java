package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Binds item_photo_edit_arrow_menu_color, whose root must be a FrameLayout holding an ImageView
 * with ID iv_photo_edit_menu_color.
 */
public final class ItemPhotoEditArrowMenuColorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final ImageView ivPhotoEditMenuColor;

  private ItemPhotoEditArrowMenuColorBinding(@NonNull FrameLayout root,
      @NonNull ImageView ivPhotoEditMenuColor) {
    this.root = root;
    this.ivPhotoEditMenuColor = ivPhotoEditMenuColor;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemPhotoEditArrowMenuColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because addView is called on it.
   */
  @NonNull
  public static ItemPhotoEditArrowMenuColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_photo_edit_arrow_menu_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhotoEditArrowMenuColorBinding bind(@NonNull View rootView) {
    // When a required child is missing, id holds its resource ID for the error message.
    int id;
    missingId: {
      id = R.id.iv_photo_edit_menu_color;
      ImageView ivPhotoEditMenuColor = ViewBindings.findChildViewById(rootView, id);
      if (ivPhotoEditMenuColor == null) {
        break missingId;
      }

      // This cast throws ClassCastException if rootView is not a FrameLayout.
      return new ItemPhotoEditArrowMenuColorBinding((FrameLayout) rootView, ivPhotoEditMenuColor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
