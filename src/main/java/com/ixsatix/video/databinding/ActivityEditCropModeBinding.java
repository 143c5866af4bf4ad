/*
 * Binds the views of the activity_edit_crop_mode layout to typed final fields, so callers get
 * every required child without repeating findViewById calls and casts. A layout is inflated
 * through one of the inflate methods, optionally added to a parent, and then handed to bind. bind
 * resolves each child id in a fixed order inside a labeled block and only then calls the private
 * constructor, which just stores the references. An instance therefore exists only when every
 * lookup succeeded. The root must be a ConstraintLayout, and it is reachable both through getRoot
 * and through the editRootLayout field.
 */
package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.painter.editor.core.editor.GDImageEditView;
import com.ixsatix.video.R;
import com.ixsatix.video.clip.edit.view.CheckpointView;
import com.ixsatix.video.clip.edit.view.CoverView;
import com.ixsatix.video.clip.edit.view.EditBottomTabView;
import com.ixsatix.video.clip.edit.view.EditCalibrationView;
import com.ixsatix.video.clip.edit.view.EditCenterActionView;
import com.ixsatix.video.clip.edit.view.EditNavigationView;
import com.ixsatix.video.clip.edit.view.EditOptionView;
import com.ixsatix.video.clip.edit.view.EditRatioMaskView;
import com.ixsatix.video.clip.edit.view.EditRootGestureView;
import com.ixsatix.video.clip.edit.view.EditScrollHelperView;
import com.ixsatix.video.clip.edit.view.EditTrackScrollView;
import com.ixsatix.video.clip.edit.view.MuteView;
import com.ixsatix.video.clip.edit.view.TextRecognitionView;
import com.ixsatix.video.clip.edit.view.TextSelectView;
import com.ixsatix.video.clip.edit.view.panel.zoom.MagnifierView;
import com.ixsatix.video.clip.edit.view.track.EditAudioTrackView;
import com.ixsatix.video.clip.edit.view.track.EditAutoTextTrackView;
import com.ixsatix.video.clip.edit.view.track.EditBackgroundTrackView;
import com.ixsatix.video.clip.edit.view.track.EditEffectTrackView;
import com.ixsatix.video.clip.edit.view.track.EditPipTrackView;
import com.ixsatix.video.clip.edit.view.track.EditStickerTrackView;
import com.ixsatix.video.clip.edit.view.track.EditTextTrackView;
import com.ixsatix.video.clip.edit.view.track.EditWatermarkTrackView;
import com.ixsatix.video.clip.edit.view.track.EditZoomTrackView;
import com.ixsatix.video.clip.edit.view.track.main.EditMainTrackView;
import com.ixsatix.xplayer.XMEViewRenderTarget;

/**
 * Holds one reference per required view; nothing here changes after construction, so a binding
 * stays tied to the single view tree passed to bind.
 */
public final class ActivityEditCropModeBinding implements ViewBinding {
  /**
   * Same object as editRootLayout; kept private so ViewBinding callers reach it through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView addSourceButton;

  @NonNull
  public final EditAudioTrackView audioTrackView;

  @NonNull
  public final EditAutoTextTrackView autoTextTrackView;

  @NonNull
  public final EditBackgroundTrackView backgroundTrackView;

  @NonNull
  public final MagnifierView bottomMagnifierTabView;

  @NonNull
  public final EditBottomTabView bottomTabView;

  @NonNull
  public final EditCalibrationView calibrationView;

  @NonNull
  public final EditCenterActionView centerActionView;

  /**
   * Found among the root's descendants, so it is a nested ConstraintLayout and never the root
   * itself, unlike editRootLayout.
   */
  @NonNull
  public final ConstraintLayout centerTrackLayout;

  @NonNull
  public final CheckpointView checkpointView;

  /**
   * Not looked up by id; bind fills it with the root view itself, so it and getRoot return the
   * same instance.
   */
  @NonNull
  public final ConstraintLayout editRootLayout;

