/*
 * Holds the views of item_track_video_sort: a FrameLayout root with one TrackClipView, ivClip.
 * Both inflate overloads end in bind. bind either returns a fully set binding or throws when
 * ivClip is absent.
 */
package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.video.R;
import com.ixsatix.video.clip.template.view.track.TrackClipView;

public final class ItemTrackVideoSortBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TrackClipView ivClip;

  private ItemTrackVideoSortBinding(@NonNull FrameLayout rootView,
      @NonNull TrackClipView ivClip) {
    this.rootView = rootView;
    this.ivClip = ivClip;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTrackVideoSortBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTrackVideoSortBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached; attachToParent then decides whether addView is called, and
    // parent must be present when it is true.
    View root = inflater.inflate(R.layout.item_track_video_sort, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTrackVideoSortBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The ID is recorded first so that, if the lookup returns null, the code after the block
      // reports this ID.
      id = R.id.ivClip;
      TrackClipView ivClip = ViewBindings.findChildViewById(rootView, id);
      if (ivClip == null) {
        break missingId;
      }

      // The root cast comes after the lookup succeeds, so a wrong root type throws
      // ClassCastException here.
      return new ItemTrackVideoSortBinding((FrameLayout) rootView, ivClip);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
