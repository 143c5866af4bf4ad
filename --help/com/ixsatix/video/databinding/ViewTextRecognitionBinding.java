package com.ixsatix.video.databinding;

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

import com.ixsatix.video.R;

/**
 * Binding for view_text_recognition. Unlike the parent-rooted bindings, it owns its inflated root,
 * which must be a LinearLayout because bind casts it.
 */
public final class ViewTextRecognitionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCaptionCompleteIcon;

  @NonNull
  public final ImageView ivCaptionCreatingIcon;

  @NonNull
  public final ImageView ivCaptionIconBg;

  @NonNull
  public final ImageView ivCaptionRecognizeClose;

  @NonNull
  public final TextView tvCaptionRecognizeContent;

  private ViewTextRecognitionBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivCaptionCompleteIcon, @NonNull ImageView ivCaptionCreatingIcon,
      @NonNull ImageView ivCaptionIconBg, @NonNull ImageView ivCaptionRecognizeClose,
      @NonNull TextView tvCaptionRecognizeContent) {
    this.rootView = rootView;
    this.ivCaptionCompleteIcon = ivCaptionCompleteIcon;
    this.ivCaptionCreatingIcon = ivCaptionCreatingIcon;
    this.ivCaptionIconBg = ivCaptionIconBg;
    this.ivCaptionRecognizeClose = ivCaptionRecognizeClose;
    this.tvCaptionRecognizeContent = tvCaptionRecognizeContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTextRecognitionBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no container layout params are applied. The returned root stays detached
    // until the caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTextRecognitionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached, so parent only supplies layout params. Attaching by hand below keeps
    // the returned root the inflated view itself rather than parent.
    View root = inflater.inflate(R.layout.view_text_recognition, parent, false);
    // attachToParent true requires a non-null parent; with a null parent, addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTextRecognitionBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing child can be reported by name.
    int id;
    missingId: {
      id = R.id.iv_caption_complete_icon;
      ImageView ivCaptionCompleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCaptionCompleteIcon == null) {
        break missingId;
      }

      id = R.id.iv_caption_creating_icon;
      ImageView ivCaptionCreatingIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivCaptionCreatingIcon == null) {
        break missingId;
      }

      id = R.id.iv_caption_icon_bg;
      ImageView ivCaptionIconBg = ViewBindings.findChildViewById(rootView, id);
      if (ivCaptionIconBg == null) {
        break missingId;
      }

      id = R.id.iv_caption_recognize_close;
      ImageView ivCaptionRecognizeClose = ViewBindings.findChildViewById(rootView, id);
      if (ivCaptionRecognizeClose == null) {
        break missingId;
      }

      id = R.id.tv_caption_recognize_content;
      TextView tvCaptionRecognizeContent = ViewBindings.findChildViewById(rootView, id);
      if (tvCaptionRecognizeContent == null) {
        break missingId;
      }

      // The cast runs only after all five children are found. A root of another type therefore
      // fails with ClassCastException, not a missing-id error.
      return new ViewTextRecognitionBinding((LinearLayout) rootView, ivCaptionCompleteIcon,
          ivCaptionCreatingIcon, ivCaptionIconBg, ivCaptionRecognizeClose, tvCaptionRecognizeContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
