package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Binds layout_photo_edit_pad_float_toolbar. It uses the same toolbar ids as
 * LayoutPhotoEditFloatToolbarBinding, but has no batch switch, mode layout, batch count or mirror
 * icon, and requires a divider view instead. Code shared between the two must not touch those
 * fields on this binding.
 */
public final class LayoutPhotoEditPadFloatToolbarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView copyIcon;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final ImageView menuAlphaIcon;

  @NonNull
  public final ImageView menuDownloadIcon;

  @NonNull
  public final ImageView redoIcon;

  @NonNull
  public final ImageView undoIcon;

  @NonNull
  public final LinearLayout splitLayout;

  @NonNull
  public final LinearLayout functionRootLayout;

  @NonNull
  public final LinearLayout redoUndoLayout;

  @NonNull
  public final View dividerView;

  private LayoutPhotoEditPadFloatToolbarBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView copyIcon, @NonNull ImageView deleteIcon,
      @NonNull ImageView menuAlphaIcon, @NonNull ImageView menuDownloadIcon,
      @NonNull ImageView redoIcon, @NonNull ImageView undoIcon, @NonNull LinearLayout splitLayout,
      @NonNull LinearLayout functionRootLayout, @NonNull LinearLayout redoUndoLayout,
      @NonNull View dividerView) {
    this.rootView = rootView;
    this.copyIcon = copyIcon;
    this.deleteIcon = deleteIcon;
    this.menuAlphaIcon = menuAlphaIcon;
    this.menuDownloadIcon = menuDownloadIcon;
    this.redoIcon = redoIcon;
    this.undoIcon = undoIcon;
    this.splitLayout = splitLayout;
    this.functionRootLayout = functionRootLayout;
    this.redoUndoLayout = redoUndoLayout;
    this.dividerView = dividerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPhotoEditPadFloatToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPhotoEditPadFloatToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.layout_photo_edit_pad_float_toolbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPhotoEditPadFloatToolbarBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by resource name.
    int id;
    missingId: {
      // Lookups run in this order, and the first missing view ends the block with its id kept for
      // the message.
      id = R.id.iv_image_mark_toolbar_copy;
      ImageView copyIcon = ViewBindings.findChildViewById(rootView, id);
      if (copyIcon == null) {
        break missingId;
      }

      id = R.id.iv_image_mark_toolbar_delete;
      ImageView deleteIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteIcon == null) {
        break missingId;
      }

      id = R.id.iv_image_mark_toolbar_menu_alpha;
      ImageView menuAlphaIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuAlphaIcon == null) {
        break missingId;
      }

      id = R.id.iv_image_mark_toolbar_menu_download;
      ImageView menuDownloadIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuDownloadIcon == null) {
        break missingId;
      }

      id = R.id.iv_image_mark_toolbar_redo;
      ImageView redoIcon = ViewBindings.findChildViewById(rootView, id);
      if (redoIcon == null) {
        break missingId;
      }

      id = R.id.iv_image_mark_toolbar_undo;
      ImageView undoIcon = ViewBindings.findChildViewById(rootView, id);
      if (undoIcon == null) {
        break missingId;
      }

      id = R.id.ll_mark_float_bar_split;
      LinearLayout splitLayout = ViewBindings.findChildViewById(rootView, id);
      if (splitLayout == null) {
        break missingId;
      }

      id = R.id.mark_float_bar_function_root;
      LinearLayout functionRootLayout = ViewBindings.findChildViewById(rootView, id);
      if (functionRootLayout == null) {
        break missingId;
      }

      id = R.id.redo_undo_layout;
      LinearLayout redoUndoLayout = ViewBindings.findChildViewById(rootView, id);
      if (redoUndoLayout == null) {
        break missingId;
      }

      id = R.id.v_mark_float_bar_divider;
      // The divider is taken as a plain View, so any view type under this id passes without a cast
      // failure.
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      // The root is cast after all lookups. A root that is not a RelativeLayout throws
      // ClassCastException only once every child is found.
      return new LayoutPhotoEditPadFloatToolbarBinding((RelativeLayout) rootView, copyIcon,
          deleteIcon, menuAlphaIcon, menuDownloadIcon, redoIcon, undoIcon, splitLayout,
          functionRootLayout, redoUndoLayout, dividerView);
    }
    // The message names the resource of the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