  @NonNull
  public final CoverView coverView;

  @NonNull
  public final TextView currentLabel;

  @NonNull
  public final TextView durationLabel;

  /**
   * Typed as plain View, so bind accepts any widget class carrying this id; only its presence is
   * checked.
   */
  @NonNull
  public final View editViewBg;

  @NonNull
  public final EditEffectTrackView effectTrackView;

  @NonNull
  public final FrameLayout fragmentContainer;

  @NonNull
  public final GDImageEditView graphicView;

  @NonNull
  public final View guideLine;

  @NonNull
  public final View halfScreenGuideLine;

  @NonNull
  public final EditZoomTrackView magnifierTrackView;

  @NonNull
  public final EditMainTrackView mainTrackView;

  @NonNull
  public final ScrollView materialScrollView;

  @NonNull
  public final LinearLayout materialTrackRootView;

  @NonNull
  public final MuteView muteView;

  @NonNull
  public final EditNavigationView navigationView;

  @NonNull
  public final EditOptionView optionView;

  @NonNull
  public final EditPipTrackView pipTrackView;

  @NonNull
  public final EditRatioMaskView ratioMaskView;

  @NonNull
  public final XMEViewRenderTarget renderView;

  @NonNull
  public final EditRootGestureView rootGestureView;

  @NonNull
  public final EditScrollHelperView scrollHelperView;

  @NonNull
  public final EditStickerTrackView stickerTrackView;

  @NonNull
  public final TextRecognitionView textRecognitionView;

  @NonNull
  public final TextSelectView textSelectView;

  @NonNull
  public final EditTextTrackView textTrackView;

  @NonNull
  public final RelativeLayout trackRootView;

  @NonNull
  public final EditTrackScrollView trackScrollView;

  @NonNull
  public final EditWatermarkTrackView watermarkTrackView;

