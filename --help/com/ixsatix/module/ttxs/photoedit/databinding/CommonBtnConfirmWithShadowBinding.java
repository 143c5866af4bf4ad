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

import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Binds the confirm icon of the shadowed confirm button layout. The root must be a LinearLayout,
 * and ivConfirm is never null.
 */
public final class CommonBtnConfirmWithShadowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final ImageView ivConfirm;

  private CommonBtnConfirmWithShadowBinding(@NonNull LinearLayout rootLayout,
      @NonNull ImageView ivConfirm) {
    this.rootLayout = rootLayout;
    this.ivConfirm = ivConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static CommonBtnConfirmWithShadowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonBtnConfirmWithShadowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; attaching afterwards keeps the returned view the layout
    // root for bind.
    View root = inflater.inflate(R.layout.common_btn_confirm_with_shadow, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonBtnConfirmWithShadowBinding bind(@NonNull View rootView) {
    // Leaving the block means a required child view was not found; id then holds its ID.
    int id;
    missingId: {
      id = R.id.ivConfirm;
      ImageView ivConfirm = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivConfirm == null) {
        break missingId;
      }

      // ClassCastException here if the root is not a LinearLayout.
      return new CommonBtnConfirmWithShadowBinding((LinearLayout) rootView, ivConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
