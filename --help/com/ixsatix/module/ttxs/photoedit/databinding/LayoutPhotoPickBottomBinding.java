package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.imageedit.view.RoundRectLayout;
import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Binding for layout_photo_pick_bottom. The root must be a RoundRectLayout, or bind throws
 * ClassCastException.
 */
public final class LayoutPhotoPickBottomBinding implements ViewBinding {
  @NonNull
  private final RoundRectLayout root;

  @NonNull
  public final ImageView ivOpenGallery;

  @NonNull
  public final TextView tvOpenGallery;

  private LayoutPhotoPickBottomBinding(@NonNull RoundRectLayout root,
      @NonNull ImageView ivOpenGallery, @NonNull TextView tvOpenGallery) {
    this.root = root;
    this.ivOpenGallery = ivOpenGallery;
    this.tvOpenGallery = tvOpenGallery;
  }

  @Override
  @NonNull
  public RoundRectLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutPhotoPickBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is inflated detached and is added afterwards only when attachToParent is true. In
   * that case parent must not be null.
   */
  @NonNull
  public static LayoutPhotoPickBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_photo_pick_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPhotoPickBottomBinding bind(@NonNull View rootView) {
    int id;
    // Both children are required. The ID of whichever lookup failed stays in id and is reported by
    // name in the thrown NullPointerException.
    missingId: {
      id = R.id.iv_open_gallery;
      ImageView ivOpenGallery = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivOpenGallery == null) {
        break missingId;
      }

      id = R.id.tv_open_gallery;
      TextView tvOpenGallery = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvOpenGallery == null) {
        break missingId;
      }

      return new LayoutPhotoPickBottomBinding((RoundRectLayout) rootView, ivOpenGallery,
          tvOpenGallery);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
