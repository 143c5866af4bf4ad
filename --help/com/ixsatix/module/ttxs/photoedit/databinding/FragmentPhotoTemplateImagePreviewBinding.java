package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.foundations.uikit.widget.CirclePercentView;
import com.ixsatix.module.ttxs.imageedit.module.preview.widget.TemplatePreviewImageView;
import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Holds the views of fragment_photo_template_image_preview. rootContainer and the private rootView
 * refer to the same RelativeLayout.
 */
public final class FragmentPhotoTemplateImagePreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View bg;

  @NonNull
  public final View bgBottom;

  @NonNull
  public final LinearLayout bgLine;

  @NonNull
  public final View bgTop;

  @NonNull
  public final CirclePercentView circlePercentView;

  @NonNull
  public final TemplatePreviewImageView previewImage;

  @NonNull
  public final LinearLayout progressContent;

  @NonNull
  public final RelativeLayout loadingContent;

  @NonNull
  public final RelativeLayout rootContainer;

  @NonNull
  public final TextView text;

  private FragmentPhotoTemplateImagePreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull View bg, @NonNull View bgBottom, @NonNull LinearLayout bgLine, @NonNull View bgTop,
      @NonNull CirclePercentView circlePercentView, @NonNull TemplatePreviewImageView previewImage,
      @NonNull LinearLayout progressContent, @NonNull RelativeLayout loadingContent,
      @NonNull RelativeLayout rootContainer, @NonNull TextView text) {
    this.rootView = rootView;
    this.bg = bg;
    this.bgBottom = bgBottom;
    this.bgLine = bgLine;
    this.bgTop = bgTop;
    this.circlePercentView = circlePercentView;
    this.previewImage = previewImage;
    this.progressContent = progressContent;
    this.loadingContent = loadingContent;
    this.rootContainer = rootContainer;
    this.text = text;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhotoTemplateImagePreviewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhotoTemplateImagePreviewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the root is attached below, and only when
    // attachToParent is true. That case needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_photo_template_image_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhotoTemplateImagePreviewBinding bind(@NonNull View rootView) {
    int id;
    // Nine child lookups run in a fixed order, and the first one that returns null jumps to the
    // throw. A view is reported missing only if no descendant of the root carries its ID.
    missingId: {
      id = R.id.bg;
      View bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.bg_bottom;
      View bgBottom = ViewBindings.findChildViewById(rootView, id);
      if (bgBottom == null) {
        break missingId;
      }

      id = R.id.bg_line;
      LinearLayout bgLine = ViewBindings.findChildViewById(rootView, id);
      if (bgLine == null) {
        break missingId;
      }

      id = R.id.bg_top;
      View bgTop = ViewBindings.findChildViewById(rootView, id);
      if (bgTop == null) {
        break missingId;
      }

      id = R.id.circlePercenView;
      CirclePercentView circlePercentView = ViewBindings.findChildViewById(rootView, id);
      if (circlePercentView == null) {
        break missingId;
      }

      id = R.id.preview_image;
      TemplatePreviewImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      id = R.id.progress_content;
      LinearLayout progressContent = ViewBindings.findChildViewById(rootView, id);
      if (progressContent == null) {
        break missingId;
      }

      id = R.id.rl_loading_content;
      RelativeLayout loadingContent = ViewBindings.findChildViewById(rootView, id);
      if (loadingContent == null) {
        break missingId;
      }

      // This is the root itself, cast because the child search never matches the root. It leaves
      // id untouched, so its position between lookups does not change which ID a failure reports.
      RelativeLayout rootContainer = (RelativeLayout) rootView;

      id = R.id.tv_text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // Both rootView and rootContainer receive the same cast root.
      return new FragmentPhotoTemplateImagePreviewBinding((RelativeLayout) rootView, bg, bgBottom,
          bgLine, bgTop, circlePercentView, previewImage, progressContent, loadingContent,
          rootContainer, text);
    }
    // id names the first lookup that failed. Lookups after it never ran, so further missing views
    // go unreported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
