/*
 * Maps the item_track_video layout to fields: a ConstraintLayout root with a TrackClipView ivClip,
 * an ImageView ivType and a TextView tvDuration. inflate creates the views and bind checks for
 * each child in turn, so any instance has all three set. A missing child ends bind with a
 * NullPointerException naming its resource.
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

public final class ItemTrackVideoBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TrackClipView ivClip;

  @NonNull
  public final ImageView ivType;

  @NonNull
  public final TextView tvDuration;

  private ItemTrackVideoBinding(@NonNull ConstraintLayout rootView, @NonNull TrackClipView ivClip,
      @NonNull ImageView ivType, @NonNull TextView tvDuration) {
    this.rootView = rootView;
    this.ivClip = ivClip;
    this.ivType = ivType;
    this.tvDuration = tvDuration;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTrackVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTrackVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root; attaching happens below only when
    // attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.item_track_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTrackVideoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The order matters for error reporting. If ivClip and tvDuration are both absent, id still
      // holds ivClip when the block is left, so ivClip is the name reported.
      id = R.id.ivClip;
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

      // The cast to ConstraintLayout happens only after all three lookups pass.
      return new ItemTrackVideoBinding((ConstraintLayout) rootView, ivClip, ivType, tvDuration);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
