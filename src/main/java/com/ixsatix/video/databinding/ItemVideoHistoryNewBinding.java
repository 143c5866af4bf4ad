/*
 * Binds the item_video_history_new layout: inflate builds the view tree from the layout resource,
 * optionally adds it to a parent, and hands the root to bind. bind looks up each required child by
 * ID and stores it in a public final field. A binding holds only references to views that already
 * exist, so it keeps no state of its own beyond them. If any required child is absent, bind stops
 * at the first missing one and throws instead of returning a partial binding.
 */
package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.foundations.sdk.imageloader.widget.IxsatixImageView;
import com.ixsatix.video.R;
import com.ixsatix.video.clip.history.view.HistoryCircleLoadingView;
import com.ixsatix.video.clip.history.view.HistoryCircleProgressView;

public final class ItemVideoHistoryNewBinding implements ViewBinding {
  /**
   * Root of the inflated tree; bind casts the given view to ConstraintLayout, so a layout whose
   * root is another type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View background;

  @NonNull
  public final HistoryCircleProgressView circleProgress;

  /**
   * Refers to the same object as rootView, not to a separate child.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Group, loadStateGroup and netWorkTimeGroup are ConstraintLayout helpers; setting visibility on
   * one applies it to every view it references.
   */
  @NonNull
  public final Group downloadState;

  @NonNull
  public final IxsatixImageView bottomMask;

  @NonNull
  public final IxsatixImageView topMask;

  @NonNull
  public final ImageView checkIcon;

  @NonNull
  public final ImageView cloudIcon;

  @NonNull
  public final IxsatixImageView coverImage;

  @NonNull
  public final IxsatixImageView maskImage;

  @NonNull
  public final IxsatixImageView maskImage2;

  @NonNull
  public final ImageView moreIcon;

  @NonNull
  public final TextView leftHeight;

  @NonNull
  public final Group loadStateGroup;

  @NonNull
  public final HistoryCircleLoadingView loadView;

  @NonNull
  public final Group netWorkTimeGroup;

  @NonNull
  public final TextView durationText;

  @NonNull
  public final TextView exceptionText;

  @NonNull
  public final TextView updateTimeText;

  @NonNull
  public final TextView updateTimeNetworkText;

  @NonNull
  public final LinearLayout updateLayout;

  @NonNull
  public final TextView updateTitle;

