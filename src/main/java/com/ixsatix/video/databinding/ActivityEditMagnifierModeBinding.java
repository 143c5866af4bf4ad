/*
 * Holds direct references to the views of the activity_edit_magnifier_mode layout, so callers can
 * reach them without repeated lookups. A caller either inflates the layout through one of the two
 * inflate overloads, which both end in bind, or passes an already inflated root straight to bind.
 * bind looks up each required child by id in a fixed order and casts it to its field type. It then
 * hands them all to the private constructor, so an instance exists only once every view has been
 * found. The root ConstraintLayout returned by getRoot is also stored as containerLl.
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
 * Implements ViewBinding so generic code can obtain the root through getRoot without knowing this
 * concrete set of fields.
 */
public final class ActivityEditMagnifierModeBinding implements ViewBinding {
  /**
   * Private and reachable only through getRoot; bind stores the same object in containerLl.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Each public field is final and set once by the constructor. Its declared type must match the
   * class the layout uses at that id, because bind casts the lookup result to it. Retyping or
   * renaming a view in the layout means changing the field, the constructor parameter and the bind
   * lookup together.
   */
  @NonNull
  public final ImageView addSourceButton;

  @NonNull
  public final EditAudioTrackView audioTrackView;

  @NonNull
  public final EditAutoTextTrackView autoTextTrackView;

  @NonNull
  public final EditBackgroundTrackView backgroundTrackView;

  /**
   * Declared as MagnifierView, so the view at the bottomMagnifierTabView id must be that class or
   * a subclass, or the assignment in bind throws ClassCastException.
   */
  @NonNull
  public final MagnifierView bottomMagnifierTabView;

  @NonNull
  public final EditBottomTabView bottomTabView;

  @NonNull
  public final EditCalibrationView calibrationView;

  @NonNull
  public final EditCenterActionView centerActionView;

  @NonNull
  public final ConstraintLayout centerTrackLayout;

  @NonNull
  public final CheckpointView checkpointView;

  /**
   * Not found by id: bind fills it with the root itself, so containerLl and getRoot return the
   * same ConstraintLayout and a change made through one reference shows through the other.
   */
  @NonNull
  public final ConstraintLayout containerLl;

  @NonNull
  public final CoverView coverView;

  @NonNull
  public final TextView currentLabel;

  @NonNull
  public final TextView durationLabel;

  /**
   * Typed as plain View, so any view class at this id satisfies bind, but only View methods are
   * reachable without a further cast; guideLine and halfScreenGuideLine work the same way.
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

  /**
   * The type is EditZoomTrackView, so the layout element carrying the magnifierTrackView id must
   * be that class for bind's cast to pass.
   */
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

