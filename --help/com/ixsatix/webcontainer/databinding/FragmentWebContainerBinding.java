package com.ixsatix.webcontainer.databinding;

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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.foundations.uikit.refreshlayout.HlgRefreshLayout;
import com.ixsatix.webcontainer.R;

/**
 * Binding for fragment_web_container. Every child listed is required, and bind() throws if any one
 * is absent.
 */
public final class FragmentWebContainerBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final FrameLayout errorViewContainer;

  @NonNull
  public final LayoutWebTitleViewBinding includedTitle;

  @NonNull
  public final ImageView loadingIcon;

  @NonNull
  public final FrameLayout loadingView;

  @NonNull
  public final LinearLayout loadingStatusView;

  @NonNull
  public final HlgRefreshLayout refreshLayout;

  @NonNull
  public final FrameLayout webViewContainer;

  @NonNull
  public final TextView reLoadText;

  @NonNull
  public final TextView tipsText;

  private FragmentWebContainerBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView backButton, @NonNull FrameLayout errorViewContainer,
      @NonNull LayoutWebTitleViewBinding includedTitle, @NonNull ImageView loadingIcon,
      @NonNull FrameLayout loadingView, @NonNull LinearLayout loadingStatusView,
      @NonNull HlgRefreshLayout refreshLayout, @NonNull FrameLayout webViewContainer,
      @NonNull TextView reLoadText, @NonNull TextView tipsText) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.errorViewContainer = errorViewContainer;
    this.includedTitle = includedTitle;
    this.loadingIcon = loadingIcon;
    this.loadingView = loadingView;
    this.loadingStatusView = loadingStatusView;
    this.refreshLayout = refreshLayout;
    this.webViewContainer = webViewContainer;
    this.reLoadText = reLoadText;
    this.tipsText = tipsText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach=false followed by addView keeps bind() working on the layout's own root rather than
    // on the parent. parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_web_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebContainerBinding bind(@NonNull View rootView) {
    int id;
    // Views are looked up in this fixed order. id always holds the id of the latest lookup, so a
    // failure reports the first missing view in this sequence.
    missingId: {
      id = R.id.back;
      ImageView backButton = ViewBindings.findChildViewById(rootView, id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.fl_error_view;
      FrameLayout errorViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (errorViewContainer == null) {
        break missingId;
      }

      id = R.id.include_title;
      // Found as a plain View and handed to LayoutWebTitleViewBinding.bind. That call throws on
      // its own if a title child is missing, or if this view is not a TitleBarView.
      View includedTitle = ViewBindings.findChildViewById(rootView, id);
      if (includedTitle == null) {
        break missingId;
      }
      LayoutWebTitleViewBinding binding_includedTitle = LayoutWebTitleViewBinding.bind(includedTitle);

      id = R.id.iv_loading_view;
      ImageView loadingIcon = ViewBindings.findChildViewById(rootView, id);
      if (loadingIcon == null) {
        break missingId;
      }

      id = R.id.loading_view;
      FrameLayout loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = R.id.mLoadingStatusView;
      LinearLayout loadingStatusView = ViewBindings.findChildViewById(rootView, id);
      if (loadingStatusView == null) {
        break missingId;
      }

      id = R.id.refreshLayout_web;
      HlgRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rl_webView;
      FrameLayout webViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (webViewContainer == null) {
        break missingId;
      }

      id = R.id.tv_re_load;
      TextView reLoadText = ViewBindings.findChildViewById(rootView, id);
      if (reLoadText == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tipsText = ViewBindings.findChildViewById(rootView, id);
      if (tipsText == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. The cast runs only after every child has been found.
      return new FragmentWebContainerBinding((ConstraintLayout) rootView, backButton,
          errorViewContainer, binding_includedTitle, loadingIcon, loadingView, loadingStatusView,
          refreshLayout, webViewContainer, reLoadText, tipsText);
    }
    // getResourceName yields "package:type/entry", e.g. a string ending in "id/tv_tips".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
