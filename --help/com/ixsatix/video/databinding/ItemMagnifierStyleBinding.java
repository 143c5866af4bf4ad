package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.video.R;

/**
 * Binds item_magnifier_style. containerLayout is the root itself, so it and getRoot return the
 * same view.
 */
public final class ItemMagnifierStyleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView magnifierStyleIco;

  @NonNull
  public final ConstraintLayout containerLayout;

  private ItemMagnifierStyleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView magnifierStyleIco, @NonNull ConstraintLayout containerLayout) {
    this.rootView = rootView;
    this.magnifierStyleIco = magnifierStyleIco;
    this.containerLayout = containerLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMagnifierStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMagnifierStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching goes through addView below, so the inflated root, not the parent, is what gets
    // bound.
    View root = inflater.inflate(R.layout.item_magnifier_style, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMagnifierStyleBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing child view.
    int id;
    missingId: {
      id = R.id.magnifier_style_ico;
      ImageView magnifierStyleIco = ViewBindings.findChildViewById(rootView, id);
      if (magnifierStyleIco == null) {
        break missingId;
      }

      // Unlike the colour item, the root is cast after the icon lookup. A missing icon is
      // therefore reported before a wrong root type.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      return new ItemMagnifierStyleBinding((ConstraintLayout) rootView, magnifierStyleIco,
          containerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
