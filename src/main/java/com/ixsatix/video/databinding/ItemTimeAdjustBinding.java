/*
 * Wraps the item_time_adjust layout, whose FrameLayout root holds one TrackClipView, ivFrame.
 * inflate reads the layout and forwards the root to bind. bind finds ivFrame before building the
 * instance, so a returned binding never has a null field.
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

public final class ItemTimeAdjustBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TrackClipView ivFrame;

  private ItemTimeAdjustBinding(@NonNull FrameLayout rootView, @NonNull TrackClipView ivFrame) {
    this.rootView = rootView;
    this.ivFrame = ivFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTimeAdjustBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTimeAdjustBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is passed as false so inflate returns the layout's own root; the optional
    // addView below then attaches it, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_time_adjust, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTimeAdjustBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id keeps the looked-up ID so the code after the block can name it in the exception.
      id = R.id.ivFrame;
      TrackClipView ivFrame = ViewBindings.findChildViewById(rootView, id);
      if (ivFrame == null) {
        break missingId;
      }

      // The cast comes after the lookup, so a root that is not a FrameLayout throws
      // ClassCastException only once ivFrame is found.
      return new ItemTimeAdjustBinding((FrameLayout) rootView, ivFrame);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
