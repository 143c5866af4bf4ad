package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Binds the add and remove image buttons of the repeat-operate layout. The root LinearLayout is
 * also exposed as container, so both fields hold the same view.
 */
public final class ViewStubPhotoTemplateRepeatOperateLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPhotoTemplateAddRepeatLayout;

  @NonNull
  public final ImageView ivPhotoTemplateRemoveRepeatLayout;

  @NonNull
  public final LinearLayout container;

  private ViewStubPhotoTemplateRepeatOperateLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivPhotoTemplateAddRepeatLayout,
      @NonNull ImageView ivPhotoTemplateRemoveRepeatLayout, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.ivPhotoTemplateAddRepeatLayout = ivPhotoTemplateAddRepeatLayout;
    this.ivPhotoTemplateRemoveRepeatLayout = ivPhotoTemplateRemoveRepeatLayout;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStubPhotoTemplateRepeatOperateLayoutBinding inflate(
      @NonNull LayoutInflater inflater) {
    // With no parent, the root's layout params are not resolved against any container, and nothing
    // is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewStubPhotoTemplateRepeatOperateLayoutBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only guides layout params here. When attachToParent is true, the view is added
    // manually, so parent must then be non-null.
    View root = inflater.inflate(R.layout.view_stub_photo_template_repeat_operate_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewStubPhotoTemplateRepeatOperateLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    // The add button is checked before the remove button, so with both missing the error names the
    // add button.
    missingId: {
      id = R.id.iv_photo_template_add_repeat_layout;
      ImageView ivPhotoTemplateAddRepeatLayout = ViewBindings.findChildViewById(rootView, id);
      if (ivPhotoTemplateAddRepeatLayout == null) {
        break missingId;
      }

      id = R.id.iv_photo_template_remove_repeat_layout;
      ImageView ivPhotoTemplateRemoveRepeatLayout = ViewBindings.findChildViewById(rootView, id);
      if (ivPhotoTemplateRemoveRepeatLayout == null) {
        break missingId;
      }

      // The root is reused as container rather than looked up. A root of any other type throws
      // ClassCastException.
      LinearLayout container = (LinearLayout) rootView;

      return new ViewStubPhotoTemplateRepeatOperateLayoutBinding((LinearLayout) rootView,
          ivPhotoTemplateAddRepeatLayout, ivPhotoTemplateRemoveRepeatLayout, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
