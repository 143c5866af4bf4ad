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
 * Binds a RelativeLayout header with two required children, header_text and iv_icon.
 */
public final class ItemElementPropertyTextFontHeaderBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final TextView headerText;

  @NonNull
  public final ImageView icon;

  private ItemElementPropertyTextFontHeaderBinding(@NonNull RelativeLayout rootView,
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
  public static ItemElementPropertyTextFontHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemElementPropertyTextFontHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent only supplies layout params during inflation; attaching is separate and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_element_property_text_font_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemElementPropertyTextFontHeaderBinding bind(@NonNull View rootView) {
    int id;
    // The id variable always holds the last id looked up, so a break names header_text if that is
    // missing, otherwise iv_icon.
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

      return new ItemElementPropertyTextFontHeaderBinding((RelativeLayout) rootView, headerText,
          icon);
    }
    // Turns the numeric id into a readable resource name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
