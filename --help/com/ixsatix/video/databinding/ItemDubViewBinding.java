package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.video.R;

/**
 * Binding for item_dub_view. The fields map to the IDs iv_icon, sel_view and tv_dub_name. selView
 * is bound as a plain View, so any view class is accepted for it.
 */
public final class ItemDubViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final View selView;

  @NonNull
  public final TextView dubNameView;

  private ItemDubViewBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconView,
      @NonNull View selView, @NonNull TextView dubNameView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.selView = selView;
    this.dubNameView = dubNameView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDubViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because addView is called on it
   * directly.
   */
  @NonNull
  public static ItemDubViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_dub_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDubViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    // Lookups run as icon, selection view, then name. The first one that is absent is the one
    // reported.
    missingId: {
      id = R.id.iv_icon;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.sel_view;
      View selView = ViewBindings.findChildViewById(rootView, id);
      if (selView == null) {
        break missingId;
      }

      id = R.id.tv_dub_name;
      TextView dubNameView = ViewBindings.findChildViewById(rootView, id);
      if (dubNameView == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, or this cast throws.
      return new ItemDubViewBinding((ConstraintLayout) rootView, iconView, selView, dubNameView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
