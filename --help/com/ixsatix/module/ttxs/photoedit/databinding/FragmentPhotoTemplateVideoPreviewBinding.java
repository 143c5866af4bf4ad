package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.foundations.uikit.widget.CirclePercentView;
import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Holds direct references to every view of the video preview layout. Each field is non-null
 * because bind throws instead of returning a partial binding.
 */
public final class FragmentPhotoTemplateVideoPreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final View bg;

  @NonNull
  public final View bgBottom;

  @NonNull
  public final LinearLayout bgLine;

  @NonNull
  public final View bgTop;

  @NonNull
  public final LinearLayout bottomProgressLayout;

  @NonNull
  public final CirclePercentView circlePercentView;

  @NonNull
  public final TextView currentTime;

  @NonNull
  public final TextView durationTime;

  @NonNull
  public final ImageView play;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout progressContent;

  @NonNull
  public final RelativeLayout rlLoadingContent;

  @NonNull
  public final RelativeLayout rootContainer;

  @NonNull
  public final RelativeLayout rlVideoContent;

  @NonNull
  public final RelativeLayout rlVideoControl;

  @NonNull
  public final TextView tvText;

  @NonNull
  public final SurfaceView videoSurface;

  private FragmentPhotoTemplateVideoPreviewBinding(@NonNull RelativeLayout root,
      @NonNull View bg, @NonNull View bgBottom, @NonNull LinearLayout bgLine, @NonNull View bgTop,
      @NonNull LinearLayout bottomProgressLayout, @NonNull CirclePercentView circlePercentView,
      @NonNull TextView currentTime, @NonNull TextView durationTime, @NonNull ImageView play,
      @NonNull ProgressBar progressBar, @NonNull LinearLayout progressContent,
      @NonNull RelativeLayout rlLoadingContent, @NonNull RelativeLayout rootContainer,
      @NonNull RelativeLayout rlVideoContent, @NonNull RelativeLayout rlVideoControl,
      @NonNull TextView tvText, @NonNull SurfaceView videoSurface) {
    this.root = root;
    this.bg = bg;
    this.bgBottom = bgBottom;
    this.bgLine = bgLine;
    this.bgTop = bgTop;
    this.bottomProgressLayout = bottomProgressLayout;
    this.circlePercentView = circlePercentView;
    this.currentTime = currentTime;
    this.durationTime = durationTime;
    this.play = play;
    this.progressBar = progressBar;
    this.progressContent = progressContent;
    this.rlLoadingContent = rlLoadingContent;
    this.rootContainer = rootContainer;
    this.rlVideoContent = rlVideoContent;
    this.rlVideoControl = rlVideoControl;
    this.tvText = tvText;
    this.videoSurface = videoSurface;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentPhotoTemplateVideoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout params from a container and is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhotoTemplateVideoPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root receives layout params suited to it. Attaching is left
    // to the addView below, so the view is added exactly once. When attachToParent is true, parent
    // must be non-null, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_photo_template_video_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhotoTemplateVideoPreviewBinding bind(@NonNull View rootView) {
    // id is set before each lookup. When the block is left early, id still holds the first view
    // that was not found. Lookups run in a fixed order, so only that first missing view is
    // reported.
    int id;
    missingId: {
      id = R.id.bg;
      // The search covers only the descendants of rootView, never rootView itself. The result is
      // cast unchecked, so a view of another class fails here with ClassCastException.
      View bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.bg_bottom;
      View bgBottom = ViewBindings.findChildViewById(rootView, id);
      if (bgBottom == null) {
        break missingId;
      }

      id = R.id.bg_line;
      LinearLayout bgLine = ViewBindings.findChildViewById(rootView, id);
      if (bgLine == null) {
        break missingId;
      }

      id = R.id.bg_top;
      View bgTop = ViewBindings.findChildViewById(rootView, id);
      if (bgTop == null) {
        break missingId;
      }

      id = R.id.bottom_Progress_layout;
      LinearLayout bottomProgressLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomProgressLayout == null) {
        break missingId;
      }

      id = R.id.circlePercenView;
      CirclePercentView circlePercentView = ViewBindings.findChildViewById(rootView, id);
      if (circlePercentView == null) {
        break missingId;
      }

      id = R.id.current_time;
      TextView currentTime = ViewBindings.findChildViewById(rootView, id);
      if (currentTime == null) {
        break missingId;
      }

      id = R.id.duration_time;
      TextView durationTime = ViewBindings.findChildViewById(rootView, id);
      if (durationTime == null) {
        break missingId;
      }

      id = R.id.play;
      ImageView play = ViewBindings.findChildViewById(rootView, id);
      if (play == null) {
        break missingId;
      }

      id = R.id.progressBar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.progress_content;
      LinearLayout progressContent = ViewBindings.findChildViewById(rootView, id);
      if (progressContent == null) {
        break missingId;
      }

      id = R.id.rl_loading_content;
      RelativeLayout rlLoadingContent = ViewBindings.findChildViewById(rootView, id);
      if (rlLoadingContent == null) {
        break missingId;
      }

      // The root is taken by cast rather than looked up, because the child search never matches
      // the root's own id. rootContainer and getRoot() are therefore the same object. The cast
      // throws ClassCastException if the layout root is not a RelativeLayout.
      RelativeLayout rootContainer = (RelativeLayout) rootView;

      id = R.id.rl_video_content;
      RelativeLayout rlVideoContent = ViewBindings.findChildViewById(rootView, id);
      if (rlVideoContent == null) {
        break missingId;
      }

      id = R.id.rl_video_control;
      RelativeLayout rlVideoControl = ViewBindings.findChildViewById(rootView, id);
      if (rlVideoControl == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      id = R.id.video_surface;
      SurfaceView videoSurface = ViewBindings.findChildViewById(rootView, id);
      if (videoSurface == null) {
        break missingId;
      }

      return new FragmentPhotoTemplateVideoPreviewBinding((RelativeLayout) rootView, bg, bgBottom,
          bgLine, bgTop, bottomProgressLayout, circlePercentView, currentTime, durationTime, play,
          progressBar, progressContent, rlLoadingContent, rootContainer, rlVideoContent,
          rlVideoControl, tvText, videoSurface);
    }
    // Reached only through a break. The name comes back as "package:type/entry", so the error
    // names the missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
