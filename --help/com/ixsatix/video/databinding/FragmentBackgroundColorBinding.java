package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.imageedit.view.ColorListView;
import com.ixsatix.video.R;

/**
 * Binds fragment_background_color, whose ScrollView root holds the single required ColorListView.
 */
public final class FragmentBackgroundColorBinding implements ViewBinding {
  @NonNull
  private final ScrollView root;

  @NonNull
  public final ColorListView colorListView;

  private FragmentBackgroundColorBinding(@NonNull ScrollView root,
      @NonNull ColorListView colorListView) {
    this.root = root;
    this.colorListView = colorListView;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return root;
  }

  @NonNull
  public static FragmentBackgroundColorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBackgroundColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_background_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBackgroundColorBinding bind(@NonNull View rootView) {
    // Leaves the block if the required child view is missing.
    int id;
    // With only one lookup, the exception below can only ever name the id of colorListView.
    missingId: {
      id = R.id.colorListView;
      ColorListView colorListView = ViewBindings.findChildViewById(rootView, id);
      if (colorListView == null) {
        break missingId;
      }

      // If the layout root stops being a ScrollView, this cast throws ClassCastException.
      return new FragmentBackgroundColorBinding((ScrollView) rootView, colorListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
