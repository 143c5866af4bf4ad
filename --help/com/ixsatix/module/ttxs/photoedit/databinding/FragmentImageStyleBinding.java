package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.foundations.uikit.widget.analytics.AnalyticsRecyclerView;
import com.ixsatix.module.ttxs.imageedit.view.ElementBottomMenuView;
import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Typed references to the views of fragment_image_style. styleFrame and getRoot refer to the same
 * FrameLayout.
 */
public final class FragmentImageStyleBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout contentContainer;

  @NonNull
  public final FrameLayout effectContainer;

  @NonNull
  public final FrameLayout styleFrame;

  @NonNull
  public final AnalyticsRecyclerView maskRecyclerView;

  @NonNull
  public final ElementBottomMenuView bottomBar;

  @NonNull
  public final LinearLayout animatorLayout;

  private FragmentImageStyleBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout contentContainer, @NonNull FrameLayout effectContainer,
      @NonNull FrameLayout styleFrame, @NonNull AnalyticsRecyclerView maskRecyclerView,
      @NonNull ElementBottomMenuView bottomBar, @NonNull LinearLayout animatorLayout) {
    this.rootView = rootView;
    this.contentContainer = contentContainer;
    this.effectContainer = effectContainer;
    this.styleFrame = styleFrame;
    this.maskRecyclerView = maskRecyclerView;
    this.bottomBar = bottomBar;
    this.animatorLayout = animatorLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImageStyleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImageStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_image_style, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImageStyleBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fl_photo_edit_image_style_content;
      FrameLayout contentContainer = ViewBindings.findChildViewById(rootView, id);
      if (contentContainer == null) {
        break missingId;
      }

      id = R.id.fl_photo_edit_image_style_effect;
      FrameLayout effectContainer = ViewBindings.findChildViewById(rootView, id);
      if (effectContainer == null) {
        break missingId;
      }

      // styleFrame is the root itself, because findChildViewById never matches rootView. This step
      // leaves id untouched. That is harmless because no break can occur until id is reassigned
      // for the next lookup.
      FrameLayout styleFrame = (FrameLayout) rootView;

      // The mask list is an AnalyticsRecyclerView, so a plain RecyclerView in the layout under
      // this ID would fail with ClassCastException rather than return null.
      id = R.id.rv_photo_edit_image_style_mask;
      AnalyticsRecyclerView maskRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (maskRecyclerView == null) {
        break missingId;
      }

      id = R.id.v_photo_edit_picture_style_property_bottom_bar;
      ElementBottomMenuView bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.value_animator_layout;
      LinearLayout animatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (animatorLayout == null) {
        break missingId;
      }

      return new FragmentImageStyleBinding((FrameLayout) rootView, contentContainer, effectContainer,
          styleFrame, maskRecyclerView, bottomBar, animatorLayout);
    }
    // id names the first child that was not found. The remaining children were never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
