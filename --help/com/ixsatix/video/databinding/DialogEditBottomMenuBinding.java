package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.video.R;

/**
 * Binding for dialog_edit_bottom_menu: a LinearLayout root and three TextViews, all non-null once
 * constructed.
 */
public final class DialogEditBottomMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCancle;

  @NonNull
  public final TextView tvCopy;

  @NonNull
  public final TextView tvDelete;

  private DialogEditBottomMenuBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCancle,
      @NonNull TextView tvCopy, @NonNull TextView tvDelete) {
    this.rootView = rootView;
    this.tvCancle = tvCancle;
    this.tvCopy = tvCopy;
    this.tvDelete = tvDelete;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEditBottomMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true. The view is inflated unattached and added
   * afterwards, so bind receives the inflated root and not parent.
   */
  @NonNull
  public static DialogEditBottomMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_edit_bottom_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first of tvCancle, tvCopy and tvDelete not found below
   * rootView, checked in that order. rootView must be a LinearLayout, or the final cast throws
   * ClassCastException.
   */
  @NonNull
  public static DialogEditBottomMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tvCancle;
      TextView tvCancle = ViewBindings.findChildViewById(rootView, id);
      if (tvCancle == null) {
        break missingId;
      }

      id = R.id.tvCopy;
      TextView tvCopy = ViewBindings.findChildViewById(rootView, id);
      if (tvCopy == null) {
        break missingId;
      }

      id = R.id.tvDelete;
      TextView tvDelete = ViewBindings.findChildViewById(rootView, id);
      if (tvDelete == null) {
        break missingId;
      }

      return new DialogEditBottomMenuBinding((LinearLayout) rootView, tvCancle, tvCopy, tvDelete);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
