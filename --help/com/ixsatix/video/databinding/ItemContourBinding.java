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

import com.ixsatix.foundations.sdk.imageloader.widget.IxsatixImageView;
import com.ixsatix.foundations.uikit.widget.CirclePercentView;
import com.ixsatix.video.R;

/**
 * Binding for item_contour. All five views are required: the progress circle, its frame, the
 * image, and both marks. The root is a FrameLayout.
 */
public final class ItemContourBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CirclePercentView downloadProgress;

  @NonNull
  public final FrameLayout downloadView;

  @NonNull
  public final IxsatixImageView imageView;

  @NonNull
  public final ImageView videoMark;

  @NonNull
  public final ImageView vipMark;

  private ItemContourBinding(@NonNull FrameLayout rootView,
      @NonNull CirclePercentView downloadProgress, @NonNull FrameLayout downloadView,
      @NonNull IxsatixImageView imageView, @NonNull ImageView videoMark,
      @NonNull ImageView vipMark) {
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
  public static ItemContourBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static ItemContourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_contour, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemContourBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    // Lookups search the whole subtree below the root, so nested views are found wherever they
    // sit. Only the first absent ID, in this order, is reported.
    missingId: {
      id = R.id.downloadProgress;
      // A view under this ID that is not a CirclePercentView throws ClassCastException, not the
      // missing-ID error.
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
      IxsatixImageView imageView = ViewBindings.findChildViewById(rootView, id);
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

      // The root must be a FrameLayout, or this cast throws.
      return new ItemContourBinding((FrameLayout) rootView, downloadProgress, downloadView,
          imageView, videoMark, vipMark);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
