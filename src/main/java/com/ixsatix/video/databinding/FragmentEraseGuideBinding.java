/*
 * Binds fragment_erase_guide, whose ConstraintLayout root holds a close view, a RoundFrameLayout
 * and a VideoPlayerView. bind checks the three ids in order and throws, naming the first missing
 * one. inflate creates the views and delegates to bind.
 */
package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.foundations.uikit.widget.round.RoundFrameLayout;
import com.ixsatix.module.xsbcamera.widget.VideoPlayerView;
import com.ixsatix.video.R;

public final class FragmentEraseGuideBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Plain View, so callers can set click listeners but need a cast for anything type-specific.
   */
  @NonNull
  public final View close;

  @NonNull
  public final RoundFrameLayout playerLayout;

  @NonNull
  public final VideoPlayerView videoPlayerView;

  private FragmentEraseGuideBinding(@NonNull ConstraintLayout rootView, @NonNull View close,
      @NonNull RoundFrameLayout playerLayout, @NonNull VideoPlayerView videoPlayerView) {
    this.rootView = rootView;
    this.close = close;
    this.playerLayout = playerLayout;
    this.videoPlayerView = videoPlayerView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEraseGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEraseGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching; the parent only supplies layout params. addView below attaches
    // when requested and needs parent to be non-null.
    View root = inflater.inflate(R.layout.fragment_erase_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEraseGuideBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.close;
      View close = ViewBindings.findChildViewById(rootView, id);
      if (close == null) {
        break missingId;
      }

      id = R.id.player_layout;
      // The declared type must match the inflated view's class, or the assignment throws
      // ClassCastException rather than the missing-view error.
      RoundFrameLayout playerLayout = ViewBindings.findChildViewById(rootView, id);
      if (playerLayout == null) {
        break missingId;
      }

      id = R.id.video_player_view;
      VideoPlayerView videoPlayerView = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayerView == null) {
        break missingId;
      }

      // The root cast runs only after all three children were found.
      return new FragmentEraseGuideBinding((ConstraintLayout) rootView, close, playerLayout,
          videoPlayerView);
    }
    // id still holds the failed lookup's id, for example R.id.player_layout if that view is
    // absent, and its resource name goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
