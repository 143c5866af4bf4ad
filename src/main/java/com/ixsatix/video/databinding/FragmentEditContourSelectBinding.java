/*
 * Binds the fragment_edit_contour_select layout, which has a LinearLayout root, to typed final
 * fields for its nine child views, including a StateRadiusButton, an EditPanelTabView and a
 * ViewPager. Each inflate overload inflates the layout and passes the root to bind. bind looks up
 * every child by ID in a fixed order and then calls the private constructor, which only stores the
 * references. If any child is absent, binding stops with a NullPointerException that names the
 * first missing ID, so no binding is returned with a null field.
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

public final class FragmentEditContourSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * A LinearLayout rather than a button widget; the field exposes only what LinearLayout offers.
   */
  @NonNull
  public final LinearLayout clearButton;

  /**
   * The ID confirmButton is shared with the other layouts' bindings. Each binding searches only
   * its own root, so here it is an ImageView, while the check-point binding reads it as a
   * TextView.
   */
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

  /**
   * Private, so bind is the only way to build an instance, and all nulls have already been
   * rejected before this runs.
   */
  private FragmentEditContourSelectBinding(@NonNull LinearLayout rootView,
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
  public static FragmentEditContourSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditContourSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so the inflater returns this layout's root; parent, when given,
    // only supplies LayoutParams.
    View root = inflater.inflate(R.layout.fragment_edit_contour_select, parent, false);
    // attachToParent true requires a non-null parent, since the root is added through
    // parent.addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditContourSelectBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view, which is then reported.
    int id;
    missingId: {
      // The order of lookups decides which ID is reported. If clearButton and confirmButton are
      // present but container is missing, id is R.id.container when the block is left, and the
      // views after it are not looked up.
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

      // The tabView ID is also used in the effect-select binding, where it is typed as a
      // MagicIndicator; the type here must match this layout's XML.
      id = R.id.tabView;
      EditPanelTabView tabView = ViewBindings.findChildViewById(rootView, id);
      if (tabView == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded. The cast throws ClassCastException if the
      // given root is not a LinearLayout.
      return new FragmentEditContourSelectBinding((LinearLayout) rootView, clearButton,
          confirmButton, container, errorView, loadingView, panelView, retryButton, tabView,
          viewPager);
    }
    // Turns the failing numeric ID into its resource name so the exception message identifies the
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
