package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Placeholder;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.video.R;

/**
 * Binding for fragment_template_entry_video. As in the element entry binding, rootLayout is the
 * same FrameLayout as the root.
 */
public final class FragmentTemplateEntryVideoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CardView cardMain;

  @NonNull
  public final CardView cardPip;

  @NonNull
  public final ConstraintLayout panelView;

  @NonNull
  public final Placeholder placeholder;

  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final TextView tvClose;

  private FragmentTemplateEntryVideoBinding(@NonNull FrameLayout rootView,
      @NonNull CardView cardMain, @NonNull CardView cardPip, @NonNull ConstraintLayout panelView,
      @NonNull Placeholder placeholder, @NonNull FrameLayout rootLayout,
      @NonNull TextView tvClose) {
    this.rootView = rootView;
    this.cardMain = cardMain;
    this.cardPip = cardPip;
    this.panelView = panelView;
    this.placeholder = placeholder;
    this.rootLayout = rootLayout;
    this.tvClose = tvClose;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTemplateEntryVideoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTemplateEntryVideoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false. The parent only supplies layout params, and a null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.fragment_template_entry_video, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTemplateEntryVideoBinding bind(@NonNull View rootView) {
    // id is set before each lookup so the failure message names the first missing view. Lookups
    // after it are skipped.
    int id;
    missingId: {
      id = R.id.cardMain;
      CardView cardMain = ViewBindings.findChildViewById(rootView, id);
      if (cardMain == null) {
        break missingId;
      }

      id = R.id.cardPip;
      CardView cardPip = ViewBindings.findChildViewById(rootView, id);
      if (cardPip == null) {
        break missingId;
      }

      id = R.id.panelView;
      ConstraintLayout panelView = ViewBindings.findChildViewById(rootView, id);
      if (panelView == null) {
        break missingId;
      }

      id = R.id.placeholder;
      Placeholder placeholder = ViewBindings.findChildViewById(rootView, id);
      if (placeholder == null) {
        break missingId;
      }

      // rootLayout is the root cast, not a lookup. A non-FrameLayout root therefore throws
      // ClassCastException here rather than the missing-view error.
      FrameLayout rootLayout = (FrameLayout) rootView;

      id = R.id.tvClose;
      TextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      return new FragmentTemplateEntryVideoBinding((FrameLayout) rootView, cardMain, cardPip,
          panelView, placeholder, rootLayout, tvClose);
    }
    // Only reached via break. The resource name of id is used so the message shows a name, not a
    // number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
