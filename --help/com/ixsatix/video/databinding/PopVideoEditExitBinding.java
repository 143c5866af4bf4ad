package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.video.R;

/**
 * Binding for pop_video_edit_exit: a LinearLayout root with the cancel and save containers, both
 * required.
 */
public final class PopVideoEditExitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout cancelLayout;

  @NonNull
  public final FrameLayout saveLayout;

  private PopVideoEditExitBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout cancelLayout, @NonNull FrameLayout saveLayout) {
    this.rootView = rootView;
    this.cancelLayout = cancelLayout;
    this.saveLayout = saveLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PopVideoEditExitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PopVideoEditExitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached here, so the returned view is the inflated layout root. attachToParent true
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.pop_video_edit_exit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PopVideoEditExitBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run cancel first, then save. If both are missing, only fl_cancel is reported.
      id = R.id.fl_cancel;
      FrameLayout cancelLayout = ViewBindings.findChildViewById(rootView, id);
      if (cancelLayout == null) {
        break missingId;
      }

      id = R.id.fl_save;
      FrameLayout saveLayout = ViewBindings.findChildViewById(rootView, id);
      if (saveLayout == null) {
        break missingId;
      }

      return new PopVideoEditExitBinding((LinearLayout) rootView, cancelLayout, saveLayout);
    }
    // id still holds whichever lookup failed, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
