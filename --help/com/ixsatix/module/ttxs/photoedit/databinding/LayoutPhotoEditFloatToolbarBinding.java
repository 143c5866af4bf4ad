package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.photoedit.R;
import com.kyleduo.switchbutton.SwitchButton;

/**
 * Binds layout_photo_edit_float_toolbar, which has thirteen required views under a RelativeLayout
 * root. Every version of this layout must carry all of these ids, because one missing id makes
 * bind throw and no binding is built.
 */
public final class LayoutPhotoEditFloatToolbarBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SwitchButton batchSwitch;

  @NonNull
  public final LinearLayout switchModeLayout;

  @NonNull
  public final ImageView copyIcon;

  @NonNull
  public final ImageView deleteIcon;

  @NonNull
  public final ImageView menuAlphaIcon;

  @NonNull
  public final ImageView menuDownloadIcon;

  @NonNull
  public final ImageView menuMirrorIcon;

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
  public final TextView batchNumText;

  private LayoutPhotoEditFloatToolbarBinding(@NonNull RelativeLayout rootView,
      @NonNull SwitchButton batchSwitch, @NonNull LinearLayout switchModeLayout,
      @NonNull ImageView copyIcon, @NonNull ImageView deleteIcon,
      @NonNull ImageView menuAlphaIcon, @NonNull ImageView menuDownloadIcon,
      @NonNull ImageView menuMirrorIcon, @NonNull ImageView redoIcon,
      @NonNull ImageView undoIcon, @NonNull LinearLayout splitLayout,
      @NonNull LinearLayout functionRootLayout, @NonNull LinearLayout redoUndoLayout,
      @NonNull TextView batchNumText) {
    this.rootView = rootView;
    this.batchSwitch = batchSwitch;
    this.switchModeLayout = switchModeLayout;
    this.copyIcon = copyIcon;
    this.deleteIcon = deleteIcon;
    this.menuAlphaIcon = menuAlphaIcon;
    this.menuDownloadIcon = menuDownloadIcon;
    this.menuMirrorIcon = menuMirrorIcon;
    this.redoIcon = redoIcon;
    this.undoIcon = undoIcon;
    this.splitLayout = splitLayout;
    this.functionRootLayout = functionRootLayout;
    this.redoUndoLayout = redoUndoLayout;
    this.batchNumText = batchNumText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPhotoEditFloatToolbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPhotoEditFloatToolbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. The view is attached by the check below and never by
    // the inflater.
    View root = inflater.inflate(R.layout.layout_photo_edit_float_toolbar, parent, false);
    // If attachToParent is true and parent is null, addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPhotoEditFloatToolbarBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by resource name.
    int id;
    missingId: {
      // This sequence decides which id is reported when several are missing: only the first absent
      // one is named.
      id = R.id.btn_image_mark_batch;
      // The found view is cast to SwitchButton on assignment, so a view of another type under this
      // id throws ClassCastException.
      SwitchButton batchSwitch = ViewBindings.findChildViewById(rootView, id);
      if (batchSwitch == null) {
        break missingId;
      }

      id = R.id.image_mark_switch_mode_layout;
      LinearLayout switchModeLayout = ViewBindings.findChildViewById(rootView, id);
      if (switchModeLayout == null) {
        break missingId;
      }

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

      id = R.id.iv_image_mark_toolbar_menu_mirror;
      ImageView menuMirrorIcon = ViewBindings.findChildViewById(rootView, id);
      if (menuMirrorIcon == null) {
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

      id = R.id.tv_batch_num;
      TextView batchNumText = ViewBindings.findChildViewById(rootView, id);
      if (batchNumText == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds. A wrong root type is therefore seen
      // only when all children exist.
      return new LayoutPhotoEditFloatToolbarBinding((RelativeLayout) rootView, batchSwitch,
          switchModeLayout, copyIcon, deleteIcon, menuAlphaIcon, menuDownloadIcon, menuMirrorIcon,
          redoIcon, undoIcon, splitLayout, functionRootLayout, redoUndoLayout, batchNumText);
    }
    // id still holds the id of the failed lookup, because breaking out of the block leaves it
    // unchanged.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