  /**
   * Private, so instances come only from bind; the argument order must match the order in which
   * bind passes the views.
   */
  private ItemVideoHistoryNewBinding(@NonNull ConstraintLayout rootView, @NonNull View background,
      @NonNull HistoryCircleProgressView circleProgress, @NonNull ConstraintLayout contentLayout,
      @NonNull Group downloadState, @NonNull IxsatixImageView bottomMask,
      @NonNull IxsatixImageView topMask, @NonNull ImageView checkIcon, @NonNull ImageView cloudIcon,
      @NonNull IxsatixImageView coverImage, @NonNull IxsatixImageView maskImage,
      @NonNull IxsatixImageView maskImage2, @NonNull ImageView moreIcon,
      @NonNull TextView leftHeight, @NonNull Group loadStateGroup,
      @NonNull HistoryCircleLoadingView loadView, @NonNull Group netWorkTimeGroup,
      @NonNull TextView durationText, @NonNull TextView exceptionText,
      @NonNull TextView updateTimeText, @NonNull TextView updateTimeNetworkText,
      @NonNull LinearLayout updateLayout, @NonNull TextView updateTitle) {
    this.rootView = rootView;
    this.background = background;
    this.circleProgress = circleProgress;
    this.contentLayout = contentLayout;
    this.downloadState = downloadState;
    this.bottomMask = bottomMask;
    this.topMask = topMask;
    this.checkIcon = checkIcon;
    this.cloudIcon = cloudIcon;
    this.coverImage = coverImage;
    this.maskImage = maskImage;
    this.maskImage2 = maskImage2;
    this.moreIcon = moreIcon;
    this.leftHeight = leftHeight;
    this.loadStateGroup = loadStateGroup;
    this.loadView = loadView;
    this.netWorkTimeGroup = netWorkTimeGroup;
    this.durationText = durationText;
    this.exceptionText = exceptionText;
    this.updateTimeText = updateTimeText;
    this.updateTimeNetworkText = updateTimeNetworkText;
    this.updateLayout = updateLayout;
    this.updateTitle = updateTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoHistoryNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoHistoryNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false and adds the root by hand afterwards; a non-null
    // parent still supplies layout params for the root. When attachToParent is true, parent must
    // be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.item_video_history_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoHistoryNewBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up; after a break it still names the view that was not found,
    // which the error message reports.
    int id;
    // Labeled block: every failed lookup breaks out to the throw below, and only a complete set of
    // views reaches the return inside.
    missingId: {
      id = R.id.bg;
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when the ID is absent.
      View background = ViewBindings.findChildViewById(rootView, id);
      if (background == null) {
        break missingId;
      }

      // Lookups run in this fixed order and stop at the first missing view, so when several are
      // absent only the earliest is reported.
      id = R.id.circle;
      HistoryCircleProgressView circleProgress = ViewBindings.findChildViewById(rootView, id);
      if (circleProgress == null) {
        break missingId;
      }

      // The content layout is the root view itself, so it is taken by cast rather than searched
      // for, and no missing-ID check applies.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.downloadState;
      Group downloadState = ViewBindings.findChildViewById(rootView, id);
      if (downloadState == null) {
        break missingId;
      }

      id = R.id.giv_bottom_mask;
      IxsatixImageView bottomMask = ViewBindings.findChildViewById(rootView, id);
      if (bottomMask == null) {
        break missingId;
      }

      id = R.id.giv_top_mask;
      IxsatixImageView topMask = ViewBindings.findChildViewById(rootView, id);
      if (topMask == null) {
        break missingId;
      }

      id = R.id.ivCheck;
      ImageView checkIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkIcon == null) {
        break missingId;
      }

      id = R.id.ivCloud;
      ImageView cloudIcon = ViewBindings.findChildViewById(rootView, id);
      if (cloudIcon == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      IxsatixImageView coverImage = ViewBindings.findChildViewById(rootView, id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.ivMask;
      IxsatixImageView maskImage = ViewBindings.findChildViewById(rootView, id);
      if (maskImage == null) {
        break missingId;
      }

      id = R.id.ivMask2;
      IxsatixImageView maskImage2 = ViewBindings.findChildViewById(rootView, id);
      if (maskImage2 == null) {
        break missingId;
      }

      id = R.id.ivMore;
      ImageView moreIcon = ViewBindings.findChildViewById(rootView, id);
      if (moreIcon == null) {
        break missingId;
      }

      id = R.id.leftHeight;
      TextView leftHeight = ViewBindings.findChildViewById(rootView, id);
      if (leftHeight == null) {
        break missingId;
      }

      id = R.id.loadState;
      Group loadStateGroup = ViewBindings.findChildViewById(rootView, id);
      if (loadStateGroup == null) {
        break missingId;
      }

      id = R.id.loadView;
      HistoryCircleLoadingView loadView = ViewBindings.findChildViewById(rootView, id);
      if (loadView == null) {
        break missingId;
      }

      id = R.id.netWorkTimeGroup;
      Group netWorkTimeGroup = ViewBindings.findChildViewById(rootView, id);
      if (netWorkTimeGroup == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView durationText = ViewBindings.findChildViewById(rootView, id);
      if (durationText == null) {
        break missingId;
      }

      id = R.id.tv_exception;
      TextView exceptionText = ViewBindings.findChildViewById(rootView, id);
      if (exceptionText == null) {
        break missingId;
      }

      id = R.id.tv_update_time;
      TextView updateTimeText = ViewBindings.findChildViewById(rootView, id);
      if (updateTimeText == null) {
        break missingId;
      }

      id = R.id.tv_update_time_network;
      TextView updateTimeNetworkText = ViewBindings.findChildViewById(rootView, id);
      if (updateTimeNetworkText == null) {
        break missingId;
      }

      id = R.id.updateLayout;
      LinearLayout updateLayout = ViewBindings.findChildViewById(rootView, id);
      if (updateLayout == null) {
        break missingId;
      }

      id = R.id.updateTitle;
      TextView updateTitle = ViewBindings.findChildViewById(rootView, id);
      if (updateTitle == null) {
        break missingId;
      }

      // Reached only when all twenty-one looked-up views were found; rootView is passed again as
      // the root field.
      return new ItemVideoHistoryNewBinding((ConstraintLayout) rootView, background,
          circleProgress, contentLayout, downloadState, bottomMask, topMask, checkIcon, cloudIcon,
          coverImage, maskImage, maskImage2, moreIcon, leftHeight, loadStateGroup, loadView,
          netWorkTimeGroup, durationText, exceptionText, updateTimeText, updateTimeNetworkText,
          updateLayout, updateTitle);
    }
    // Turns the last tried ID into its full resource name; for example, if ivCloud is absent, id
    // still equals R.id.ivCloud and the message ends with a name of the form package:id/ivCloud.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing here rather than returning null keeps the @NonNull contract of bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
