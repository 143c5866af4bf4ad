package com.ixsatix.foundation.imagepicker.databinding;

import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

/**
 * getRoot narrows its return type to RelativeLayout, so callers need no cast.
 */
public final class PickerAlbumBottomSheetBinding implements ViewBinding {
  private RelativeLayout root;

  @Override
  public RelativeLayout getRoot() {
    return root;
  }
}
