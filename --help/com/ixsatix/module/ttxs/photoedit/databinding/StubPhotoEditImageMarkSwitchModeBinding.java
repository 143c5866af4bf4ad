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

import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Binding for stub_photo_edit_image_mark_switch_mode with a LinearLayout root and two required
 * TextViews.
 */
public final class StubPhotoEditImageMarkSwitchModeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView batchModeText;

  @NonNull
  public final TextView singleModeText;

  private StubPhotoEditImageMarkSwitchModeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView batchModeText, @NonNull TextView singleModeText) {
    this.rootView = rootView;
    this.batchModeText = batchModeText;
    this.singleModeText = singleModeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StubPhotoEditImageMarkSwitchModeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StubPhotoEditImageMarkSwitchModeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so that the inflated view, not the parent, becomes the
    // root. attachToParent with a null parent throws in addView.
    View root = inflater.inflate(R.layout.stub_photo_edit_image_mark_switch_mode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StubPhotoEditImageMarkSwitchModeBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // id always holds the ID of the lookup in progress, so a break reports the batch-mode text
    // first if both are missing.
    missingId: {
      id = R.id.tv_image_mark_batch_mode;
      TextView batchModeText = ViewBindings.findChildViewById(rootView, id);
      if (batchModeText == null) {
        break missingId;
      }

      id = R.id.tv_image_mark_single_mode;
      TextView singleModeText = ViewBindings.findChildViewById(rootView, id);
      if (singleModeText == null) {
        break missingId;
      }

      // Throws ClassCastException if the root of the tree passed in is not a LinearLayout.
      return new StubPhotoEditImageMarkSwitchModeBinding((LinearLayout) rootView, batchModeText,
          singleModeText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
