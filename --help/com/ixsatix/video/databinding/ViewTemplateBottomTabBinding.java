package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.video.R;

/**
 * Binds the bottom tab layout, including guidelines and a group that are layout helpers but are
 * still required.
 */
public final class ViewTemplateBottomTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView bottomBackground;

  @NonNull
  public final TextView bottomElement;

  @NonNull
  public final TextView bottomMusic;

  @NonNull
  public final TextView bottomVideo;

  @NonNull
  public final Guideline guideline5;

  @NonNull
  public final Guideline guideline6;

  @NonNull
  public final Guideline guideline7;

  @NonNull
  public final Group menuGroup;

  private ViewTemplateBottomTabBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView bottomBackground, @NonNull TextView bottomElement,
      @NonNull TextView bottomMusic, @NonNull TextView bottomVideo, @NonNull Guideline guideline5,
      @NonNull Guideline guideline6, @NonNull Guideline guideline7, @NonNull Group menuGroup) {
    this.rootView = rootView;
    this.bottomBackground = bottomBackground;
    this.bottomElement = bottomElement;
    this.bottomMusic = bottomMusic;
    this.bottomVideo = bottomVideo;
    this.guideline5 = guideline5;
    this.guideline6 = guideline6;
    this.guideline7 = guideline7;
    this.menuGroup = menuGroup;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Detached inflate, so the caller must attach getRoot.
   */
  @NonNull
  public static ViewTemplateBottomTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches, so attaching happens here. attachToParent true with a null parent
   * throws NullPointerException.
   */
  @NonNull
  public static ViewTemplateBottomTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_template_bottom_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Eight views are required and checked in field order, and the first missing one is named. The
   * ConstraintLayout cast runs only after all lookups, so a missing view is reported before a
   * wrong root type.
   */
  @NonNull
  public static ViewTemplateBottomTabBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.bottom_background;
      TextView bottomBackground = ViewBindings.findChildViewById(rootView, id);
      if (bottomBackground == null) {
        break missingId;
      }

      id = R.id.bottom_element;
      TextView bottomElement = ViewBindings.findChildViewById(rootView, id);
      if (bottomElement == null) {
        break missingId;
      }

      id = R.id.bottom_music;
      TextView bottomMusic = ViewBindings.findChildViewById(rootView, id);
      if (bottomMusic == null) {
        break missingId;
      }

      id = R.id.bottom_video;
      TextView bottomVideo = ViewBindings.findChildViewById(rootView, id);
      if (bottomVideo == null) {
        break missingId;
      }

      // Guidelines and the group are looked up like any other view. Removing one from the layout
      // makes bind throw.
      id = R.id.guideline5;
      Guideline guideline5 = ViewBindings.findChildViewById(rootView, id);
      if (guideline5 == null) {
        break missingId;
      }

      id = R.id.guideline6;
      Guideline guideline6 = ViewBindings.findChildViewById(rootView, id);
      if (guideline6 == null) {
        break missingId;
      }

      id = R.id.guideline7;
      Guideline guideline7 = ViewBindings.findChildViewById(rootView, id);
      if (guideline7 == null) {
        break missingId;
      }

      id = R.id.menuGroup;
      Group menuGroup = ViewBindings.findChildViewById(rootView, id);
      if (menuGroup == null) {
        break missingId;
      }

      return new ViewTemplateBottomTabBinding((ConstraintLayout) rootView, bottomBackground,
          bottomElement, bottomMusic, bottomVideo, guideline5, guideline6, guideline7, menuGroup);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
