/*
 * Binds the views of the fragment_svg_menu layout to typed final fields so callers skip repeated
 * lookups. Either inflate overload builds the view tree and hands its root to bind, which looks up
 * six required descendants by id in a fixed order and stops at the first one absent. The root is
 * stored twice, as the private rootView returned by getRoot and as the public rootContainer, so
 * both refer to the same LinearLayout.
 */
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

import com.ixsatix.module.photo.crop.rotate.ImageMarkFunctionBarView;
import com.ixsatix.module.ttxs.imageedit.view.ColorPickerListView;
import com.ixsatix.module.ttxs.imageedit.view.ColorSetListView;
import com.ixsatix.module.ttxs.photoedit.R;

public final class FragmentSvgMenuBinding implements ViewBinding {
  /**
   * Root of the inflated tree, exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final FrameLayout flColor;

  @NonNull
  public final FrameLayout photoEditSvgBottomContainer;

  @NonNull
  public final ColorPickerListView colorPickerListView;

  @NonNull
  public final ColorSetListView colorSetListView;

  @NonNull
  public final ImageMarkFunctionBarView bottomBarView;

  @NonNull
  public final View divideView;

  /**
   * Private so every instance comes from bind, which creates one only after all six lookups have
   * succeeded.
   */
  private FragmentSvgMenuBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout rootContainer,
      @NonNull FrameLayout flColor, @NonNull FrameLayout photoEditSvgBottomContainer,
      @NonNull ColorPickerListView colorPickerListView, @NonNull ColorSetListView colorSetListView,
      @NonNull ImageMarkFunctionBarView bottomBarView, @NonNull View divideView) {
    this.rootView = rootView;
    this.rootContainer = rootContainer;
    this.flColor = flColor;
    this.photoEditSvgBottomContainer = photoEditSvgBottomContainer;
    this.colorPickerListView = colorPickerListView;
    this.colorSetListView = colorSetListView;
    this.bottomBarView = bottomBarView;
    this.divideView = divideView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSvgMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no parent layout params and stays detached until the
    // caller adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSvgMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach, because with attachment it would return the parent
    // instead of the layout root that bind needs; parent only supplies layout params here.
    // Precondition: parent must be non-null when attachToParent is true, since addView is then
    // called on it.
    View root = inflater.inflate(R.layout.fragment_svg_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSvgMenuBinding bind(@NonNull View rootView) {
    // Throws ClassCastException unless the layout root is a LinearLayout, and does so before any
    // lookup runs.
    LinearLayout rootContainer = (LinearLayout) rootView;

    int id;
    // Each step stores the id before searching, so when a lookup returns null and the break leaves
    // the block, id still names the missing view. Lookups run in this order; if fl_color and the
    // bottom bar were both absent, only fl_color would be reported.
    missingId: {
      id = R.id.fl_color;
      // ViewBindings.findChildViewById searches the root's descendants, not the root itself, and
      // its generic result is cast at this assignment.
      FrameLayout flColor = ViewBindings.findChildViewById(rootView, id);
      if (flColor == null) {
        break missingId;
      }

      id = R.id.fl_photo_edit_svg_bottom_container;
      FrameLayout photoEditSvgBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (photoEditSvgBottomContainer == null) {
        break missingId;
      }

      id = R.id.text_color_pick_listview;
      ColorPickerListView colorPickerListView = ViewBindings.findChildViewById(rootView, id);
      if (colorPickerListView == null) {
        break missingId;
      }

      id = R.id.text_color_set_listview;
      ColorSetListView colorSetListView = ViewBindings.findChildViewById(rootView, id);
      if (colorSetListView == null) {
        break missingId;
      }

      id = R.id.v_photo_edit_svg_bottom_bar;
      ImageMarkFunctionBarView bottomBarView = ViewBindings.findChildViewById(rootView, id);
      if (bottomBarView == null) {
        break missingId;
      }

      id = R.id.view_photo_edit_svg_divide;
      View divideView = ViewBindings.findChildViewById(rootView, id);
      if (divideView == null) {
        break missingId;
      }

      return new FragmentSvgMenuBinding((LinearLayout) rootView, rootContainer, flColor,
          photoEditSvgBottomContainer, colorPickerListView, colorSetListView, bottomBarView,
          divideView);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name form so the message names the view rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
