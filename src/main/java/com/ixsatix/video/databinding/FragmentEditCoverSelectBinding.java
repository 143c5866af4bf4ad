/*
 * Binds the fragment_edit_cover_select layout, which has a ConstraintLayout root, to typed final
 * fields for six child views, among them a VideoFrameSeekBar and a FrameLayout container. The
 * inflate overloads inflate the layout and hand the root to bind. bind resolves each child by ID
 * in order before calling the private constructor. If a child is missing, binding stops with a
 * NullPointerException naming its ID, and the fields are never left null.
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
import com.ixsatix.video.clip.cover.widget.VideoFrameSeekBar;

public final class FragmentEditCoverSelectBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout; it is exposed only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView addLocalPicture;

  @NonNull
  public final ImageView confirmButton;

  @NonNull
  public final ImageView coverView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final ConstraintLayout panelView;

  @NonNull
  public final VideoFrameSeekBar videoFrameSeekBar;

  /**
   * Private and free of checks: bind validates all six lookups before calling it.
   */
  private FragmentEditCoverSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView addLocalPicture, @NonNull ImageView confirmButton,
      @NonNull ImageView coverView, @NonNull FrameLayout fragmentContainer,
      @NonNull ConstraintLayout panelView, @NonNull VideoFrameSeekBar videoFrameSeekBar) {
    this.rootView = rootView;
    this.addLocalPicture = addLocalPicture;
    this.confirmButton = confirmButton;
    this.coverView = coverView;
    this.fragmentContainer = fragmentContainer;
    this.panelView = panelView;
    this.videoFrameSeekBar = videoFrameSeekBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditCoverSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditCoverSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the call returns the layout root; parent only
    // contributes LayoutParams.
    View root = inflater.inflate(R.layout.fragment_edit_cover_select, parent, false);
    // attachToParent true with a null parent fails here, because addView is called on parent
    // directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditCoverSelectBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view, which is then reported.
    int id;
    missingId: {
      // id is reassigned before each lookup, so a break leaves it naming the first absent view.
      // For example, if addLocalPicture, confirmButton and coverView exist but fragmentContainer
      // does not, the message names fragmentContainer and the last two lookups are skipped.
      id = R.id.addLocalPicture;
      ImageView addLocalPicture = ViewBindings.findChildViewById(rootView, id);
      if (addLocalPicture == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      ImageView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.coverView;
      ImageView coverView = ViewBindings.findChildViewById(rootView, id);
      if (coverView == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.panelView;
      // panelView is a ConstraintLayout found by ID, separate from the root field, even though
      // both have the same type.
      ConstraintLayout panelView = ViewBindings.findChildViewById(rootView, id);
      if (panelView == null) {
        break missingId;
      }

      id = R.id.videoFrameSeekBar;
      VideoFrameSeekBar videoFrameSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (videoFrameSeekBar == null) {
        break missingId;
      }

      // Runs only after all six views were found. A root that is not a ConstraintLayout throws
      // ClassCastException here.
      return new FragmentEditCoverSelectBinding((ConstraintLayout) rootView, addLocalPicture,
          confirmButton, coverView, fragmentContainer, panelView, videoFrameSeekBar);
    }
    // Builds the message from the resource name of the failing ID rather than its raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
