package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Holds the views of fragment_photo_template_multi_preview. All four children must exist below the
 * root, or bind throws.
 */
public final class FragmentPhotoTemplateMultiPreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView toastText;

  @NonNull
  public final ViewPager previewPager;

  @NonNull
  public final FrameLayout previewToast;

  private FragmentPhotoTemplateMultiPreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView closeButton, @NonNull TextView toastText,
      @NonNull ViewPager previewPager, @NonNull FrameLayout previewToast) {
    this.rootView = rootView;
    this.closeButton = closeButton;
    this.toastText = toastText;
    this.previewPager = previewPager;
    this.previewToast = previewToast;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhotoTemplateMultiPreviewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhotoTemplateMultiPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the root is attached afterwards, and only on
    // request. attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_photo_template_multi_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhotoTemplateMultiPreviewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_close;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.tv_toast_text;
      TextView toastText = ViewBindings.findChildViewById(rootView, id);
      if (toastText == null) {
        break missingId;
      }

      id = R.id.vp_preview;
      ViewPager previewPager = ViewBindings.findChildViewById(rootView, id);
      if (previewPager == null) {
        break missingId;
      }

      // This ID must hold a FrameLayout. Another view class here fails with ClassCastException
      // rather than the missing-view error.
      id = R.id.vs_preview_toast;
      FrameLayout previewToast = ViewBindings.findChildViewById(rootView, id);
      if (previewToast == null) {
        break missingId;
      }

      // The root cast runs only after all four lookups succeed. A root that is not a
      // RelativeLayout fails here.
      return new FragmentPhotoTemplateMultiPreviewBinding((RelativeLayout) rootView, closeButton,
          toastText, previewPager, previewToast);
    }
    // id holds the ID of the first absent view, and the message names it by its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
