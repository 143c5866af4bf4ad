/*
 * Binds the views of the photo_template_fragment_photo_pad layout to typed final fields, so
 * callers reach fourteen children and the FrameLayout root without looking them up themselves.
 * Either inflate overload reads the layout and passes its root to bind. bind looks up each
 * required ID in a fixed order and builds the object through the private constructor only when
 * every lookup succeeds. One child is not kept as a plain view but wrapped in a
 * PhotoTemplateBottomSheetPadBinding. The first absent ID ends binding with a NullPointerException
 * naming that resource.
 */
package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.imagepicker.picker.panel.ImagesPickerView;
import com.ixsatix.module.ttxs.imageedit.view.ColorPickerListView;
import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Every public field is final and set once in the constructor, and instances come only from bind,
 * so each field refers to the view that was found under its ID when bind ran.
 */
public final class PhotoTemplateFragmentPhotoPadBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; it is the view that was passed to bind, cast to
   * FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView btnLearnToUse;

  /**
   * Filled from the ID fr_photo_template_select_photo_root_view, whose prefix differs from this
   * field's name, so renaming either one means updating bind to match.
   */
  @NonNull
  public final FrameLayout flPhotoTemplateSelectPhotoRootView;

  @NonNull
  public final ImageView ivOpenGallery;

  @NonNull
  public final RelativeLayout photoTemplateColorLayout;

  @NonNull
  public final ColorPickerListView photoTemplateColorPickView;

  @NonNull
  public final RelativeLayout photoTemplateColorTitle;

  /**
   * Holds a nested binding built from the view under photo_template_select_photo_layout, so
   * callers reach that subtree through this object rather than through a single View.
   */
  @NonNull
  public final PhotoTemplateBottomSheetPadBinding photoTemplateSelectPhotoLayout;

  @NonNull
  public final LinearLayout photoTemplateTransferEmptyView;

  @NonNull
  public final ImagesPickerView photoTemplateTransferPickView;

  @NonNull
  public final RelativeLayout rlOpenGalleryPad;

  @NonNull
  public final Space spaceBottom;

  @NonNull
  public final TextView tvOpenGallery;

  @NonNull
  public final View viewDivider;

  /**
   * Keeps the ViewStub object itself; once the stub is inflated, Android replaces it in the
   * hierarchy, so this reference then points at a view that is no longer in the tree.
   */
  @NonNull
  public final ViewStub vsTemplateTwoFingersZoomGuide;

  /**
   * Private, so bind is the only way to build an instance; it just stores its arguments and checks
   * nothing, relying on bind to have rejected any missing view.
   */
  private PhotoTemplateFragmentPhotoPadBinding(@NonNull FrameLayout rootView, @NonNull TextView btnLearnToUse,
      @NonNull FrameLayout flPhotoTemplateSelectPhotoRootView, @NonNull ImageView ivOpenGallery,
      @NonNull RelativeLayout photoTemplateColorLayout, @NonNull ColorPickerListView photoTemplateColorPickView,
      @NonNull RelativeLayout photoTemplateColorTitle,
      @NonNull PhotoTemplateBottomSheetPadBinding photoTemplateSelectPhotoLayout,
      @NonNull LinearLayout photoTemplateTransferEmptyView, @NonNull ImagesPickerView photoTemplateTransferPickView,
      @NonNull RelativeLayout rlOpenGalleryPad, @NonNull Space spaceBottom, @NonNull TextView tvOpenGallery,
      @NonNull View viewDivider, @NonNull ViewStub vsTemplateTwoFingersZoomGuide) {
    this.rootView = rootView;
    this.btnLearnToUse = btnLearnToUse;
    this.flPhotoTemplateSelectPhotoRootView = flPhotoTemplateSelectPhotoRootView;
    this.ivOpenGallery = ivOpenGallery;
    this.photoTemplateColorLayout = photoTemplateColorLayout;
    this.photoTemplateColorPickView = photoTemplateColorPickView;
    this.photoTemplateColorTitle = photoTemplateColorTitle;
    this.photoTemplateSelectPhotoLayout = photoTemplateSelectPhotoLayout;
    this.photoTemplateTransferEmptyView = photoTemplateTransferEmptyView;
    this.photoTemplateTransferPickView = photoTemplateTransferPickView;
    this.rlOpenGalleryPad = rlOpenGalleryPad;
    this.spaceBottom = spaceBottom;
    this.tvOpenGallery = tvOpenGallery;
    this.viewDivider = viewDivider;
    this.vsTemplateTwoFingersZoomGuide = vsTemplateTwoFingersZoomGuide;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoTemplateFragmentPhotoPadBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attach, so the root gets no layout params from a container
    // and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoTemplateFragmentPhotoPadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the layout params in the XML be resolved against it, while attach is
    // always false so that inflate returns the layout's own root rather than parent; attaching, if
    // asked for, is done by hand below.
    View root = inflater.inflate(R.layout.photo_template_fragment_photo_pad, parent, false);
    // With attachToParent true, parent must not be null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoTemplateFragmentPhotoPadBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block so that its ID can be reported.
    int id;
    // Each step stores the ID in id before the lookup, so when a lookup returns null and breaks
    // out, id still names that view; lookups run in this order, so only the first missing ID is
    // reported.
    missingId: {
      id = R.id.btn_learn_to_use;
      // findChildViewById infers its return type from the assignment, so a view of a different
      // class under this ID throws ClassCastException here instead of taking the missing-ID path.
      TextView btnLearnToUse = ViewBindings.findChildViewById(rootView, id);
      if (btnLearnToUse == null) {
        break missingId;
      }

      id = R.id.fr_photo_template_select_photo_root_view;
      FrameLayout flPhotoTemplateSelectPhotoRootView = ViewBindings.findChildViewById(rootView, id);
      if (flPhotoTemplateSelectPhotoRootView == null) {
        break missingId;
      }

      id = R.id.iv_open_gallery;
      ImageView ivOpenGallery = ViewBindings.findChildViewById(rootView, id);
      if (ivOpenGallery == null) {
        break missingId;
      }

      id = R.id.photo_template_color_layout;
      RelativeLayout photoTemplateColorLayout = ViewBindings.findChildViewById(rootView, id);
      if (photoTemplateColorLayout == null) {
        break missingId;
      }

      id = R.id.photo_template_color_pick_view;
      ColorPickerListView photoTemplateColorPickView = ViewBindings.findChildViewById(rootView, id);
      if (photoTemplateColorPickView == null) {
        break missingId;
      }

      id = R.id.photo_template_color_title;
      RelativeLayout photoTemplateColorTitle = ViewBindings.findChildViewById(rootView, id);
      if (photoTemplateColorTitle == null) {
        break missingId;
      }

      id = R.id.photo_template_select_photo_layout;
      View photoTemplateSelectPhotoLayout = ViewBindings.findChildViewById(rootView, id);
      if (photoTemplateSelectPhotoLayout == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so this nested bind is already done even if a later ID
      // turns out to be missing.
      PhotoTemplateBottomSheetPadBinding binding_photoTemplateSelectPhotoLayout = PhotoTemplateBottomSheetPadBinding.bind(photoTemplateSelectPhotoLayout);

      id = R.id.photo_template_transfer_empty_view;
      LinearLayout photoTemplateTransferEmptyView = ViewBindings.findChildViewById(rootView, id);
      if (photoTemplateTransferEmptyView == null) {
        break missingId;
      }

      id = R.id.photo_template_transfer_pick_view;
      ImagesPickerView photoTemplateTransferPickView = ViewBindings.findChildViewById(rootView, id);
      if (photoTemplateTransferPickView == null) {
        break missingId;
      }

      id = R.id.rl_open_gallery_pad;
      RelativeLayout rlOpenGalleryPad = ViewBindings.findChildViewById(rootView, id);
      if (rlOpenGalleryPad == null) {
        break missingId;
      }

      id = R.id.space_bottom;
      Space spaceBottom = ViewBindings.findChildViewById(rootView, id);
      if (spaceBottom == null) {
        break missingId;
      }

      id = R.id.tv_open_gallery;
      TextView tvOpenGallery = ViewBindings.findChildViewById(rootView, id);
      if (tvOpenGallery == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      id = R.id.vs_template_two_fingers_zoom_guide;
      ViewStub vsTemplateTwoFingersZoomGuide = ViewBindings.findChildViewById(rootView, id);
      if (vsTemplateTwoFingersZoomGuide == null) {
        break missingId;
      }

      // The cast assumes the layout root is a FrameLayout; any other root type throws
      // ClassCastException here, even after every lookup has succeeded.
      return new PhotoTemplateFragmentPhotoPadBinding((FrameLayout) rootView, btnLearnToUse,
          flPhotoTemplateSelectPhotoRootView, ivOpenGallery, photoTemplateColorLayout,
          photoTemplateColorPickView, photoTemplateColorTitle, binding_photoTemplateSelectPhotoLayout,
          photoTemplateTransferEmptyView, photoTemplateTransferPickView, rlOpenGalleryPad, spaceBottom,
          tvOpenGallery, viewDivider, vsTemplateTwoFingersZoomGuide);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name, so a missing btn_learn_to_use is reported under that entry name
    // rather than as a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
