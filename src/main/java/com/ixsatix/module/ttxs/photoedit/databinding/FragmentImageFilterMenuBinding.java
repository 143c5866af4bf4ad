/*
 * Binds the fragment_image_filter_menu layout, a LinearLayout root with sixteen required
 * descendants, to final fields. Those descendants include three AnalyticsRecyclerViews, a
 * GDIndicatorSeekBar, a MaterialProgressBar and several ImageViews, TextViews and LinearLayouts.
 * Both inflate overloads hand the new root to bind, which is the only caller of the private
 * constructor. bind checks each child by id in order and throws a NullPointerException naming the
 * first one that is absent. The root appears twice in the binding: privately as rootView for
 * getRoot and publicly as rootLayout.
 */
package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brucetoo.activityanimation.widget.MaterialProgressBar;
import com.ixsatix.foundations.uikit.widget.analytics.AnalyticsRecyclerView;
import com.ixsatix.module.ttxs.imageedit.common.function.ImageMarkDeleteModeBar;
import com.ixsatix.module.ttxs.imageedit.view.ElementBottomMenuView;
import com.ixsatix.module.ttxs.imageedit.view.GDIndicatorSeekBar;
import com.ixsatix.module.ttxs.photoedit.R;

public final class FragmentImageFilterMenuBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind sets it from the same cast root that fills rootLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * The first child bind looks up, and the only one checked before the root is cast.
   */
  @NonNull
  public final ElementBottomMenuView bottomBar;

  /**
   * Not looked up by id; bind passes the cast root here, so this field and getRoot return one
   * object.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final ImageMarkDeleteModeBar imageFilterDeleteModeBar;

  @NonNull
  public final ImageView ivError;

  @NonNull
  public final ImageView ivImageFilterRemove;

  @NonNull
  public final ImageView ivImageFilterToolbarRedo;

  @NonNull
  public final ImageView ivImageFilterToolbarUndo;

  @NonNull
  public final LinearLayout layoutError;

  @NonNull
  public final LinearLayout layoutLoading;

  @NonNull
  public final LinearLayout layoutRecentNoResource;

  @NonNull
  public final MaterialProgressBar pbLoading;

  /**
   * rvCategory, rvRecent and rvResource share a type, so the cast in bind cannot tell them apart;
   * only their ids decide which field gets which view.
   */
  @NonNull
  public final AnalyticsRecyclerView rvCategory;

  @NonNull
  public final AnalyticsRecyclerView rvRecent;

  @NonNull
  public final AnalyticsRecyclerView rvResource;

  @NonNull
  public final GDIndicatorSeekBar sbImageFilter;

  @NonNull
  public final TextView tvError;

  @NonNull
  public final TextView tvNoUseResource;

  /**
   * Argument order follows field order, with the root in first and third position; adding a view
   * means updating this list, the fields and the call in bind together.
   */
  private FragmentImageFilterMenuBinding(@NonNull LinearLayout rootView,
      @NonNull ElementBottomMenuView bottomBar, @NonNull LinearLayout rootLayout,
      @NonNull ImageMarkDeleteModeBar imageFilterDeleteModeBar, @NonNull ImageView ivError,
      @NonNull ImageView ivImageFilterRemove, @NonNull ImageView ivImageFilterToolbarRedo,
      @NonNull ImageView ivImageFilterToolbarUndo, @NonNull LinearLayout layoutError,
      @NonNull LinearLayout layoutLoading, @NonNull LinearLayout layoutRecentNoResource,
      @NonNull MaterialProgressBar pbLoading, @NonNull AnalyticsRecyclerView rvCategory,
      @NonNull AnalyticsRecyclerView rvRecent, @NonNull AnalyticsRecyclerView rvResource,
      @NonNull GDIndicatorSeekBar sbImageFilter, @NonNull TextView tvError,
      @NonNull TextView tvNoUseResource) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.rootLayout = rootLayout;
    this.imageFilterDeleteModeBar = imageFilterDeleteModeBar;
    this.ivError = ivError;
    this.ivImageFilterRemove = ivImageFilterRemove;
    this.ivImageFilterToolbarRedo = ivImageFilterToolbarRedo;
    this.ivImageFilterToolbarUndo = ivImageFilterToolbarUndo;
    this.layoutError = layoutError;
    this.layoutLoading = layoutLoading;
    this.layoutRecentNoResource = layoutRecentNoResource;
    this.pbLoading = pbLoading;
    this.rvCategory = rvCategory;
    this.rvRecent = rvRecent;
    this.rvResource = rvResource;
    this.sbImageFilter = sbImageFilter;
    this.tvError = tvError;
    this.tvNoUseResource = tvNoUseResource;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImageFilterMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and attachToParent false, so the root gets no layout params
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImageFilterMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the layout root, not parent, is returned for bind to cast. A
    // non-null parent still provides layout params, and a true attachToParent needs a non-null
    // parent for the addView below.
    View root = inflater.inflate(R.layout.fragment_image_filter_menu, parent, false);
    if (attachToParent) {
      // Attaching by hand keeps the root, not parent, as the view that bind works on.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImageFilterMenuBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // findChildViewById searches the root's descendants only, and its generic result is cast to
      // ElementBottomMenuView, so a child of another class throws ClassCastException here.
      id = R.id.bottom_bar;
      ElementBottomMenuView bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      // Placed after the bottom_bar check, so a missing bottom bar is reported as a
      // NullPointerException even when the root is also not a LinearLayout.
      LinearLayout root = (LinearLayout) rootView;

      // Each remaining lookup sets id first, so a break leaves the failing id for the message
      // below.
      id = R.id.image_filter_delete_mode_bar;
      ImageMarkDeleteModeBar imageFilterDeleteModeBar = ViewBindings.findChildViewById(rootView, id);
      if (imageFilterDeleteModeBar == null) {
        break missingId;
      }

      id = R.id.iv_error;
      ImageView ivError = ViewBindings.findChildViewById(rootView, id);
      if (ivError == null) {
        break missingId;
      }

      id = R.id.iv_image_filter_remove;
      ImageView ivImageFilterRemove = ViewBindings.findChildViewById(rootView, id);
      if (ivImageFilterRemove == null) {
        break missingId;
      }

      id = R.id.iv_image_filter_toolbar_redo;
      ImageView ivImageFilterToolbarRedo = ViewBindings.findChildViewById(rootView, id);
      if (ivImageFilterToolbarRedo == null) {
        break missingId;
      }

      id = R.id.iv_image_filter_toolbar_undo;
      ImageView ivImageFilterToolbarUndo = ViewBindings.findChildViewById(rootView, id);
      if (ivImageFilterToolbarUndo == null) {
        break missingId;
      }

      id = R.id.layout_error;
      LinearLayout layoutError = ViewBindings.findChildViewById(rootView, id);
      if (layoutError == null) {
        break missingId;
      }

      id = R.id.layout_loading;
      LinearLayout layoutLoading = ViewBindings.findChildViewById(rootView, id);
      if (layoutLoading == null) {
        break missingId;
      }

      id = R.id.layout_recent_no_resource;
      LinearLayout layoutRecentNoResource = ViewBindings.findChildViewById(rootView, id);
      if (layoutRecentNoResource == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      MaterialProgressBar pbLoading = ViewBindings.findChildViewById(rootView, id);
      if (pbLoading == null) {
        break missingId;
      }

      id = R.id.rv_category;
      AnalyticsRecyclerView rvCategory = ViewBindings.findChildViewById(rootView, id);
      if (rvCategory == null) {
        break missingId;
      }

      id = R.id.rv_recent;
      AnalyticsRecyclerView rvRecent = ViewBindings.findChildViewById(rootView, id);
      if (rvRecent == null) {
        break missingId;
      }

      id = R.id.rv_resource;
      AnalyticsRecyclerView rvResource = ViewBindings.findChildViewById(rootView, id);
      if (rvResource == null) {
        break missingId;
      }

      id = R.id.sb_image_filter;
      // A child of another class under sb_image_filter fails at this cast rather than reaching the
      // field.
      GDIndicatorSeekBar sbImageFilter = ViewBindings.findChildViewById(rootView, id);
      if (sbImageFilter == null) {
        break missingId;
      }

      id = R.id.tv_error;
      TextView tvError = ViewBindings.findChildViewById(rootView, id);
      if (tvError == null) {
        break missingId;
      }

      id = R.id.tv_no_use_resource;
      TextView tvNoUseResource = ViewBindings.findChildViewById(rootView, id);
      if (tvNoUseResource == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups have found their views; root goes into both the
      // rootView and the rootLayout positions.
      return new FragmentImageFilterMenuBinding(root, bottomBar, root,
          imageFilterDeleteModeBar, ivError, ivImageFilterRemove, ivImageFilterToolbarRedo,
          ivImageFilterToolbarUndo, layoutError, layoutLoading, layoutRecentNoResource, pbLoading,
          rvCategory, rvRecent, rvResource, sbImageFilter, tvError, tvNoUseResource);
    }
    // If every earlier child exists but tv_error does not, id holds R.id.tv_error, and
    // getResourceName turns it into the full resource name appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The exception is unchecked, so callers need no throws clause; it leaves bind before any
    // binding is built.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
