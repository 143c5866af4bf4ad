package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.video.R;

/**
 * Binding for video_dialog_gao_ding_normal. The root and dialogFrame are the same FrameLayout
 * object, and the other five views must all exist beneath it.
 */
public final class VideoDialogIxsaTixNormalBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View deleteMaskView;

  @NonNull
  public final FrameLayout dialogFrame;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView negativeText;

  @NonNull
  public final TextView positiveText;

  @NonNull
  public final TextView titleText;

  private VideoDialogIxsaTixNormalBinding(@NonNull FrameLayout rootView,
      @NonNull View deleteMaskView, @NonNull FrameLayout dialogFrame,
      @NonNull TextView contentText, @NonNull TextView negativeText,
      @NonNull TextView positiveText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.deleteMaskView = deleteMaskView;
    this.dialogFrame = dialogFrame;
    this.contentText = contentText;
    this.negativeText = negativeText;
    this.positiveText = positiveText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoDialogIxsaTixNormalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoDialogIxsaTixNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params here. Attaching is separate so bind always gets the
    // layout root, and attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.video_dialog_gao_ding_normal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoDialogIxsaTixNormalBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the first lookup, so a missing delete_mask_view is reported even when later ids
      // are missing too.
      id = R.id.delete_mask_view;
      View deleteMaskView = ViewBindings.findChildViewById(rootView, id);
      if (deleteMaskView == null) {
        break missingId;
      }

      // The root is reused as dialogFrame instead of being looked up, so it needs no id check. A
      // root of another type fails here with ClassCastException.
      FrameLayout dialogFrame = (FrameLayout) rootView;

      id = R.id.tv_dialog_gd_content;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.tv_dialog_gd_negative;
      TextView negativeText = ViewBindings.findChildViewById(rootView, id);
      if (negativeText == null) {
        break missingId;
      }

      id = R.id.tv_dialog_gd_positive;
      TextView positiveText = ViewBindings.findChildViewById(rootView, id);
      if (positiveText == null) {
        break missingId;
      }

      id = R.id.tv_dialog_gd_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new VideoDialogIxsaTixNormalBinding((FrameLayout) rootView, deleteMaskView,
          dialogFrame, contentText, negativeText, positiveText, titleText);
    }
    // id holds the failing lookup's id, so the message names the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
