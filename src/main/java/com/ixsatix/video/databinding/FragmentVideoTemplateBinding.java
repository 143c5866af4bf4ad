/*
 * Binds the fragment_video_template layout to typed view references. inflate builds the view tree
 * from that layout and hands its root to bind. bind looks up eighteen child IDs under that root
 * and, only when every one is found, stores them with the root in a new holder whose fields are
 * all final. Callers then reach each view through the public fields, and getRoot returns the top
 * ConstraintLayout that holds them all.
 */
package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.video.R;
import com.ixsatix.video.clip.edit.view.EditCenterActionView;
import com.ixsatix.video.clip.edit.view.EditNavigationView;
import com.ixsatix.video.clip.edit.view.EditRatioMaskView;
import com.ixsatix.video.clip.edit.view.EditRootGestureView;
import com.ixsatix.video.clip.edit.view.GDVideoEditView;
import com.ixsatix.video.clip.template.view.TemplateBottomTabView;
import com.ixsatix.video.clip.template.view.TemplateEditOptionView;
import com.ixsatix.video.clip.template.view.TemplateSeekBarView;
import com.ixsatix.video.clip.template.view.track.TemplateTrackPagerView;
import com.ixsatix.xplayer.XMEViewRenderTarget;

public final class FragmentVideoTemplateBinding implements ViewBinding {
  /**
   * Top of the inflated tree; bind casts the same root for both this field and container, so they
   * are one object.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TemplateBottomTabView bottomTabView;

  @NonNull
  public final View canvasLinkBg;

  @NonNull
  public final EditCenterActionView centerActionView;

  /**
   * Not looked up by ID: bind assigns the root view itself here, so container == getRoot().
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final View fakeBg;

  @NonNull
  public final ImageView fakeRenderView;

  @NonNull
  public final GDVideoEditView graphicView;

  @NonNull
  public final FrameLayout guideLayout;

  @NonNull
  public final View interceptView;

  @NonNull
  public final EditNavigationView navigationView;

  @NonNull
  public final TemplateEditOptionView optionView;

  @NonNull
  public final FrameLayout previewArea;

  @NonNull
  public final EditRatioMaskView ratioMaskView;

  @NonNull
  public final XMEViewRenderTarget renderView;

  @NonNull
  public final EditRootGestureView rootGestureView;

  @NonNull
  public final TemplateSeekBarView seekBarView;

  @NonNull
  public final View templateTabLine;

  @NonNull
  public final View trackMaskView;

  @NonNull
  public final TemplateTrackPagerView trackPagerView;

  /**
   * Only bind calls this, after every lookup has succeeded, so each argument is non-null; every
   * field is set once here.
   */
  private FragmentVideoTemplateBinding(@NonNull ConstraintLayout rootView,
      @NonNull TemplateBottomTabView bottomTabView, @NonNull View canvasLinkBg,
      @NonNull EditCenterActionView centerActionView, @NonNull ConstraintLayout container,
      @NonNull View fakeBg, @NonNull ImageView fakeRenderView, @NonNull GDVideoEditView graphicView,
      @NonNull FrameLayout guideLayout, @NonNull View interceptView,
      @NonNull EditNavigationView navigationView, @NonNull TemplateEditOptionView optionView,
      @NonNull FrameLayout previewArea, @NonNull EditRatioMaskView ratioMaskView,
      @NonNull XMEViewRenderTarget renderView, @NonNull EditRootGestureView rootGestureView,
      @NonNull TemplateSeekBarView seekBarView, @NonNull View templateTabLine,
      @NonNull View trackMaskView, @NonNull TemplateTrackPagerView trackPagerView) {
    this.rootView = rootView;
    this.bottomTabView = bottomTabView;
    this.canvasLinkBg = canvasLinkBg;
    this.centerActionView = centerActionView;
    this.container = container;
    this.fakeBg = fakeBg;
    this.fakeRenderView = fakeRenderView;
    this.graphicView = graphicView;
    this.guideLayout = guideLayout;
    this.interceptView = interceptView;
    this.navigationView = navigationView;
    this.optionView = optionView;
    this.previewArea = previewArea;
    this.ratioMaskView = ratioMaskView;
    this.renderView = renderView;
    this.rootGestureView = rootGestureView;
    this.seekBarView = seekBarView;
    this.templateTabLine = templateTabLine;
    this.trackMaskView = trackMaskView;
    this.trackPagerView = trackPagerView;
  }