  /**
   * Private, so bind is the only way to build an instance, and bind passes a non-null value for
   * every parameter.
   */
  private ActivityEditCropModeBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView addSourceButton,
      @NonNull EditAudioTrackView audioTrackView, @NonNull EditAutoTextTrackView autoTextTrackView,
      @NonNull EditBackgroundTrackView backgroundTrackView,
      @NonNull MagnifierView bottomMagnifierTabView, @NonNull EditBottomTabView bottomTabView,
      @NonNull EditCalibrationView calibrationView,
      @NonNull EditCenterActionView centerActionView, @NonNull ConstraintLayout centerTrackLayout,
      @NonNull CheckpointView checkpointView,
      @NonNull ConstraintLayout editRootLayout, @NonNull CoverView coverView, @NonNull TextView currentLabel,
      @NonNull TextView durationLabel,
      @NonNull View editViewBg, @NonNull EditEffectTrackView effectTrackView,
      @NonNull FrameLayout fragmentContainer, @NonNull GDImageEditView graphicView,
      @NonNull View guideLine, @NonNull View halfScreenGuideLine,
      @NonNull EditZoomTrackView magnifierTrackView, @NonNull EditMainTrackView mainTrackView,
      @NonNull ScrollView materialScrollView, @NonNull LinearLayout materialTrackRootView,
      @NonNull MuteView muteView, @NonNull EditNavigationView navigationView,
      @NonNull EditOptionView optionView, @NonNull EditPipTrackView pipTrackView,
      @NonNull EditRatioMaskView ratioMaskView,
      @NonNull XMEViewRenderTarget renderView, @NonNull EditRootGestureView rootGestureView,
      @NonNull EditScrollHelperView scrollHelperView, @NonNull EditStickerTrackView stickerTrackView,
      @NonNull TextRecognitionView textRecognitionView, @NonNull TextSelectView textSelectView,
      @NonNull EditTextTrackView textTrackView,
      @NonNull RelativeLayout trackRootView, @NonNull EditTrackScrollView trackScrollView,
      @NonNull EditWatermarkTrackView watermarkTrackView) {
    this.rootView = rootView;
    this.addSourceButton = addSourceButton;
    this.audioTrackView = audioTrackView;
    this.autoTextTrackView = autoTextTrackView;
    this.backgroundTrackView = backgroundTrackView;
    this.bottomMagnifierTabView = bottomMagnifierTabView;
    this.bottomTabView = bottomTabView;
    this.calibrationView = calibrationView;
    this.centerActionView = centerActionView;
    this.centerTrackLayout = centerTrackLayout;
    this.checkpointView = checkpointView;
    // Receives the same object as rootView above, because bind passes the root for both arguments.
    this.editRootLayout = editRootLayout;
    this.coverView = coverView;
    this.currentLabel = currentLabel;
    this.durationLabel = durationLabel;
    this.editViewBg = editViewBg;
    this.effectTrackView = effectTrackView;
    this.fragmentContainer = fragmentContainer;
    this.graphicView = graphicView;
    this.guideLine = guideLine;
    this.halfScreenGuideLine = halfScreenGuideLine;
    this.magnifierTrackView = magnifierTrackView;
    this.mainTrackView = mainTrackView;
    this.materialScrollView = materialScrollView;
    this.materialTrackRootView = materialTrackRootView;
    this.muteView = muteView;
    this.navigationView = navigationView;
    this.optionView = optionView;
    this.pipTrackView = pipTrackView;
    this.ratioMaskView = ratioMaskView;
    this.renderView = renderView;
    this.rootGestureView = rootGestureView;
    this.scrollHelperView = scrollHelperView;
    this.stickerTrackView = stickerTrackView;
    this.textRecognitionView = textRecognitionView;
    this.textSelectView = textSelectView;
    this.textTrackView = textTrackView;
    this.trackRootView = trackRootView;
    this.trackScrollView = trackScrollView;
    this.watermarkTrackView = watermarkTrackView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditCropModeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, LayoutInflater cannot generate layout params for the root, so its
    // layout_* attributes are not applied until the caller attaches the view, for example through
    // setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditCropModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToParent false. The parent, when given, still supplies layout
    // params for the root, and attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_edit_crop_mode, parent, false);
    // attachToParent true requires a non-null parent; with a null parent, addView is called on
    // null and throws NullPointerException before any binding is made.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the root has been added to the parent, so if a required view is missing, the
    // exception is thrown while the root is already attached.
    return bind(root);
  }

  @NonNull
  public static ActivityEditCropModeBinding bind(@NonNull View rootView) {
    // Looks up every required child; the first missing one is reported by its resource name.
    int id;
    // Every successful path returns from inside this block, so the code after it runs only when a
    // break leaves the block. At that point id still holds the id whose lookup returned null.
    missingId: {
      // id is assigned before each lookup so that a break carries the failing id out. For example,
      // if addSourceButton is found but audioTrackView is not, id is R.id.audioTrackView at the
      // break.
      id = R.id.addSourceButton;
      // findChildViewById is generic, so the assignment casts its result to ImageView. A view with
      // this id but of an unrelated class fails with ClassCastException here, not with the
      // missing-view message.
      ImageView addSourceButton = ViewBindings.findChildViewById(rootView, id);
      if (addSourceButton == null) {
        break missingId;
      }

      id = R.id.audioTrackView;
      EditAudioTrackView audioTrackView = ViewBindings.findChildViewById(rootView, id);
      if (audioTrackView == null) {
        break missingId;
      }

      id = R.id.autoTextTrackView;
      EditAutoTextTrackView autoTextTrackView = ViewBindings.findChildViewById(rootView, id);
      if (autoTextTrackView == null) {
        break missingId;
      }

      id = R.id.backgroundTrackView;
      EditBackgroundTrackView backgroundTrackView = ViewBindings.findChildViewById(rootView, id);
      if (backgroundTrackView == null) {
        break missingId;
      }

      id = R.id.bottomMagnifierTabView;
      MagnifierView bottomMagnifierTabView = ViewBindings.findChildViewById(rootView, id);
      if (bottomMagnifierTabView == null) {
        break missingId;
      }

      id = R.id.bottomTabView;
      EditBottomTabView bottomTabView = ViewBindings.findChildViewById(rootView, id);
      if (bottomTabView == null) {
        break missingId;
      }

      id = R.id.calibrationView;
      EditCalibrationView calibrationView = ViewBindings.findChildViewById(rootView, id);
      if (calibrationView == null) {
        break missingId;
      }

      id = R.id.centerActionView;
      EditCenterActionView centerActionView = ViewBindings.findChildViewById(rootView, id);
      if (centerActionView == null) {
        break missingId;
      }

      id = R.id.centerTrackLayout;
      ConstraintLayout centerTrackLayout = ViewBindings.findChildViewById(rootView, id);
      if (centerTrackLayout == null) {
        break missingId;
      }

      id = R.id.checkpointView;
      CheckpointView checkpointView = ViewBindings.findChildViewById(rootView, id);
      if (checkpointView == null) {
        break missingId;
      }

      // The root is cast rather than searched, so no id is set. If the root is not a
      // ConstraintLayout, a ClassCastException is thrown here, after the ten earlier lookups and
      // before any later one.
      ConstraintLayout editRootLayout = (ConstraintLayout) rootView;

      id = R.id.coverView;
      CoverView coverView = ViewBindings.findChildViewById(rootView, id);
      if (coverView == null) {
        break missingId;
      }

      // currentLabel and durationLabel are both plain TextView, so swapping these two ids in the
      // layout would still bind without error.
      id = R.id.currentLabel;
      TextView currentLabel = ViewBindings.findChildViewById(rootView, id);
      if (currentLabel == null) {
        break missingId;
      }

      id = R.id.durationLabel;
      TextView durationLabel = ViewBindings.findChildViewById(rootView, id);
      if (durationLabel == null) {
        break missingId;
      }

      id = R.id.editViewBg;
      View editViewBg = ViewBindings.findChildViewById(rootView, id);
      if (editViewBg == null) {
        break missingId;
      }

      id = R.id.effectTrackView;
      EditEffectTrackView effectTrackView = ViewBindings.findChildViewById(rootView, id);
      if (effectTrackView == null) {
        break missingId;
      }

      id = R.id.fragmentContainer;
      FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.graphicView;
      GDImageEditView graphicView = ViewBindings.findChildViewById(rootView, id);
      if (graphicView == null) {
        break missingId;
      }

      // guideLine and halfScreenGuideLine are typed View, so the lookup only proves that each id
      // exists below the root.
      id = R.id.guideLine;
      View guideLine = ViewBindings.findChildViewById(rootView, id);
      if (guideLine == null) {
        break missingId;
      }

      id = R.id.halfScreenGuideLine;
      View halfScreenGuideLine = ViewBindings.findChildViewById(rootView, id);
      if (halfScreenGuideLine == null) {
        break missingId;
      }

      id = R.id.magnifierTrackView;
      EditZoomTrackView magnifierTrackView = ViewBindings.findChildViewById(rootView, id);
      if (magnifierTrackView == null) {
        break missingId;
      }

      // Each lookup only starts after every earlier one succeeded. When several views are missing,
      // only the one earliest in this sequence is reported.
      id = R.id.mainTrackView;
      EditMainTrackView mainTrackView = ViewBindings.findChildViewById(rootView, id);
      if (mainTrackView == null) {
        break missingId;
      }

      id = R.id.materialScrollView;
      ScrollView materialScrollView = ViewBindings.findChildViewById(rootView, id);
      if (materialScrollView == null) {
        break missingId;
      }

      id = R.id.materialTrackRootView;
      LinearLayout materialTrackRootView = ViewBindings.findChildViewById(rootView, id);
      if (materialTrackRootView == null) {
        break missingId;
      }

      id = R.id.muteView;
      MuteView muteView = ViewBindings.findChildViewById(rootView, id);
      if (muteView == null) {
        break missingId;
      }

      id = R.id.navigationView;
      EditNavigationView navigationView = ViewBindings.findChildViewById(rootView, id);
      if (navigationView == null) {
        break missingId;
      }

      id = R.id.optionView;
      EditOptionView optionView = ViewBindings.findChildViewById(rootView, id);
      if (optionView == null) {
        break missingId;
      }

      id = R.id.pipTrackView;
      EditPipTrackView pipTrackView = ViewBindings.findChildViewById(rootView, id);
      if (pipTrackView == null) {
        break missingId;
      }

      id = R.id.ratioMaskView;
      EditRatioMaskView ratioMaskView = ViewBindings.findChildViewById(rootView, id);
      if (ratioMaskView == null) {
        break missingId;
      }

      // Declared type XMEViewRenderTarget. The cast on assignment fails if the layout places a
      // different class under renderView.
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

      id = R.id.scrollHelperView;
      EditScrollHelperView scrollHelperView = ViewBindings.findChildViewById(rootView, id);
      if (scrollHelperView == null) {
        break missingId;
      }

      id = R.id.stickerTrackView;
      EditStickerTrackView stickerTrackView = ViewBindings.findChildViewById(rootView, id);
      if (stickerTrackView == null) {
        break missingId;
      }

      id = R.id.textRecognitionView;
      TextRecognitionView textRecognitionView = ViewBindings.findChildViewById(rootView, id);
      if (textRecognitionView == null) {
        break missingId;
      }

      id = R.id.textSelectView;
      TextSelectView textSelectView = ViewBindings.findChildViewById(rootView, id);
      if (textSelectView == null) {
        break missingId;
      }

      id = R.id.textTrackView;
      EditTextTrackView textTrackView = ViewBindings.findChildViewById(rootView, id);
      if (textTrackView == null) {
        break missingId;
      }

      id = R.id.trackRootView;
      RelativeLayout trackRootView = ViewBindings.findChildViewById(rootView, id);
      if (trackRootView == null) {
        break missingId;
      }

      id = R.id.trackScrollView;
      EditTrackScrollView trackScrollView = ViewBindings.findChildViewById(rootView, id);
      if (trackScrollView == null) {
        break missingId;
      }

      // Last lookup in the sequence. Passing it means all forty fields besides the root have
      // non-null values.
      id = R.id.watermarkTrackView;
      EditWatermarkTrackView watermarkTrackView = ViewBindings.findChildViewById(rootView, id);
      if (watermarkTrackView == null) {
        break missingId;
      }

      // The root is cast again here and passed both as rootView and, through editRootLayout, as a
      // second argument, so both fields hold one object.
      return new ActivityEditCropModeBinding((ConstraintLayout) rootView, addSourceButton,
          audioTrackView, autoTextTrackView, backgroundTrackView, bottomMagnifierTabView,
          bottomTabView, calibrationView, centerActionView, centerTrackLayout, checkpointView,
          editRootLayout, coverView, currentLabel, durationLabel, editViewBg, effectTrackView,
          fragmentContainer, graphicView, guideLine, halfScreenGuideLine, magnifierTrackView,
          mainTrackView, materialScrollView, materialTrackRootView, muteView, navigationView,
          optionView, pipTrackView, ratioMaskView, renderView, rootGestureView, scrollHelperView,
          stickerTrackView, textRecognitionView, textSelectView, textTrackView, trackRootView,
          trackScrollView, watermarkTrackView);
    }
    // Reached only through a break. getResourceName turns the numeric id back into its
    // package:type/entry form, such as the package name followed by ":id/muteView", so the message
    // names the view rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    // Signals the missing view as a NullPointerException whose message carries the resource name
    // resolved above, and no binding is returned.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
