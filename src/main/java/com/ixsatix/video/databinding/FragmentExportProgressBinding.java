/*
 * Wraps the inflated export-progress layout so callers reach its views through typed final fields
 * instead of repeated lookups. Either inflate overload builds the view tree and hands its root to
 * bind. bind looks up each required child by id in a fixed order and throws a NullPointerException
 * naming the first one that is absent. Otherwise it passes the root and every found child to the
 * private constructor. The instance then only holds references: it keeps no other state and never
 * changes the tree.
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

import com.ixsatix.video.R;
import com.ixsatix.video.clip.edit.view.ProgressImageMaskView;
import com.ixsatix.video.clip.edit.view.TextBannerView;

public final class FragmentExportProgressBinding implements ViewBinding {
  /**
   * Kept private and returned by getRoot; bind casts this same object into rootLayout, so both
   * fields refer to one ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final ImageView closeIc;

  @NonNull
  public final View closeView;

  @NonNull
  public final View errorMask;

  @NonNull
  public final View marginView;

  @NonNull
  public final LinearLayout progressLayout;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final ProgressImageMaskView progressView;

  @NonNull
  public final TextView retryButton;

  /**
   * Not looked up by id: bind fills it with the root view itself, so it is the same object
   * getRoot() returns.
   */
  @NonNull
  public final ConstraintLayout rootLayout;

  /**
   * A ConstraintLayout Group only references other views by id; its visibility applies to those
   * referenced views, not to children it owns.
   */
  @NonNull
  public final Group tipsGroup;

  @NonNull
  public final TextBannerView tipsText;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleTips;

  @NonNull
  public final View topLine;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so none of the arguments is
   * null here.
   */
  private FragmentExportProgressBinding(@NonNull ConstraintLayout rootView,
      @NonNull View bottomLine, @NonNull ImageView closeIc, @NonNull View closeView,
      @NonNull View errorMask, @NonNull View marginView, @NonNull LinearLayout progressLayout,
      @NonNull TextView progressText, @NonNull ProgressImageMaskView progressView,
      @NonNull TextView retryButton, @NonNull ConstraintLayout rootLayout,
      @NonNull Group tipsGroup, @NonNull TextBannerView tipsText, @NonNull TextView title,
      @NonNull TextView titleTips, @NonNull View topLine) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.closeIc = closeIc;
    this.closeView = closeView;
    this.errorMask = errorMask;
    this.marginView = marginView;
    this.progressLayout = progressLayout;
    this.progressText = progressText;
    this.progressView = progressView;
    this.retryButton = retryButton;
    this.rootLayout = rootLayout;
    this.tipsGroup = tipsGroup;
    this.tipsText = tipsText;
    this.title = title;
    this.titleTips = titleTips;
    this.topLine = topLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentExportProgressBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root gets no layout params from a parent and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentExportProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent still goes to the inflater so the root's layout attributes resolve against it,
    // but attaching is left to the explicit addView below; when attachToParent is true, parent
    // must be non-null.
    View root = inflater.inflate(R.layout.fragment_export_progress, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentExportProgressBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up; after a break it identifies the missing view, and
    // the error path after the block reads it.
    int id;
    // Each failed lookup breaks out of this labeled block, skipping the constructor call; lookups
    // run in field order, so only the first missing view is reported.
    missingId: {
      id = R.id.bottom_line;
      // findChildViewById searches the descendants of rootView, not the root itself, and yields
      // null when none has the id.
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.close_ic;
      ImageView closeIc = ViewBindings.findChildViewById(rootView, id);
      if (closeIc == null) {
        break missingId;
      }

      id = R.id.close_view;
      View closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.error_mask;
      View errorMask = ViewBindings.findChildViewById(rootView, id);
      if (errorMask == null) {
        break missingId;
      }

      id = R.id.margin_view;
      View marginView = ViewBindings.findChildViewById(rootView, id);
      if (marginView == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      LinearLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.progress_text;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.progress_view;
      ProgressImageMaskView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.retryButton;
      TextView retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      // The root is taken as rootLayout without a search; this cast throws ClassCastException if
      // the inflated root is not a ConstraintLayout.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.tips_group;
      Group tipsGroup = ViewBindings.findChildViewById(rootView, id);
      if (tipsGroup == null) {
        break missingId;
      }

      id = R.id.tips_text;
      TextBannerView tipsText = ViewBindings.findChildViewById(rootView, id);
      if (tipsText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_tips;
      TextView titleTips = ViewBindings.findChildViewById(rootView, id);
      if (titleTips == null) {
        break missingId;
      }

      id = R.id.top_line;
      View topLine = ViewBindings.findChildViewById(rootView, id);
      if (topLine == null) {
        break missingId;
      }

      return new FragmentExportProgressBinding((ConstraintLayout) rootView, bottomLine, closeIc,
          closeView, errorMask, marginView, progressLayout, progressText, progressView, retryButton,
          rootLayout, tipsGroup, tipsText, title, titleTips, topLine);
    }
    // Example: if no view has id tips_text, id still equals R.id.tips_text at the break,
    // getResourceName turns it into a string of the form package:id/tips_text, and the exception
    // message ends with that name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
