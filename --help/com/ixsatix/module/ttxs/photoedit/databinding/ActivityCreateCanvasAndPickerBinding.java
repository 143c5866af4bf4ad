package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.ixsatix.module.imagepicker.view.CanvasAndPickerTitleBarView;
import com.ixsatix.module.ttxs.photoedit.R;

/**
 * View binding for R.layout.activity_create_canvas_and_picker. Both child views are required, and
 * bind throws if either is absent.
 */
public final class ActivityCreateCanvasAndPickerBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CanvasAndPickerTitleBarView pickerTitleBar;

  @NonNull
  public final ViewPager2 pickerViewPager;

  private ActivityCreateCanvasAndPickerBinding(@NonNull RelativeLayout rootView,
      @NonNull CanvasAndPickerTitleBarView pickerTitleBar, @NonNull ViewPager2 pickerViewPager) {
    this.rootView = rootView;
    this.pickerTitleBar = pickerTitleBar;
    this.pickerViewPager = pickerViewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateCanvasAndPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityCreateCanvasAndPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind always gets the new root. attachToParent true needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_create_canvas_and_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout. picker_title is bound here as CanvasAndPickerTitleBarView,
   * unlike in ActivityCreateCanvasBinding.
   */
  @NonNull
  public static ActivityCreateCanvasAndPickerBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    missingId: {
      id = R.id.picker_title;
      CanvasAndPickerTitleBarView pickerTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (pickerTitleBar == null) {
        break missingId;
      }

      id = R.id.picker_viewpager;
      ViewPager2 pickerViewPager = ViewBindings.findChildViewById(rootView, id);
      if (pickerViewPager == null) {
        break missingId;
      }

      // Reached only when both lookups succeeded.
      return new ActivityCreateCanvasAndPickerBinding((RelativeLayout) rootView, pickerTitleBar,
          pickerViewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
