/*
 * Inflates the image-edit fragment layout, or binds to an already inflated copy, and keeps typed
 * references to its close button, complete button and crop view. Both inflate overloads end in
 * bind, which looks each view up by id and either returns a binding rooted at the layout's
 * LinearLayout or throws, naming the first id it could not find.
 */
package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.video.R;
import com.ixsatix.video.clip.cover.widget.ImageCropEditView;

public final class VideoeditFragmentImageEditBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout confirmCloseBtn;

  @NonNull
  public final LinearLayout confirmCompleteBtn;

  @NonNull
  public final ImageCropEditView imageCropView;

  private VideoeditFragmentImageEditBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout confirmCloseBtn, @NonNull LinearLayout confirmCompleteBtn,
      @NonNull ImageCropEditView imageCropView) {
    this.rootView = rootView;
    this.confirmCloseBtn = confirmCloseBtn;
    this.confirmCompleteBtn = confirmCompleteBtn;
    this.imageCropView = imageCropView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoeditFragmentImageEditBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is attached nowhere, so
    // the caller must add getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoeditFragmentImageEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but forcing attachToRoot to false lets the parent supply layout params
    // without adding the view, so root is the layout itself.
    View root = inflater.inflate(R.layout.videoedit_fragment_image_edit, parent, false);
    if (attachToParent) {
      // If attachToParent is true and parent is null, this throws a NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoeditFragmentImageEditBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.confirm_close_btn;
      LinearLayout confirmCloseBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmCloseBtn == null) {
        break missingId;
      }

      id = R.id.confirm_complete_btn;
      LinearLayout confirmCompleteBtn = ViewBindings.findChildViewById(rootView, id);
      if (confirmCompleteBtn == null) {
        break missingId;
      }

      id = R.id.image_crop_view;
      ImageCropEditView imageCropView = ViewBindings.findChildViewById(rootView, id);
      if (imageCropView == null) {
        break missingId;
      }

      // The cast requires the layout's top element to be a LinearLayout; any other root type
      // throws ClassCastException.
      return new VideoeditFragmentImageEditBinding((LinearLayout) rootView, confirmCloseBtn,
          confirmCompleteBtn, imageCropView);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
