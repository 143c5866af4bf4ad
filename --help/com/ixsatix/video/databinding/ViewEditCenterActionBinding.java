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

/**
 * Binding for view_edit_center_action. The layout field is the root ConstraintLayout itself, not a
 * child view.
 */
public final class ViewEditCenterActionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView fullscreenButton;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final TextView playStatus;

  @NonNull
  public final ImageView redoButton;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ImageView undoButton;

  private ViewEditCenterActionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView fullscreenButton, @NonNull ImageView playButton,
      @NonNull TextView playStatus, @NonNull ImageView redoButton, @NonNull ConstraintLayout layout,
      @NonNull ImageView undoButton) {
    this.rootView = rootView;
    this.fullscreenButton = fullscreenButton;
    this.playButton = playButton;
    this.playStatus = playStatus;
    this.redoButton = redoButton;
    this.layout = layout;
    this.undoButton = undoButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEditCenterActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewEditCenterActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching. It is added to parent only when attachToParent is true, and a
    // null parent in that case throws at addView.
    View root = inflater.inflate(R.layout.view_edit_center_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewEditCenterActionBinding bind(@NonNull View rootView) {
    // id holds the last id tried, so the error names the first missing view in lookup order.
    int id;
    missingId: {
      id = R.id.fullscreenButton;
      ImageView fullscreenButton = ViewBindings.findChildViewById(rootView, id);
      if (fullscreenButton == null) {
        break missingId;
      }

      id = R.id.playButton;
      ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.playStatus;
      TextView playStatus = ViewBindings.findChildViewById(rootView, id);
      if (playStatus == null) {
        break missingId;
      }

      id = R.id.redoButton;
      ImageView redoButton = ViewBindings.findChildViewById(rootView, id);
      if (redoButton == null) {
        break missingId;
      }

      // This cast sits between lookups. A root that is not a ConstraintLayout throws
      // ClassCastException only after the first four children are found, and a missing earlier
      // child is reported instead.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.undoButton;
      ImageView undoButton = ViewBindings.findChildViewById(rootView, id);
      if (undoButton == null) {
        break missingId;
      }

      return new ViewEditCenterActionBinding((ConstraintLayout) rootView, fullscreenButton,
          playButton, playStatus, redoButton, layout, undoButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
