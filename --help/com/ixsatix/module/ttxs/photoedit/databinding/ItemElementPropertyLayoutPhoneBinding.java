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
 * The layout root is a TextImageButton, and this binding exposes nothing besides it.
 */
public final class ItemElementPropertyLayoutPhoneBinding implements ViewBinding {
  @NonNull
  private final TextImageButton root;

  private ItemElementPropertyLayoutPhoneBinding(@NonNull TextImageButton rootView) {
    this.root = rootView;
  }

  @Override
  @NonNull
  public TextImageButton getRoot() {
    return root;
  }

  @NonNull
  public static ItemElementPropertyLayoutPhoneBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemElementPropertyLayoutPhoneBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only resolves layout params here; attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.item_element_property_layout_phone, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemElementPropertyLayoutPhoneBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of a different type fails here with ClassCastException.
    return new ItemElementPropertyLayoutPhoneBinding((TextImageButton) rootView);
  }
}
