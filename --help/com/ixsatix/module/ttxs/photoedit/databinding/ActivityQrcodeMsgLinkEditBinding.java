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
 * Holds the eleven views of the link-message edit layout. A binding exists only when all of them
 * are found, so no field is ever null.
 */
public final class ActivityQrcodeMsgLinkEditBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final Button btnQrcodeMsgGenerate;

  @NonNull
  public final EditText etQrcodeMsg;

  @NonNull
  public final ImageView ivQrcodeMsgBack;

  @NonNull
  public final TextView tvQrcodeMsgTipCn;

  @NonNull
  public final TextView tvQrcodeMsgTipCom;

  @NonNull
  public final TextView tvQrcodeMsgTipHttp;

  @NonNull
  public final TextView tvQrcodeMsgTipHttps;

  @NonNull
  public final TextView tvQrcodeMsgTipPaste;

  @NonNull
  public final TextView tvQrcodeMsgTipWww;

  @NonNull
  public final TextView tvQrcodeMsgTitle;

  private ActivityQrcodeMsgLinkEditBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull Button btnQrcodeMsgGenerate, @NonNull EditText etQrcodeMsg,
      @NonNull ImageView ivQrcodeMsgBack, @NonNull TextView tvQrcodeMsgTipCn,
      @NonNull TextView tvQrcodeMsgTipCom, @NonNull TextView tvQrcodeMsgTipHttp,
      @NonNull TextView tvQrcodeMsgTipHttps, @NonNull TextView tvQrcodeMsgTipPaste,
      @NonNull TextView tvQrcodeMsgTipWww, @NonNull TextView tvQrcodeMsgTitle) {
    this.rootLayout = rootLayout;
    this.btnQrcodeMsgGenerate = btnQrcodeMsgGenerate;
    this.etQrcodeMsg = etQrcodeMsg;
    this.ivQrcodeMsgBack = ivQrcodeMsgBack;
    this.tvQrcodeMsgTipCn = tvQrcodeMsgTipCn;
    this.tvQrcodeMsgTipCom = tvQrcodeMsgTipCom;
    this.tvQrcodeMsgTipHttp = tvQrcodeMsgTipHttp;
    this.tvQrcodeMsgTipHttps = tvQrcodeMsgTipHttps;
    this.tvQrcodeMsgTipPaste = tvQrcodeMsgTipPaste;
    this.tvQrcodeMsgTipWww = tvQrcodeMsgTipWww;
    this.tvQrcodeMsgTitle = tvQrcodeMsgTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ActivityQrcodeMsgLinkEditBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is inflated detached and its layout_ attributes have nothing to
    // resolve against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQrcodeMsgLinkEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here. Attaching separately keeps the inflated view the
    // layout root, which bind expects.
    View root = inflater.inflate(R.layout.activity_qrcode_msg_link_edit, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true fails here with NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQrcodeMsgLinkEditBinding bind(@NonNull View rootView) {
    // Leaving the block means a required child view was not found; id then holds its ID.
    int id;
    // The order of the checks decides which ID is reported. With several views missing, only the
    // first in this sequence appears in the message.
    missingId: {
      id = R.id.btn_qrcode_msg_generate;
      // A view with this ID but of another type throws ClassCastException instead of reaching the
      // missing-view path.
      Button btnQrcodeMsgGenerate = (Button) ViewBindings.findChildViewById(rootView, id);
      if (btnQrcodeMsgGenerate == null) {
        break missingId;
      }

      id = R.id.et_qrcode_msg;
      EditText etQrcodeMsg = (EditText) ViewBindings.findChildViewById(rootView, id);
      if (etQrcodeMsg == null) {
        break missingId;
      }

      id = R.id.iv_qrcode_msg_back;
      ImageView ivQrcodeMsgBack = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivQrcodeMsgBack == null) {
        break missingId;
      }

      id = R.id.tv_qrcode_msg_tip_cn;
      TextView tvQrcodeMsgTipCn = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvQrcodeMsgTipCn == null) {
        break missingId;
      }

      id = R.id.tv_qrcode_msg_tip_com;
      TextView tvQrcodeMsgTipCom = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvQrcodeMsgTipCom == null) {
        break missingId;
      }

      id = R.id.tv_qrcode_msg_tip_http;
      TextView tvQrcodeMsgTipHttp = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvQrcodeMsgTipHttp == null) {
        break missingId;
      }

      id = R.id.tv_qrcode_msg_tip_https;
      TextView tvQrcodeMsgTipHttps = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvQrcodeMsgTipHttps == null) {
        break missingId;
      }

      id = R.id.tv_qrcode_msg_tip_paste;
      TextView tvQrcodeMsgTipPaste = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvQrcodeMsgTipPaste == null) {
        break missingId;
      }

      id = R.id.tv_qrcode_msg_tip_www;
      TextView tvQrcodeMsgTipWww = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvQrcodeMsgTipWww == null) {
        break missingId;
      }

      id = R.id.tv_qrcode_msg_title;
      TextView tvQrcodeMsgTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvQrcodeMsgTitle == null) {
        break missingId;
      }

      // rootView itself must be a ConstraintLayout; any other root type throws ClassCastException
      // here.
      return new ActivityQrcodeMsgLinkEditBinding((ConstraintLayout) rootView,
          btnQrcodeMsgGenerate, etQrcodeMsg, ivQrcodeMsgBack, tvQrcodeMsgTipCn, tvQrcodeMsgTipCom,
          tvQrcodeMsgTipHttp, tvQrcodeMsgTipHttps, tvQrcodeMsgTipPaste, tvQrcodeMsgTipWww,
          tvQrcodeMsgTitle);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException is raised deliberately, so a layout lacking a required view fails at
    // bind time rather than at first use of the field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
