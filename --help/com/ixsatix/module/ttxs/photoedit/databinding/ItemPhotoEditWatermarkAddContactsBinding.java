package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Binds item_photo_edit_watermark_add_contacts. bind requires an ImageView and a TextView under a
 * LinearLayout root, and throws if either is missing.
 */
public final class ItemPhotoEditWatermarkAddContactsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView contactsIcon;

  @NonNull
  public final TextView contactsText;

  private ItemPhotoEditWatermarkAddContactsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView contactsIcon, @NonNull TextView contactsText) {
    this.rootView = rootView;
    this.contactsIcon = contactsIcon;
    this.contactsText = contactsText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPhotoEditWatermarkAddContactsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPhotoEditWatermarkAddContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false turns the root's layout_ attributes into LayoutParams
    // for that parent. Attaching is done separately below.
    View root = inflater.inflate(R.layout.item_photo_edit_watermark_add_contacts, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhotoEditWatermarkAddContactsBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id always holds the last id looked up, so a break lets the message name the first missing
    // view.
    missingId: {
      id = R.id.iv_photo_edit_watermark_add_contacts;
      ImageView contactsIcon = ViewBindings.findChildViewById(rootView, id);
      if (contactsIcon == null) {
        break missingId;
      }

      id = R.id.tv_photo_edit_watermark_add_contacts;
      TextView contactsText = ViewBindings.findChildViewById(rootView, id);
      if (contactsText == null) {
        break missingId;
      }

      return new ItemPhotoEditWatermarkAddContactsBinding((LinearLayout) rootView, contactsIcon,
          contactsText);
    }
    // getResourceName gives the "package:id/name" form shown in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
