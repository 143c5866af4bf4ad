package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.video.R;

/**
 * Holds the four views of view_cover. The root is the view passed to bind, which is the parent
 * when inflate is used.
 */
public final class ViewCoverBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final View maskView;

  @NonNull
  public final TextView titleView;

  private ViewCoverBinding(@NonNull View rootView, @NonNull ImageView iconView,
      @NonNull ImageView imageView, @NonNull View maskView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.imageView = imageView;
    this.maskView = maskView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCoverBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation alone does not stop a null parent. This throws before the layout is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This attaches the layout's views directly into parent, so parent doubles as the binding
    // root.
    inflater.inflate(R.layout.view_cover, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewCoverBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    // The checks run in field order, and the first absent view ends the search.
    missingId: {
      id = R.id.iconView;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.maskView;
      View maskView = ViewBindings.findChildViewById(rootView, id);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new ViewCoverBinding(rootView, iconView, imageView, maskView, titleView);
    }
    // id is the first missing view's id. Later views are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
