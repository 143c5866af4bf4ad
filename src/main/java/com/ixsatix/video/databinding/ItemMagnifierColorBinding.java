/*
 * Binds item_magnifier_color, whose ConstraintLayout root is exposed twice: through getRoot and as
 * containerLayout, both the same object. Callers inflate through either overload or pass an
 * existing root to bind. bind requires the colorLayout and colorPick children and throws naming
 * the first one it cannot find.
 */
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

import com.ixsatix.foundations.sdk.imageloader.widget.roundedimageview.RoundedImageView;
import com.ixsatix.video.R;

public final class ItemMagnifierColorBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final RoundedImageView colorLayout;

  @NonNull
  public final ImageView colorPick;

  private ItemMagnifierColorBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout containerLayout, @NonNull RoundedImageView colorLayout,
      @NonNull ImageView colorPick) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.colorLayout = colorLayout;
    this.colorPick = colorPick;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMagnifierColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMagnifierColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only to size the root from its layout parameters. The view is added
    // to parent only when attachToParent is true, and that case needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_magnifier_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMagnifierColorBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing child view.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root of the wrong type fails with
      // ClassCastException even when both children exist.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      id = R.id.colorLayout;
      // The layout must declare a RoundedImageView under colorLayout; a view of another class
      // would fail this typed assignment with ClassCastException.
      RoundedImageView colorLayout = ViewBindings.findChildViewById(rootView, id);
      if (colorLayout == null) {
        break missingId;
      }

      id = R.id.colorPick;
      ImageView colorPick = ViewBindings.findChildViewById(rootView, id);
      if (colorPick == null) {
        break missingId;
      }

      return new ItemMagnifierColorBinding((ConstraintLayout) rootView, containerLayout,
          colorLayout, colorPick);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
