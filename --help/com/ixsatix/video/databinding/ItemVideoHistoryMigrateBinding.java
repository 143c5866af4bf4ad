package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.foundations.sdk.imageloader.widget.IxsatixImageView;
import com.ixsatix.video.R;

/**
 * View binding for a migrate history item. Here the root view doubles as contentLayout.
 */
public final class ItemVideoHistoryMigrateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View background;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView ivCheck;

  @NonNull
  public final IxsatixImageView ivCover;

  private ItemVideoHistoryMigrateBinding(@NonNull ConstraintLayout rootView,
      @NonNull View background, @NonNull ConstraintLayout contentLayout,
      @NonNull ImageView ivCheck, @NonNull IxsatixImageView ivCover) {
    this.rootView = rootView;
    this.background = background;
    this.contentLayout = contentLayout;
    this.ivCheck = ivCheck;
    this.ivCover = ivCover;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoHistoryMigrateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoHistoryMigrateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_video_history_migrate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoHistoryMigrateBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The background field is bound to the view with id bg.
      id = R.id.bg;
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      // contentLayout is the root itself, so there is no lookup and no missing-id check. The cast
      // requires a ConstraintLayout root.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.ivCheck;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      IxsatixImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      return new ItemVideoHistoryMigrateBinding((ConstraintLayout) rootView, background,
          contentLayout, ivCheck, ivCover);
    }
    // id holds the last lookup that failed, which is bg, ivCheck or iv_cover, and never the
    // content layout.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
