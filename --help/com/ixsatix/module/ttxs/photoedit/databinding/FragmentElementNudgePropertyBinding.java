package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.photo.crop.rotate.ImageMarkFunctionBarView;
import com.ixsatix.module.ttxs.imageedit.view.property.TitlePropertyLayout;
import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Binding for fragment_element_nudge_property. It mirrors the layer property binding: the root
 * doubles as rootLayout, plus a bottom bar and a titled property layout.
 */
public final class FragmentElementNudgePropertyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final ImageMarkFunctionBarView vPhotoEditElementNudgePropertyBottomBar;

  @NonNull
  public final TitlePropertyLayout vPhotoEditElementNudgePropertyLayout;

  private FragmentElementNudgePropertyBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout rootLayout,
      @NonNull ImageMarkFunctionBarView vPhotoEditElementNudgePropertyBottomBar,
      @NonNull TitlePropertyLayout vPhotoEditElementNudgePropertyLayout) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.vPhotoEditElementNudgePropertyBottomBar = vPhotoEditElementNudgePropertyBottomBar;
    this.vPhotoEditElementNudgePropertyLayout = vPhotoEditElementNudgePropertyLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentElementNudgePropertyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentElementNudgePropertyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_element_nudge_property, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentElementNudgePropertyBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // The cast precedes the lookups, so a root that is not a LinearLayout fails with
      // ClassCastException rather than a missing-view error. The root also serves as rootLayout,
      // which is why that id is never searched.
      LinearLayout root = (LinearLayout) rootView;

      // The bottom bar is looked up first. If both children are absent, the message names only the
      // bottom bar's id.
      id = R.id.v_photo_edit_element_nudge_property_bottom_bar;
      ImageMarkFunctionBarView vPhotoEditElementNudgePropertyBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (vPhotoEditElementNudgePropertyBottomBar == null) {
        break missingId;
      }

      id = R.id.v_photo_edit_element_nudge_property_layout;
      TitlePropertyLayout vPhotoEditElementNudgePropertyLayout = ViewBindings.findChildViewById(rootView, id);
      if (vPhotoEditElementNudgePropertyLayout == null) {
        break missingId;
      }

      // The same root object goes into both the rootView and rootLayout fields.
      return new FragmentElementNudgePropertyBinding(root, root,
          vPhotoEditElementNudgePropertyBottomBar, vPhotoEditElementNudgePropertyLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
