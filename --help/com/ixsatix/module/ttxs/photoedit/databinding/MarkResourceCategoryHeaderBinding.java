package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Holds direct references to the views of mark_resource_category_header, so callers avoid repeated
 * lookups by ID.
 */
public final class MarkResourceCategoryHeaderBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView markStoreImage;

  private MarkResourceCategoryHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView markStoreImage) {
    this.rootView = rootView;
    this.markStoreImage = markStoreImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarkResourceCategoryHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarkResourceCategoryHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so parent only supplies layout params. Attaching is a
    // separate step, and parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.mark_resource_category_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarkResourceCategoryHeaderBinding bind(@NonNull View rootView) {
    int id;
    // id always holds the last ID tried, so a failed lookup breaks out and the exception names
    // that exact view.
    missingId: {
      id = R.id.iv_mark_store;
      ImageView markStoreImage = ViewBindings.findChildViewById(rootView, id);
      if (markStoreImage == null) {
        break missingId;
      }

      // rootView must be a ConstraintLayout, or this cast throws ClassCastException after the
      // child lookup has already succeeded.
      return new MarkResourceCategoryHeaderBinding((ConstraintLayout) rootView, markStoreImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
