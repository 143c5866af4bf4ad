package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Binding for R.layout.layout_painter_crop_switch_item. container and rootView refer to the same
 * RelativeLayout.
 */
public final class LayoutPainterCropSwitchItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView switchLeft;

  @NonNull
  public final ImageView switchRight;

  @NonNull
  public final RelativeLayout container;

  private LayoutPainterCropSwitchItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView switchLeft, @NonNull ImageView switchRight,
      @NonNull RelativeLayout container) {
    this.rootView = rootView;
    this.switchLeft = switchLeft;
    this.switchRight = switchRight;
    this.container = container;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPainterCropSwitchItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflated unattached so the parent's layout params apply, then added once. attachToParent true
   * requires a non-null parent.
   */
  @NonNull
  public static LayoutPainterCropSwitchItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_painter_crop_switch_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Both switch images are looked up before the root is cast. A missing child is therefore
   * reported by its ID even when the root is not a RelativeLayout.
   */
  @NonNull
  public static LayoutPainterCropSwitchItemBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.iv_painter_crop_switch_left;
      ImageView switchLeft = ViewBindings.findChildViewById(rootView, id);
      if (switchLeft == null) {
        break missingId;
      }

      id = R.id.iv_painter_crop_switch_right;
      ImageView switchRight = ViewBindings.findChildViewById(rootView, id);
      if (switchRight == null) {
        break missingId;
      }

      // The root itself serves as the container and is passed twice to the constructor, as
      // rootView and as container.
      RelativeLayout container = (RelativeLayout) rootView;

      return new LayoutPainterCropSwitchItemBinding(container, switchLeft, switchRight,
          container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
