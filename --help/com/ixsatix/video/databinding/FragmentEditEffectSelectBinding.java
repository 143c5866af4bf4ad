package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
 * Binding for fragment_edit_effect_select. panelView is looked up under the root by ID rather than
 * taken from it, even though both are ConstraintLayouts.
 */
public final class FragmentEditEffectSelectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView confirmButton;

  @NonNull
  public final LinearLayout errorView;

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

  private FragmentEditEffectSelectBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView confirmButton, @NonNull LinearLayout errorView,
      @NonNull LinearLayout loadingView, @NonNull ConstraintLayout panelView,
      @NonNull StateRadiusButton retryButton, @NonNull MagicIndicator tabView,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.errorView = errorView;
    this.loadingView = loadingView;
    this.panelView = panelView;
    this.retryButton = retryButton;
    this.tabView = tabView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditEffectSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent goes to inflate only for layout params. Attachment happens here, before bind, so a
   * bind failure still leaves the root in the parent. attachToParent needs a non-null parent.
   */
  @NonNull
  public static FragmentEditEffectSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_edit_effect_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException for the first missing ID and ClassCastException for a wrong view
   * type.
   */
  @NonNull
  public static FragmentEditEffectSelectBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view, which is then reported.
    int id;
    // The lookup order sets which ID is reported when several are absent.
    missingId: {
      id = R.id.confirmButton;
      ImageView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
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

      // The view with ID tabView must be a MagicIndicator, or the typed assignment throws
      // ClassCastException.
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

      return new FragmentEditEffectSelectBinding((ConstraintLayout) rootView, confirmButton,
          errorView, loadingView, panelView, retryButton, tabView, viewPager);
    }
    // getResourceName gives the package:type/entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
