/*
 * Binds the fragment_edit_mask_select layout: a LinearLayout root with nine required children,
 * including a RelativeLayout, a ConstraintLayout, an EditPanelTabView, a StateRadiusButton and a
 * ViewPager. The inflate overloads inflate the layout, optionally attach it and pass it to bind.
 * bind finds each child by id in a fixed order and builds the binding only when all nine are
 * present. Otherwise it throws naming the first missing id.
 */
package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.ixsatix.foundations.uikit.titleview.StateRadiusButton;
import com.ixsatix.video.R;
import com.ixsatix.video.clip.edit.view.panel.mask.EditPanelTabView;

public final class FragmentEditMaskSelectBinding implements ViewBinding {
  /**
   * Private, and reached through getRoot(), which returns it typed as LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout clearButton;

  @NonNull
  public final ImageView confirmButton;

  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final LinearLayout errorView;

  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final ConstraintLayout panelView;

  @NonNull
  public final StateRadiusButton retryButton;

  @NonNull
  public final EditPanelTabView tabView;

  @NonNull
  public final ViewPager viewPager;

  private FragmentEditMaskSelectBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout clearButton, @NonNull ImageView confirmButton,
      @NonNull RelativeLayout container, @NonNull LinearLayout errorView,
      @NonNull LinearLayout loadingView, @NonNull ConstraintLayout panelView,
      @NonNull StateRadiusButton retryButton, @NonNull EditPanelTabView tabView,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.clearButton = clearButton;
    this.confirmButton = confirmButton;
    this.container = container;
    this.errorView = errorView;
    this.loadingView = loadingView;
    this.panelView = panelView;
    this.retryButton = retryButton;
    this.tabView = tabView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditMaskSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the view stays detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditMaskSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the return value, because attaching through the inflater
    // would return parent and bind would search the wrong view. addView attaches it instead,
    // requiring a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_edit_mask_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditMaskSelectBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId: {
      // The first failed lookup ends the block. If clearButton and confirmButton exist but
      // container does not, id holds R.id.container and the remaining six lookups never run.
      id = R.id.clearButton;
      LinearLayout clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      ImageView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.container;
      RelativeLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      id = R.id.errorView;
      LinearLayout errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LinearLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.panelView;
      ConstraintLayout panelView = ViewBindings.findChildViewById(rootView, id);
      if (panelView == null) {
        break missingId;
      }

      id = R.id.retryButton;
      StateRadiusButton retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      id = R.id.tabView;
      // The local's type fixes the lookup's return type, so a view with this id of another class
      // gives ClassCastException, not the missing-view message.
      EditPanelTabView tabView = ViewBindings.findChildViewById(rootView, id);
      if (tabView == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast only after all nine lookups succeed, so a non-LinearLayout root is
      // reported as ClassCastException only when every child is present.
      return new FragmentEditMaskSelectBinding((LinearLayout) rootView, clearButton, confirmButton,
          container, errorView, loadingView, panelView, retryButton, tabView, viewPager);
    }
    // Reached only through a break. getResourceName turns the failed id into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
