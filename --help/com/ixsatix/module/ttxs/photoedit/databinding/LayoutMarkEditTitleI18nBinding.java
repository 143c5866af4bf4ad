package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Binding for R.layout.layout_mark_edit_title_i18n. It has the same nine IDs as
 * LayoutMarkEditTitleBinding, but editPreview and editSave are ImageViews, so the two bindings
 * cannot stand in for each other.
 */
public final class LayoutMarkEditTitleI18nBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView editBack;

  @NonNull
  public final FrameLayout editCropGrid;

  @NonNull
  public final View editCropGridDot;

  @NonNull
  public final ImageView editMore;

  @NonNull
  public final View editMoreDot;

  @NonNull
  public final ImageView editPreview;

  @NonNull
  public final ImageView editRemoveLogo;

  @NonNull
  public final ImageView editSave;

  @NonNull
  public final FrameLayout flEditMore;

  private LayoutMarkEditTitleI18nBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView editBack, @NonNull FrameLayout editCropGrid,
      @NonNull View editCropGridDot, @NonNull ImageView editMore, @NonNull View editMoreDot,
      @NonNull ImageView editPreview, @NonNull ImageView editRemoveLogo,
      @NonNull ImageView editSave, @NonNull FrameLayout flEditMore) {
    this.rootView = rootView;
    this.editBack = editBack;
    this.editCropGrid = editCropGrid;
    this.editCropGridDot = editCropGridDot;
    this.editMore = editMore;
    this.editMoreDot = editMoreDot;
    this.editPreview = editPreview;
    this.editRemoveLogo = editRemoveLogo;
    this.editSave = editSave;
    this.flEditMore = flEditMore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMarkEditTitleI18nBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is inflated unattached so the parent's layout params apply, then added once here.
   * attachToParent true needs a non-null parent, or addView throws NullPointerException.
   */
  @NonNull
  public static LayoutMarkEditTitleI18nBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_mark_edit_title_i18n, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first absent ID, checked in field order. A wrong view
   * type or a non-ConstraintLayout root throws ClassCastException instead.
   */
  @NonNull
  public static LayoutMarkEditTitleI18nBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // A break leaves id at the ID that failed, so the message below names that view.
    missingId: {
      id = R.id.edit_back;
      ImageView editBack = ViewBindings.findChildViewById(rootView, id);
      if (editBack == null) {
        break missingId;
      }

      id = R.id.edit_crop_grid;
      FrameLayout editCropGrid = ViewBindings.findChildViewById(rootView, id);
      if (editCropGrid == null) {
        break missingId;
      }

      id = R.id.edit_crop_grid_dot;
      View editCropGridDot = ViewBindings.findChildViewById(rootView, id);
      if (editCropGridDot == null) {
        break missingId;
      }

      id = R.id.edit_more;
      ImageView editMore = ViewBindings.findChildViewById(rootView, id);
      if (editMore == null) {
        break missingId;
      }

      id = R.id.edit_more_dot;
      View editMoreDot = ViewBindings.findChildViewById(rootView, id);
      if (editMoreDot == null) {
        break missingId;
      }

      // The layout must declare an ImageView here. A TextView, as in the other title layout, would
      // throw ClassCastException at this assignment.
      id = R.id.edit_preview;
      ImageView editPreview = ViewBindings.findChildViewById(rootView, id);
      if (editPreview == null) {
        break missingId;
      }

      id = R.id.edit_remove_logo;
      ImageView editRemoveLogo = ViewBindings.findChildViewById(rootView, id);
      if (editRemoveLogo == null) {
        break missingId;
      }

      id = R.id.edit_save;
      ImageView editSave = ViewBindings.findChildViewById(rootView, id);
      if (editSave == null) {
        break missingId;
      }

      id = R.id.fl_edit_more;
      FrameLayout flEditMore = ViewBindings.findChildViewById(rootView, id);
      if (flEditMore == null) {
        break missingId;
      }

      return new LayoutMarkEditTitleI18nBinding((ConstraintLayout) rootView, editBack, editCropGrid,
          editCropGridDot, editMore, editMoreDot, editPreview, editRemoveLogo, editSave,
          flEditMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
