package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Binds item_image_mark_template_category, whose root must be a FrameLayout holding a TextView
 * with ID tv_category.
 */
public final class ItemImageMarkTemplateCategoryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final TextView tvCategory;

  private ItemImageMarkTemplateCategoryBinding(@NonNull FrameLayout root,
      @NonNull TextView tvCategory) {
    this.root = root;
    this.tvCategory = tvCategory;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemImageMarkTemplateCategoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because addView is called on it.
   * Inflating with false and adding afterwards still lets parent supply the root's layout params.
   */
  @NonNull
  public static ItemImageMarkTemplateCategoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_image_mark_template_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImageMarkTemplateCategoryBinding bind(@NonNull View rootView) {
    // When a required child is missing, id holds its resource ID for the error message.
    int id;
    missingId: {
      id = R.id.tv_category;
      TextView tvCategory = ViewBindings.findChildViewById(rootView, id);
      if (tvCategory == null) {
        break missingId;
      }

      // This cast throws ClassCastException if rootView is not a FrameLayout.
      return new ItemImageMarkTemplateCategoryBinding((FrameLayout) rootView, tvCategory);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
