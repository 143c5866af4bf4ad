package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.video.R;

/**
 * Binding for view_template_track_element. Its root is the parent passed to inflate, not a view
 * this class creates, because the layout's views are added straight into that parent.
 */
public final class ViewTemplateTrackElementBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final CardView contentEmpty;

  @NonNull
  public final ImageView ivAdd;

  @NonNull
  public final RecyclerView rvTrack;

  private ViewTemplateTrackElementBinding(@NonNull View rootView, @NonNull CardView contentEmpty,
      @NonNull ImageView ivAdd, @NonNull RecyclerView rvTrack) {
    this.rootView = rootView;
    this.contentEmpty = contentEmpty;
    this.ivAdd = ivAdd;
    this.rvTrack = rvTrack;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTemplateTrackElementBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing child can be reported by name.
    int id;
    // Lookups run in field order and stop at the first absent child, so only that one id is named.
    // If several are missing, they surface one at a time.
    missingId: {
      id = R.id.contentEmpty;
      CardView contentEmpty = ViewBindings.findChildViewById(rootView, id);
      if (contentEmpty == null) {
        break missingId;
      }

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

      return new ViewTemplateTrackElementBinding(rootView, contentEmpty, ivAdd, rvTrack);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ViewTemplateTrackElementBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Each call adds another copy of the layout's views to parent. bind then searches parent, so
    // parent must be the container they landed in.
    inflater.inflate(R.layout.view_template_track_element, parent);
    return bind(parent);
  }
}
