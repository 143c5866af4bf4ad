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
 * Binding for item_image_mark_entrance. Two ImageView children are required under a FrameLayout
 * root.
 */
public final class ItemImageMarkEntranceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The same object as rootView, taken by casting the root rather than by an id lookup.
   */
  @NonNull
  public final FrameLayout itemLayout;

  @NonNull
  public final ImageView customVipIcon;

  @NonNull
  public final ImageView uploadPhotoIcon;

  private ItemImageMarkEntranceBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout itemLayout, @NonNull ImageView customVipIcon,
      @NonNull ImageView uploadPhotoIcon) {
    this.rootView = rootView;
    this.itemLayout = itemLayout;
    this.customVipIcon = customVipIcon;
    this.uploadPhotoIcon = uploadPhotoIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImageMarkEntranceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImageMarkEntranceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and attaches afterwards. attachToParent true with a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_image_mark_entrance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImageMarkEntranceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes first, so a root of the wrong type throws ClassCastException before any
      // missing child is reported.
      FrameLayout itemLayout = (FrameLayout) rootView;

      id = R.id.iv_image_mark_custom_vip;
      ImageView customVipIcon = ViewBindings.findChildViewById(rootView, id);
      if (customVipIcon == null) {
        break missingId;
      }

      id = R.id.iv_image_mark_resource_upload_photo_item;
      ImageView uploadPhotoIcon = ViewBindings.findChildViewById(rootView, id);
      if (uploadPhotoIcon == null) {
        break missingId;
      }

      return new ItemImageMarkEntranceBinding((FrameLayout) rootView, itemLayout, customVipIcon,
          uploadPhotoIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
