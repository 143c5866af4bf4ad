package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.foundations.sdk.imageloader.widget.IxsatixImageView;
import com.ixsatix.foundations.uikit.widget.CirclePercentView;
import com.ixsatix.video.R;

/**
 * The root must be a RelativeLayout with five required children, all searched in field order.
 */
public final class ItemEditFilterBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final IxsatixImageView coverView;

  @NonNull
  public final CirclePercentView downloadProgress;

  @NonNull
  public final ConstraintLayout downloadView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final ImageView vipMark;

  private ItemEditFilterBinding(@NonNull RelativeLayout rootView,
      @NonNull IxsatixImageView coverView, @NonNull CirclePercentView downloadProgress,
      @NonNull ConstraintLayout downloadView, @NonNull TextView titleView,
      @NonNull ImageView vipMark) {
    this.rootView = rootView;
    this.coverView = coverView;
    this.downloadProgress = downloadProgress;
    this.downloadView = downloadView;
    this.titleView = titleView;
    this.vipMark = vipMark;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEditFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEditFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching is left to the flag below.
    View root = inflater.inflate(R.layout.item_edit_filter, parent, false);
    // A true flag needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEditFilterBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // Lookups stop at the first missing view, and id then names it. If coverView and
    // downloadProgress exist but downloadView does not, the message names downloadView, and
    // titleView and vipMark are not searched.
    missingId: {
      id = R.id.coverView;
      IxsatixImageView coverView = ViewBindings.findChildViewById(rootView, id);
      if (coverView == null) {
        break missingId;
      }

      id = R.id.downloadProgress;
      CirclePercentView downloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgress == null) {
        break missingId;
      }

      id = R.id.downloadView;
      ConstraintLayout downloadView = ViewBindings.findChildViewById(rootView, id);
      if (downloadView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.vipMark;
      ImageView vipMark = ViewBindings.findChildViewById(rootView, id);
      if (vipMark == null) {
        break missingId;
      }

      // The cast runs after all five lookups, so a wrong root type is only reported once every
      // child is found.
      return new ItemEditFilterBinding((RelativeLayout) rootView, coverView, downloadProgress,
          downloadView, titleView, vipMark);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
