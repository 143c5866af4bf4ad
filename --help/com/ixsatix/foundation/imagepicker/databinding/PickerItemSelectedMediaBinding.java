package com.ixsatix.foundation.imagepicker.databinding;

import androidx.viewbinding.ViewBinding;

import com.ixsatix.foundations.uikit.container.SuperRelativeLayout;

/**
 * getRoot narrows its return type to SuperRelativeLayout, so callers need no cast.
 */
public final class PickerItemSelectedMediaBinding implements ViewBinding {
  private SuperRelativeLayout root;

  @Override
  public SuperRelativeLayout getRoot() {
    return root;
  }
}
