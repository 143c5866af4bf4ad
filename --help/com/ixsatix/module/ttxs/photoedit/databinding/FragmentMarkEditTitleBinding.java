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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Holds the views of fragment_mark_edit_title. Every field is non-null once bind returns.
 */
public final class FragmentMarkEditTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clRoot;

  @NonNull
  public final FrameLayout flBottomContainer;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final LinearLayout llRootView;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vMask;

  private FragmentMarkEditTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clRoot, @NonNull FrameLayout flBottomContainer,
      @NonNull ImageView ivClose, @NonNull LinearLayout llRootView,
      @NonNull RecyclerView rvContent, @NonNull TextView tvTitle, @NonNull View vMask) {
    this.rootView = rootView;
    this.clRoot = clRoot;
    this.flBottomContainer = flBottomContainer;
    this.ivClose = ivClose;
    this.llRootView = llRootView;
    this.rvContent = rvContent;
    this.tvTitle = tvTitle;
    this.vMask = vMask;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMarkEditTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, or addView throws NullPointerException.
   * Inflating unattached keeps the returned view the layout root, which bind needs.
   */
  @NonNull
  public static FragmentMarkEditTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mark_edit_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMarkEditTitleBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      // clRoot is the root itself, cast rather than looked up, so clRoot and getRoot() are the
      // same object. A root that is not a ConstraintLayout fails here with ClassCastException.
      ConstraintLayout clRoot = (ConstraintLayout) rootView;

      id = R.id.fl_bottom_container;
      FrameLayout flBottomContainer = ViewBindings.findChildViewById(rootView, id);
      if (flBottomContainer == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ll_root_view;
      LinearLayout llRootView = ViewBindings.findChildViewById(rootView, id);
      if (llRootView == null) {
        break missingId;
      }

      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.v_mask;
      View vMask = ViewBindings.findChildViewById(rootView, id);
      if (vMask == null) {
        break missingId;
      }

      return new FragmentMarkEditTitleBinding((ConstraintLayout) rootView, clRoot,
          flBottomContainer, ivClose, llRootView, rvContent, tvTitle, vMask);
    }
    // Reached only through a break, with id naming the first missing view in lookup order.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
