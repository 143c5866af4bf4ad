package com.ixsatix.webcontainer.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

/**
 * Exposes only a root LinearLayout; no child views are bound here.
 */
public final class ViewStubEmptyBinding implements ViewBinding {
  private LinearLayout rootView;

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
