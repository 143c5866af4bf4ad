package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Binds item_text_font_type_layout, whose root must be a FrameLayout holding a TextView with ID
 * tv_text_font_type_name.
 */
public final class ItemTextFontTypeLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvTextFontTypeName;

  private ItemTextFontTypeLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tvTextFontTypeName) {
    this.rootView = rootView;
    this.tvTextFontTypeName = tvTextFontTypeName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTextFontTypeLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTextFontTypeLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so the parent, if any, only provides layout params. attachToParent true
    // with a null parent throws on addView.
    View root = inflater.inflate(R.layout.item_text_font_type_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTextFontTypeLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tv_text_font_type_name;
      TextView tvTextFontTypeName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTextFontTypeName == null) {
        break missingId;
      }

      // The root is cast only after the child is found, so a missing child is reported before a
      // wrong root type.
      return new ItemTextFontTypeLayoutBinding((FrameLayout) rootView, tvTextFontTypeName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
