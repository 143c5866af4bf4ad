/*
 * Binds the speed editing panel layout to typed fields for its confirm button, arrow, title,
 * duration labels, speed ruler, target duration view and a constraint Group. Both inflate
 * overloads end in bind, which looks up nine children by id in a fixed order. bind either builds
 * the immutable holder around the root ConstraintLayout or throws naming the first missing id.
 * Callers read the public fields directly after construction; the holder keeps no other state.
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
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.video.R;
import com.ixsatix.video.clip.edit.view.panel.main.TargetDurationView;
import com.ixsatix.video.clip.edit.view.panel.speed.SpeedRulerView;

public final class FragmentEditSpeedBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView confirmButton;

  /**
   * A ConstraintLayout Group is itself a View, so it is resolved by id like the other children. It
   * is typically used to toggle visibility for the views it references.
   */
  @NonNull
  public final Group groupChangeSpeed;

  @NonNull
  public final ImageView ivArrow;

  @NonNull
  public final ConstraintLayout panelView;

  /**
   * This field is filled from the view whose id is rvTarget, not from an id named after the field.
   * If either name is renamed, bind must keep them paired.
   */
  @NonNull
  public final TargetDurationView targetDurationView;

  @NonNull
  public final SpeedRulerView speedRuler;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvOriginDuration;

  @NonNull
  public final TextView tvTitle;

  private FragmentEditSpeedBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView confirmButton, @NonNull Group groupChangeSpeed, @NonNull ImageView ivArrow,
      @NonNull ConstraintLayout panelView, @NonNull TargetDurationView targetDurationView,
      @NonNull SpeedRulerView speedRuler, @NonNull TextView tvDuration,
      @NonNull TextView tvOriginDuration, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.groupChangeSpeed = groupChangeSpeed;
    this.ivArrow = ivArrow;
    this.panelView = panelView;
    this.targetDurationView = targetDurationView;
    this.speedRuler = speedRuler;
    this.tvDuration = tvDuration;
    this.tvOriginDuration = tvOriginDuration;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditSpeedBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand that inflates with no parent and does not attach.
    return inflate(inflater, null, false);
  }

  @NonNull
  @SuppressWarnings("unused")
  public static FragmentEditSpeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here. When attachToParent is true, the next step adds the root
    // to parent, which then must not be null.
    View root = inflater.inflate(R.layout.fragment_edit_speed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressWarnings("unused")
  public static FragmentEditSpeedBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out to report the first missing view id.
    int id;
    missingId: {
      id = R.id.confirmButton;
      ImageView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.groupChangeSpeed;
      // If this id exists in the layout on a view that is not a Group, the cast inserted for the
      // generic lookup throws ClassCastException at this assignment.
      Group groupChangeSpeed = ViewBindings.findChildViewById(rootView, id);
      if (groupChangeSpeed == null) {
        break missingId;
      }

      id = R.id.ivArrow;
      ImageView ivArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivArrow == null) {
        break missingId;
      }

      id = R.id.panelView;
      ConstraintLayout panelView = ViewBindings.findChildViewById(rootView, id);
      if (panelView == null) {
        break missingId;
      }

      id = R.id.rvTarget;
      // The local keeps the resource id's name and is passed into the targetDurationView slot of
      // the constructor.
      TargetDurationView rvTarget = ViewBindings.findChildViewById(rootView, id);
      if (rvTarget == null) {
        break missingId;
      }

      id = R.id.speedRuler;
      SpeedRulerView speedRuler = ViewBindings.findChildViewById(rootView, id);
      if (speedRuler == null) {
        break missingId;
      }

      id = R.id.tvDuration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tvOriginDuration;
      TextView tvOriginDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvOriginDuration == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The arguments must follow the constructor's parameter order. The sixth argument, rvTarget,
      // becomes targetDurationView, and the cast of rootView succeeds only if the layout root is a
      // ConstraintLayout.
      return new FragmentEditSpeedBinding((ConstraintLayout) rootView, confirmButton,
          groupChangeSpeed, ivArrow, panelView, rvTarget, speedRuler, tvDuration, tvOriginDuration,
          tvTitle);
    }
    // Reached only through a break, when id is the first of the nine ids whose lookup returned
    // null. Its full resource name goes into the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
