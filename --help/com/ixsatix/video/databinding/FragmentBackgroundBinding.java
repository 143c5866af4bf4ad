package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.foundations.uikit.magicindicator.MagicIndicator;
import com.ixsatix.foundations.uikit.titleview.StateRadiusButton;
import com.ixsatix.video.R;

/**
 * Binds the seven required views of fragment_background. The constructor is private and bind
 * checks each view, so all public fields are non-null.
 */
public final class FragmentBackgroundBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView bottomRatioTextView;

  @NonNull
  public final ImageView confirmButton;

  @NonNull
  public final LinearLayout errorView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final LinearLayout loadingView;

  @NonNull
  public final StateRadiusButton retryButton;

  @NonNull
  public final MagicIndicator tabView;

  private FragmentBackgroundBinding(@NonNull ConstraintLayout root,
      @NonNull TextView bottomRatioTextView, @NonNull ImageView confirmButton,
      @NonNull LinearLayout errorView, @NonNull FrameLayout fragmentContainer,
      @NonNull LinearLayout loadingView, @NonNull StateRadiusButton retryButton,
      @NonNull MagicIndicator tabView) {
    this.root = root;
    this.bottomRatioTextView = bottomRatioTextView;
    this.confirmButton = confirmButton;
    this.errorView = errorView;
    this.fragmentContainer = fragmentContainer;
    this.loadingView = loadingView;
    this.retryButton = retryButton;
    this.tabView = tabView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentBackgroundBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBackgroundBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root gets layout params from parent without being attached; it is added below only when
    // attachToParent is true, and that case requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_background, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBackgroundBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required child view that is missing.
    int id;
    // When several views are missing, the exception names only the first one in this lookup order.
    missingId: {
      id = R.id.bottomRatioTextView;
      TextView bottomRatioTextView = ViewBindings.findChildViewById(rootView, id);
      if (bottomRatioTextView == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      // If the view under this id is not an ImageView, the assignment throws ClassCastException
      // instead of the missing-view exception.
      ImageView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.errorView;
      LinearLayout errorView = ViewBindings.findChildViewById(rootView, id);
      if (errorView == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.loadingView;
      LinearLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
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

      // The root's type is checked only here. A root that is not a ConstraintLayout throws
      // ClassCastException after all seven lookups succeed.
      return new FragmentBackgroundBinding((ConstraintLayout) rootView, bottomRatioTextView,
          confirmButton, errorView, fragmentContainer, loadingView, retryButton, tabView);
    }
    // The message is "Missing required view with ID: " followed by the id's full resource name in
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
