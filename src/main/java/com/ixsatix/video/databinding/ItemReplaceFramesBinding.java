/*
 * Binds item_replace_frames, a ConstraintLayout row holding a TrackClipView from the clip template
 * track package, an ImageView and three TextViews. bind resolves the five children in a fixed
 * order and throws a NullPointerException with the resource name of the first one missing. The
 * inflate overloads only create the layout and call bind.
 */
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

import com.ixsatix.video.R;
import com.ixsatix.video.clip.template.view.track.TrackClipView;

/**
 * 替换帧的片段帧 View
 */
public final class ItemReplaceFramesBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as TrackClipView, so the layout must declare that class or a subclass under ivClip.
   */
  @NonNull
  public final TrackClipView ivClip;

  @NonNull
  public final ImageView ivType;

  /**
   * Bound from the camelCase ID tvDuration, while the two material text views use snake_case IDs.
   * Each lookup must match the exact ID written in the layout.
   */
  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvMaterialDuration;

  @NonNull
  public final TextView tvMaterialName;

  private ItemReplaceFramesBinding(@NonNull ConstraintLayout rootView,
      @NonNull TrackClipView ivClip, @NonNull ImageView ivType, @NonNull TextView tvDuration,
      @NonNull TextView tvMaterialDuration, @NonNull TextView tvMaterialName) {
    this.rootView = rootView;
    this.ivClip = ivClip;
    this.ivType = ivType;
    this.tvDuration = tvDuration;
    this.tvMaterialDuration = tvMaterialDuration;
    this.tvMaterialName = tvMaterialName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemReplaceFramesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemReplaceFramesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached, with parent used only for layout parameters. The manual
    // addView on a true flag needs a non-null parent.
    View root = inflater.inflate(R.layout.item_replace_frames, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemReplaceFramesBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing child view.
    int id;
    missingId: {
      id = R.id.ivClip;
      // Lookups stop at the first failure. If tv_material_name is the only child absent, the four
      // earlier lookups succeed and the message names tv_material_name.
      TrackClipView ivClip = ViewBindings.findChildViewById(rootView, id);
      if (ivClip == null) {
        break missingId;
      }

      id = R.id.ivType;
      ImageView ivType = ViewBindings.findChildViewById(rootView, id);
      if (ivType == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_material_duration;
      TextView tvMaterialDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvMaterialDuration == null) {
        break missingId;
      }

      id = R.id.tv_material_name;
      TextView tvMaterialName = ViewBindings.findChildViewById(rootView, id);
      if (tvMaterialName == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws ClassCastException once all
      // children have been found.
      return new ItemReplaceFramesBinding((ConstraintLayout) rootView, ivClip, ivType, tvDuration,
          tvMaterialDuration, tvMaterialName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
