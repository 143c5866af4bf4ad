package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Binding for R.layout.layout_mark_edit_title. Every field is set once in bind and never
 * reassigned, so a binding that exists always holds all nine children.
 */
public final class LayoutMarkEditTitleBinding implements ViewBinding {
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

  /**
   * In this layout the preview and save controls are TextViews. The i18n title layout uses
   * ImageViews under the same IDs.
   */
  @NonNull
  public final TextView editPreview;

  @NonNull
  public final ImageView editRemoveLogo;

  @NonNull
  public final TextView editSave;

  @NonNull
  public final FrameLayout flEditMore;

  private LayoutMarkEditTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView editBack, @NonNull FrameLayout editCropGrid,
      @NonNull View editCropGridDot, @NonNull ImageView editMore, @NonNull View editMoreDot,
      @NonNull TextView editPreview, @NonNull ImageView editRemoveLogo, @NonNull TextView editSave,
      @NonNull FrameLayout flEditMore) {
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
  public static LayoutMarkEditTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is inflated without attaching, so the parent's layout params still apply, and is
   * added here only when attachToParent is true. In that case parent must not be null, or addView
   * throws NullPointerException.
   */
  @NonNull
  public static LayoutMarkEditTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_mark_edit_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first absent ID, in the order below. A child found with
   * the wrong type, or a root that is not a ConstraintLayout, throws ClassCastException instead.
   */
  @NonNull
  public static LayoutMarkEditTitleBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    // Any break skips the return and falls to the throw, with id still holding the ID that was not
    // found.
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

      id = R.id.edit_preview;
      TextView editPreview = ViewBindings.findChildViewById(rootView, id);
      if (editPreview == null) {
        break missingId;
      }

      id = R.id.edit_remove_logo;
      ImageView editRemoveLogo = ViewBindings.findChildViewById(rootView, id);
      if (editRemoveLogo == null) {
        break missingId;
      }

      id = R.id.edit_save;
      TextView editSave = ViewBindings.findChildViewById(rootView, id);
      if (editSave == null) {
        break missingId;
      }

      id = R.id.fl_edit_more;
      FrameLayout flEditMore = ViewBindings.findChildViewById(rootView, id);
      if (flEditMore == null) {
        break missingId;
      }

      return new LayoutMarkEditTitleBinding((ConstraintLayout) rootView, editBack, editCropGrid,
          editCropGridDot, editMore, editMoreDot, editPreview, editRemoveLogo, editSave, flEditMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
