package com.ixsatix.foundation.imagepicker.databinding;

import android.view.View;

import androidx.viewbinding.ViewBinding;

public final class ViewRecordingMenusBinding implements ViewBinding {
  private View root;

  @Override
  public View getRoot() {
    return root;
  }
}
