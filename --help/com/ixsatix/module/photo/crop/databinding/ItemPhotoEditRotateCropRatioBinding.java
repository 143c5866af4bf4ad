package com.ixsatix.module.photo.crop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.photo.crop.R;

/**
 * Binding for a crop ratio item. The root LinearLayout is the same object exposed as itemLayout.
 */
public final class ItemPhotoEditRotateCropRatioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final LinearLayout itemLayout;

  @NonNull
  public final TextView label;

  private ItemPhotoEditRotateCropRatioBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView icon, @NonNull LinearLayout itemLayout, @NonNull TextView label) {
    this.rootView = rootView;
    this.icon = icon;
    this.itemLayout = itemLayout;
    this.label = label;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPhotoEditRotateCropRatioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPhotoEditRotateCropRatioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached and adds the view afterwards, so parent may be null only when
    // attachToParent is false.
    View root = inflater.inflate(R.layout.item_photo_edit_rotate_crop_ratio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhotoEditRotateCropRatioBinding bind(@NonNull View rootView) {
    // On a missing child view, the id of that view is reported.
    int id;
    // The labelled block exits on the first missing child. id then still holds that child's id for
    // the error message.
    missingId: {
      id = R.id.iv_photo_edit_rotate_crop_ratio;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The root doubles as itemLayout and needs no lookup. A root that is not a LinearLayout
      // throws ClassCastException here.
      LinearLayout itemLayout = (LinearLayout) rootView;

      id = R.id.tv_photo_edit_rotate_crop_ratio;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      return new ItemPhotoEditRotateCropRatioBinding((LinearLayout) rootView, icon, itemLayout,
          label);
    }
    // getResourceName turns the numeric id into a readable resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
