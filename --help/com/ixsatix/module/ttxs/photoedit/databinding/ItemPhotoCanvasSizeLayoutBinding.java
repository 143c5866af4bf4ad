package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Binds item_photo_canvas_size_layout. The root RelativeLayout is also exposed as layout, so
 * layout and getRoot() are the same object.
 */
public final class ItemPhotoCanvasSizeLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView ivThumb;

  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final TextView tvSizeName;

  @NonNull
  public final TextView tvSizeSpec;

  private ItemPhotoCanvasSizeLayoutBinding(@NonNull RelativeLayout root,
      @NonNull ImageView ivThumb, @NonNull RelativeLayout layout, @NonNull TextView tvSizeName,
      @NonNull TextView tvSizeSpec) {
    this.root = root;
    this.ivThumb = ivThumb;
    this.layout = layout;
    this.tvSizeName = tvSizeName;
    this.tvSizeSpec = tvSizeSpec;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemPhotoCanvasSizeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because addView is called on it.
   */
  @NonNull
  public static ItemPhotoCanvasSizeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_photo_canvas_size_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhotoCanvasSizeLayoutBinding bind(@NonNull View rootView) {
    // When a required child is missing, id holds its resource ID for the error message.
    int id;
    // iv_thumb, tv_size_name and tv_size_spec are required. The first one missing stops the
    // lookup, and its ID is the one reported.
    missingId: {
      id = R.id.iv_thumb;
      ImageView ivThumb = ViewBindings.findChildViewById(rootView, id);
      if (ivThumb == null) {
        break missingId;
      }

      // layout comes from the root itself rather than from a child lookup, so it can never be
      // missing. If rootView is not a RelativeLayout, this throws ClassCastException, but only
      // after iv_thumb has been found.
      RelativeLayout layout = (RelativeLayout) rootView;

      id = R.id.tv_size_name;
      TextView tvSizeName = ViewBindings.findChildViewById(rootView, id);
      if (tvSizeName == null) {
        break missingId;
      }

      id = R.id.tv_size_spec;
      TextView tvSizeSpec = ViewBindings.findChildViewById(rootView, id);
      if (tvSizeSpec == null) {
        break missingId;
      }

      return new ItemPhotoCanvasSizeLayoutBinding((RelativeLayout) rootView, ivThumb, layout,
          tvSizeName, tvSizeSpec);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
