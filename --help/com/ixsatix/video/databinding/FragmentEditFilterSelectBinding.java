package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.ixsatix.foundations.uikit.magicindicator.MagicIndicator;
import com.ixsatix.foundations.uikit.titleview.StateRadiusButton;
import com.ixsatix.video.R;

/**
 * Binding for a LinearLayout root with twelve required child views. bind() fails as soon as one is
 * absent, so none of the fields is ever null.
 */
public final class FragmentEditFilterSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView applyAllButton;

  @NonNull
  public final ImageView confirmButton;

  @NonNull
  public final ImageView contrastButton;

  @NonNull
  public final LinearLayout errorView;

  @NonNull
  public final LinearLayout intensityLayout;

  @NonNull
  public final SeekBar intensitySeekBar;

  @NonNull
  public final TextView intensityValue;

  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final ConstraintLayout panelView;

  @NonNull
  public final StateRadiusButton retryButton;

  @NonNull
  public final MagicIndicator tabView;

  @NonNull
  public final ViewPager viewPager;

  private FragmentEditFilterSelectBinding(@NonNull LinearLayout rootView,
      @NonNull TextView applyAllButton, @NonNull ImageView confirmButton,
      @NonNull ImageView contrastButton, @NonNull LinearLayout errorView,
      @NonNull LinearLayout intensityLayout, @NonNull SeekBar intensitySeekBar,
      @NonNull TextView intensityValue, @NonNull LinearLayout loadingView,
      @NonNull ConstraintLayout panelView, @NonNull StateRadiusButton retryButton,
      @NonNull MagicIndicator tabView, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.applyAllButton = applyAllButton;
    this.confirmButton = confirmButton;
    this.contrastButton = contrastButton;
    this.errorView = errorView;
    this.intensityLayout = intensityLayout;
    this.intensitySeekBar = intensitySeekBar;
    this.intensityValue = intensityValue;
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
  public static FragmentEditFilterSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditFilterSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind() receives the layout root rather than parent. When attachToParent
    // is true, parent must be non-null or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_edit_filter_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditFilterSelectBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    // id is reassigned before every lookup, so on break it names exactly the view that was not
    // found. Lookups run in this order, so when several views are absent only the first, from
    // applyAllButton down to viewPager, is reported.
    missingId: {
      id = R.id.applyAllButton;
      TextView applyAllButton = ViewBindings.findChildViewById(rootView, id);
      if (applyAllButton == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      ImageView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.contrastButton;
      ImageView contrastButton = ViewBindings.findChildViewById(rootView, id);
      if (contrastButton == null) {
        break missingId;
      }

      id = R.id.errorView;
      LinearLayout errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.intensityLayout;
      LinearLayout intensityLayout = ViewBindings.findChildViewById(rootView, id);
      if (intensityLayout == null) {
        break missingId;
      }

      id = R.id.intensitySeekBar;
      SeekBar intensitySeekBar = ViewBindings.findChildViewById(rootView, id);
      if (intensitySeekBar == null) {
        break missingId;
      }

      id = R.id.intensityValue;
      TextView intensityValue = ViewBindings.findChildViewById(rootView, id);
      if (intensityValue == null) {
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
      MagicIndicator tabView = ViewBindings.findChildViewById(rootView, id);
      if (tabView == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a missing child is reported before a
      // wrong root type could raise ClassCastException.
      return new FragmentEditFilterSelectBinding((LinearLayout) rootView, applyAllButton,
          confirmButton, contrastButton, errorView, intensityLayout, intensitySeekBar,
          intensityValue, loadingView, panelView, retryButton, tabView, viewPager);
    }
    // The resource name has the form "package:type/entry", e.g. ending in ":id/retryButton", which
    // makes the failing view identifiable in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
