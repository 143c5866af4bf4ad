package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Binding for layout_text_image_button. All six children, including the Space anchor, must exist
 * or bind throws.
 */
public final class LayoutTextImageButtonBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView ivFreeLogo;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView ivVipLogo;

  /**
   * Typed as a plain View, so the layout may use any view class for tv_ret_dot.
   */
  @NonNull
  public final View tvRetDot;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final Space vAnchor;

  private LayoutTextImageButtonBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView ivFreeLogo, @NonNull ImageView ivIcon, @NonNull ImageView ivVipLogo,
      @NonNull View tvRetDot, @NonNull TextView tvTitle, @NonNull Space vAnchor) {
    this.root = root;
    this.ivFreeLogo = ivFreeLogo;
    this.ivIcon = ivIcon;
    this.ivVipLogo = ivVipLogo;
    this.tvRetDot = tvRetDot;
    this.tvTitle = tvTitle;
    this.vAnchor = vAnchor;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutTextImageButtonBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated unattached and then added, so passing true with a null parent
   * throws NullPointerException.
   */
  @NonNull
  public static LayoutTextImageButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_text_image_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTextImageButtonBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before searching, so a missing child is named exactly, as in
    // "<package>:id/iv_vip_logo". Children already found are then discarded.
    missingId: {
      id = R.id.iv_free_logo;
      ImageView ivFreeLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivFreeLogo == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.iv_vip_logo;
      ImageView ivVipLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivVipLogo == null) {
        break missingId;
      }

      id = R.id.tv_ret_dot;
      View tvRetDot = ViewBindings.findChildViewById(rootView, id);
      if (tvRetDot == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_anchor;
      Space vAnchor = (Space) ViewBindings.findChildViewById(rootView, id);
      if (vAnchor == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. This cast runs only after every child is found, so a
      // missing child is reported before a wrong root type.
      return new LayoutTextImageButtonBinding((ConstraintLayout) rootView, ivFreeLogo, ivIcon,
          ivVipLogo, tvRetDot, tvTitle, vAnchor);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
