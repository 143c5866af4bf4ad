/*
 * Binds the image editor activity layout to typed view fields, so callers reach its views through
 * fields instead of repeated lookups. A caller either inflates the layout through one of the
 * inflate methods or passes an already inflated root to bind. Both paths end in bind, which looks
 * up each required child by id and hands them to the private constructor. Every field is final and
 * set once. Construction fails fast with a NullPointerException that names the first missing id,
 * so a binding never holds a null view.
 */
package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.imageedit.module.home.widget.ImageMarkViewPager;
import com.ixsatix.module.ttxs.imageedit.module.home.widget.PhotoEditCoverView;
import com.ixsatix.module.ttxs.imageedit.view.ElementBreathAnimView;
import com.ixsatix.module.ttxs.imageedit.view.MarkFloatToolbar;
import com.ixsatix.module.ttxs.imageedit.view.property.HomeMenuPropertyLayout;
import com.ixsatix.module.ttxs.imageedit.view.title.MarkEditTitleLayout;
import com.ixsatix.module.ttxs.photoedit.R;

public final class ActivityImageEditorBinding implements ViewBinding {
    /**
     * Root view returned by getRoot; bind stores the same object here and in rootContainer.
     */
    @NonNull
    private final FrameLayout rootLayout;

    @NonNull
    public final FrameLayout subFunctionLayout;

    @NonNull
    public final FrameLayout fullscreenWatermarkEditButton;

    @NonNull
    public final ImageView previewImage;

    @NonNull
    public final MarkFloatToolbar editorToolbar;

    @NonNull
    public final HomeMenuPropertyLayout functionMenuLayout;

    @NonNull
    public final PhotoEditCoverView coverView;

    /**
     * Not looked up by id: bind fills it with the cast root view, so it is the same object as
     * rootLayout and as getRoot().
     */
    @NonNull
    public final FrameLayout rootContainer;

    @NonNull
    public final MarkEditTitleLayout titleBarLayout;

    @NonNull
    public final ElementBreathAnimView elementBreathAnim;

    @NonNull
    public final ImageMarkViewPager markEditPager;

    /**
     * The three stubs are bound as ViewStub, so inflating one replaces it in the hierarchy while
     * the field keeps pointing at the stub; the inflated view is what the stub's inflate call
     * returns.
     */
    @NonNull
    public final ViewStub markDamPopupStub;

    @NonNull
    public final ViewStub templateGuideStub;

    @NonNull
    public final ViewStub templateRepeatOperateStub;

    private ActivityImageEditorBinding(@NonNull FrameLayout rootLayout,
            @NonNull FrameLayout subFunctionLayout,
            @NonNull FrameLayout fullscreenWatermarkEditButton,
            @NonNull ImageView previewImage,
            @NonNull MarkFloatToolbar editorToolbar,
            @NonNull HomeMenuPropertyLayout functionMenuLayout,
            @NonNull PhotoEditCoverView coverView,
            @NonNull FrameLayout rootContainer,
            @NonNull MarkEditTitleLayout titleBarLayout,
            @NonNull ElementBreathAnimView elementBreathAnim,
            @NonNull ImageMarkViewPager markEditPager,
            @NonNull ViewStub markDamPopupStub,
            @NonNull ViewStub templateGuideStub,
            @NonNull ViewStub templateRepeatOperateStub) {
        this.rootLayout = rootLayout;
        this.subFunctionLayout = subFunctionLayout;
        this.fullscreenWatermarkEditButton = fullscreenWatermarkEditButton;
        this.previewImage = previewImage;
        this.editorToolbar = editorToolbar;
        this.functionMenuLayout = functionMenuLayout;
        this.coverView = coverView;
        this.rootContainer = rootContainer;
        this.titleBarLayout = titleBarLayout;
        this.elementBreathAnim = elementBreathAnim;
        this.markEditPager = markEditPager;
        this.markDamPopupStub = markDamPopupStub;
        this.templateGuideStub = templateGuideStub;
        this.templateRepeatOperateStub = templateRepeatOperateStub;
    }

