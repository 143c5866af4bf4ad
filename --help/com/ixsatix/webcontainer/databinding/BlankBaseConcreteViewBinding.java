package com.ixsatix.webcontainer.databinding;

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

import com.ixsatix.webcontainer.R;

/**
 * Binding for blank_base_concrete_view. The root LinearLayout also serves as the container field.
 */
public final class BlankBaseConcreteViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView reLoadText;

  @NonNull
  public final TextView tipsText;

  private BlankBaseConcreteViewBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView backButton, @NonNull LinearLayout container,
      @NonNull TextView reLoadText, @NonNull TextView tipsText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.container = container;
    this.reLoadText = reLoadText;
    this.tipsText = tipsText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BlankBaseConcreteViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's XML layout params are not resolved against any ViewGroup.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BlankBaseConcreteViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach=false and adding manually means bind() always receives the layout
    // root, not the parent. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.blank_base_concrete_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BlankBaseConcreteViewBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so the exception below names the first missing
    // view.
    missingId: {
      id = R.id.back;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      // Assumes the layout root is a LinearLayout; any other root throws ClassCastException here.
      LinearLayout contentView = (LinearLayout) rootView;

      id = R.id.tv_re_load;
      TextView reLoadText = ViewBindings.findChildViewById(rootView, id);
      if (reLoadText == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tipsText = ViewBindings.findChildViewById(rootView, id);
      if (tipsText == null) {
        break missingId;
      }

      // contentView is passed twice because rootView and container are the same view.
      return new BlankBaseConcreteViewBinding(contentView, backButton,
          contentView, reLoadText, tipsText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
