package com.ixsatix.foundation.imagepicker.databinding;

import androidx.viewbinding.ViewBinding;

import com.ixsatix.module.imagepicker.view.SquareRelativeLayout;

/**
 * getRoot narrows its return type to SquareRelativeLayout, so callers need no cast.
 */
public final class PickerItemVideoBinding implements ViewBinding {
  private SquareRelativeLayout root;

  @Override
  public SquareRelativeLayout getRoot() {
    return root;
  }
}
