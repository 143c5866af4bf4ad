/*
 * Connects the QR-code identification screen's layout to typed references. A caller gets an
 * instance either through inflate, which inflates R.layout.activity_qrcode_identification and
 * hands the root to bind, or by calling bind on a view already inflated. bind looks up five child
 * views by ID in a fixed order and only then calls the private constructor. Every public field is
 * therefore set exactly once and is never null on a returned instance. A missing child stops
 * construction with a NullPointerException naming its resource ID.
 */
package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.imageedit.qrcode.view.QRCodeIdentificationView;
import com.ixsatix.module.ttxs.photoedit.R;

public final class ActivityQrcodeIdentificationBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts the root view to ConstraintLayout, so a layout whose
   * top element is another type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final ImageView ivQrcodeIdentificationBack;

  @NonNull
  public final QRCodeIdentificationView qrcodeIdentificationView;

  @NonNull
  public final TextView tvQrcodeIdentification;

  @NonNull
  public final TextView tvQrcodeIdentificationConfirm;

  @NonNull
  public final TextView tvQrcodeIdentificationTitle;

  /**
   * Private so that instances come only from bind, which has already checked that none of these
   * arguments is null.
   */
  private ActivityQrcodeIdentificationBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ImageView ivQrcodeIdentificationBack,
      @NonNull QRCodeIdentificationView qrcodeIdentificationView,
      @NonNull TextView tvQrcodeIdentification, @NonNull TextView tvQrcodeIdentificationConfirm,
      @NonNull TextView tvQrcodeIdentificationTitle) {
    this.rootLayout = rootLayout;
    this.ivQrcodeIdentificationBack = ivQrcodeIdentificationBack;
    this.qrcodeIdentificationView = qrcodeIdentificationView;
    this.tvQrcodeIdentification = tvQrcodeIdentification;
    this.tvQrcodeIdentificationConfirm = tvQrcodeIdentificationConfirm;
    this.tvQrcodeIdentificationTitle = tvQrcodeIdentificationTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityQrcodeIdentificationBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root comes back detached from any view
    // hierarchy, and the caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQrcodeIdentificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater builds the root's layout parameters for it, but
    // attachment is always false here and is done by addView below instead; when attachToParent is
    // true, parent must not be null or addView throws.
    View root = inflater.inflate(R.layout.activity_qrcode_identification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQrcodeIdentificationBinding bind(@NonNull View rootView) {
    // Leaving the block means a required child view was not found; id then holds its ID.
    int id;
    missingId: {
      id = R.id.iv_qrcode_identification_back;
      ImageView ivQrcodeIdentificationBack =
          (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivQrcodeIdentificationBack == null) {
        break missingId;
      }

      id = R.id.qrcode_identification_view;
      QRCodeIdentificationView qrcodeIdentificationView =
          (QRCodeIdentificationView) ViewBindings.findChildViewById(rootView, id);
      if (qrcodeIdentificationView == null) {
        break missingId;
      }

      id = R.id.tv_qrcode_identification;
      TextView tvQrcodeIdentification = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvQrcodeIdentification == null) {
        break missingId;
      }

      id = R.id.tv_qrcode_identification_confirm;
      TextView tvQrcodeIdentificationConfirm =
          (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvQrcodeIdentificationConfirm == null) {
        break missingId;
      }

      id = R.id.tv_qrcode_identification_title;
      TextView tvQrcodeIdentificationTitle =
          (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvQrcodeIdentificationTitle == null) {
        break missingId;
      }

      return new ActivityQrcodeIdentificationBinding((ConstraintLayout) rootView,
          ivQrcodeIdentificationBack, qrcodeIdentificationView, tvQrcodeIdentification,
          tvQrcodeIdentificationConfirm, tvQrcodeIdentificationTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
