package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Binds the album title bar, with three text tabs inside a RelativeLayout root.
 */
public final class PhotoTemplateAlbumTitleBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView colorText;

  @NonNull
  public final TextView photoText;

  @NonNull
  public final TextView transferText;

  private PhotoTemplateAlbumTitleBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView colorText, @NonNull TextView photoText, @NonNull TextView transferText) {
    this.rootView = rootView;
    this.colorText = colorText;
    this.photoText = photoText;
    this.transferText = transferText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoTemplateAlbumTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoTemplateAlbumTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent gives layout params only. A true attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.photo_template_album_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoTemplateAlbumTitleBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks to the shared throw, and id still holds the ID of the view that
    // was not found.
    missingId: {
      // These three IDs are shared with the pad variant of this title layout, so both bindings
      // expect the same text views.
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

      // rootView must be a RelativeLayout, and this cast is reached only after all three texts
      // were found.
      return new PhotoTemplateAlbumTitleBinding((RelativeLayout) rootView, colorText, photoText,
          transferText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
