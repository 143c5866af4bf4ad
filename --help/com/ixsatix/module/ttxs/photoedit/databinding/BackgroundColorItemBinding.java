package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.imageedit.view.ColorItemView;
import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Binds the single colour item of the background colour layout. The root must be a RelativeLayout,
 * and colorItem is never null.
 */
public final class BackgroundColorItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final ColorItemView colorItem;

  private BackgroundColorItemBinding(@NonNull RelativeLayout rootLayout,
      @NonNull ColorItemView colorItem) {
    this.rootLayout = rootLayout;
    this.colorItem = colorItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static BackgroundColorItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BackgroundColorItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout params; attachment happens below so bind gets the layout
    // root.
    View root = inflater.inflate(R.layout.background_color_item, parent, false);
    if (attachToParent) {
      // Needs a non-null parent when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BackgroundColorItemBinding bind(@NonNull View rootView) {
    // Leaving the block means a required child view was not found; id then holds its ID.
    int id;
    missingId: {
      id = R.id.colorItem;
      ColorItemView colorItem = (ColorItemView) ViewBindings.findChildViewById(rootView, id);
      if (colorItem == null) {
        break missingId;
      }

      // ClassCastException here if the root is not a RelativeLayout.
      return new BackgroundColorItemBinding((RelativeLayout) rootView, colorItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
