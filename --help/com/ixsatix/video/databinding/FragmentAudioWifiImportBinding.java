package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.video.R;

/**
 * Binds fragment_audio_wifi_import. rootLayout and the private root are the same ConstraintLayout,
 * so a change made through either one affects the same view.
 */
public final class FragmentAudioWifiImportBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView closedTv;

  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final TextView ipCopyTv;

  @NonNull
  public final LinearLayout ipLayout;

  @NonNull
  public final View line;

  @NonNull
  public final TextView stepFirstTv;

  @NonNull
  public final TextView stepSecondTv;

  @NonNull
  public final TextView titleTv;

  @NonNull
  public final TextView wifiIpTv;

  @NonNull
  public final TextView wifiNameTv;

  private FragmentAudioWifiImportBinding(@NonNull ConstraintLayout root,
      @NonNull TextView closedTv, @NonNull ConstraintLayout rootLayout,
      @NonNull TextView ipCopyTv, @NonNull LinearLayout ipLayout, @NonNull View line,
      @NonNull TextView stepFirstTv, @NonNull TextView stepSecondTv, @NonNull TextView titleTv,
      @NonNull TextView wifiIpTv, @NonNull TextView wifiNameTv) {
    this.root = root;
    this.closedTv = closedTv;
    this.rootLayout = rootLayout;
    this.ipCopyTv = ipCopyTv;
    this.ipLayout = ipLayout;
    this.line = line;
    this.stepFirstTv = stepFirstTv;
    this.stepSecondTv = stepSecondTv;
    this.titleTv = titleTv;
    this.wifiIpTv = wifiIpTv;
    this.wifiNameTv = wifiNameTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentAudioWifiImportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAudioWifiImportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only for layout params; the root is added to it below, and only when
    // attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_audio_wifi_import, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAudioWifiImportBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.closedTv;
      TextView closedTv = ViewBindings.findChildViewById(rootView, id);
      if (closedTv == null) {
        break missingId;
      }

      // rootLayout is the root view itself, taken by cast rather than looked up, because
      // findChildViewById searches only below rootView. A root of another type throws
      // ClassCastException here, before the remaining lookups run.
      ConstraintLayout rootLayout = (ConstraintLayout) rootView;

      id = R.id.ipCopyTv;
      TextView ipCopyTv = ViewBindings.findChildViewById(rootView, id);
      if (ipCopyTv == null) {
        break missingId;
      }

      id = R.id.ipLayout;
      LinearLayout ipLayout = ViewBindings.findChildViewById(rootView, id);
      if (ipLayout == null) {
        break missingId;
      }

      id = R.id.line;
      // line is typed as a plain View, so a view of any class with this id passes the check.
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.stepFirstTv;
      TextView stepFirstTv = ViewBindings.findChildViewById(rootView, id);
      if (stepFirstTv == null) {
        break missingId;
      }

      id = R.id.stepSecondTv;
      TextView stepSecondTv = ViewBindings.findChildViewById(rootView, id);
      if (stepSecondTv == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      id = R.id.wifiIpTv;
      TextView wifiIpTv = ViewBindings.findChildViewById(rootView, id);
      if (wifiIpTv == null) {
        break missingId;
      }

      id = R.id.wifiNameTv;
      TextView wifiNameTv = ViewBindings.findChildViewById(rootView, id);
      if (wifiNameTv == null) {
        break missingId;
      }

      return new FragmentAudioWifiImportBinding((ConstraintLayout) rootView, closedTv, rootLayout,
          ipCopyTv, ipLayout, line, stepFirstTv, stepSecondTv, titleTv, wifiIpTv, wifiNameTv);
    }
    // Reached only through a break; id then holds the missing view's id, whose name goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
