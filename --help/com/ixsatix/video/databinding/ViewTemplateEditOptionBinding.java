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
 * Binds a done button and a list. The root is the caller's parent.
 */
public final class ViewTemplateEditOptionBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView doneView;

  @NonNull
  public final RecyclerView recyclerView;

  private ViewTemplateEditOptionBinding(@NonNull View rootView, @NonNull ImageView doneView,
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

  /**
   * doneView and then recyclerView must exist below rootView. The first missing one is named in
   * the NullPointerException.
   */
  @NonNull
  public static ViewTemplateEditOptionBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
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

      return new ViewTemplateEditOptionBinding(rootView, doneView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  /**
   * Views are inflated straight into parent, and parent is bound as the root, so the null check on
   * parent must stay.
   */
  @NonNull
  public static ViewTemplateEditOptionBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_template_edit_option, parent);
    return bind(parent);
  }
}
