package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.foundations.uikit.titleview.StateRadiusButton;
import com.ixsatix.video.R;

/**
 * Unlike the parent-rooted bindings, this layout has its own root view, and that root must be a
 * ConstraintLayout.
 */
public final class ViewEditNavigationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final ImageView exportTypeButton;

  @NonNull
  public final View redDotView;

  @NonNull
  public final StateRadiusButton saveButton;

  @NonNull
  public final ImageView tipsButton;

  @NonNull
  public final RelativeLayout tipsContainer;

  private ViewEditNavigationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backButton, @NonNull ImageView exportTypeButton,
      @NonNull View redDotView, @NonNull StateRadiusButton saveButton,
      @NonNull ImageView tipsButton, @NonNull RelativeLayout tipsContainer) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.exportTypeButton = exportTypeButton;
    this.redDotView = redDotView;
    this.saveButton = saveButton;
    this.tipsButton = tipsButton;
    this.tipsContainer = tipsContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEditNavigationBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so layout attributes on the root have no container to be resolved
    // against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEditNavigationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is passed only so the root's layout params are built for it. Attaching happens
    // separately below, so the returned view is the new root rather than parent.
    View root = inflater.inflate(R.layout.view_edit_navigation, parent, false);
    // attachToParent set to true requires a non-null parent; with a null parent, addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEditNavigationBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.backButton;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.exportTypeButton;
      ImageView exportTypeButton = ViewBindings.findChildViewById(rootView, id);
      if (exportTypeButton == null) {
        break missingId;
      }

      id = R.id.redDotView;
      View redDotView = ViewBindings.findChildViewById(rootView, id);
      if (redDotView == null) {
        break missingId;
      }

      id = R.id.saveButton;
      StateRadiusButton saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.tipsButton;
      ImageView tipsButton = ViewBindings.findChildViewById(rootView, id);
      if (tipsButton == null) {
        break missingId;
      }

      id = R.id.tipsContainer;
      RelativeLayout tipsContainer = ViewBindings.findChildViewById(rootView, id);
      if (tipsContainer == null) {
        break missingId;
      }

      // This cast throws ClassCastException if rootView is not a ConstraintLayout. It only runs
      // after every child has been found.
      return new ViewEditNavigationBinding((ConstraintLayout) rootView, backButton,
          exportTypeButton, redDotView, saveButton, tipsButton, tipsContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