    /**
     * Returns the top-level FrameLayout of the inflated layout, the view to hand to setContentView
     * or add to a container.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates with no parent and without attaching, so the root gets no layout params generated
     * from a parent.
     */
    @NonNull
    public static ActivityImageEditorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, parent must be non-null, because parent.addView is then called on
     * it.
     */
    @NonNull
    public static ActivityImageEditorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach. Passing parent still lets it build layout
        // params for the root, and attaching by hand below means bind gets the layout root rather
        // than parent, which is what an attaching inflate would return.
        View root = inflater.inflate(R.layout.activity_image_editor, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityImageEditorBinding bind(@NonNull View rootView) {
        // id holds the view being looked up, so a failed lookup reports its resource name.
        int id;
        // Each null lookup breaks out of this block, skipping the return and reaching the throw
        // below with the id last stored. Lookups run in the listed order, so if both the toolbar
        // and the title bar are missing, the error names the toolbar id.
        missingId: {
            id = R.id.fl_image_editor_sub_function;
            // findChildViewById is generic, so a view of another class under this id fails this
            // assignment with ClassCastException rather than the missing-view error.
            FrameLayout subFunctionLayout = ViewBindings.findChildViewById(rootView, id);
            if (subFunctionLayout == null) {
                break missingId;
            }

            id = R.id.fl_mark_fullscreen_watermark_edit_btn;
            FrameLayout fullscreenWatermarkEditButton = ViewBindings.findChildViewById(rootView, id);
            if (fullscreenWatermarkEditButton == null) {
                break missingId;
            }

            id = R.id.iv_preview;
            ImageView previewImage = ViewBindings.findChildViewById(rootView, id);
            if (previewImage == null) {
                break missingId;
            }

            id = R.id.mft_image_editor_toolbar;
            MarkFloatToolbar editorToolbar = ViewBindings.findChildViewById(rootView, id);
            if (editorToolbar == null) {
                break missingId;
            }

            id = R.id.mtl_image_editor_function_menu;
            HomeMenuPropertyLayout functionMenuLayout = ViewBindings.findChildViewById(rootView, id);
            if (functionMenuLayout == null) {
                break missingId;
            }

            id = R.id.pcv_cover_view;
            PhotoEditCoverView coverView = ViewBindings.findChildViewById(rootView, id);
            if (coverView == null) {
                break missingId;
            }

            // The cast runs only after the first six lookups succeed; a root that is not a
            // FrameLayout throws ClassCastException here.
            FrameLayout rootLayout = (FrameLayout) rootView;

            id = R.id.rl_image_editor_title_bar;
            MarkEditTitleLayout titleBarLayout = ViewBindings.findChildViewById(rootView, id);
            if (titleBarLayout == null) {
                break missingId;
            }

            id = R.id.v_image_editor_element_breath_anim;
            ElementBreathAnimView elementBreathAnim = ViewBindings.findChildViewById(rootView, id);
            if (elementBreathAnim == null) {
                break missingId;
            }

            id = R.id.vp_image_mark_edit;
            ImageMarkViewPager markEditPager = ViewBindings.findChildViewById(rootView, id);
            if (markEditPager == null) {
                break missingId;
            }

            id = R.id.vs_mark_dam_popup_window;
            ViewStub markDamPopupStub = ViewBindings.findChildViewById(rootView, id);
            if (markDamPopupStub == null) {
                break missingId;
            }

            id = R.id.vs_photo_template_guide_view;
            ViewStub templateGuideStub = ViewBindings.findChildViewById(rootView, id);
            if (templateGuideStub == null) {
                break missingId;
            }

            id = R.id.vs_photo_template_repeat_operate;
            ViewStub templateRepeatOperateStub = ViewBindings.findChildViewById(rootView, id);
            if (templateRepeatOperateStub == null) {
                break missingId;
            }

            // rootLayout is passed twice, filling both the private root and the public
            // rootContainer.
            return new ActivityImageEditorBinding(rootLayout, subFunctionLayout,
                    fullscreenWatermarkEditButton, previewImage, editorToolbar, functionMenuLayout,
                    coverView, rootLayout, titleBarLayout, elementBreathAnim, markEditPager,
                    markDamPopupStub, templateGuideStub, templateRepeatOperateStub);
        }
        // Reached only through a break, so id holds the first id in lookup order whose lookup
        // returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
