/*
 * Binds the video clip trimming panel layout to typed fields for a confirm button, a panel
 * container, a target duration view and a clip slider. The inflate overloads produce the view tree
 * and delegate to bind. bind finds four descendants by id in order and throws at the first absent
 * one. Otherwise it returns one immutable holder whose getRoot is the layout's root FrameLayout.
 */
package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.video.R;
import com.ixsatix.video.clip.edit.view.panel.main.EditClipSliderView;
import com.ixsatix.video.clip.edit.view.panel.main.TargetDurationView;

public final class FragmentEditVideoClipBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView confirmButton;

  @NonNull
  public final ConstraintLayout panelView;

  /**
   * This field is filled from the view with id rvTarget, as in the speed panel binding. The field
   * and id names differ, and bind is what pairs them.
   */
  @NonNull
  public final TargetDurationView targetDurationView;

  @NonNull
  public final EditClipSliderView videoSliderView;

  private FragmentEditVideoClipBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView confirmButton, @NonNull ConstraintLayout panelView,
      @NonNull TargetDurationView targetDurationView, @NonNull EditClipSliderView videoSliderView) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.panelView = panelView;
    this.targetDurationView = targetDurationView;
    this.videoSliderView = videoSliderView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditVideoClipBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent for layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  @SuppressWarnings("unused")
  public static FragmentEditVideoClipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that attachment is controlled by attachToParent alone. A true
    // flag needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_edit_video_clip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressWarnings("unused")
  public static FragmentEditVideoClipBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out to report the first missing view id.
    int id;
    missingId: {
      id = R.id.confirmButton;
      ImageView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.panelView;
      ConstraintLayout panelView = ViewBindings.findChildViewById(rootView, id);
      if (panelView == null) {
        break missingId;
      }

      id = R.id.rvTarget;
      // The type is TargetDurationView, so the rvTarget view must be that class or a subclass of
      // it for this assignment's cast to succeed.
      TargetDurationView rvTarget = ViewBindings.findChildViewById(rootView, id);
      if (rvTarget == null) {
        break missingId;
      }

      id = R.id.videoSliderView;
      EditClipSliderView videoSliderView = ViewBindings.findChildViewById(rootView, id);
      if (videoSliderView == null) {
        break missingId;
      }

      // rvTarget is passed in the targetDurationView position. The root must be a FrameLayout for
      // the cast to succeed.
      return new FragmentEditVideoClipBinding((FrameLayout) rootView, confirmButton, panelView,
          rvTarget, videoSliderView);
    }
    // Reports the first id, in lookup order, that was not found beneath the root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
