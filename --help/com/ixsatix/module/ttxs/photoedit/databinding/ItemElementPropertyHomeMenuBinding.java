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
 * The root of this layout is itself a TextImageButton, so there are no child views to look up.
 */
public final class ItemElementPropertyHomeMenuBinding implements ViewBinding {
  @NonNull
  private final TextImageButton root;

  private ItemElementPropertyHomeMenuBinding(@NonNull TextImageButton rootView) {
    this.root = rootView;
  }

  @Override
  @NonNull
  public TextImageButton getRoot() {
    return root;
  }

  @NonNull
  public static ItemElementPropertyHomeMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemElementPropertyHomeMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching lets the root take layout params from it; attaching is done
    // below, and then parent must be non-null.
    View root = inflater.inflate(R.layout.item_element_property_home_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemElementPropertyHomeMenuBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemElementPropertyHomeMenuBinding((TextImageButton) rootView);
  }
}
