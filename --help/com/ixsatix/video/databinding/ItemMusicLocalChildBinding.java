package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.airbnb.lottie.LottieAnimationView;
import com.ixsatix.foundations.sdk.imageloader.widget.IxsatixImageView;
import com.ixsatix.video.R;

/**
 * Binds item_music_local_child: six required children under a RelativeLayout root, looked up in
 * field order.
 */
public final class ItemMusicLocalChildBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flPlayAnimator;

  @NonNull
  public final IxsatixImageView ivMusic;

  @NonNull
  public final ImageView ivMusicStatus;

  @NonNull
  public final LottieAnimationView lavPlay;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvMusicName;

  private ItemMusicLocalChildBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flPlayAnimator, @NonNull IxsatixImageView ivMusic,
      @NonNull ImageView ivMusicStatus, @NonNull LottieAnimationView lavPlay,
      @NonNull TextView tvDuration, @NonNull TextView tvMusicName) {
    this.rootView = rootView;
    this.flPlayAnimator = flPlayAnimator;
    this.ivMusic = ivMusic;
    this.ivMusicStatus = ivMusicStatus;
    this.lavPlay = lavPlay;
    this.tvDuration = tvDuration;
    this.tvMusicName = tvMusicName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMusicLocalChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMusicLocalChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. If attachToParent is true, the parent must be
    // non-null or addView throws.
    View root = inflater.inflate(R.layout.item_music_local_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMusicLocalChildBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing child view.
    int id;
    // The block is left at the first miss. For example, a layout lacking both iv_music and
    // tv_duration reports only iv_music.
    missingId: {
      id = R.id.fl_play_animator;
      FrameLayout flPlayAnimator = ViewBindings.findChildViewById(rootView, id);
      if (flPlayAnimator == null) {
        break missingId;
      }

      id = R.id.iv_music;
      IxsatixImageView ivMusic = ViewBindings.findChildViewById(rootView, id);
      if (ivMusic == null) {
        break missingId;
      }

      id = R.id.iv_music_status;
      ImageView ivMusicStatus = ViewBindings.findChildViewById(rootView, id);
      if (ivMusicStatus == null) {
        break missingId;
      }

      id = R.id.lav_play;
      // lav_play must be a LottieAnimationView in the layout. Any other view type fails at this
      // assignment with ClassCastException instead of the missing-view message.
      LottieAnimationView lavPlay = ViewBindings.findChildViewById(rootView, id);
      if (lavPlay == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_music_name;
      TextView tvMusicName = ViewBindings.findChildViewById(rootView, id);
      if (tvMusicName == null) {
        break missingId;
      }

      // The root cast is checked last, after all six children were found. A root that is not a
      // RelativeLayout throws ClassCastException here.
      return new ItemMusicLocalChildBinding((RelativeLayout) rootView, flPlayAnimator, ivMusic,
          ivMusicStatus, lavPlay, tvDuration, tvMusicName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
