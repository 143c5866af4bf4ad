package com.ixsatix.foundation.imagepicker.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/**
 * getRoot narrows its return type to LinearLayout, so callers need no cast.
 */
public final class PickerItemImageScaleBinding implements ViewBinding {
  private LinearLayout root;

  @Override
  public LinearLayout getRoot() {
    return root;
  }
}
