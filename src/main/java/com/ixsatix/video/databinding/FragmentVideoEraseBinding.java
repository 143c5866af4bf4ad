/*
 * Binds the fragment_video_erase layout, a ConstraintLayout root with fourteen required children.
 * They include a VideoPlayerView, a VideoEraseSelectView, a seek bar, play controls, and close and
 * confirm images. inflate creates the tree and passes it to bind, which resolves every child by id
 * in one pass. bind then returns a holder whose fields are all non-null, or throws naming the
 * first id it could not find. The holder stores references only and sets no listeners or view
 * state.
 */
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
import androidx.appcompat.widget.AppCompatSeekBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.xsbcamera.widget.VideoPlayerView;
import com.ixsatix.video.R;
import com.ixsatix.video.clip.edit.view.VideoEraseSelectView;

public final class FragmentVideoEraseBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final FrameLayout centerActionView;

  @NonNull
  public final RelativeLayout eraseBottomLayout;

  @NonNull
  public final ImageView eraseClose;

  @NonNull
  public final ImageView eraseConfirm;

  @NonNull
  public final View eraseTabLine;

  @NonNull
  public final View fakeTitleView;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final TextView playStatus;

  @NonNull
  public final FrameLayout previewArea;

  @NonNull
  public final AppCompatSeekBar seekBarView;

  @NonNull
  public final ImageView videoDeleteEraseView;

  @NonNull
  public final VideoEraseSelectView videoEraseView;

  @NonNull
  public final VideoPlayerView videoPlayView;

  @NonNull
  public final TextView videoTip;

  private FragmentVideoEraseBinding(@NonNull ConstraintLayout root,
      @NonNull FrameLayout centerActionView, @NonNull RelativeLayout eraseBottomLayout,
      @NonNull ImageView eraseClose, @NonNull ImageView eraseConfirm, @NonNull View eraseTabLine,
      @NonNull View fakeTitleView, @NonNull ImageView playButton, @NonNull TextView playStatus,
      @NonNull FrameLayout previewArea, @NonNull AppCompatSeekBar seekBarView,
      @NonNull ImageView videoDeleteEraseView, @NonNull VideoEraseSelectView videoEraseView,
      @NonNull VideoPlayerView videoPlayView, @NonNull TextView videoTip) {
    this.root = root;
    this.centerActionView = centerActionView;
    this.eraseBottomLayout = eraseBottomLayout;
    this.eraseClose = eraseClose;
    this.eraseConfirm = eraseConfirm;
    this.eraseTabLine = eraseTabLine;
    this.fakeTitleView = fakeTitleView;
    this.playButton = playButton;
    this.playStatus = playStatus;
    this.previewArea = previewArea;
    this.seekBarView = seekBarView;
    this.videoDeleteEraseView = videoDeleteEraseView;
    this.videoEraseView = videoEraseView;
    this.videoPlayView = videoPlayView;
    this.videoTip = videoTip;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentVideoEraseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoEraseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater derive layout params, while adding the view separately
    // keeps the returned view the ConstraintLayout root instead of the parent; a true
    // attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_video_erase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoEraseBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing required view.
    int id;
    // The labeled block lets every failed lookup exit to one shared error path; the normal exit is
    // the return at its end, so the code after the block runs only for a missing view.
    missingId: {
      // Lookups go in constructor parameter order, and with fourteen of them a layout missing
      // several views reports only the earliest; e.g. if both playStatus and video_tip are absent,
      // the message names playStatus.
      id = R.id.centerActionView;
      FrameLayout centerActionView = ViewBindings.findChildViewById(rootView, id);
      if (centerActionView == null) {
        break missingId;
      }

      // Several ids use underscores (erase_bottom_layout, erase_close, erase_confirm,
      // erase_tab_line, fake_title_view, video_tip) while their fields are camel case, so a field
      // name cannot be used directly to search the layout for its id.
      id = R.id.erase_bottom_layout;
      RelativeLayout eraseBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (eraseBottomLayout == null) {
        break missingId;
      }

      id = R.id.erase_close;
      ImageView eraseClose = ViewBindings.findChildViewById(rootView, id);
      if (eraseClose == null) {
        break missingId;
      }

      id = R.id.erase_confirm;
      ImageView eraseConfirm = ViewBindings.findChildViewById(rootView, id);
      if (eraseConfirm == null) {
        break missingId;
      }

      id = R.id.erase_tab_line;
      // Typed as plain View, so a view of any class at this id is accepted; the lookup fails only
      // if the id is absent.
      View eraseTabLine = ViewBindings.findChildViewById(rootView, id);
      if (eraseTabLine == null) {
        break missingId;
      }

      id = R.id.fake_title_view;
      View fakeTitleView = ViewBindings.findChildViewById(rootView, id);
      if (fakeTitleView == null) {
        break missingId;
      }

      id = R.id.playButton;
      ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.playStatus;
      TextView playStatus = ViewBindings.findChildViewById(rootView, id);
      if (playStatus == null) {
        break missingId;
      }

      id = R.id.previewArea;
      FrameLayout previewArea = ViewBindings.findChildViewById(rootView, id);
      if (previewArea == null) {
        break missingId;
      }

      id = R.id.seekBarView;
      AppCompatSeekBar seekBarView = ViewBindings.findChildViewById(rootView, id);
      if (seekBarView == null) {
        break missingId;
      }

      id = R.id.videoDeleteEraseView;
      ImageView videoDeleteEraseView = ViewBindings.findChildViewById(rootView, id);
      if (videoDeleteEraseView == null) {
        break missingId;
      }

      id = R.id.videoEraseView;
      // A view of another class at this id passes the null check but fails with ClassCastException
      // on assignment, instead of producing the missing-view message.
      VideoEraseSelectView videoEraseView = ViewBindings.findChildViewById(rootView, id);
      if (videoEraseView == null) {
        break missingId;
      }

      id = R.id.videoPlayView;
      VideoPlayerView videoPlayView = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayView == null) {
        break missingId;
      }

      id = R.id.video_tip;
      TextView videoTip = ViewBindings.findChildViewById(rootView, id);
      if (videoTip == null) {
        break missingId;
      }

      // The root is cast only after all children are found, so a wrong root type surfaces here as
      // ClassCastException, never in place of the missing-view message.
      return new FragmentVideoEraseBinding((ConstraintLayout) rootView, centerActionView,
          eraseBottomLayout, eraseClose, eraseConfirm, eraseTabLine, fakeTitleView, playButton,
          playStatus, previewArea, seekBarView, videoDeleteEraseView, videoEraseView, videoPlayView,
          videoTip);
    }
    // id still holds the value set just before the failing lookup, and getResourceName converts it
    // to package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
