package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.foundations.sdk.imageloader.widget.IxsatixImageView;
import com.ixsatix.video.R;

/**
 * Binds fragment_background_blur under a RelativeLayout root. Several fields do not share the name
 * of their id: blurLayout uses blurView, givNotBlur uses mGivNotBlur, givDim uses giv_dim and
 * tvName uses tv_name.
 */
public final class FragmentBackgroundBlurBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final RelativeLayout blurLayout;

  @NonNull
  public final IxsatixImageView givDim;

  @NonNull
  public final LinearLayout intensityLayout;

  @NonNull
  public final SeekBar intensitySeekBar;

  @NonNull
  public final TextView intensityValue;

  @NonNull
  public final IxsatixImageView givNotBlur;

  @NonNull
  public final RelativeLayout noneView;

  @NonNull
  public final TextView tvName;

  private FragmentBackgroundBlurBinding(@NonNull RelativeLayout root,
      @NonNull RelativeLayout blurLayout, @NonNull IxsatixImageView givDim,
      @NonNull LinearLayout intensityLayout, @NonNull SeekBar intensitySeekBar,
      @NonNull TextView intensityValue, @NonNull IxsatixImageView givNotBlur,
      @NonNull RelativeLayout noneView, @NonNull TextView tvName) {
    this.root = root;
    this.blurLayout = blurLayout;
    this.givDim = givDim;
    this.intensityLayout = intensityLayout;
    this.intensitySeekBar = intensitySeekBar;
    this.intensityValue = intensityValue;
    this.givNotBlur = givNotBlur;
    this.noneView = noneView;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentBackgroundBlurBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBackgroundBlurBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater gets parent only for layout params; the root is attached below, and only on
    // request. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_background_blur, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBackgroundBlurBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required child view that is missing.
    int id;
    // The lookups run in a fixed order, so only the first missing view in that order appears in
    // the exception.
    missingId: {
      id = R.id.blurView;
      RelativeLayout blurLayout = ViewBindings.findChildViewById(rootView, id);
      if (blurLayout == null) {
        break missingId;
      }

      id = R.id.giv_dim;
      IxsatixImageView givDim = ViewBindings.findChildViewById(rootView, id);
      if (givDim == null) {
        break missingId;
      }

      id = R.id.intensityLayout;
      LinearLayout intensityLayout = ViewBindings.findChildViewById(rootView, id);
      if (intensityLayout == null) {
        break missingId;
      }

      id = R.id.intensitySeekBar;
      // The view under this id must be a SeekBar. A view of another class throws
      // ClassCastException here rather than the missing-view error.
      SeekBar intensitySeekBar = ViewBindings.findChildViewById(rootView, id);
      if (intensitySeekBar == null) {
        break missingId;
      }

      id = R.id.intensityValue;
      TextView intensityValue = ViewBindings.findChildViewById(rootView, id);
      if (intensityValue == null) {
        break missingId;
      }

      id = R.id.mGivNotBlur;
      IxsatixImageView givNotBlur = ViewBindings.findChildViewById(rootView, id);
      if (givNotBlur == null) {
        break missingId;
      }

      id = R.id.noneView;
      RelativeLayout noneView = ViewBindings.findChildViewById(rootView, id);
      if (noneView == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      // A layout root that is not a RelativeLayout throws ClassCastException here, after every
      // child lookup has succeeded.
      return new FragmentBackgroundBlurBinding((RelativeLayout) rootView, blurLayout, givDim,
          intensityLayout, intensitySeekBar, intensityValue, givNotBlur, noneView, tvName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
