/*
 * View binding for R.layout.activity_clear, holding typed references to the root RelativeLayout
 * and twelve child views: two bars, a guide pager with its indicator, layout and close button, the
 * matting image view, and close, help, repal and save controls. inflate builds the layout and
 * hands its root to bind. bind looks up each child by ID in a fixed order and either returns a
 * fully populated binding or throws when one is missing. The fields are final, so a binding stays
 * tied to the view tree it was bound to.
 */
package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.ixsatix.foundations.uikit.widget.CircleIndicatorView;
import com.ixsatix.module.ttxs.photoedit.R;
import com.nortavel.helper.widget.matting.MatImageView;

public final class ActivityClearBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout bottomBar;

  @NonNull
  public final ViewPager guideViewPager;

  @NonNull
  public final CircleIndicatorView indicator;

  @NonNull
  public final ImageView cleargroundingCloseButton;

  @NonNull
  public final ImageView cleargroundingHelpButton;

  @NonNull
  public final ImageView cleargroundingRepalButton;

  @NonNull
  public final ImageView guideCloseButton;

  @NonNull
  public final RelativeLayout guideLayout;

  @NonNull
  public final MatImageView mattingView;

  @NonNull
  public final RelativeLayout topBar;

  @NonNull
  public final TextView saveTextView;

  @NonNull
  public final TextView saveWaterTextView;

  /**
   * Private, so instances come only from bind after every lookup has succeeded.
   */
  private ActivityClearBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout bottomBar,
      @NonNull ViewPager guideViewPager, @NonNull CircleIndicatorView indicator,
      @NonNull ImageView cleargroundingCloseButton, @NonNull ImageView cleargroundingHelpButton,
      @NonNull ImageView cleargroundingRepalButton, @NonNull ImageView guideCloseButton,
      @NonNull RelativeLayout guideLayout, @NonNull MatImageView mattingView,
      @NonNull RelativeLayout topBar, @NonNull TextView saveTextView,
      @NonNull TextView saveWaterTextView) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.guideViewPager = guideViewPager;
    this.indicator = indicator;
    this.cleargroundingCloseButton = cleargroundingCloseButton;
    this.cleargroundingHelpButton = cleargroundingHelpButton;
    this.cleargroundingRepalButton = cleargroundingRepalButton;
    this.guideCloseButton = guideCloseButton;
    this.guideLayout = guideLayout;
    this.mattingView = mattingView;
    this.topBar = topBar;
    this.saveTextView = saveTextView;
    this.saveWaterTextView = saveWaterTextView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityClearBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root's XML layout parameters are not resolved against any
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityClearBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root layout params generated by parent while inflate
    // still returns the root rather than parent, which is the view bind needs; attaching then
    // happens by hand.
    View root = inflater.inflate(R.layout.activity_clear, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityClearBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // Each lookup assigns id before searching, so after a break id still names the view that
    // failed; if mattingView is absent the message names R.id.mattingView even though the eight
    // earlier lookups passed.
    missingId: {
      id = R.id.bottom_bar;
      RelativeLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.guide_viewpager;
      ViewPager guideViewPager = ViewBindings.findChildViewById(rootView, id);
      if (guideViewPager == null) {
        break missingId;
      }

      id = R.id.indicator;
      CircleIndicatorView indicator = ViewBindings.findChildViewById(rootView, id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.iv_cleargrounding_close;
      ImageView cleargroundingCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (cleargroundingCloseButton == null) {
        break missingId;
      }

      id = R.id.iv_cleargrounding_help;
      ImageView cleargroundingHelpButton = ViewBindings.findChildViewById(rootView, id);
      if (cleargroundingHelpButton == null) {
        break missingId;
      }

      id = R.id.iv_cleargrounding_repal;
      ImageView cleargroundingRepalButton = ViewBindings.findChildViewById(rootView, id);
      if (cleargroundingRepalButton == null) {
        break missingId;
      }

      id = R.id.iv_guide_close;
      ImageView guideCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (guideCloseButton == null) {
        break missingId;
      }

      id = R.id.layout_guide;
      RelativeLayout guideLayout = ViewBindings.findChildViewById(rootView, id);
      if (guideLayout == null) {
        break missingId;
      }

      id = R.id.mattingView;
      MatImageView mattingView = ViewBindings.findChildViewById(rootView, id);
      if (mattingView == null) {
        break missingId;
      }

      id = R.id.top_bar;
      RelativeLayout topBar = ViewBindings.findChildViewById(rootView, id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tv_cleargrounding_save;
      TextView saveTextView = ViewBindings.findChildViewById(rootView, id);
      if (saveTextView == null) {
        break missingId;
      }

      id = R.id.tv_saveWater;
      TextView saveWaterTextView = ViewBindings.findChildViewById(rootView, id);
      if (saveWaterTextView == null) {
        break missingId;
      }

      // Reached only when all twelve lookups returned a view.
      return new ActivityClearBinding((RelativeLayout) rootView, bottomBar, guideViewPager,
          indicator, cleargroundingCloseButton, cleargroundingHelpButton,
          cleargroundingRepalButton, guideCloseButton, guideLayout, mattingView, topBar,
          saveTextView, saveWaterTextView);
    }
    // getResourceName turns the numeric ID into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
