package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.imageedit.view.TextImageButton;
import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Binds layout_element_bottom_menu: two ImageViews and two TextImageButton tabs under a
 * FrameLayout root.
 */
public final class LayoutElementBottomMenuBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView left;

  @NonNull
  public final ImageView right;

  @NonNull
  public final TextImageButton tab1;

  @NonNull
  public final TextImageButton tab2;

  private LayoutElementBottomMenuBinding(@NonNull FrameLayout rootView, @NonNull ImageView left,
      @NonNull ImageView right, @NonNull TextImageButton tab1, @NonNull TextImageButton tab2) {
    this.rootView = rootView;
    this.left = left;
    this.right = right;
    this.tab1 = tab1;
    this.tab2 = tab2;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutElementBottomMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutElementBottomMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, so the parent only supplies layout params. Attaching below needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_element_bottom_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutElementBottomMenuBinding bind(@NonNull View rootView) {
    int id;
    // Checks left, right, tab1 and tab2 in that order. On the first null, id still holds that
    // view's ID for the error.
    missingId: {
      id = R.id.iv_elementBottomMenu_left;
      ImageView left = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (left == null) {
        break missingId;
      }

      id = R.id.iv_elementBottomMenu_right;
      ImageView right = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (right == null) {
        break missingId;
      }

      id = R.id.tv_elementBottomMenu_tab1;
      // A view found under this ID but of another type throws ClassCastException, not the
      // missing-view error.
      TextImageButton tab1 = (TextImageButton) ViewBindings.findChildViewById(rootView, id);
      if (tab1 == null) {
        break missingId;
      }

      id = R.id.tv_elementBottomMenu_tab2;
      TextImageButton tab2 = (TextImageButton) ViewBindings.findChildViewById(rootView, id);
      if (tab2 == null) {
        break missingId;
      }

      // The FrameLayout cast comes last, so a wrong root type surfaces only after all four
      // children were found.
      return new LayoutElementBottomMenuBinding((FrameLayout) rootView, left, right, tab1, tab2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
