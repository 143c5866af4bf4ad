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
 * The root must be a LinearLayout holding a title and three import buttons, each button itself a
 * LinearLayout.
 */
public final class ItemEditLocalMusicHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView importTitle;

  @NonNull
  public final LinearLayout localImportButton;

  @NonNull
  public final LinearLayout videoImportButton;

  @NonNull
  public final LinearLayout wifiImportButton;

  private ItemEditLocalMusicHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull TextView importTitle, @NonNull LinearLayout localImportButton,
      @NonNull LinearLayout videoImportButton, @NonNull LinearLayout wifiImportButton) {
    this.rootView = rootView;
    this.importTitle = importTitle;
    this.localImportButton = localImportButton;
    this.videoImportButton = videoImportButton;
    this.wifiImportButton = wifiImportButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEditLocalMusicHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEditLocalMusicHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching is left to the flag below.
    View root = inflater.inflate(R.layout.item_edit_local_music_header, parent, false);
    // A true flag needs a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEditLocalMusicHeaderBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // The first missing view is reported. If only wifiImportButton is absent, the three views
    // before it are found and the message names wifiImportButton.
    missingId: {
      id = R.id.importTitle;
      TextView importTitle = ViewBindings.findChildViewById(rootView, id);
      if (importTitle == null) {
        break missingId;
      }

      id = R.id.localImportButton;
      LinearLayout localImportButton = ViewBindings.findChildViewById(rootView, id);
      if (localImportButton == null) {
        break missingId;
      }

      id = R.id.videoImportButton;
      LinearLayout videoImportButton = ViewBindings.findChildViewById(rootView, id);
      if (videoImportButton == null) {
        break missingId;
      }

      id = R.id.wifiImportButton;
      LinearLayout wifiImportButton = ViewBindings.findChildViewById(rootView, id);
      if (wifiImportButton == null) {
        break missingId;
      }

      // The cast runs after all four lookups succeed.
      return new ItemEditLocalMusicHeaderBinding((LinearLayout) rootView, importTitle,
          localImportButton, videoImportButton, wifiImportButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
