/*
 * Binds the edit screen's layout to typed references: it inflates R.layout.activity_edit, looks up
 * every required child by ID, and stores each one in a final public field. Control runs inflate,
 * then bind, then the private constructor. bind stops at the first ID it cannot find and throws a
 * NullPointerException naming that ID, so a binding object exists only when all of its views were
 * found. The object keeps no state beyond these references, which are set once and never
 * reassigned.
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

import com.ixsatix.video.R;
import com.ixsatix.video.clip.edit.view.CheckpointView;
import com.ixsatix.video.clip.edit.view.CoverView;
import com.ixsatix.video.clip.edit.view.EditBottomTabView;
import com.ixsatix.video.clip.edit.view.EditCalibrationView;
import com.ixsatix.video.clip.edit.view.EditCenterActionView;
import com.ixsatix.video.clip.edit.view.EditMainBgView;
import com.ixsatix.video.clip.edit.view.EditNavigationView;
import com.ixsatix.video.clip.edit.view.EditOptionView;
import com.ixsatix.video.clip.edit.view.EditRatioMaskView;
import com.ixsatix.video.clip.edit.view.EditRootGestureView;
import com.ixsatix.video.clip.edit.view.EditScrollHelperView;
import com.ixsatix.video.clip.edit.view.EditTrackScrollView;
import com.ixsatix.video.clip.edit.view.GDVideoEditView;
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
 * Immutable holder of the edit screen's views. Every field is final and is assigned once by the
 * constructor, and bind is the only caller of that constructor, so a maintainer adding a view must
 * touch the field list, the constructor, and the lookup sequence in bind together.
 */
