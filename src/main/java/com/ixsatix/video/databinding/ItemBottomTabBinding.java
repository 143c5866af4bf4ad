/*
 * Binds the item_bottom_tab layout. inflate builds the ConstraintLayout tree, and bind resolves
 * its icon, remind and title children by ID and wraps them with the root. The title is typed as
 * AutoScaleTextView, so the view under titleView must be that class or a subclass.
 */
package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.video.R;
import com.ixsatix.video.clip.edit.view.AutoScaleTextView;

public final class ItemBottomTabBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconView;

  /**
   * Bound from the ID remindTv; error messages use that name, not this field's.
   */
  @NonNull
  public final TextView remindView;

  @NonNull
  public final AutoScaleTextView titleView;

  private ItemBottomTabBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconView,
      @NonNull TextView remindView, @NonNull AutoScaleTextView titleView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.remindView = remindView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Convenience form: no parent and no attachment.
   */
  @NonNull
  public static ItemBottomTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBottomTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_bottom_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBottomTabBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    // Checks iconView, then remindTv, then titleView. For example, if only titleView is missing,
    // the first two lookups succeed and id is R.id.titleView when the block breaks.
    missingId: {
      id = R.id.iconView;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.remindTv;
      TextView remindView = ViewBindings.findChildViewById(rootView, id);
      if (remindView == null) {
        break missingId;
      }

      id = R.id.titleView;
      // A view of the wrong class under this ID fails with ClassCastException here, not with the
      // missing-view error.
      AutoScaleTextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new ItemBottomTabBinding((ConstraintLayout) rootView, iconView, remindView, titleView);
    }
    // The message gives the full resource name of the first missing ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
