package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.foundations.sdk.imageloader.widget.IxsatixImageView;
import com.ixsatix.video.R;

/**
 * Binding for item_tips_details. All four children are required, so a returned binding has every
 * field non-null; otherwise bind throws.
 */
public final class ItemTipsDetailsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView serialView;

  @NonNull
  public final IxsatixImageView stepImgView;

  @NonNull
  public final TextView stepTipsView;

  @NonNull
  public final TextView stepTitleView;

  private ItemTipsDetailsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView serialView,
      @NonNull IxsatixImageView stepImgView, @NonNull TextView stepTipsView,
      @NonNull TextView stepTitleView) {
    this.rootView = rootView;
    this.serialView = serialView;
    this.stepImgView = stepImgView;
    this.stepTipsView = stepTipsView;
    this.stepTitleView = stepTitleView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTipsDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTipsDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attach set to false, then added by hand when requested, so bind sees the
    // layout root itself.
    View root = inflater.inflate(R.layout.item_tips_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTipsDetailsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Lookups run one by one and stop at the first absent view. id is reassigned before each
      // lookup so the error path reports exactly that view.
      id = R.id.serialView;
      TextView serialView = ViewBindings.findChildViewById(rootView, id);
      if (serialView == null) {
        break missingId;
      }

      id = R.id.stepImgView;
      IxsatixImageView stepImgView = ViewBindings.findChildViewById(rootView, id);
      if (stepImgView == null) {
        break missingId;
      }

      id = R.id.stepTipsView;
      TextView stepTipsView = ViewBindings.findChildViewById(rootView, id);
      if (stepTipsView == null) {
        break missingId;
      }

      id = R.id.stepTitleView;
      TextView stepTitleView = ViewBindings.findChildViewById(rootView, id);
      if (stepTitleView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout. A layout whose root has another type throws
      // ClassCastException here.
      return new ItemTipsDetailsBinding((ConstraintLayout) rootView, serialView, stepImgView,
          stepTipsView, stepTitleView);
    }
    // The resource name of the last id tried becomes part of the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
