package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Same shape as the non-pad header binding: a RelativeLayout root requiring header_text and
 * iv_icon, so the pad layout must keep both ids.
 */
public final class ItemElementPropertyTextFontHeaderPadBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final ImageView icon;

  private ItemElementPropertyTextFontHeaderPadBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView headerText, @NonNull ImageView icon) {
    this.root = rootView;
    this.headerText = headerText;
    this.icon = icon;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemElementPropertyTextFontHeaderPadBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemElementPropertyTextFontHeaderPadBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attached while inflating; parent gives layout params, and attachToParent true needs it
    // non-null.
    View root = inflater.inflate(R.layout.item_element_property_text_font_header_pad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemElementPropertyTextFontHeaderPadBinding bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, so the exception names whichever of the two views was missing
    // first.
    missingId: {
      id = R.id.header_text;
      TextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }
      id = R.id.iv_icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      return new ItemElementPropertyTextFontHeaderPadBinding((RelativeLayout) rootView, headerText,
          icon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
