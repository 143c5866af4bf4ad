package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brucetoo.activityanimation.widget.MaterialProgressBar;
import com.ixsatix.foundations.uikit.widget.analytics.AnalyticsRecyclerView;
import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Binds the views of layout_photo_edit_template. Every field is set once in the constructor and is
 * never null afterwards.
 */
public final class LayoutPhotoEditTemplateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final AnalyticsRecyclerView categoryRv;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView errorIv;

  @NonNull
  public final LinearLayout errorLayout;

  @NonNull
  public final TextView errorTv;

  @NonNull
  public final FrameLayout flStore;

  @NonNull
  public final LinearLayout loadingLayout;

  @NonNull
  public final MaterialProgressBar loadingPb;

  @NonNull
  public final AnalyticsRecyclerView templateRv;

  @NonNull
  public final TextView tvStoreName;

  private LayoutPhotoEditTemplateBinding(@NonNull LinearLayout root,
      @NonNull AnalyticsRecyclerView categoryRv, @NonNull LinearLayout container,
      @NonNull ImageView errorIv, @NonNull LinearLayout errorLayout, @NonNull TextView errorTv,
      @NonNull FrameLayout flStore, @NonNull LinearLayout loadingLayout,
      @NonNull MaterialProgressBar loadingPb, @NonNull AnalyticsRecyclerView templateRv,
      @NonNull TextView tvStoreName) {
    this.root = root;
    this.categoryRv = categoryRv;
    this.container = container;
    this.errorIv = errorIv;
    this.errorLayout = errorLayout;
    this.errorTv = errorTv;
    this.flStore = flStore;
    this.loadingLayout = loadingLayout;
    this.loadingPb = loadingPb;
    this.templateRv = templateRv;
    this.tvStoreName = tvStoreName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutPhotoEditTemplateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is always inflated unattached, with parent used only for its layout params, and is
   * then added by hand. Passing attachToParent true with a null parent throws NullPointerException
   * at addView.
   */
  @NonNull
  public static LayoutPhotoEditTemplateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_photo_edit_template, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each required child in order. The first one not found ends the labeled block, and id
   * still holds that child's ID for the error message. A root that is not a LinearLayout throws
   * ClassCastException.
   */
  @NonNull
  public static LayoutPhotoEditTemplateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.category_rv;
      AnalyticsRecyclerView categoryRv = (AnalyticsRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (categoryRv == null) {
        break missingId;
      }

      // container is the root itself rather than a looked-up child, so it needs no null check.
      // This cast runs only after category_rv is found, so a missing category_rv is reported
      // before a wrong root type.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.errorIv;
      ImageView errorIv = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (errorIv == null) {
        break missingId;
      }

      id = R.id.errorLayout;
      LinearLayout errorLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (errorLayout == null) {
        break missingId;
      }

      id = R.id.errorTv;
      TextView errorTv = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (errorTv == null) {
        break missingId;
      }

      id = R.id.flStore;
      FrameLayout flStore = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (flStore == null) {
        break missingId;
      }

      id = R.id.loadingLayout;
      LinearLayout loadingLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.loadingPb;
      MaterialProgressBar loadingPb = (MaterialProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (loadingPb == null) {
        break missingId;
      }

      id = R.id.templateRv;
      AnalyticsRecyclerView templateRv = (AnalyticsRecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (templateRv == null) {
        break missingId;
      }

      id = R.id.tvStoreName;
      TextView tvStoreName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvStoreName == null) {
        break missingId;
      }

      return new LayoutPhotoEditTemplateBinding((LinearLayout) rootView, categoryRv, container,
          errorIv, errorLayout, errorTv, flStore, loadingLayout, loadingPb, templateRv, tvStoreName
      );
    }
    // Produces a message such as "Missing required view with ID: <package>:id/errorTv".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