  /**
   * The layout must place an XMEViewRenderTarget at the renderView id, or the cast in bind fails
   * with ClassCastException rather than the missing-view exception.
   */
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
   * Private, so instances come only from bind after every lookup succeeds, which lets each field
   * be final and non-null. Several parameters share a type (ConstraintLayout, TextView, View), so
   * a swapped argument in bind would still compile but bind the wrong view; the order here and in
   * the call must stay aligned.
   */
  private ActivityEditMagnifierModeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView addSourceButton, @NonNull EditAudioTrackView audioTrackView,
      @NonNull EditAutoTextTrackView autoTextTrackView,
      @NonNull EditBackgroundTrackView backgroundTrackView,
      @NonNull MagnifierView bottomMagnifierTabView, @NonNull EditBottomTabView bottomTabView,
      @NonNull EditCalibrationView calibrationView, @NonNull EditCenterActionView centerActionView,
      @NonNull ConstraintLayout centerTrackLayout, @NonNull CheckpointView checkpointView,
      @NonNull ConstraintLayout containerLl, @NonNull CoverView coverView,
      @NonNull TextView currentLabel, @NonNull TextView durationLabel, @NonNull View editViewBg,
      @NonNull EditEffectTrackView effectTrackView, @NonNull FrameLayout fragmentContainer,
      @NonNull GDImageEditView graphicView, @NonNull View guideLine,
      @NonNull View halfScreenGuideLine, @NonNull EditZoomTrackView magnifierTrackView,
      @NonNull EditMainTrackView mainTrackView, @NonNull ScrollView materialScrollView,
      @NonNull LinearLayout materialTrackRootView, @NonNull MuteView muteView,
      @NonNull EditNavigationView navigationView, @NonNull EditOptionView optionView,
      @NonNull EditPipTrackView pipTrackView, @NonNull EditRatioMaskView ratioMaskView,
      @NonNull XMEViewRenderTarget renderView, @NonNull EditRootGestureView rootGestureView,
      @NonNull EditScrollHelperView scrollHelperView, @NonNull EditStickerTrackView stickerTrackView,
      @NonNull TextRecognitionView textRecognitionView, @NonNull TextSelectView textSelectView,
      @NonNull EditTextTrackView textTrackView, @NonNull RelativeLayout trackRootView,
      @NonNull EditTrackScrollView trackScrollView,
      @NonNull EditWatermarkTrackView watermarkTrackView) {
    // Plain assignments with no re-query, so each field keeps pointing at the instance found
    // during bind even if the hierarchy later changes.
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
    this.containerLl = containerLl;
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
  public static ActivityEditMagnifierModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditMagnifierModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false whatever attachToParent is: with true the inflater would return the parent
    // instead of the new root, and bind needs the inflated layout root.
    View root = inflater.inflate(R.layout.activity_edit_magnifier_mode, parent, false);
    // Attaching by hand here matches the inflater's own attach while keeping root as the view
    // handed to bind.
    if (attachToParent) {
      parent.addView(root);
    }
    // The attach happens before bind runs, so if bind throws, root is already a child of parent
    // and no binding is returned.
    return bind(root);
  }

  @NonNull
  public static ActivityEditMagnifierModeBinding bind(@NonNull View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // Labeled block: a failed lookup breaks out with id still holding the id that failed, so the
    // code after the block knows which view to name. A run where every lookup succeeds returns
    // from inside the block and never reaches the throw.
    missingId: {
      // Lookups run in this fixed order, so when several views are missing only the first is
      // reported. For example, if both audioTrackView and watermarkTrackView are absent, the
      // message names audioTrackView.
      id = R.id.addSourceButton;
      // findChildViewById searches the root's descendants, not the root itself. Its generic result
      // is cast to the declared type here, so a view of another class at this id throws
      // ClassCastException instead of breaking out.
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

      // Not looked up: the container is the root itself. This cast is where a root of the wrong
      // type fails, with ClassCastException, once the lookups above it have succeeded.
      ConstraintLayout containerLl = (ConstraintLayout) rootView;

      id = R.id.coverView;
      CoverView coverView = ViewBindings.findChildViewById(rootView, id);
      if (coverView == null) {
        break missingId;
      }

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

      // Last lookup; reaching the return below means every id this binding requires was found.
      id = R.id.watermarkTrackView;
      EditWatermarkTrackView watermarkTrackView = ViewBindings.findChildViewById(rootView, id);
      if (watermarkTrackView == null) {
        break missingId;
      }

      // rootView is cast again for the root field and the same object also goes in as containerLl;
      // arguments must stay in constructor order.
      return new ActivityEditMagnifierModeBinding((ConstraintLayout) rootView, addSourceButton,
          audioTrackView, autoTextTrackView, backgroundTrackView, bottomMagnifierTabView,
          bottomTabView, calibrationView, centerActionView, centerTrackLayout, checkpointView,
          containerLl, coverView, currentLabel, durationLabel, editViewBg, effectTrackView,
          fragmentContainer, graphicView, guideLine, halfScreenGuideLine, magnifierTrackView,
          mainTrackView, materialScrollView, materialTrackRootView, muteView, navigationView,
          optionView, pipTrackView, ratioMaskView, renderView, rootGestureView, scrollHelperView,
          stickerTrackView, textRecognitionView, textSelectView, textTrackView, trackRootView,
          trackScrollView, watermarkTrackView);
    }
    // Reached only through a break. getResourceName turns the numeric id into a name of the form
    // package:id/entry, so a first missing textSelectView yields a name ending in
    // id/textSelectView. If the id is not in the resources, getResourceName throws
    // Resources.NotFoundException instead.
    String missingId = rootView.getResources().getResourceName(id);
    // bind never returns null; a caller that wants to recover from a missing view has to catch
    // this NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
