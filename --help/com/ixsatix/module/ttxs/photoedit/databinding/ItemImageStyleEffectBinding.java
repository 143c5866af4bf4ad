package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Binds item_image_style_effect, whose root must be a ConstraintLayout holding an ImageView with
 * ID iv_image_style_effect.
 */
public final class ItemImageStyleEffectBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView ivImageStyleEffect;

  private ItemImageStyleEffectBinding(@NonNull ConstraintLayout root,
      @NonNull ImageView ivImageStyleEffect) {
    this.root = root;
    this.ivImageStyleEffect = ivImageStyleEffect;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemImageStyleEffectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because addView is called on it.
   * Inflating with false and adding afterwards still lets parent supply the root's layout params.
   */
  @NonNull
  public static ItemImageStyleEffectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_image_style_effect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImageStyleEffectBinding bind(@NonNull View rootView) {
    // When a required child is missing, id holds its resource ID for the error message.
    int id;
    missingId: {
      id = R.id.iv_image_style_effect;
      ImageView ivImageStyleEffect = ViewBindings.findChildViewById(rootView, id);
      if (ivImageStyleEffect == null) {
        break missingId;
      }

      // This cast throws ClassCastException if rootView is not a ConstraintLayout.
      return new ItemImageStyleEffectBinding((ConstraintLayout) rootView, ivImageStyleEffect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
