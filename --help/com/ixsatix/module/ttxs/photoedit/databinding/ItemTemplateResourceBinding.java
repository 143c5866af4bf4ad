package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brucetoo.activityanimation.widget.MaterialProgressBar;
import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Binds item_template_resource: a FrameLayout root with six required children, including a
 * MaterialProgressBar.
 */
public final class ItemTemplateResourceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout loadingLayout;

  @NonNull
  public final MaterialProgressBar loadingBar;

  @NonNull
  public final ImageView resourceIcon;

  @NonNull
  public final View selectView;

  @NonNull
  public final View frameView;

  @NonNull
  public final ImageView vipIcon;

  /**
   * selectView and frameView are both plain View, and resourceIcon and vipIcon are both ImageView.
   * The call in bind must keep this order, since a swap still compiles.
   */
  private ItemTemplateResourceBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout loadingLayout, @NonNull MaterialProgressBar loadingBar,
      @NonNull ImageView resourceIcon, @NonNull View selectView, @NonNull View frameView,
      @NonNull ImageView vipIcon) {
    this.rootView = rootView;
    this.loadingLayout = loadingLayout;
    this.loadingBar = loadingBar;
    this.resourceIcon = resourceIcon;
    this.selectView = selectView;
    this.frameView = frameView;
    this.vipIcon = vipIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTemplateResourceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTemplateResourceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_template_resource, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTemplateResourceBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // Lookups run alphabetically by id name, not in constructor order. The first missing view in
      // this sequence is the one reported.
      id = R.id.fl_image_mark_resource_loading;
      FrameLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.iv_image_mark_custom_vip;
      ImageView vipIcon = ViewBindings.findChildViewById(rootView, id);
      if (vipIcon == null) {
        break missingId;
      }

      id = R.id.iv_image_mark_resource;
      ImageView resourceIcon = ViewBindings.findChildViewById(rootView, id);
      if (resourceIcon == null) {
        break missingId;
      }

      id = R.id.pb_image_mark_resource_loading;
      MaterialProgressBar loadingBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingBar == null) {
        break missingId;
      }

      id = R.id.view_frame;
      // Typed as View, this accepts any widget with the id, so only its absence is caught.
      View frameView = ViewBindings.findChildViewById(rootView, id);
      if (frameView == null) {
        break missingId;
      }

      id = R.id.view_select;
      View selectView = ViewBindings.findChildViewById(rootView, id);
      if (selectView == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a FrameLayout throws
      // ClassCastException.
      return new ItemTemplateResourceBinding((FrameLayout) rootView, loadingLayout, loadingBar,
          resourceIcon, selectView, frameView, vipIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
