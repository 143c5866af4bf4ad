package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brucetoo.activityanimation.widget.MaterialProgressBar;
import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Binding for item_image_filter_resource. Eight children are required, and bind fails on the first
 * one that is absent.
 */
public final class ItemImageFilterResourceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout averageColorLayout;

  @NonNull
  public final FrameLayout loadingLayout;

  @NonNull
  public final ImageView customVipIcon;

  @NonNull
  public final ImageView deleteCheckIcon;

  @NonNull
  public final ImageView resourceIcon;

  @NonNull
  public final MaterialProgressBar loadingProgress;

  @NonNull
  public final TextView titleText;

  /**
   * Declared as a plain View, so any widget carrying view_select_border will bind.
   */
  @NonNull
  public final View selectBorder;

  private ItemImageFilterResourceBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout averageColorLayout, @NonNull FrameLayout loadingLayout,
      @NonNull ImageView customVipIcon, @NonNull ImageView deleteCheckIcon,
      @NonNull ImageView resourceIcon, @NonNull MaterialProgressBar loadingProgress,
      @NonNull TextView titleText, @NonNull View selectBorder) {
    this.rootView = rootView;
    this.averageColorLayout = averageColorLayout;
    this.loadingLayout = loadingLayout;
    this.customVipIcon = customVipIcon;
    this.deleteCheckIcon = deleteCheckIcon;
    this.resourceIcon = resourceIcon;
    this.loadingProgress = loadingProgress;
    this.titleText = titleText;
    this.selectBorder = selectBorder;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImageFilterResourceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImageFilterResourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and attaches afterwards. attachToParent true with a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_image_filter_resource, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImageFilterResourceBinding bind(@NonNull View rootView) {
    // After a failed lookup, the break keeps the failing id here for the message below.
    int id;
    missingId: {
      id = R.id.fl_average_color;
      FrameLayout averageColorLayout = ViewBindings.findChildViewById(rootView, id);
      if (averageColorLayout == null) {
        break missingId;
      }

      id = R.id.fl_image_mark_resource_loading;
      FrameLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.iv_image_mark_custom_vip;
      ImageView customVipIcon = ViewBindings.findChildViewById(rootView, id);
      if (customVipIcon == null) {
        break missingId;
      }

      id = R.id.iv_image_mark_delete_check;
      ImageView deleteCheckIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteCheckIcon == null) {
        break missingId;
      }

      id = R.id.iv_image_mark_resource;
      ImageView resourceIcon = ViewBindings.findChildViewById(rootView, id);
      if (resourceIcon == null) {
        break missingId;
      }

      id = R.id.pb_image_mark_resource_loading;
      MaterialProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.tv_image_filter_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.view_select_border;
      View selectBorder = ViewBindings.findChildViewById(rootView, id);
      if (selectBorder == null) {
        break missingId;
      }

      // The root cast runs only after all eight lookups succeed. A missing child is therefore
      // reported before a root that is not a FrameLayout.
      return new ItemImageFilterResourceBinding((FrameLayout) rootView, averageColorLayout,
          loadingLayout, customVipIcon, deleteCheckIcon, resourceIcon, loadingProgress, titleText,
          selectBorder);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
