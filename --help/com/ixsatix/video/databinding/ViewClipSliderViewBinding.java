package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.video.R;

/**
 * Holds the nine views of view_clip_slider_view. Its root is whatever view bind receives, and
 * inflate passes the parent itself.
 */
public final class ViewClipSliderViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView clipDurationTv;

  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final View frameView;

  @NonNull
  public final View leftCoverView;

  @NonNull
  public final ImageView leftSliderIv;

  @NonNull
  public final View lineView;

  @NonNull
  public final View rightCoverView;

  @NonNull
  public final ImageView rightSliderIv;

  @NonNull
  public final TextView startTimeTv;

  private ViewClipSliderViewBinding(@NonNull View rootView, @NonNull TextView clipDurationTv,
      @NonNull FrameLayout contentLayout, @NonNull View frameView, @NonNull View leftCoverView,
      @NonNull ImageView leftSliderIv, @NonNull View lineView, @NonNull View rightCoverView,
      @NonNull ImageView rightSliderIv, @NonNull TextView startTimeTv) {
    this.rootView = rootView;
    this.clipDurationTv = clipDurationTv;
    this.contentLayout = contentLayout;
    this.frameView = frameView;
    this.leftCoverView = leftCoverView;
    this.leftSliderIv = leftSliderIv;
    this.lineView = lineView;
    this.rightCoverView = rightCoverView;
    this.rightSliderIv = rightSliderIv;
    this.startTimeTv = startTimeTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewClipSliderViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at run time. This turns a null parent into a NullPointerException
    // naming "parent" before any inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent, so the layout's views end up inside parent. The
    // binding's root, and getRoot, is then the parent and not a new view.
    inflater.inflate(R.layout.view_clip_slider_view, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewClipSliderViewBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    // If parent already holds views with these ids, the lookups may return those instead of the
    // newly inflated ones. The checks run in field order.
    missingId: {
      id = R.id.clipDurationTv;
      TextView clipDurationTv = ViewBindings.findChildViewById(rootView, id);
      if (clipDurationTv == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      FrameLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.frameView;
      View frameView = ViewBindings.findChildViewById(rootView, id);
      if (frameView == null) {
        break missingId;
      }

      id = R.id.leftCoverView;
      View leftCoverView = ViewBindings.findChildViewById(rootView, id);
      if (leftCoverView == null) {
        break missingId;
      }

      id = R.id.leftSliderIv;
      ImageView leftSliderIv = ViewBindings.findChildViewById(rootView, id);
      if (leftSliderIv == null) {
        break missingId;
      }

      id = R.id.lineView;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.rightCoverView;
      View rightCoverView = ViewBindings.findChildViewById(rootView, id);
      if (rightCoverView == null) {
        break missingId;
      }

      id = R.id.rightSliderIv;
      ImageView rightSliderIv = ViewBindings.findChildViewById(rootView, id);
      if (rightSliderIv == null) {
        break missingId;
      }

      id = R.id.startTimeTv;
      TextView startTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (startTimeTv == null) {
        break missingId;
      }

      // rootView is kept as a plain View, so no cast can fail here, unlike the LinearLayout
      // bindings.
      return new ViewClipSliderViewBinding(rootView, clipDurationTv, contentLayout, frameView,
          leftCoverView, leftSliderIv, lineView, rightCoverView, rightSliderIv, startTimeTv);
    }
    // id names the first of the nine views that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
