package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.video.R;

/**
 * Holds the views of the activity_video_history layout; coordinatorLayout is the root view itself,
 * not a separate child.
 */
public final class ActivityVideoHistoryBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final LinearLayout llContainer;

  @NonNull
  public final LinearLayout llCreateNew;

  @NonNull
  public final LinearLayout llHistoryEmpty;

  @NonNull
  public final LinearLayout llRecord;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final View maskView;

  private ActivityVideoHistoryBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull LinearLayout llContainer,
      @NonNull LinearLayout llCreateNew, @NonNull LinearLayout llHistoryEmpty,
      @NonNull LinearLayout llRecord, @NonNull RecyclerView recyclerView,
      @NonNull View maskView) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.llContainer = llContainer;
    this.llCreateNew = llCreateNew;
    this.llHistoryEmpty = llHistoryEmpty;
    this.llRecord = llRecord;
    this.recyclerView = recyclerView;
    this.maskView = maskView;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_video_history, parent, false);
    // The parent may be null only when attachToParent is false; otherwise addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A root that is not a CoordinatorLayout throws ClassCastException before any child is checked.
   * Otherwise the first absent ID, in the order below, is named in a NullPointerException.
   */
  @NonNull
  public static ActivityVideoHistoryBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported.
    CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

    // After a break, id holds the last ID tried, so the message names the view that was not found.
    int id;
    missingId: {
      id = R.id.ll_container;
      LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.ll_create_new;
      LinearLayout llCreateNew = ViewBindings.findChildViewById(rootView, id);
      if (llCreateNew == null) {
        break missingId;
      }

      id = R.id.ll_history_empty;
      LinearLayout llHistoryEmpty = ViewBindings.findChildViewById(rootView, id);
      if (llHistoryEmpty == null) {
        break missingId;
      }

      id = R.id.ll_record;
      LinearLayout llRecord = ViewBindings.findChildViewById(rootView, id);
      if (llRecord == null) {
        break missingId;
      }

      // The mRecyclerView ID is exposed as the recyclerView field, so renaming the layout ID means
      // changing this lookup.
      id = R.id.mRecyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.mask_view;
      View maskView = ViewBindings.findChildViewById(rootView, id);
      if (maskView == null) {
        break missingId;
      }

      // The root is cast again for the rootView field; both fields refer to the same object.
      return new ActivityVideoHistoryBinding((CoordinatorLayout) rootView, coordinatorLayout,
          llContainer, llCreateNew, llHistoryEmpty, llRecord, recyclerView, maskView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
