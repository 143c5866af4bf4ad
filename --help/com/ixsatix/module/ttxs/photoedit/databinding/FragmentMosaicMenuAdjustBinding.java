package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.imageedit.view.ShadowCircleImageView;
import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Typed references to the two required views of fragment_mosaic_menu_adjust, whose root is a
 * LinearLayout.
 */
public final class FragmentMosaicMenuAdjustBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flBottomAdjust;

  @NonNull
  public final ShadowCircleImageView ivAdjustCurStyle;

  private FragmentMosaicMenuAdjustBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flBottomAdjust, @NonNull ShadowCircleImageView ivAdjustCurStyle) {
    this.rootView = rootView;
    this.flBottomAdjust = flBottomAdjust;
    this.ivAdjustCurStyle = ivAdjustCurStyle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMosaicMenuAdjustBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMosaicMenuAdjustBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept unattached so bind gets the layout root. A true attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_mosaic_menu_adjust, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMosaicMenuAdjustBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // After a break, id still holds the id of the view not found, so flBottomAdjust is reported if
    // both are missing. rootView must be a LinearLayout, or the cast at construction throws
    // ClassCastException.
    missingId: {
      id = R.id.flBottomAdjust;
      FrameLayout flBottomAdjust = ViewBindings.findChildViewById(rootView, id);
      if (flBottomAdjust == null) {
        break missingId;
      }

      id = R.id.ivAdjustCurStyle;
      ShadowCircleImageView ivAdjustCurStyle = ViewBindings.findChildViewById(rootView, id);
      if (ivAdjustCurStyle == null) {
        break missingId;
      }

      return new FragmentMosaicMenuAdjustBinding((LinearLayout) rootView, flBottomAdjust,
          ivAdjustCurStyle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
