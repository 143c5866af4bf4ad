package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.video.R;

/**
 * Binding for videoedit_activity_video_frame_choose: a LinearLayout root with the required
 * video_cover_container frame.
 */
public final class VideoeditActivityVideoFrameChooseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout videoCoverContainer;

  private VideoeditActivityVideoFrameChooseBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout videoCoverContainer) {
    this.rootView = rootView;
    this.videoCoverContainer = videoCoverContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VideoeditActivityVideoFrameChooseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VideoeditActivityVideoFrameChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params, so the returned view stays the layout root.
    // attachToParent true with a null parent throws on addView.
    View root = inflater.inflate(R.layout.videoedit_activity_video_frame_choose, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VideoeditActivityVideoFrameChooseBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.video_cover_container;
      FrameLayout videoCoverContainer = ViewBindings.findChildViewById(rootView, id);
      if (videoCoverContainer == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new VideoeditActivityVideoFrameChooseBinding((LinearLayout) rootView,
          videoCoverContainer);
    }
    // Reached only when video_cover_container is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
