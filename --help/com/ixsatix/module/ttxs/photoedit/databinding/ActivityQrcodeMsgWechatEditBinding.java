package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Holds the five views of the WeChat-message edit layout. Every field is non-null once
 * construction succeeds, and the root must be a ConstraintLayout.
 */
public final class ActivityQrcodeMsgWechatEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final Button btnQrcodeMsgGenerate;

  @NonNull
  public final EditText etQrcodeMsg;

  @NonNull
  public final ImageView ivQrcodeMsgBack;

  @NonNull
  public final TextView tvQrcodeMsgTitle;

  @NonNull
  public final TextView tvQrcodeMsgWechatTip;

  private ActivityQrcodeMsgWechatEditBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull Button btnQrcodeMsgGenerate, @NonNull EditText etQrcodeMsg,
      @NonNull ImageView ivQrcodeMsgBack, @NonNull TextView tvQrcodeMsgTitle,
      @NonNull TextView tvQrcodeMsgWechatTip) {
    this.rootLayout = rootLayout;
    this.btnQrcodeMsgGenerate = btnQrcodeMsgGenerate;
    this.etQrcodeMsg = etQrcodeMsg;
    this.ivQrcodeMsgBack = ivQrcodeMsgBack;
    this.tvQrcodeMsgTitle = tvQrcodeMsgTitle;
    this.tvQrcodeMsgWechatTip = tvQrcodeMsgWechatTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityQrcodeMsgWechatEditBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root comes back detached and without parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQrcodeMsgWechatEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only provides layout params. Attaching by hand keeps the inflated view the layout
    // root that bind needs.
    View root = inflater.inflate(R.layout.activity_qrcode_msg_wechat_edit, parent, false);
    if (attachToParent) {
      // Requires a non-null parent whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQrcodeMsgWechatEditBinding bind(@NonNull View rootView) {
    // Leaving the block means a required child view was not found; id then holds its ID.
    int id;
    // Checks run in field order; only the first missing view is named in the exception.
    missingId: {
      id = R.id.btn_qrcode_msg_generate;
      Button btnQrcodeMsgGenerate = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnQrcodeMsgGenerate == null) {
        break missingId;
      }

      id = R.id.et_qrcode_msg;
      // A view with this ID that is not an EditText throws ClassCastException here.
      EditText etQrcodeMsg = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etQrcodeMsg == null) {
        break missingId;
      }

      id = R.id.iv_qrcode_msg_back;
      ImageView ivQrcodeMsgBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivQrcodeMsgBack == null) {
        break missingId;
      }

      id = R.id.tv_qrcode_msg_title;
      TextView tvQrcodeMsgTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvQrcodeMsgTitle == null) {
        break missingId;
      }

      id = R.id.tv_qrcode_msg_wechat_tip;
      TextView tvQrcodeMsgWechatTip = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvQrcodeMsgWechatTip == null) {
        break missingId;
      }

      // Throws ClassCastException when the layout root is not a ConstraintLayout.
      return new ActivityQrcodeMsgWechatEditBinding((ConstraintLayout) rootView,
          btnQrcodeMsgGenerate, etQrcodeMsg, ivQrcodeMsgBack, tvQrcodeMsgTitle,
          tvQrcodeMsgWechatTip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
