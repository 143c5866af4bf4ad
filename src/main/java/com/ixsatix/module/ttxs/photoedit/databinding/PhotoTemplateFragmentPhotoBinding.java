/*
 * Binds the photo template fragment layout. Its CoordinatorLayout root holds a color picker list
 * with a title layout, close and confirm buttons, a divider, a stub for a two-finger zoom guide,
 * and an included bottom sheet with the album panel. bind resolves every child in a fixed order,
 * wraps the included bottom sheet in its own PhotoTemplateBottomSheetBinding, and throws a
 * NullPointerException naming the first ID it cannot find. Each view is exposed as a final field,
 * so a fresh layout needs a new bind call rather than an update to this instance.
 */
package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.imageedit.view.ColorPickerListView;
import com.ixsatix.module.ttxs.photoedit.R;

public final class PhotoTemplateFragmentPhotoBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Refers to the same object as the root; it is filled from rootView by a cast, not by an ID
   * lookup.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final LinearLayout colorLayout;

  @NonNull
  public final ColorPickerListView colorPickView;

  @NonNull
  public final RelativeLayout colorTitleLayout;

  /**
   * Nested binding for the included bottom sheet; its album panel is reached as
   * bottomSheet.albumPanel.
   */
  @NonNull
  public final PhotoTemplateBottomSheetBinding bottomSheet;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView confirmButton;

  @NonNull
  public final View lineView;

  /**
   * This field holds the stub, not the guide itself. Inflating the stub replaces it in the
   * hierarchy, after which this field points to a view that is no longer attached.
   */
  @NonNull
  public final ViewStub twoFingersZoomGuideStub;

  private PhotoTemplateFragmentPhotoBinding(@NonNull CoordinatorLayout rootView,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull LinearLayout colorLayout,
      @NonNull ColorPickerListView colorPickView, @NonNull RelativeLayout colorTitleLayout,
      @NonNull PhotoTemplateBottomSheetBinding bottomSheet, @NonNull ImageView closeButton,
      @NonNull ImageView confirmButton, @NonNull View lineView,
      @NonNull ViewStub twoFingersZoomGuideStub) {
    this.rootView = rootView;
    this.coordinatorLayout = coordinatorLayout;
    this.colorLayout = colorLayout;
    this.colorPickView = colorPickView;
    this.colorTitleLayout = colorTitleLayout;
    this.bottomSheet = bottomSheet;
    this.closeButton = closeButton;
    this.confirmButton = confirmButton;
    this.lineView = lineView;
    this.twoFingersZoomGuideStub = twoFingersZoomGuideStub;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoTemplateFragmentPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoTemplateFragmentPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.photo_template_fragment_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoTemplateFragmentPhotoBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // findChildViewById never returns the root, so the coordinator is taken by casting rootView.
      // A root of another type throws ClassCastException before any lookup runs.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.photo_template_color_layout;
      LinearLayout colorLayout = ViewBindings.findChildViewById(rootView, id);
      if (colorLayout == null) {
        break missingId;
      }

      id = R.id.photo_template_color_pick_view;
      ColorPickerListView colorPickView = ViewBindings.findChildViewById(rootView, id);
      if (colorPickView == null) {
        break missingId;
      }

      id = R.id.photo_template_color_title;
      RelativeLayout colorTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (colorTitleLayout == null) {
        break missingId;
      }

      id = R.id.photo_template_select_photo_layout;
      View bottomSheet = ViewBindings.findChildViewById(rootView, id);
      if (bottomSheet == null) {
        break missingId;
      }
      // The included view is bound separately. If it lacks its album panel, that nested bind
      // throws its own exception naming photo_bottom_sheet_album, not this block's id, and the
      // remaining lookups never run.
      PhotoTemplateBottomSheetBinding bottomSheetBinding =
          PhotoTemplateBottomSheetBinding.bind(bottomSheet);

      id = R.id.template_color_close_button;
      ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
      if (closeButton == null) {
        break missingId;
      }

      id = R.id.template_color_confirm_button;
      ImageView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.view_line;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      id = R.id.vs_template_two_fingers_zoom_guide;
      ViewStub twoFingersZoomGuideStub = ViewBindings.findChildViewById(rootView, id);
      if (twoFingersZoomGuideStub == null) {
        break missingId;
      }

      // The root is passed twice: once as rootView, which getRoot returns, and once as the
      // coordinatorLayout field.
      return new PhotoTemplateFragmentPhotoBinding((CoordinatorLayout) rootView, coordinatorLayout,
          colorLayout, colorPickView, colorTitleLayout, bottomSheetBinding, closeButton,
          confirmButton, lineView, twoFingersZoomGuideStub);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
