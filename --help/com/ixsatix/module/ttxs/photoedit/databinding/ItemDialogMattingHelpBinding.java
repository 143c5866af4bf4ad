package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.foundations.sdk.imageloader.widget.IxsatixImageView;
import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Holds the views of item_dialog_matting_help. Every field is set once and is never null.
 */
public final class ItemDialogMattingHelpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IxsatixImageView itemIcon;

  @NonNull
  public final TextView tipText;

  @NonNull
  public final TextView titleText;

  private ItemDialogMattingHelpBinding(@NonNull LinearLayout rootView,
      @NonNull IxsatixImageView itemIcon, @NonNull TextView tipText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.itemIcon = itemIcon;
    this.tipText = tipText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDialogMattingHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDialogMattingHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so bind receives this layout's root rather than the parent, which the
    // LinearLayout cast relies on.
    View root = inflater.inflate(R.layout.item_dialog_matting_help, parent, false);
    // A true value requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDialogMattingHelpBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The first missing view ends the block and is the only one named in the exception.
    missingId: {
      id = R.id.gifView_mattingHelpDialog_item;
      IxsatixImageView itemIcon = ViewBindings.findChildViewById(rootView, id);
      if (itemIcon == null) {
        break missingId;
      }

      id = R.id.tv_mattingHelpDialog_item_tip;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      id = R.id.tv_mattingHelpDialog_item_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The root cast runs last, so a root of another type throws ClassCastException only after
      // all lookups pass.
      return new ItemDialogMattingHelpBinding((LinearLayout) rootView, itemIcon, tipText,
          titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
