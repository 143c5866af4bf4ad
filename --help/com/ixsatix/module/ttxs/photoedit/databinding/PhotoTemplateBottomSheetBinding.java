package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.imagepicker.picker.panel.ImagePickerPanelView;
import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Binds the bottom sheet holding the album picker panel. The photo fragment binding also uses it
 * for its included sheet.
 */
public final class PhotoTemplateBottomSheetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImagePickerPanelView albumPanel;

  private PhotoTemplateBottomSheetBinding(@NonNull RelativeLayout rootView,
      @NonNull ImagePickerPanelView albumPanel) {
    this.rootView = rootView;
    this.albumPanel = albumPanel;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoTemplateBottomSheetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoTemplateBottomSheetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params only. Attaching is done below and needs a non-null parent.
    View root = inflater.inflate(R.layout.photo_template_bottom_sheet, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoTemplateBottomSheetBinding bind(@NonNull View rootView) {
    int id;
    // A single required view: if it is missing, id still names photo_bottom_sheet_album in the
    // thrown exception.
    missingId: {
      id = R.id.photo_bottom_sheet_album;
      ImagePickerPanelView albumPanel = ViewBindings.findChildViewById(rootView, id);
      if (albumPanel == null) {
        break missingId;
      }

      // The root must be a RelativeLayout. This includes the view passed in by the photo fragment
      // binding for its included sheet.
      return new PhotoTemplateBottomSheetBinding((RelativeLayout) rootView, albumPanel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
