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
 * Pad variant of the bottom sheet binding. It expects the same album panel ID and root type.
 */
public final class PhotoTemplateBottomSheetPadBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImagePickerPanelView albumPanel;

  private PhotoTemplateBottomSheetPadBinding(@NonNull RelativeLayout rootView,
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
  public static PhotoTemplateBottomSheetPadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PhotoTemplateBottomSheetPadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so layout params come from parent. attachToParent true with a
    // null parent fails at addView.
    View root = inflater.inflate(R.layout.photo_template_bottom_sheet_pad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PhotoTemplateBottomSheetPadBinding bind(@NonNull View rootView) {
    int id;
    // If the panel is absent, the break leaves id set to photo_bottom_sheet_album for the error
    // message.
    missingId: {
      id = R.id.photo_bottom_sheet_album;
      ImagePickerPanelView albumPanel = ViewBindings.findChildViewById(rootView, id);
      if (albumPanel == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout, and the cast happens only after the panel was found.
      return new PhotoTemplateBottomSheetPadBinding((RelativeLayout) rootView, albumPanel);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
