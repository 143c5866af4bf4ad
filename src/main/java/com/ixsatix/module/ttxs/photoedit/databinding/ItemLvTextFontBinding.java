/*
 * Wraps the item_lv_text_font layout, whose root is a FrameLayout, and exposes five children: two
 * ImageViews, a RelativeLayout, a DownLoadingView and a TextView. The inflate overloads create the
 * tree and pass it to bind. bind resolves every child by ID in a fixed sequence and builds the
 * holder only when all five are found. Otherwise it throws with the name of the first missing ID.
 */
package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.foundations.uikit.widget.DownLoadingView;
import com.ixsatix.module.ttxs.photoedit.R;

public final class ItemLvTextFontBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final ImageView btnCheck;

  /**
   * This is a separate child found by R.id.container, not the FrameLayout root that getRoot
   * returns.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final DownLoadingView imgDownload;

  @NonNull
  public final ImageView imgFont;

  @NonNull
  public final TextView tvFont;

  private ItemLvTextFontBinding(@NonNull FrameLayout root, @NonNull ImageView btnCheck,
      @NonNull RelativeLayout container, @NonNull DownLoadingView imgDownload,
      @NonNull ImageView imgFont, @NonNull TextView tvFont) {
    this.root = root;
    this.btnCheck = btnCheck;
    this.container = container;
    this.imgDownload = imgDownload;
    this.imgFont = imgFont;
    this.tvFont = tvFont;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemLvTextFontBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemLvTextFontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for the root's layout params here, and attaching is decided
    // separately below.
    View root = inflater.inflate(R.layout.item_lv_text_font, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemLvTextFontBinding bind(@NonNull View rootView) {
    // When a required child is missing, id holds its resource ID for the error message.
    int id;
    missingId: {
      // The order of the five lookups sets which ID the exception reports. For example, if
      // img_download and tv_font are both absent, the message names img_download, because the
      // block exits at the third check.
      id = R.id.btn_check;
      ImageView btnCheck = ViewBindings.findChildViewById(rootView, id);
      if (btnCheck == null) {
        break missingId;
      }

      id = R.id.container;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.img_download;
      // The assignment casts to DownLoadingView, so a view with this ID of another class throws
      // ClassCastException instead of taking the break.
      DownLoadingView imgDownload = ViewBindings.findChildViewById(rootView, id);
      if (imgDownload == null) {
        break missingId;
      }

      id = R.id.img_font;
      ImageView imgFont = ViewBindings.findChildViewById(rootView, id);
      if (imgFont == null) {
        break missingId;
      }

      id = R.id.tv_font;
      TextView tvFont = ViewBindings.findChildViewById(rootView, id);
      if (tvFont == null) {
        break missingId;
      }

      // All five locals are non-null at this point, which matches the @NonNull fields.
      return new ItemLvTextFontBinding((FrameLayout) rootView, btnCheck, container, imgDownload,
          imgFont, tvFont);
    }
    // id holds the last ID assigned before the failing lookup, that is, the first child that was
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
