package com.ixsatix.foundation.imagepicker.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/**
 * getRoot narrows its return type to LinearLayout, so callers need no cast.
 */
public final class PickerPpwFolderListImagePickerBinding implements ViewBinding {
  private LinearLayout root;

  @Override
  public LinearLayout getRoot() {
    return root;
  }
}
