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

import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Binding for mark_dialog_menu_help, with a FrameLayout root. All five fields are non-null once
 * constructed.
 */
public final class MarkDialogMenuHelpBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as LinearLayout. The layout must use that class, or a subclass, under this id, or bind()
   * throws ClassCastException.
   */
  @NonNull
  public final LinearLayout flMosaicHelpDialogContent;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final LinearLayout llTextContent;

  @NonNull
  public final TextView tvLearnMore;

  @NonNull
  public final TextView tvTitle;

  private MarkDialogMenuHelpBinding(@NonNull FrameLayout rootView,
      @NonNull LinearLayout flMosaicHelpDialogContent, @NonNull ImageView ivBg,
      @NonNull LinearLayout llTextContent, @NonNull TextView tvLearnMore,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flMosaicHelpDialogContent = flMosaicHelpDialogContent;
    this.ivBg = ivBg;
    this.llTextContent = llTextContent;
    this.tvLearnMore = tvLearnMore;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MarkDialogMenuHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflation never attaches the view by itself; the addView below does. When attachToParent is
   * true, parent must be non-null.
   */
  @NonNull
  public static MarkDialogMenuHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.mark_dialog_menu_help, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first of the five IDs, in lookup order, that has no
   * matching view. Throws ClassCastException if rootView is not a FrameLayout.
   */
  @NonNull
  public static MarkDialogMenuHelpBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.flMosaicHelpDialogContent;
      LinearLayout flMosaicHelpDialogContent = ViewBindings.findChildViewById(rootView, id);
      if (flMosaicHelpDialogContent == null) {
        break missingId;
      }

      id = R.id.ivBg;
      ImageView ivBg = ViewBindings.findChildViewById(rootView, id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.llTextContent;
      LinearLayout llTextContent = ViewBindings.findChildViewById(rootView, id);
      if (llTextContent == null) {
        break missingId;
      }

      id = R.id.tvLearnMore;
      TextView tvLearnMore = ViewBindings.findChildViewById(rootView, id);
      if (tvLearnMore == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new MarkDialogMenuHelpBinding((FrameLayout) rootView, flMosaicHelpDialogContent, ivBg,
          llTextContent, tvLearnMore, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
