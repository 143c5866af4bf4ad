/*
 * Binds the item_photo_edit_watermark_edit_content layout, whose root is a SwipeLayout, exposing
 * an EditText, three ImageViews and a LinearLayout alongside the root. The inflate overloads
 * create the tree and pass it to bind. bind finds the five children by ID in a fixed order, stops
 * at the first absent one and throws with its resource name. The root is stored twice, as rootView
 * for getRoot and as the public swipeView field, so both refer to the same object.
 */
package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.foundations.uikit.swipeLayout.SwipeLayout;
import com.ixsatix.module.ttxs.photoedit.R;

public final class ItemPhotoEditWatermarkEditContentBinding implements ViewBinding {
  @NonNull
  private final SwipeLayout rootView;

  @NonNull
  public final ImageView checkIcon;

  @NonNull
  public final EditText contentEdit;

  @NonNull
  public final ImageView contentIcon;

  @NonNull
  public final LinearLayout menuLayout;

  @NonNull
  public final ImageView sortIcon;

  /**
   * Same instance as rootView; bind fills it by casting the root, not by an ID lookup.
   */
  @NonNull
  public final SwipeLayout swipeView;

  /**
   * Parameters are in alphabetical field order, not in bind's lookup order, so match arguments by
   * name when this signature changes.
   */
  private ItemPhotoEditWatermarkEditContentBinding(@NonNull SwipeLayout rootView,
      @NonNull ImageView checkIcon, @NonNull EditText contentEdit, @NonNull ImageView contentIcon,
      @NonNull LinearLayout menuLayout, @NonNull ImageView sortIcon,
      @NonNull SwipeLayout swipeView) {
    this.rootView = rootView;
    this.checkIcon = checkIcon;
    this.contentEdit = contentEdit;
    this.contentIcon = contentIcon;
    this.menuLayout = menuLayout;
    this.sortIcon = sortIcon;
    this.swipeView = swipeView;
  }

  @Override
  @NonNull
  public SwipeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPhotoEditWatermarkEditContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPhotoEditWatermarkEditContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_photo_edit_watermark_edit_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhotoEditWatermarkEditContentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Lookups run in ID-name order, et_ before iv_ before ll_, so when several children are
      // absent the message names the earliest in that order.
      id = R.id.et_photo_edit_watermark_edit_content;
      EditText contentEdit = ViewBindings.findChildViewById(rootView, id);
      if (contentEdit == null) {
        break missingId;
      }

      id = R.id.iv_photo_edit_watermark_edit_check_ic;
      ImageView checkIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkIcon == null) {
        break missingId;
      }

      id = R.id.iv_photo_edit_watermark_edit_content_icon;
      ImageView contentIcon = ViewBindings.findChildViewById(rootView, id);
      if (contentIcon == null) {
        break missingId;
      }

      id = R.id.iv_photo_edit_watermark_edit_content_sort;
      ImageView sortIcon = ViewBindings.findChildViewById(rootView, id);
      if (sortIcon == null) {
        break missingId;
      }

      id = R.id.ll_photo_edit_watermark_edit_menu;
      LinearLayout menuLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuLayout == null) {
        break missingId;
      }

      // This cast happens only after all five lookups succeed, so a non-SwipeLayout root with
      // every child present fails here with ClassCastException.
      SwipeLayout swipeView = (SwipeLayout) rootView;

      return new ItemPhotoEditWatermarkEditContentBinding((SwipeLayout) rootView, checkIcon,
          contentEdit, contentIcon, menuLayout, sortIcon, swipeView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
