package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.video.R;

/**
 * Binding for view_template_track_video, rooted at the parent passed to inflate. It has the same
 * ivAdd and rvTrack fields as the element binding but no contentEmpty card.
 */
public final class ViewTemplateTrackVideoBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final RecyclerView rvTrack;

  private ViewTemplateTrackVideoBinding(@NonNull View rootView, @NonNull ImageView ivAdd,
      @NonNull RecyclerView rvTrack) {
    this.rootView = rootView;
    this.ivAdd = ivAdd;
    this.rvTrack = rvTrack;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTemplateTrackVideoBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing child can be reported by name.
    int id;
    // Only two children are required. ivAdd is looked up first, so when both are absent the error
    // names ivAdd.
    missingId: {
      id = R.id.ivAdd;
      ImageView ivAdd = ViewBindings.findChildViewById(rootView, id);
      if (ivAdd == null) {
        break missingId;
      }

      id = R.id.rvTrack;
      RecyclerView rvTrack = ViewBindings.findChildViewById(rootView, id);
      if (rvTrack == null) {
        break missingId;
      }

      return new ViewTemplateTrackVideoBinding(rootView, ivAdd, rvTrack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ViewTemplateTrackVideoBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Each call adds another copy of the layout's views to parent.
    inflater.inflate(R.layout.view_template_track_video, parent);
    return bind(parent);
  }
}
