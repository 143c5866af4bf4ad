package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixsatix.module.ttxs.imageedit.view.TextImageButton;
import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Wraps a layout whose root is a TextImageButton; there are no child views to bind.
 */
public final class ItemElementPropertyLayoutTitleBinding implements ViewBinding {
  @NonNull
  private final TextImageButton root;

  private ItemElementPropertyLayoutTitleBinding(@NonNull TextImageButton rootView) {
    this.root = rootView;
  }

  @Override
  @NonNull
  public TextImageButton getRoot() {
    return root;
  }

  @NonNull
  public static ItemElementPropertyLayoutTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemElementPropertyLayoutTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with parent for layout params but not attached; the attach below requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_element_property_layout_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemElementPropertyLayoutTitleBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // ClassCastException here if the root is not a TextImageButton.
    return new ItemElementPropertyLayoutTitleBinding((TextImageButton) rootView);
  }
}
