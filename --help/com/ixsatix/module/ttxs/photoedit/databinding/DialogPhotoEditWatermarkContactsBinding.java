package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Binds dialog_photo_edit_watermark_contacts: a LinearLayout root with a contacts RecyclerView and
 * a cancel TextView, both required.
 */
public final class DialogPhotoEditWatermarkContactsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView contactsList;

  @NonNull
  public final TextView cancelText;

  private DialogPhotoEditWatermarkContactsBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView contactsList, @NonNull TextView cancelText) {
    this.rootView = rootView;
    this.contactsList = contactsList;
    this.cancelText = cancelText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPhotoEditWatermarkContactsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPhotoEditWatermarkContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params and stays unchanged unless attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_photo_edit_watermark_contacts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPhotoEditWatermarkContactsBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.rv_photo_edit_watermark_add_contacts;
      // The lookup searches below rootView, so an id set on the root itself is not found here.
      RecyclerView contactsList = ViewBindings.findChildViewById(rootView, id);
      if (contactsList == null) {
        break missingId;
      }

      id = R.id.tv_photo_edit_watermark_add_contacts_cancel;
      TextView cancelText = ViewBindings.findChildViewById(rootView, id);
      if (cancelText == null) {
        break missingId;
      }

      return new DialogPhotoEditWatermarkContactsBinding((LinearLayout) rootView, contactsList,
          cancelText);
    }
    // id holds whichever lookup failed, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