  /**
   * Returns the ConstraintLayout root rather than a plain View, narrowing the ViewBinding return
   * type so callers need no cast.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the returned root is detached.
   */
  @NonNull
  public static FragmentVideoTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent is passed to inflate only so the root's layout params are generated for it.
   * Attachment is always done by hand afterwards, and only when attachToParent is true; in that
   * case parent must be non-null, or addView throws NullPointerException.
   */
  @NonNull
  public static FragmentVideoTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_video_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so a missing child is reported only once the root has already
    // been added to the parent.
    return bind(root);
  }

  /**
   * Requires rootView to be a ConstraintLayout with all eighteen child IDs beneath it; otherwise
   * it throws instead of returning a partial binding.
   */
  @NonNull
  public static FragmentVideoTemplateBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    // A break from this labeled block skips the constructor call and falls through to the error
    // path below, with id still holding the ID just looked up. For example, if fake_bg is absent,
    // the first three lookups pass, the block breaks at fake_bg, and the exception names fake_bg.
    missingId: {
      id = R.id.bottomTabView;
      TemplateBottomTabView bottomTabView = ViewBindings.findChildViewById(rootView, id);
      if (bottomTabView == null) {
        break missingId;
      }

      id = R.id.canvas_link_bg;
      View canvasLinkBg = ViewBindings.findChildViewById(rootView, id);
      if (canvasLinkBg == null) {
        break missingId;
      }

      id = R.id.centerActionView;
      EditCenterActionView centerActionView = ViewBindings.findChildViewById(rootView, id);
      if (centerActionView == null) {
        break missingId;
      }

      // The root itself serves as container. This cast throws ClassCastException if the root is
      // not a ConstraintLayout, but only after the first three lookups have succeeded.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.fake_bg;
      View fakeBg = ViewBindings.findChildViewById(rootView, id);
      if (fakeBg == null) {
        break missingId;
      }

      id = R.id.fakeRenderView;
      ImageView fakeRenderView = ViewBindings.findChildViewById(rootView, id);
      if (fakeRenderView == null) {
        break missingId;
      }

      id = R.id.graphicView;
      GDVideoEditView graphicView = ViewBindings.findChildViewById(rootView, id);
      if (graphicView == null) {
        break missingId;
      }

      id = R.id.guideLayout;
      FrameLayout guideLayout = ViewBindings.findChildViewById(rootView, id);
      if (guideLayout == null) {
        break missingId;
      }

      id = R.id.interceptView;
      View interceptView = ViewBindings.findChildViewById(rootView, id);
      if (interceptView == null) {
        break missingId;
      }

      id = R.id.navigationView;
      EditNavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      id = R.id.optionView;
      TemplateEditOptionView optionView = ViewBindings.findChildViewById(rootView, id);
      if (optionView == null) {
        break missingId;
      }

      id = R.id.previewArea;
      FrameLayout previewArea = ViewBindings.findChildViewById(rootView, id);
      if (previewArea == null) {
        break missingId;
      }

      id = R.id.ratioMaskView;
      EditRatioMaskView ratioMaskView = ViewBindings.findChildViewById(rootView, id);
      if (ratioMaskView == null) {
        break missingId;
      }

      id = R.id.renderView;
      XMEViewRenderTarget renderView = ViewBindings.findChildViewById(rootView, id);
      if (renderView == null) {
        break missingId;
      }

      id = R.id.rootGestureView;
      EditRootGestureView rootGestureView = ViewBindings.findChildViewById(rootView, id);
      if (rootGestureView == null) {
        break missingId;
      }

      id = R.id.seekBarView;
      TemplateSeekBarView seekBarView = ViewBindings.findChildViewById(rootView, id);
      if (seekBarView == null) {
        break missingId;
      }

      id = R.id.template_tab_line;
      View templateTabLine = ViewBindings.findChildViewById(rootView, id);
      if (templateTabLine == null) {
        break missingId;
      }

      id = R.id.trackMaskView;
      View trackMaskView = ViewBindings.findChildViewById(rootView, id);
      if (trackMaskView == null) {
        break missingId;
      }

      id = R.id.trackPagerView;
      TemplateTrackPagerView trackPagerView = ViewBindings.findChildViewById(rootView, id);
      if (trackPagerView == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the root is cast again for the rootView field,
      // so rootView and container refer to the same object.
      return new FragmentVideoTemplateBinding((ConstraintLayout) rootView, bottomTabView,
          canvasLinkBg, centerActionView, container, fakeBg, fakeRenderView, graphicView,
          guideLayout, interceptView, navigationView, optionView, previewArea, ratioMaskView,
          renderView, rootGestureView, seekBarView, templateTabLine, trackMaskView, trackPagerView);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name, so the message
    // says which view is absent; it throws Resources.NotFoundException if the ID has no name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
