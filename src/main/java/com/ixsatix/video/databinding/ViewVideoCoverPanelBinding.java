/*
 * Wraps a video cover panel rooted in a RelativeLayout, exposing a button for adding a local
 * picture and a VideoFrameSeekBar. inflate builds the layout detached and adds it to a parent only
 * when asked, and both paths end in bind. bind requires both children and a RelativeLayout root.
 */
package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.video.R;
import com.ixsatix.video.clip.cover.widget.VideoFrameSeekBar;

public final class ViewVideoCoverPanelBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout addLocalPicture;

  @NonNull
  public final VideoFrameSeekBar videoFrameSeekBar;

  private ViewVideoCoverPanelBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout addLocalPicture, @NonNull VideoFrameSeekBar videoFrameSeekBar) {
    this.rootView = rootView;
    this.addLocalPicture = addLocalPicture;
    this.videoFrameSeekBar = videoFrameSeekBar;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewVideoCoverPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; otherwise addView is called on null.
   */
  @NonNull
  public static ViewVideoCoverPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the view detached while parent, if any, supplies layout params, so the returned
    // root is the panel's own view.
    View root = inflater.inflate(R.layout.view_video_cover_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Finds addLocalPicture, then videoFrameSeekBar; if only the seek bar is missing, id holds
   * R.id.videoFrameSeekBar and the exception names it.
   */
  @NonNull
  public static ViewVideoCoverPanelBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing child can be reported by name.
    int id;
    missingId: {
      id = R.id.addLocalPicture;
      RelativeLayout addLocalPicture = ViewBindings.findChildViewById(rootView, id);
      if (addLocalPicture == null) {
        break missingId;
      }

      id = R.id.videoFrameSeekBar;
      VideoFrameSeekBar videoFrameSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (videoFrameSeekBar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a RelativeLayout, even when both
      // children were found.
      return new ViewVideoCoverPanelBinding((RelativeLayout) rootView, addLocalPicture,
          videoFrameSeekBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
