/*
 * Holds the RecyclerView and EditTransitionView declared in view_edit_main_track. inflate places
 * the layout's views inside the given parent and binds that parent, so getRoot returns the
 * caller's own container. bind requires both children and throws on the first one missing.
 */
package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.video.R;
import com.ixsatix.video.clip.edit.view.track.main.EditTransitionView;

public final class ViewEditMainTrackBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final EditTransitionView transitionView;

  private ViewEditMainTrackBinding(@NonNull View rootView, @NonNull RecyclerView recyclerView,
      @NonNull EditTransitionView transitionView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.transitionView = transitionView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEditMainTrackBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent up front, because both the inflation and the following bind need a
    // real container.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The layout's views become children of parent, and parent is then searched for the two ids.
    inflater.inflate(R.layout.view_edit_main_track, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewEditMainTrackBinding bind(@NonNull View rootView) {
    int id;
    // recyclerView is checked before transitionView, so when both are missing only recyclerView is
    // reported.
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.transitionView;
      EditTransitionView transitionView = ViewBindings.findChildViewById(rootView, id);
      if (transitionView == null) {
        break missingId;
      }

      // Both lookups succeeded, so neither field can be null.
      return new ViewEditMainTrackBinding(rootView, recyclerView, transitionView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
