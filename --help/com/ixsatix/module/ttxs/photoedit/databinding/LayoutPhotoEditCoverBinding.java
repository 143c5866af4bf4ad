package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Binds layout_photo_edit_cover: four image views plus the root, which is also exposed as layout.
 * Every view must be present.
 */
public final class LayoutPhotoEditCoverBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView bottomCover;

  @NonNull
  public final ImageView bottomCover2;

  @NonNull
  public final ImageView editorCover;

  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final ImageView topBarCover;

  private LayoutPhotoEditCoverBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView bottomCover, @NonNull ImageView bottomCover2,
      @NonNull ImageView editorCover, @NonNull RelativeLayout layout,
      @NonNull ImageView topBarCover) {
    this.rootView = rootView;
    this.bottomCover = bottomCover;
    this.bottomCover2 = bottomCover2;
    this.editorCover = editorCover;
    this.layout = layout;
    this.topBarCover = topBarCover;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPhotoEditCoverBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPhotoEditCoverBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. attachToParent true with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.layout_photo_edit_cover, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPhotoEditCoverBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by resource name.
    int id;
    missingId: {
      // Views are checked in this order, and only the first missing one is named in the exception.
      id = R.id.bottom_cover;
      ImageView bottomCover = ViewBindings.findChildViewById(rootView, id);
      if (bottomCover == null) {
        break missingId;
      }

      id = R.id.bottom_cover2;
      ImageView bottomCover2 = ViewBindings.findChildViewById(rootView, id);
      if (bottomCover2 == null) {
        break missingId;
      }

      id = R.id.editor_cover;
      ImageView editorCover = ViewBindings.findChildViewById(rootView, id);
      if (editorCover == null) {
        break missingId;
      }

      // This cast sits between lookups. If the first three views exist and the root is not a
      // RelativeLayout, ClassCastException is thrown before top_bar_cover is checked.
      RelativeLayout layout = (RelativeLayout) rootView;

      id = R.id.top_bar_cover;
      ImageView topBarCover = ViewBindings.findChildViewById(rootView, id);
      if (topBarCover == null) {
        break missingId;
      }

      // layout and rootView are the same object, so resizing or hiding one affects the other.
      return new LayoutPhotoEditCoverBinding((RelativeLayout) rootView, bottomCover, bottomCover2,
          editorCover, layout, topBarCover);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
