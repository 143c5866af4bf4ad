/*
 * View binding for the matting payment tip dialog layout, whose root is a FrameLayout. It holds
 * typed references to the close and tip images and to the confirm, consume count, content and
 * remaining count texts. Both inflate overloads go through bind, which looks up each child by id
 * and builds the binding only once all six are found.
 */
package com.ixsatix.module.ttx.photomatting.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttx.photomatting.R;

public final class DialogMattingPaymentTipBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivTip;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvConsumeCount;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvRemainingCount;

  private DialogMattingPaymentTipBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivClose, @NonNull ImageView ivTip, @NonNull TextView tvConfirm,
      @NonNull TextView tvConsumeCount, @NonNull TextView tvContent,
      @NonNull TextView tvRemainingCount) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivTip = ivTip;
    this.tvConfirm = tvConfirm;
    this.tvConsumeCount = tvConsumeCount;
    this.tvContent = tvContent;
    this.tvRemainingCount = tvRemainingCount;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogMattingPaymentTipBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root is inflated standalone.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogMattingPaymentTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the root is added explicitly below; attachToParent true with a
    // null parent throws on parent.addView.
    View root = inflater.inflate(R.layout.dialog_matting_payment_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogMattingPaymentTipBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup writes its id into id before searching, so a break on a missing view leaves id
    // holding that view's id for the error message.
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_tip;
      ImageView ivTip = ViewBindings.findChildViewById(rootView, id);
      if (ivTip == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_consume_count;
      TextView tvConsumeCount = ViewBindings.findChildViewById(rootView, id);
      if (tvConsumeCount == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_remaining_count;
      TextView tvRemainingCount = ViewBindings.findChildViewById(rootView, id);
      if (tvRemainingCount == null) {
        break missingId;
      }

      // The cast expects the layout root to be a FrameLayout; any other root type raises
      // ClassCastException.
      return new DialogMattingPaymentTipBinding((FrameLayout) rootView, ivClose, ivTip, tvConfirm,
          tvConsumeCount, tvContent, tvRemainingCount);
    }
    // Reached only through a break; getResourceName turns the missing id into its resource name
    // for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
