package com.ixsatix.module.photo.crop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.photo.crop.R;

/**
 * Pad bottom bar binding, built the same way as the phone bar but from its own layout. The parent
 * serves as the root view.
 */
public final class ViewPhotoEditPadFunctionBottomBarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView cancelText;

  @NonNull
  public final TextView confirmText;

  @NonNull
  public final TextView resetText;

  @NonNull
  public final TextView titleText;

  private ViewPhotoEditPadFunctionBottomBarBinding(@NonNull View rootView,
      @NonNull TextView cancelText, @NonNull TextView confirmText, @NonNull TextView resetText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.cancelText = cancelText;
    this.confirmText = confirmText;
    this.resetText = resetText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPhotoEditPadFunctionBottomBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The views go straight into parent, so a null parent throws before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the children to parent, so the lookups below search
    // parent.
    inflater.inflate(R.layout.view_photo_edit_pad_function_bottom_bar, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewPhotoEditPadFunctionBottomBarBinding bind(@NonNull View rootView) {
    // On a missing child view, the id of that view is reported.
    int id;
    // Children are looked up in field order. The first missing one ends the block, and id names
    // it.
    missingId: {
      id = R.id.tv_photo_edit_bottom_cancel;
      TextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.tv_photo_edit_bottom_confirm;
      TextView confirmText = ViewBindings.findChildViewById(rootView, id);
      if (confirmText == null) {
        break missingId;
      }

      id = R.id.tv_photo_edit_bottom_reset;
      TextView resetText = ViewBindings.findChildViewById(rootView, id);
      if (resetText == null) {
        break missingId;
      }

      id = R.id.tv_photo_edit_bottom_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ViewPhotoEditPadFunctionBottomBarBinding(rootView, cancelText, confirmText,
          resetText, titleText);
    }
    // getResourceName turns the numeric id into a readable resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
