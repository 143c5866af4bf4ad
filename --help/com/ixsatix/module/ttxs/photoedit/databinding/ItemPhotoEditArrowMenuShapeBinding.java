package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.foundations.sdk.imageloader.widget.IxsatixImageView;
import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Binds item_photo_edit_arrow_menu_shape, whose root must be a FrameLayout holding a
 * IxsatixImageView with ID iv_photo_edit_menu_shape.
 */
public final class ItemPhotoEditArrowMenuShapeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final IxsatixImageView ivPhotoEditMenuShape;

  private ItemPhotoEditArrowMenuShapeBinding(@NonNull FrameLayout root,
      @NonNull IxsatixImageView ivPhotoEditMenuShape) {
    this.root = root;
    this.ivPhotoEditMenuShape = ivPhotoEditMenuShape;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemPhotoEditArrowMenuShapeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because addView is called on it.
   */
  @NonNull
  public static ItemPhotoEditArrowMenuShapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_photo_edit_arrow_menu_shape, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhotoEditArrowMenuShapeBinding bind(@NonNull View rootView) {
    // When a required child is missing, id holds its resource ID for the error message.
    int id;
    missingId: {
      id = R.id.iv_photo_edit_menu_shape;
      // A view with this ID that is not a IxsatixImageView fails here with ClassCastException, not
      // with the missing-view message.
      IxsatixImageView ivPhotoEditMenuShape = ViewBindings.findChildViewById(rootView, id);
      if (ivPhotoEditMenuShape == null) {
        break missingId;
      }

      // This cast throws ClassCastException if rootView is not a FrameLayout.
      return new ItemPhotoEditArrowMenuShapeBinding((FrameLayout) rootView, ivPhotoEditMenuShape);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
