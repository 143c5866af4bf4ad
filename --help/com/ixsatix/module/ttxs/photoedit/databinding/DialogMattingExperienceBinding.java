package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.photoedit.R;

/**
 * View references for dialog_matting_experience. The layout root must be a ConstraintLayout.
 */
public final class DialogMattingExperienceBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView mattingImage;

  @NonNull
  public final ImageView cancelImage;

  @NonNull
  public final TextView confirmText;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final TextView titleText;

  private DialogMattingExperienceBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ImageView mattingImage, @NonNull ImageView cancelImage,
      @NonNull TextView confirmText, @NonNull TextView tipText, @NonNull TextView titleText) {
    this.rootLayout = rootLayout;
    this.mattingImage = mattingImage;
    this.cancelImage = cancelImage;
    this.confirmText = confirmText;
    this.tipText = tipText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DialogMattingExperienceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMattingExperienceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the layout root is returned. Attaching then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_matting_experience, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMattingExperienceBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookup order is matting image, cancel, confirm, tip, title. Only the first missing view is
    // reported.
    missingId: {
      id = R.id.fl_mattingExperience;
      // The view found under fl_mattingExperience is cast to ImageView on assignment. If the
      // layout puts a different view type there, this line throws ClassCastException.
      ImageView mattingImage = ViewBindings.findChildViewById(rootView, id);
      if (mattingImage == null) {
        break missingId;
      }

      id = R.id.iv_mattingExperience_cancel;
      ImageView cancelImage = ViewBindings.findChildViewById(rootView, id);
      if (cancelImage == null) {
        break missingId;
      }

      id = R.id.tv_mattingExperience_confirm;
      TextView confirmText = ViewBindings.findChildViewById(rootView, id);
      if (confirmText == null) {
        break missingId;
      }

      id = R.id.tv_mattingExperience_tip;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      id = R.id.tv_mattingExperience_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // A root that is not a ConstraintLayout throws ClassCastException here, after all lookups
      // have passed.
      return new DialogMattingExperienceBinding((ConstraintLayout) rootView, mattingImage,
          cancelImage, confirmText, tipText, titleText);
    }
    // Builds the name of the missing id for the message, for example
    // package:id/tv_mattingExperience_tip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
