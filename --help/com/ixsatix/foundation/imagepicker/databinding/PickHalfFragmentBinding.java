package com.ixsatix.foundation.imagepicker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.foundation.imagepicker.R;
import com.ixsatix.module.imagepicker.picker.panel.ImagePickerPanelView;

public final class PickHalfFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout root;

  @NonNull
  public final RelativeLayout bottomSheet;

  @NonNull
  public final ImagePickerPanelView pickerView;

  private PickHalfFragmentBinding(@NonNull CoordinatorLayout root,
      @NonNull RelativeLayout bottomSheet, @NonNull ImagePickerPanelView pickerView) {
    this.root = root;
    this.bottomSheet = bottomSheet;
    this.pickerView = pickerView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return root;
  }

  @NonNull
  public static PickHalfFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PickHalfFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false and added by hand, so the returned view is the layout root.
    // parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.pick_half_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PickHalfFragmentBinding bind(@NonNull View rootView) {
    int id;
    // Each missing child breaks out with id still naming it, so the exception reports the first
    // missing ID in check order.
    missingId: {
      id = R.id.bottomSheet;
      RelativeLayout bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }

      id = R.id.pickerView;
      ImagePickerPanelView pickerView = ViewBindings.findChildViewById(rootView, id);
      if (pickerView == null) {
        break missingId;
      }

      // The layout root must be a CoordinatorLayout, or this cast throws ClassCastException.
      return new PickHalfFragmentBinding((CoordinatorLayout) rootView, bottomSheet, pickerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
