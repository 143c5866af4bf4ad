package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.video.R;

/**
 * Holds the views of the activity_video_history_migrate layout. container is the root itself,
 * because the lookups search only below rootView.
 */
public final class ActivityVideoHistoryMigrateBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomMenuBackground;

  @NonNull
  public final View contentBackground;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView selectAll;

  @NonNull
  public final View titleBackground;

  @NonNull
  public final TextView tipsText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView confirmButton;

  private ActivityVideoHistoryMigrateBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomMenuBackground, @NonNull View contentBackground,
      @NonNull ConstraintLayout container, @NonNull ImageView closeIcon,
      @NonNull RecyclerView recyclerView, @NonNull TextView selectAll,
      @NonNull View titleBackground, @NonNull TextView tipsText, @NonNull TextView titleText,
      @NonNull TextView confirmButton) {
    this.rootView = rootView;
    this.bottomMenuBackground = bottomMenuBackground;
    this.contentBackground = contentBackground;
    this.container = container;
    this.closeIcon = closeIcon;
    this.recyclerView = recyclerView;
    this.selectAll = selectAll;
    this.titleBackground = titleBackground;
    this.tipsText = tipsText;
    this.titleText = titleText;
    this.confirmButton = confirmButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoHistoryMigrateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoHistoryMigrateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent still gives the root layout params, while attaching is left to the flag
    // below. A null parent with attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.activity_video_history_migrate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoHistoryMigrateBinding bind(@NonNull View rootView) {
    // Each required view is looked up in turn; the first missing one is reported.
    int id;
    // After a break, id holds the ID that was not found. The order of checks decides which one is
    // named when several are absent.
    missingId: {
      id = R.id.bottomMenuBg;
      View bottomMenuBackground = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenuBackground == null) {
        break missingId;
      }

      id = R.id.contentBg;
      View contentBackground = ViewBindings.findChildViewById(rootView, id);
      if (contentBackground == null) {
        break missingId;
      }

      // This cast comes after the two background checks. So a missing bottomMenuBg or contentBg is
      // reported before a root of the wrong type throws ClassCastException.
      ConstraintLayout container = (ConstraintLayout) rootView;

      // From here the field names differ from the layout IDs: ivClose becomes closeIcon, rvView
      // recyclerView, tvTips tipsText, tvTitle titleText and yes confirmButton. Renaming an ID
      // means changing its lookup here.
      id = R.id.ivClose;
      ImageView closeIcon = ViewBindings.findChildViewById(rootView, id);
      if (closeIcon == null) {
        break missingId;
      }

      id = R.id.rvView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.selectAll;
      TextView selectAll = ViewBindings.findChildViewById(rootView, id);
      if (selectAll == null) {
        break missingId;
      }

      id = R.id.titleBg;
      View titleBackground = ViewBindings.findChildViewById(rootView, id);
      if (titleBackground == null) {
        break missingId;
      }

      id = R.id.tvTips;
      TextView tipsText = ViewBindings.findChildViewById(rootView, id);
      if (tipsText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.yes;
      TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      // rootView and container are the same object, stored in both fields.
      return new ActivityVideoHistoryMigrateBinding((ConstraintLayout) rootView,
          bottomMenuBackground, contentBackground, container, closeIcon, recyclerView, selectAll,
          titleBackground, tipsText, titleText, confirmButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
