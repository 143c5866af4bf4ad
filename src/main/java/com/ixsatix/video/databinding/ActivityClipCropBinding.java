/*
 * Binds the clip-crop layout. inflate loads the layout and hands its root to bind, which looks up
 * each required child by ID and wraps the results in a holder of final fields. The root
 * ConstraintLayout is exposed both through getRoot and as the layout field. If a required child is
 * missing, bind throws with the resource name of the first absent ID rather than returning a
 * partial binding.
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
import com.ixsatix.video.clip.edit.view.GDVideoEditView;

public final class ActivityClipCropBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout layout;

  @NonNull
  public final ImageView fakeView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final GDVideoEditView graphicView;

  /**
   * The constructor is private, so instances come only from bind, after every required child has
   * been found.
   */
  private ActivityClipCropBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout layout, @NonNull ImageView fakeView,
      @NonNull FrameLayout fragmentContainer, @NonNull GDVideoEditView graphicView) {
    this.rootView = rootView;
    this.layout = layout;
    this.fakeView = fakeView;
    this.fragmentContainer = fragmentContainer;
    this.graphicView = graphicView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityClipCropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClipCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToParent false and added afterwards, so the inflated root is
    // what gets bound and returned. When attachToParent is true, parent must be non-null or
    // addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_clip_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityClipCropBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block while id still holds that view's ID,
    // which skips the constructor and falls through to the throw. Lookups run in a fixed order, so
    // only the first missing view is reported.
    missingId: {
      // The root itself becomes the layout field. A root that is not a ConstraintLayout fails here
      // with a ClassCastException.
      ConstraintLayout layout = (ConstraintLayout) rootView;

      id = R.id.fake_view;
      ImageView fakeView = ViewBindings.findChildViewById(rootView, id);
      if (fakeView == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.graphicView;
      GDVideoEditView graphicView = ViewBindings.findChildViewById(rootView, id);
      if (graphicView == null) {
        break missingId;
      }

      return new ActivityClipCropBinding((ConstraintLayout) rootView, layout, fakeView,
          fragmentContainer, graphicView);
    }
    // The numeric ID is turned into its full resource name so that the error message names the
    // missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
