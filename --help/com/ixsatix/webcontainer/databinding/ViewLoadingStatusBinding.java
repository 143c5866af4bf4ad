package com.ixsatix.webcontainer.databinding;

import android.widget.FrameLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Exposes only a root FrameLayout; no child views are bound here.
 */
public final class ViewLoadingStatusBinding implements ViewBinding {
  private FrameLayout rootView;

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }
}
