package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.foundations.sdk.imageloader.widget.IxsatixImageView;
import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Holds the views of header_photo_edit_watermark_edit_content. bind fills all three or throws.
 */
public final class HeaderPhotoEditWatermarkEditContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout changeLogoLayout;

  @NonNull
  public final ImageView logoCheckIcon;

  @NonNull
  public final IxsatixImageView logoIcon;

  private HeaderPhotoEditWatermarkEditContentBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout changeLogoLayout, @NonNull ImageView logoCheckIcon,
      @NonNull IxsatixImageView logoIcon) {
    this.rootView = rootView;
    this.changeLogoLayout = changeLogoLayout;
    this.logoCheckIcon = logoCheckIcon;
    this.logoIcon = logoIcon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderPhotoEditWatermarkEditContentBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HeaderPhotoEditWatermarkEditContentBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Kept detached during inflation so root is the layout's own root, which bind casts to
    // LinearLayout.
    View root = inflater.inflate(R.layout.header_photo_edit_watermark_edit_content, parent, false);
    // parent must be non-null here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HeaderPhotoEditWatermarkEditContentBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The lookup order fixes which id is reported when more than one view is missing: the logo
    // icon, then the check icon, then the change-logo layout.
    missingId: {
      id = R.id.iv_photo_edit_watermark_edit_content_logo_icon;
      IxsatixImageView logoIcon = ViewBindings.findChildViewById(rootView, id);
      if (logoIcon == null) {
        break missingId;
      }

      id = R.id.iv_photo_edit_watermark_edit_logo_check_ic;
      ImageView logoCheckIcon = ViewBindings.findChildViewById(rootView, id);
      if (logoCheckIcon == null) {
        break missingId;
      }

      id = R.id.ll_photo_edit_watermark_edit_change_logo;
      LinearLayout changeLogoLayout = ViewBindings.findChildViewById(rootView, id);
      if (changeLogoLayout == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, and only after all three
      // lookups pass.
      return new HeaderPhotoEditWatermarkEditContentBinding((LinearLayout) rootView,
          changeLogoLayout, logoCheckIcon, logoIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
