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
 * Binding for view_edit_option, rooted at the caller's parent. It needs both doneView and
 * recyclerView.
 */
public final class ViewEditOptionBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView doneView;

  @NonNull
  public final RecyclerView recyclerView;

  private ViewEditOptionBinding(@NonNull View rootView, @NonNull ImageView doneView,
      @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.doneView = doneView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEditOptionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Explicit null check, since the annotation is not enforced at runtime.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaches the children to parent, so binding must run against parent.
    inflater.inflate(R.layout.view_edit_option, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewEditOptionBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.doneView;
      ImageView doneView = ViewBindings.findChildViewById(rootView, id);
      if (doneView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      return new ViewEditOptionBinding(rootView, doneView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
