package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.foundations.uikit.widget.CirclePercentView;
import com.ixsatix.video.R;

/**
 * Binds item_mask. All five children are required, and any one not found aborts the whole bind.
 */
public final class ItemMaskBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CirclePercentView downloadProgress;

  @NonNull
  public final FrameLayout downloadView;

  /**
   * imageView is a plain ImageView here, while ItemMaterialBinding binds the same ID as a
   * IxsatixImageView. Each layout must match its binding's type, or the assignment in bind throws
   * ClassCastException.
   */
  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ImageView videoMark;

  @NonNull
  public final ImageView vipMark;

  private ItemMaskBinding(@NonNull FrameLayout rootView,
      @NonNull CirclePercentView downloadProgress, @NonNull FrameLayout downloadView,
      @NonNull ImageView imageView, @NonNull ImageView videoMark, @NonNull ImageView vipMark) {
    this.rootView = rootView;
    this.downloadProgress = downloadProgress;
    this.downloadView = downloadView;
    this.imageView = imageView;
    this.videoMark = videoMark;
    this.vipMark = vipMark;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMaskBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMaskBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the parent only supplies layout params. With a null parent, the
    // root's layout_ attributes are not applied.
    View root = inflater.inflate(R.layout.item_mask, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMaskBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing child view.
    int id;
    // Lookups run in field order. Only the first absent ID is named in the exception, and later
    // IDs are not checked.
    missingId: {
      id = R.id.downloadProgress;
      CirclePercentView downloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgress == null) {
        break missingId;
      }

      id = R.id.downloadView;
      FrameLayout downloadView = ViewBindings.findChildViewById(rootView, id);
      if (downloadView == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.videoMark;
      ImageView videoMark = ViewBindings.findChildViewById(rootView, id);
      if (videoMark == null) {
        break missingId;
      }

      id = R.id.vipMark;
      ImageView vipMark = ViewBindings.findChildViewById(rootView, id);
      if (vipMark == null) {
        break missingId;
      }

      return new ItemMaskBinding((FrameLayout) rootView, downloadProgress, downloadView, imageView,
          videoMark, vipMark);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
