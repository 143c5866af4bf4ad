package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.photoedit.R;

/**
 * View references for dialog_hos_transfer_guide. All three step views are bound as LinearLayout
 * and the button as a TextView.
 */
public final class DialogHosTransferGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final TextView sureButton;

  @NonNull
  public final LinearLayout stepOneLayout;

  @NonNull
  public final LinearLayout stepThreeLayout;

  @NonNull
  public final LinearLayout stepTwoLayout;

  private DialogHosTransferGuideBinding(@NonNull LinearLayout rootLayout,
      @NonNull TextView sureButton, @NonNull LinearLayout stepOneLayout,
      @NonNull LinearLayout stepThreeLayout, @NonNull LinearLayout stepTwoLayout) {
    this.rootLayout = rootLayout;
    this.sureButton = sureButton;
    this.stepOneLayout = stepOneLayout;
    this.stepThreeLayout = stepThreeLayout;
    this.stepTwoLayout = stepTwoLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DialogHosTransferGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogHosTransferGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the layout root is returned. Attaching then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_hos_transfer_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogHosTransferGuideBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups run as sure button, step one, step three, step two. When several views are missing,
    // the one reported is the first in this order, not in step order.
    missingId: {
      id = R.id.btn_sure;
      TextView sureButton = ViewBindings.findChildViewById(rootView, id);
      if (sureButton == null) {
        break missingId;
      }

      id = R.id.rl_step_one;
      LinearLayout stepOneLayout = ViewBindings.findChildViewById(rootView, id);
      if (stepOneLayout == null) {
        break missingId;
      }

      id = R.id.rl_step_three;
      LinearLayout stepThreeLayout = ViewBindings.findChildViewById(rootView, id);
      if (stepThreeLayout == null) {
        break missingId;
      }

      id = R.id.rl_step_two;
      LinearLayout stepTwoLayout = ViewBindings.findChildViewById(rootView, id);
      if (stepTwoLayout == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException after all lookups
      // have passed.
      return new DialogHosTransferGuideBinding((LinearLayout) rootView, sureButton, stepOneLayout,
          stepThreeLayout, stepTwoLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
