package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.foundations.sdk.imageloader.widget.IxsatixImageView;
import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Binds item_text_edit_effect. Every field is non-null once construction succeeds.
 */
public final class ItemTextEditEffectBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final IxsatixImageView iconIv;

  @NonNull
  public final RelativeLayout layoutId;

  @NonNull
  public final TextView titleTv;

  private ItemTextEditEffectBinding(@NonNull RelativeLayout rootView,
      @NonNull IxsatixImageView iconIv, @NonNull RelativeLayout layoutId,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.iconIv = iconIv;
    this.layoutId = layoutId;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTextEditEffectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTextEditEffectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, so the parent only supplies layout params and attaching happens below.
    // attachToParent true with a null parent throws on addView.
    View root = inflater.inflate(R.layout.item_text_edit_effect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTextEditEffectBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last ID looked up, so a break reports exactly the view that was missing.
    missingId: {
      id = R.id.iv_icon;
      IxsatixImageView iconIv = (IxsatixImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconIv == null) {
        break missingId;
      }

      // layoutId is the root itself, not a child. A root that is not a RelativeLayout fails this
      // cast.
      RelativeLayout layoutId = (RelativeLayout) rootView;

      id = R.id.tv_title;
      TextView titleTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new ItemTextEditEffectBinding((RelativeLayout) rootView, iconIv, layoutId, titleTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
