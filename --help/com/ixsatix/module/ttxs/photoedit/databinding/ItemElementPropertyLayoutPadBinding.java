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
 * Holds only the root, which must be a TextImageButton; the layout has no required children.
 */
public final class ItemElementPropertyLayoutPadBinding implements ViewBinding {
  @NonNull
  private final TextImageButton root;

  private ItemElementPropertyLayoutPadBinding(@NonNull TextImageButton rootView) {
    this.root = rootView;
  }

  @Override
  @NonNull
  public TextImageButton getRoot() {
    return root;
  }

  @NonNull
  public static ItemElementPropertyLayoutPadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemElementPropertyLayoutPadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used for layout params only; attaching is a separate step and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_element_property_layout_pad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemElementPropertyLayoutPadBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Any root that is not a TextImageButton throws ClassCastException.
    return new ItemElementPropertyLayoutPadBinding((TextImageButton) rootView);
  }
}
