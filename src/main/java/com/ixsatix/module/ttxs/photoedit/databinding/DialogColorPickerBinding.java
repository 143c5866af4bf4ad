/*
 * Binds the color picker dialog layout. inflate builds R.layout.dialog_color_picker and passes the
 * root to bind, which finds the color list, divider, completed label and top shadow by id and
 * keeps them in final fields. The root ConstraintLayout is stored twice, as the private root and
 * as the public container, so both fields refer to the same view. A missing child stops bind with
 * a NullPointerException naming that child's resource.
 */
package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.imageedit.view.ColorPickerListView;
import com.ixsatix.module.ttxs.photoedit.R;

public final class DialogColorPickerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ColorPickerListView colorList;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final View dividerView;

  @NonNull
  public final TextView completedText;

  @NonNull
  public final View topShadowView;

  /**
   * Private, so only bind creates instances, and only after every lookup has returned a view.
   */
  private DialogColorPickerBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ColorPickerListView colorList, @NonNull ConstraintLayout container,
      @NonNull View dividerView, @NonNull TextView completedText, @NonNull View topShadowView) {
    this.rootLayout = rootLayout;
    this.colorList = colorList;
    this.container = container;
    this.dividerView = dividerView;
    this.completedText = completedText;
    this.topShadowView = topShadowView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DialogColorPickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true; the inflater gets parent only to build
   * matching layout params, and the root is added separately so the returned view is the root
   * itself.
   */
  @NonNull
  public static DialogColorPickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_color_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogColorPickerBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.colorList_textColorDialog;
      ColorPickerListView colorList = ViewBindings.findChildViewById(rootView, id);
      if (colorList == null) {
        break missingId;
      }

      // The container is the root itself, so it needs no lookup and cannot be missing; a root of
      // any other type throws ClassCastException here, before the remaining lookups run.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.divide_line_view;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.tv_textColorDialog_completed;
      TextView completedText = ViewBindings.findChildViewById(rootView, id);
      if (completedText == null) {
        break missingId;
      }

      id = R.id.vTopShadow;
      View topShadowView = ViewBindings.findChildViewById(rootView, id);
      if (topShadowView == null) {
        break missingId;
      }

      return new DialogColorPickerBinding((ConstraintLayout) rootView, colorList, container,
          dividerView, completedText, topShadowView);
    }
    // On the failure path id still holds the last id tried, which is the missing one, and it is
    // turned into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
