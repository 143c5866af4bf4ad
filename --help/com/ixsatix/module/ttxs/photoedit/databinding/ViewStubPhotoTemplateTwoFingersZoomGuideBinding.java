package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Binds the single image of the two-finger zoom guide. The root must be a LinearLayout, because
 * bind casts it.
 */
public final class ViewStubPhotoTemplateTwoFingersZoomGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivTemplateTwoFingersZoom;

  private ViewStubPhotoTemplateTwoFingersZoomGuideBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivTemplateTwoFingersZoom) {
    this.rootView = rootView;
    this.ivTemplateTwoFingersZoom = ivTemplateTwoFingersZoom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStubPhotoTemplateTwoFingersZoomGuideBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewStubPhotoTemplateTwoFingersZoomGuideBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToParent false so that attaching, when asked for, goes through addView,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.view_stub_photo_template_two_fingers_zoom_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewStubPhotoTemplateTwoFingersZoomGuideBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.iv_template_two_fingers_zoom;
      ImageView ivTemplateTwoFingersZoom = ViewBindings.findChildViewById(rootView, id);
      if (ivTemplateTwoFingersZoom == null) {
        break missingId;
      }

      // The cast runs only after the image is found, so a missing image is reported before a wrong
      // root type.
      return new ViewStubPhotoTemplateTwoFingersZoomGuideBinding((LinearLayout) rootView,
          ivTemplateTwoFingersZoom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
