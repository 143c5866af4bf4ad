package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Placeholder;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.video.R;

/**
 * Binding for fragment_template_entry_element. rootLayout and the private root are the same
 * FrameLayout instance.
 */
public final class FragmentTemplateEntryElementBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout panelView;

  @NonNull
  public final Placeholder placeholder;

  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvEffect;

  @NonNull
  public final TextView tvSticker;

  @NonNull
  public final TextView tvTextSticker;

  @NonNull
  public final TextView tvWatermark;

  /**
   * Private. bind is the only caller, and it calls only after every child has been found.
   */
  private FragmentTemplateEntryElementBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout panelView, @NonNull Placeholder placeholder,
      @NonNull FrameLayout rootLayout, @NonNull TextView tvClose, @NonNull TextView tvEffect,
      @NonNull TextView tvSticker, @NonNull TextView tvTextSticker, @NonNull TextView tvWatermark) {
    this.rootView = rootView;
    this.panelView = panelView;
    this.placeholder = placeholder;
    this.rootLayout = rootLayout;
    this.tvClose = tvClose;
    this.tvEffect = tvEffect;
    this.tvSticker = tvSticker;
    this.tvTextSticker = tvTextSticker;
    this.tvWatermark = tvWatermark;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTemplateEntryElementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTemplateEntryElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false. The parent only supplies layout params, and addView below
    // attaches, throwing if parent is null while attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_template_entry_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTemplateEntryElementBinding bind(@NonNull View rootView) {
    // id holds the id of the lookup in progress, so a break leaves the missing view's id for the
    // message. Lookups stop at the first miss.
    int id;
    missingId: {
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

      // The root doubles as rootLayout and is not looked up by id. The cast throws
      // ClassCastException if the root is not a FrameLayout, before the later children are
      // checked.
      FrameLayout rootLayout = (FrameLayout) rootView;

      id = R.id.tvClose;
      TextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tvEffect;
      TextView tvEffect = ViewBindings.findChildViewById(rootView, id);
      if (tvEffect == null) {
        break missingId;
      }

      id = R.id.tvSticker;
      TextView tvSticker = ViewBindings.findChildViewById(rootView, id);
      if (tvSticker == null) {
        break missingId;
      }

      id = R.id.tvTextSticker;
      TextView tvTextSticker = ViewBindings.findChildViewById(rootView, id);
      if (tvTextSticker == null) {
        break missingId;
      }

      id = R.id.tvWatermark;
      TextView tvWatermark = ViewBindings.findChildViewById(rootView, id);
      if (tvWatermark == null) {
        break missingId;
      }

      return new FragmentTemplateEntryElementBinding((FrameLayout) rootView, panelView, placeholder,
          rootLayout, tvClose, tvEffect, tvSticker, tvTextSticker, tvWatermark);
    }
    // Only reached after a break. The resource name makes the message readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
