package com.ixsatix.video.databinding;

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

import com.brucetoo.activityanimation.widget.MaterialProgressBar;
import com.ixsatix.foundations.sdk.imageloader.widget.IxsatixImageView;
import com.ixsatix.video.R;

/**
 * View binding for the element animation item. The root must be a ConstraintLayout that contains
 * all five child ids.
 */
public final class ItemVideoElementAnimationBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final IxsatixImageView animationEffect;

  @NonNull
  public final TextView animationEffectName;

  @NonNull
  public final MaterialProgressBar downloadProgress;

  @NonNull
  public final ConstraintLayout downloadView;

  @NonNull
  public final ImageView vipMark;

  private ItemVideoElementAnimationBinding(@NonNull ConstraintLayout rootView,
      @NonNull IxsatixImageView animationEffect, @NonNull TextView animationEffectName,
      @NonNull MaterialProgressBar downloadProgress, @NonNull ConstraintLayout downloadView,
      @NonNull ImageView vipMark) {
    this.rootView = rootView;
    this.animationEffect = animationEffect;
    this.animationEffectName = animationEffectName;
    this.downloadProgress = downloadProgress;
    this.downloadView = downloadView;
    this.vipMark = vipMark;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoElementAnimationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoElementAnimationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and added afterwards, so bind() always receives the layout
    // root. Layout params still come from the parent. If attachToParent is true with a null
    // parent, addView throws.
    View root = inflater.inflate(R.layout.item_video_element_animation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoElementAnimationBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Each id is stored before its lookup. A break therefore leaves id set to the first view that
    // was not found.
    missingId: {
      id = R.id.animationEffect;
      IxsatixImageView animationEffect = ViewBindings.findChildViewById(rootView, id);
      if (animationEffect == null) {
        break missingId;
      }

      id = R.id.animationEffectName;
      TextView animationEffectName = ViewBindings.findChildViewById(rootView, id);
      if (animationEffectName == null) {
        break missingId;
      }

      id = R.id.downloadProgress;
      MaterialProgressBar downloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgress == null) {
        break missingId;
      }

      id = R.id.downloadView;
      ConstraintLayout downloadView = ViewBindings.findChildViewById(rootView, id);
      if (downloadView == null) {
        break missingId;
      }

      id = R.id.vipMark;
      ImageView vipMark = ViewBindings.findChildViewById(rootView, id);
      if (vipMark == null) {
        break missingId;
      }

      // This cast assumes the layout's root element is a ConstraintLayout.
      return new ItemVideoElementAnimationBinding((ConstraintLayout) rootView, animationEffect,
          animationEffectName, downloadProgress, downloadView, vipMark);
    }
    // The full resource name is used so the error message names the missing view, not a bare
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
