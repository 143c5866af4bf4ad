package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brucetoo.activityanimation.widget.MaterialProgressBar;
import com.ixsatix.foundations.sdk.imageloader.widget.IxsatixImageView;
import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Binding for item_image_mark_resource. Nine children are required under a LinearLayout root.
 */
public final class ItemImageMarkResourceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout loadingLayout;

  @NonNull
  public final FrameLayout selectedCoverLayout;

  @NonNull
  public final ImageView deleteCheckIcon;

  @NonNull
  public final IxsatixImageView resourceImage;

  @NonNull
  public final ImageView resourceVipIcon;

  @NonNull
  public final MaterialProgressBar loadingProgress;

  @NonNull
  public final RelativeLayout resourceLayout;

  @NonNull
  public final TextView resourceText;

  /**
   * Declared as a plain View, so any widget type with v_image_mark_resource_selected_cover will
   * bind.
   */
  @NonNull
  public final View selectedCoverView;

  private ItemImageMarkResourceBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout loadingLayout, @NonNull FrameLayout selectedCoverLayout,
      @NonNull ImageView deleteCheckIcon, @NonNull IxsatixImageView resourceImage,
      @NonNull ImageView resourceVipIcon, @NonNull MaterialProgressBar loadingProgress,
      @NonNull RelativeLayout resourceLayout, @NonNull TextView resourceText,
      @NonNull View selectedCoverView) {
    this.rootView = rootView;
    this.loadingLayout = loadingLayout;
    this.selectedCoverLayout = selectedCoverLayout;
    this.deleteCheckIcon = deleteCheckIcon;
    this.resourceImage = resourceImage;
    this.resourceVipIcon = resourceVipIcon;
    this.loadingProgress = loadingProgress;
    this.resourceLayout = resourceLayout;
    this.resourceText = resourceText;
    this.selectedCoverView = selectedCoverView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImageMarkResourceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImageMarkResourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and attaches afterwards. attachToParent true with a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_image_mark_resource, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImageMarkResourceBinding bind(@NonNull View rootView) {
    // Lookups search the root's descendants in field order. The first null leaves its id here, so
    // only that view is named even if several are absent.
    int id;
    missingId: {
      id = R.id.fl_image_mark_resource_loading;
      FrameLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.fl_image_mark_resource_selected_cover;
      FrameLayout selectedCoverLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectedCoverLayout == null) {
        break missingId;
      }

      id = R.id.iv_image_mark_delete_check;
      ImageView deleteCheckIcon = ViewBindings.findChildViewById(rootView, id);
      if (deleteCheckIcon == null) {
        break missingId;
      }

      id = R.id.iv_image_mark_resource;
      IxsatixImageView resourceImage = ViewBindings.findChildViewById(rootView, id);
      if (resourceImage == null) {
        break missingId;
      }

      id = R.id.iv_image_mark_resource_vip;
      ImageView resourceVipIcon = ViewBindings.findChildViewById(rootView, id);
      if (resourceVipIcon == null) {
        break missingId;
      }

      id = R.id.pb_image_mark_resource_loading;
      MaterialProgressBar loadingProgress = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgress == null) {
        break missingId;
      }

      id = R.id.rl_image_mark_resource;
      RelativeLayout resourceLayout = ViewBindings.findChildViewById(rootView, id);
      if (resourceLayout == null) {
        break missingId;
      }

      id = R.id.tv_image_mark_resource;
      TextView resourceText = ViewBindings.findChildViewById(rootView, id);
      if (resourceText == null) {
        break missingId;
      }

      id = R.id.v_image_mark_resource_selected_cover;
      View selectedCoverView = ViewBindings.findChildViewById(rootView, id);
      if (selectedCoverView == null) {
        break missingId;
      }

      // The root cast runs only after every lookup succeeds. A non-LinearLayout root then fails
      // with ClassCastException rather than the missing-view error.
      return new ItemImageMarkResourceBinding((LinearLayout) rootView, loadingLayout,
          selectedCoverLayout, deleteCheckIcon, resourceImage, resourceVipIcon, loadingProgress,
          resourceLayout, resourceText, selectedCoverView);
    }
    // Turns the numeric id into its resource name so the exception says which view the layout
    // lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
