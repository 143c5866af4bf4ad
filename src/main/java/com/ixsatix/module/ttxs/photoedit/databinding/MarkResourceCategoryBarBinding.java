/*
 * Binds the mark_resource_category_bar layout, whose root is a ConstraintLayout, to two ImageViews
 * and an ImageMarkCategoryView. The inflate overloads build the tree and call bind, which finds
 * the three children by ID and returns the binding, or throws naming the first ID it could not
 * find.
 */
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

import com.ixsatix.module.ttxs.imageedit.common.function.ImageMarkCategoryView;
import com.ixsatix.module.ttxs.photoedit.R;

public final class MarkResourceCategoryBarBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivMarkResourceConfirm;

  @NonNull
  public final ImageView ivMarkResourceLeftIcon;

  /**
   * Typed as ImageMarkCategoryView from another package, so the caller gets that type without a
   * cast.
   */
  @NonNull
  public final ImageMarkCategoryView rvMarkResourceCategory;

  /**
   * Private; bind is the only path in, so none of the three references can be null.
   */
  private MarkResourceCategoryBarBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivMarkResourceConfirm, @NonNull ImageView ivMarkResourceLeftIcon,
      @NonNull ImageMarkCategoryView rvMarkResourceCategory) {
    this.rootView = rootView;
    this.ivMarkResourceConfirm = ivMarkResourceConfirm;
    this.ivMarkResourceLeftIcon = ivMarkResourceLeftIcon;
    this.rvMarkResourceCategory = rvMarkResourceCategory;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarkResourceCategoryBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, leaving the caller to attach getRoot().
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MarkResourceCategoryBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching; the parent is still used for the root's layout
    // params.
    View root = inflater.inflate(R.layout.mark_resource_category_bar, parent, false);
    // A true flag with a null parent fails here, since addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarkResourceCategoryBarBinding bind(@NonNull View rootView) {
    // Set before each search, so it still names the view that failed when the block is left early.
    int id;
    // Order is confirm, left icon, then category view; with the confirm view absent, the other two
    // are never searched.
    missingId: {
      id = R.id.iv_mark_resource_confirm;
      ImageView ivMarkResourceConfirm = ViewBindings.findChildViewById(rootView, id);
      if (ivMarkResourceConfirm == null) {
        break missingId;
      }

      id = R.id.iv_mark_resource_left_icon;
      ImageView ivMarkResourceLeftIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivMarkResourceLeftIcon == null) {
        break missingId;
      }

      id = R.id.rv_mark_resource_category;
      ImageMarkCategoryView rvMarkResourceCategory = ViewBindings.findChildViewById(rootView, id);
      if (rvMarkResourceCategory == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new MarkResourceCategoryBarBinding((ConstraintLayout) rootView, ivMarkResourceConfirm,
          ivMarkResourceLeftIcon, rvMarkResourceCategory);
    }
    // Produces the resource name for the error; an unnamed ID makes getResourceName throw
    // Resources.NotFoundException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
