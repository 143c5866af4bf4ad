package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.video.R;

/**
 * 片段视图
 */
public final class ViewElementClipSliderviewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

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

  /**
   * This is the root layout itself, the same object getRoot returns. It is never looked up by id.
   */
  @NonNull
  public final ConstraintLayout constraintRoot;

  @NonNull
  public final TextView startTimeTv;

  private ViewElementClipSliderviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView clipDurationTv, @NonNull FrameLayout contentLayout,
      @NonNull View frameView, @NonNull View leftCoverView, @NonNull ImageView leftSliderIv,
      @NonNull View lineView, @NonNull View rightCoverView, @NonNull ImageView rightSliderIv,
      @NonNull ConstraintLayout constraintRoot, @NonNull TextView startTimeTv) {
    this.rootView = rootView;
    this.clipDurationTv = clipDurationTv;
    this.contentLayout = contentLayout;
    this.frameView = frameView;
    this.leftCoverView = leftCoverView;
    this.leftSliderIv = leftSliderIv;
    this.lineView = lineView;
    this.rightCoverView = rightCoverView;
    this.rightSliderIv = rightSliderIv;
    this.constraintRoot = constraintRoot;
    this.startTimeTv = startTimeTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates without a parent, so the caller must attach getRoot itself.
   */
  @NonNull
  public static ViewElementClipSliderviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater gets parent only to build layout params and never attaches. Adding happens below,
   * so attachToParent with a null parent throws NullPointerException.
   */
  @NonNull
  public static ViewElementClipSliderviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_element_clip_sliderview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * All listed views must exist below rootView, and rootView must be a ConstraintLayout or the
   * casts throw ClassCastException. The first missing id in field order is reported.
   */
  @NonNull
  public static ViewElementClipSliderviewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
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

      // No lookup here, so this field cannot be missing. The cast runs before startTimeTv is
      // checked, so a wrong root type fails first.
      ConstraintLayout constraintRoot = (ConstraintLayout) rootView;

      id = R.id.startTimeTv;
      TextView startTimeTv = ViewBindings.findChildViewById(rootView, id);
      if (startTimeTv == null) {
        break missingId;
      }

      return new ViewElementClipSliderviewBinding((ConstraintLayout) rootView, clipDurationTv,
          contentLayout, frameView, leftCoverView, leftSliderIv, lineView, rightCoverView,
          rightSliderIv, constraintRoot, startTimeTv);
    }
    // id holds the failed lookup, naming that view in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
