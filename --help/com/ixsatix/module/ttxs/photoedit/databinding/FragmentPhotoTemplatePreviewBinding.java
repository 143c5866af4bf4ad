package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.imageedit.module.preview.widget.TemplatePreviewImageView;
import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Holds the views of fragment_photo_template_preview. container is the root itself, and
 * previewImage is the one required child.
 */
public final class FragmentPhotoTemplatePreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final TemplatePreviewImageView previewImage;

  private FragmentPhotoTemplatePreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout container, @NonNull TemplatePreviewImageView previewImage) {
    this.rootView = rootView;
    this.container = container;
    this.previewImage = previewImage;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhotoTemplatePreviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhotoTemplatePreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the root is attached afterwards, and only on
    // request. This requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_photo_template_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhotoTemplatePreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a RelativeLayout fails with
      // ClassCastException before a missing child is reported.
      RelativeLayout container = (RelativeLayout) rootView;

      id = R.id.image;
      TemplatePreviewImageView previewImage = ViewBindings.findChildViewById(rootView, id);
      if (previewImage == null) {
        break missingId;
      }

      return new FragmentPhotoTemplatePreviewBinding((RelativeLayout) rootView, container,
          previewImage);
    }
    // id can only be the single child ID here, so the message always names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
