/*
 * Inflates the image-edit view layout, or binds to an existing copy, and keeps typed references to
 * the crop view, the cancel and ok buttons, and the bottom menu text. Every path to an instance
 * goes through bind. bind returns a binding only when all four views are present under the root,
 * so each public field is non-null once a binding exists.
 */
package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.video.R;
import com.ixsatix.video.clip.cover.widget.ImageCropEditView;

public final class VideoeditViewImageEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageCropEditView imageCropView;

  @NonNull
  public final LinearLayout llEditCancel;

  @NonNull
  public final LinearLayout llEditOk;

  @NonNull
  public final TextView tvBottomMenusText;

  private VideoeditViewImageEditBinding(@NonNull LinearLayout rootView,
      @NonNull ImageCropEditView imageCropView, @NonNull LinearLayout llEditCancel,
      @NonNull LinearLayout llEditOk, @NonNull TextView tvBottomMenusText) {
    this.rootView = rootView;
    this.imageCropView = imageCropView;
    this.llEditCancel = llEditCancel;
    this.llEditOk = llEditOk;
    this.tvBottomMenusText = tvBottomMenusText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoeditViewImageEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, leaving the returned root detached for the caller
    // to place.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoeditViewImageEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the parent only supplies layout params and adding the
    // view is done separately just below.
    View root = inflater.inflate(R.layout.videoedit_view_image_edit, parent, false);
    if (attachToParent) {
      // A true attachToParent with a null parent fails here with a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoeditViewImageEditBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      // Checks run in field order, so when several views are missing only the first is reported.
      // For example, with both image_crop_view and ll_edit_ok absent, the message names
      // image_crop_view.
      id = R.id.image_crop_view;
      ImageCropEditView imageCropView = ViewBindings.findChildViewById(rootView, id);
      if (imageCropView == null) {
        break missingId;
      }

      id = R.id.ll_edit_cancel;
      LinearLayout llEditCancel = ViewBindings.findChildViewById(rootView, id);
      if (llEditCancel == null) {
        break missingId;
      }

      id = R.id.ll_edit_ok;
      LinearLayout llEditOk = ViewBindings.findChildViewById(rootView, id);
      if (llEditOk == null) {
        break missingId;
      }

      id = R.id.tv_bottom_menus_text;
      TextView tvBottomMenusText = ViewBindings.findChildViewById(rootView, id);
      if (tvBottomMenusText == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed, or a ClassCastException is
      // thrown.
      return new VideoeditViewImageEditBinding((LinearLayout) rootView, imageCropView,
          llEditCancel, llEditOk, tvBottomMenusText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message carries the resource name, not the raw integer id, so the failing layout entry
    // can be read directly.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
