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
 * Single-view binding: the root TextImageButton is all it exposes, with no child lookups.
 */
public final class ItemElementPropertyLayoutPadHorizontalBinding implements ViewBinding {
  @NonNull
  private final TextImageButton root;

  private ItemElementPropertyLayoutPadHorizontalBinding(@NonNull TextImageButton rootView) {
    this.root = rootView;
  }

  @Override
  @NonNull
  public TextImageButton getRoot() {
    return root;
  }

  @NonNull
  public static ItemElementPropertyLayoutPadHorizontalBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemElementPropertyLayoutPadHorizontalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached during inflation, so addView below is the only attach; parent must then be
    // non-null.
    View root = inflater.inflate(R.layout.item_element_property_layout_pad_horizontal, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemElementPropertyLayoutPadHorizontalBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Fails with ClassCastException if the layout root is not a TextImageButton.
    return new ItemElementPropertyLayoutPadHorizontalBinding((TextImageButton) rootView);
  }
}