public final class ActivityEditBinding implements ViewBinding {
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
    @NonNull
    public final ConstraintLayout centerTrackLayout;
    @NonNull
    public final CheckpointView checkpointView;
    /**
     * Refers to the same instance as rootView; bind passes the cast root for both parameters, so
     * changes made through either field affect the same view.
     */
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final CoverView coverView;
    @NonNull
    public final TextView currentLabel;
    @NonNull
    public final TextView durationLabel;
    /**
     * Typed as plain View, so code using this field gets only generic View methods unless it
     * casts.
     */
    @NonNull
    public final View editViewBg;
    @NonNull
    public final EditEffectTrackView effectTrackView;
    @NonNull
    public final ImageView fakeRenderView;
    @NonNull
    public final FrameLayout fragmentContainer;
    @NonNull
    public final GDVideoEditView graphicView;
    /**
     * Both guide-line fields are plain Views; they differ only in the ID bind looks them up by.
     */
    @NonNull
    public final View guideLine;
    @NonNull
    public final View halfScreenGuideLine;
    @NonNull
    public final EditZoomTrackView magnifierTrackView;
    @NonNull
    public final EditMainBgView mainBgView;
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
    public final ImageView renderBlock;
    /**
     * Its type comes from the com.ixsatix.xplayer package rather than from the edit view packages,
     * but it is found and checked the same way as every other child.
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
    public final FrameLayout trackContainerView;
    @NonNull
    public final RelativeLayout trackRootView;
    @NonNull
    public final EditTrackScrollView trackScrollView;
    @NonNull
    public final EditWatermarkTrackView watermarkTrackView;

    /**
     * Arguments are positional. Several share a type: three ImageViews, two TextViews, three plain
     * Views, two FrameLayouts and two ConstraintLayouts. Swapping two of them in the call from
     * bind still compiles and silently binds the wrong view to a field. The parameter order must
     * stay in step with the argument list in bind.
     */
    private ActivityEditBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull ImageView addSourceButton,
            @NonNull EditAudioTrackView audioTrackView,
            @NonNull EditAutoTextTrackView autoTextTrackView,
            @NonNull EditBackgroundTrackView backgroundTrackView,
            @NonNull MagnifierView bottomMagnifierTabView,
            @NonNull EditBottomTabView bottomTabView,
            @NonNull EditCalibrationView calibrationView,
            @NonNull EditCenterActionView centerActionView,
            @NonNull ConstraintLayout centerTrackLayout,
            @NonNull CheckpointView checkpointView,
            @NonNull ConstraintLayout rootLayout,
            @NonNull CoverView coverView,
            @NonNull TextView currentLabel,
            @NonNull TextView durationLabel,
            @NonNull View editViewBg,
            @NonNull EditEffectTrackView effectTrackView,
            @NonNull ImageView fakeRenderView,
            @NonNull FrameLayout fragmentContainer,
            @NonNull GDVideoEditView graphicView,
            @NonNull View guideLine,
            @NonNull View halfScreenGuideLine,
            @NonNull EditZoomTrackView magnifierTrackView,
            @NonNull EditMainBgView mainBgView,
            @NonNull EditMainTrackView mainTrackView,
            @NonNull ScrollView materialScrollView,
            @NonNull LinearLayout materialTrackRootView,
            @NonNull MuteView muteView,
            @NonNull EditNavigationView navigationView,
            @NonNull EditOptionView optionView,
            @NonNull EditPipTrackView pipTrackView,
            @NonNull EditRatioMaskView ratioMaskView,
            @NonNull ImageView renderBlock,
            @NonNull XMEViewRenderTarget renderView,
            @NonNull EditRootGestureView rootGestureView,
            @NonNull EditScrollHelperView scrollHelperView,
            @NonNull EditStickerTrackView stickerTrackView,
            @NonNull TextRecognitionView textRecognitionView,
            @NonNull TextSelectView textSelectView,
            @NonNull EditTextTrackView textTrackView,
            @NonNull FrameLayout trackContainerView,
            @NonNull RelativeLayout trackRootView,
            @NonNull EditTrackScrollView trackScrollView,
            @NonNull EditWatermarkTrackView watermarkTrackView
    ) {
        // No null checks here; the @NonNull guarantee rests entirely on bind having returned early
        // for any missing view.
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
        this.rootLayout = rootLayout;
        this.coverView = coverView;
        this.currentLabel = currentLabel;
        this.durationLabel = durationLabel;
        this.editViewBg = editViewBg;
        this.effectTrackView = effectTrackView;
        this.fakeRenderView = fakeRenderView;
        this.fragmentContainer = fragmentContainer;
        this.graphicView = graphicView;
        this.guideLine = guideLine;
        this.halfScreenGuideLine = halfScreenGuideLine;
        this.magnifierTrackView = magnifierTrackView;
        this.mainBgView = mainBgView;
        this.mainTrackView = mainTrackView;
        this.materialScrollView = materialScrollView;
        this.materialTrackRootView = materialTrackRootView;
        this.muteView = muteView;
        this.navigationView = navigationView;
        this.optionView = optionView;
        this.pipTrackView = pipTrackView;
        this.ratioMaskView = ratioMaskView;
        this.renderBlock = renderBlock;
        this.renderView = renderView;
        this.rootGestureView = rootGestureView;
        this.scrollHelperView = scrollHelperView;
        this.stickerTrackView = stickerTrackView;
        this.textRecognitionView = textRecognitionView;
        this.textSelectView = textSelectView;
        this.textTrackView = textTrackView;
        this.trackContainerView = trackContainerView;
        this.trackRootView = trackRootView;
        this.trackScrollView = trackScrollView;
        this.watermarkTrackView = watermarkTrackView;
    }

    /**
     * Satisfies the ViewBinding contract. The caller hands this root to the host, for example as
     * the content view, so the root's type here must stay the ConstraintLayout that bind cast it
     * to.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment. LayoutInflater then has no parent to build layout
     * params from, so the layout_* attributes on the layout's root element are not applied to the
     * returned root.
     */
    @NonNull
    public static ActivityEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null. Otherwise the addView call below
     * throws a NullPointerException after the layout has already been inflated.
     */
    @NonNull
    public static ActivityEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attachToRoot false, even when attachment is requested. With true,
        // LayoutInflater would return the parent instead of the inflated root, and bind needs the
        // layout's own root. Passing parent still lets layout params be generated from it.
        View root = inflater.inflate(R.layout.activity_edit, parent, false);
        if (attachToParent) {
            // Attaches manually so the inflated root, not the parent, is what gets bound. The view
            // is added at the end of the parent's children.
            parent.addView(root);
        }
        // Any missing child surfaces here as the NullPointerException thrown by bind, after the
        // root may already have been added to the parent.
        return bind(root);
    }

    /**
     * Performs every lookup in a fixed sequence inside a labeled block. The first null result
     * breaks out of the block, skipping all later lookups and the constructor, and execution
     * continues at the error report below. Because id is written before each lookup, it still
     * holds the failing ID when the break lands there. Only the first missing view is ever
     * reported, even if several are absent.
     */
    @NonNull
    public static ActivityEditBinding bind(@NonNull View rootView) {
        // The ID of the last lookup is kept so a missing view can be reported by name.
        int id;
// The label shares its name with the String declared after the block. Java keeps labels and
// variables in separate namespaces, so the two do not clash.
missingId:
        {
            // Each step follows the same pattern: record the ID, look it up, break on null. Moving
            // the assignment after the lookup would make the error report name the previous ID
            // instead of the missing one.
            id = R.id.addSourceButton;
            // findChildViewById searches the descendants of rootView, not rootView itself, and
            // returns null when no view has the ID. Its generic return type casts at this
            // assignment, so a view with the right ID but the wrong class throws
            // ClassCastException here instead of being reported as missing.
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

            // Taken from the root itself with no lookup and without updating id, so this field can
            // never be the one reported as missing. If the root is not a ConstraintLayout, this
            // cast throws ClassCastException, but only after the ten lookups above have succeeded.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;

            // Lookups resume here; id was last set for checkpointView, and it is overwritten
            // before the next possible break.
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

            id = R.id.fakeRenderView;
            ImageView fakeRenderView = ViewBindings.findChildViewById(rootView, id);
            if (fakeRenderView == null) {
                break missingId;
            }

            id = R.id.fragmentContainer;
            FrameLayout fragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragmentContainer == null) {
                break missingId;
            }

            id = R.id.graphicView;
            GDVideoEditView graphicView = ViewBindings.findChildViewById(rootView, id);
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

            id = R.id.mainBgView;
            EditMainBgView mainBgView = ViewBindings.findChildViewById(rootView, id);
            if (mainBgView == null) {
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

            // Because each lookup searches the whole subtree, a view nested inside another bound
            // view, such as a scroll container, is found the same way as a direct child of the
            // root. Moving views between containers in the layout does not change this code.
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

            id = R.id.renderBlock;
            ImageView renderBlock = ViewBindings.findChildViewById(rootView, id);
            if (renderBlock == null) {
                break missingId;
            }

            // If the layout ever stops declaring this ID, the resulting error names renderView,
            // and none of the lookups after it run.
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

            id = R.id.trackContainerView;
            FrameLayout trackContainerView = ViewBindings.findChildViewById(rootView, id);
            if (trackContainerView == null) {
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

            // The last required lookup. Reaching the return below means all of the looked-up views
            // were found and non-null.
            id = R.id.watermarkTrackView;
            EditWatermarkTrackView watermarkTrackView = ViewBindings.findChildViewById(rootView, id);
            if (watermarkTrackView == null) {
                break missingId;
            }

            // Passes the root twice, once as rootView and once as rootLayout through the earlier
            // cast. The argument order must match the constructor's parameter order exactly,
            // because same-typed neighbors would otherwise swap silently.
            return new ActivityEditBinding((ConstraintLayout) rootView, addSourceButton, audioTrackView,
                    autoTextTrackView, backgroundTrackView, bottomMagnifierTabView, bottomTabView,
                    calibrationView, centerActionView, centerTrackLayout, checkpointView, rootLayout,
                    coverView, currentLabel, durationLabel, editViewBg, effectTrackView, fakeRenderView,
                    fragmentContainer, graphicView, guideLine, halfScreenGuideLine, magnifierTrackView,
                    mainBgView, mainTrackView, materialScrollView, materialTrackRootView, muteView,
                    navigationView, optionView, pipTrackView, ratioMaskView, renderBlock, renderView,
                    rootGestureView, scrollHelperView, stickerTrackView, textRecognitionView, textSelectView,
                    textTrackView, trackContainerView, trackRootView, trackScrollView, watermarkTrackView);
        }
        // Reached only through a break, with id holding the ID that was not found. getResourceName
        // returns the full package:type/entry form. For example, if coverView were absent, the
        // message would end in the app's package followed by ":id/coverView".
        String missingId = rootView.getResources().getResourceName(id);
        // Reported as a NullPointerException rather than a checked exception, so callers of
        // inflate and bind need not declare or catch it; a layout that lacks a required ID fails
        // at bind time.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
