package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.foundations.sdk.imageloader.widget.IxsatixImageView;
import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Binding for shadow_item. Both children must exist below a FrameLayout root, or bind() throws.
 */
public final class ShadowItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as FrameLayout. If the layout declares another widget type under iv_selected, the
   * lookup's assignment throws ClassCastException rather than the missing-view error.
   */
  @NonNull
  public final FrameLayout ivSelected;

  @NonNull
  public final IxsatixImageView shadowIcon;

  private ShadowItemBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout ivSelected,
      @NonNull IxsatixImageView shadowIcon) {
    this.rootView = rootView;
    this.ivSelected = ivSelected;
    this.shadowIcon = shadowIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ShadowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies layout params only, and the manual addView keeps the binding on the
   * inflated root. Passing true with a null parent throws.
   */
  @NonNull
  public static ShadowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.shadow_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ShadowItemBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block so that its ID can be reported.
    int id;
    missingId: {
      id = R.id.iv_selected;
      FrameLayout ivSelected = ViewBindings.findChildViewById(rootView, id);
      if (ivSelected == null) {
        break missingId;
      }

      id = R.id.shadow_icon;
      IxsatixImageView shadowIcon = ViewBindings.findChildViewById(rootView, id);
      if (shadowIcon == null) {
        break missingId;
      }

      return new ShadowItemBinding((FrameLayout) rootView, ivSelected, shadowIcon);
    }
    // id holds the ID whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
