/*
 * Wraps item_track_video_head_view, a FrameLayout containing a single CoverView. inflate reads the
 * layout and bind finds the CoverView. bind then returns a binding, or throws with the resource
 * name of the missing ID.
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
import com.ixsatix.video.clip.edit.view.CoverView;

public final class ItemTrackVideoHeadViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CoverView coverView;

  private ItemTrackVideoHeadViewBinding(@NonNull FrameLayout rootView,
      @NonNull CoverView coverView) {
    this.rootView = rootView;
    this.coverView = coverView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTrackVideoHeadViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTrackVideoHeadViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the root comes back directly; the addView below attaches it
    // only on request and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_track_video_head_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTrackVideoHeadViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is assigned before the lookup so the fall-through below can turn it into a name with
      // getResourceName.
      id = R.id.coverView;
      CoverView coverView = ViewBindings.findChildViewById(rootView, id);
      if (coverView == null) {
        break missingId;
      }

      // A ClassCastException results here if the root is not a FrameLayout.
      return new ItemTrackVideoHeadViewBinding((FrameLayout) rootView, coverView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
