package com.ixsatix.video.databinding;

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
import com.ixsatix.foundations.uikit.titleview.StateRadiusButton;
import com.ixsatix.video.R;

/**
 * Binds the nine required views of dialog_export_template under a FrameLayout root. The
 * constructor is private, so every instance comes from bind and no field is null.
 */
public final class DialogExportTemplateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final StateRadiusButton adRemoveButton;

  @NonNull
  public final ImageView closeView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final FrameLayout loadingLayout;

  @NonNull
  public final MaterialProgressBar progressBar;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final StateRadiusButton vipButton;

  @NonNull
  public final RelativeLayout vipRemoveLayout;

  private DialogExportTemplateBinding(@NonNull FrameLayout root,
      @NonNull StateRadiusButton adRemoveButton, @NonNull ImageView closeView,
      @NonNull LinearLayout contentLayout, @NonNull ImageView imageView,
      @NonNull FrameLayout loadingLayout, @NonNull MaterialProgressBar progressBar,
      @NonNull TextView titleView, @NonNull StateRadiusButton vipButton,
      @NonNull RelativeLayout vipRemoveLayout) {
    this.root = root;
    this.adRemoveButton = adRemoveButton;
    this.closeView = closeView;
    this.contentLayout = contentLayout;
    this.imageView = imageView;
    this.loadingLayout = loadingLayout;
    this.progressBar = progressBar;
    this.titleView = titleView;
    this.vipButton = vipButton;
    this.vipRemoveLayout = vipRemoveLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static DialogExportTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExportTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater build the root's layout params from parent
    // without attaching it. Attaching is done below only when asked, and then parent must not be
    // null.
    View root = inflater.inflate(R.layout.dialog_export_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogExportTemplateBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required child view that is missing.
    int id;
    // The lookups run in a fixed order, so when several views are missing only the first one in
    // this order is reported. Each lookup searches only the views below rootView.
    missingId: {
      id = R.id.adRemove;
      StateRadiusButton adRemoveButton = ViewBindings.findChildViewById(rootView, id);
      if (adRemoveButton == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.content;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.loading;
      FrameLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.progressbar;
      MaterialProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.title;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.vip;
      StateRadiusButton vipButton = ViewBindings.findChildViewById(rootView, id);
      if (vipButton == null) {
        break missingId;
      }

      id = R.id.vipRemove;
      RelativeLayout vipRemoveLayout = ViewBindings.findChildViewById(rootView, id);
      if (vipRemoveLayout == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here, after all nine lookups
      // have succeeded.
      return new DialogExportTemplateBinding((FrameLayout) rootView, adRemoveButton, closeView,
          contentLayout, imageView, loadingLayout, progressBar, titleView, vipButton,
          vipRemoveLayout);
    }
    // getResourceName turns the numeric id into its package:type/entry form for the message. It
    // throws Resources.NotFoundException if these resources do not know the id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
