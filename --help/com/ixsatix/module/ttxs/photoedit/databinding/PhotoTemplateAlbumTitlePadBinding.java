package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Pad variant of the album title binding: it has the same three text views plus a confirm button
 * image.
 */
public final class PhotoTemplateAlbumTitlePadBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView colorText;

  @NonNull
  public final TextView photoText;

  @NonNull
  public final TextView transferText;

  @NonNull
  public final ImageView confirmButton;

  private PhotoTemplateAlbumTitlePadBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView colorText, @NonNull TextView photoText, @NonNull TextView transferText,
      @NonNull ImageView confirmButton) {
    this.rootView = rootView;
    this.colorText = colorText;
    this.photoText = photoText;
    this.transferText = transferText;
    this.confirmButton = confirmButton;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoTemplateAlbumTitlePadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoTemplateAlbumTitlePadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, then added to parent only if attachToParent is true. parent must be
    // non-null in that case.
    View root = inflater.inflate(R.layout.photo_template_album_title_pad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoTemplateAlbumTitlePadBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order, so when views are missing, the reported ID is the first missing
    // one in this sequence.
    missingId: {
      id = R.id.photo_template_color;
      TextView colorText = ViewBindings.findChildViewById(rootView, id);
      if (colorText == null) {
        break missingId;
      }

      id = R.id.photo_template_photo;
      TextView photoText = ViewBindings.findChildViewById(rootView, id);
      if (photoText == null) {
        break missingId;
      }

      id = R.id.photo_template_transfer;
      TextView transferText = ViewBindings.findChildViewById(rootView, id);
      if (transferText == null) {
        break missingId;
      }

      // This confirm button ID also appears in the photo fragment layout binding, so the same ID
      // maps to an ImageView in both layouts.
      id = R.id.template_color_confirm_button;
      ImageView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      // A root that is not a RelativeLayout throws ClassCastException here, after every child
      // lookup has passed.
      return new PhotoTemplateAlbumTitlePadBinding((RelativeLayout) rootView, colorText, photoText,
          transferText, confirmButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
