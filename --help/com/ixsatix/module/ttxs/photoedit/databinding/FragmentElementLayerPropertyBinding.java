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
 * Binding for fragment_element_layer_property. It has the same shape as the alpha and nudge
 * bindings: the root doubles as rootLayout, plus a bottom bar and a titled property layout.
 */
public final class FragmentElementLayerPropertyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final ImageMarkFunctionBarView vPhotoEditElementLayerPropertyBottomBar;

  @NonNull
  public final TitlePropertyLayout vPhotoEditElementLayerPropertyLayout;

  private FragmentElementLayerPropertyBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rootLayout,
      @NonNull ImageMarkFunctionBarView vPhotoEditElementLayerPropertyBottomBar,
      @NonNull TitlePropertyLayout vPhotoEditElementLayerPropertyLayout) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.vPhotoEditElementLayerPropertyBottomBar = vPhotoEditElementLayerPropertyBottomBar;
    this.vPhotoEditElementLayerPropertyLayout = vPhotoEditElementLayerPropertyLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentElementLayerPropertyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentElementLayerPropertyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_element_layer_property, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentElementLayerPropertyBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // The cast runs first, so a root of the wrong type throws ClassCastException before any
      // child is checked. It also stands in for rootLayout, so no lookup is made for that id.
      LinearLayout root = (LinearLayout) rootView;

      // The bottom bar is checked before the property layout. When both are absent, the error
      // names only the bottom bar.
      id = R.id.v_photo_edit_element_layer_property_bottom_bar;
      ImageMarkFunctionBarView vPhotoEditElementLayerPropertyBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (vPhotoEditElementLayerPropertyBottomBar == null) {
        break missingId;
      }

      id = R.id.v_photo_edit_element_layer_property_layout;
      TitlePropertyLayout vPhotoEditElementLayerPropertyLayout = ViewBindings.findChildViewById(rootView, id);
      if (vPhotoEditElementLayerPropertyLayout == null) {
        break missingId;
      }

      // root fills both the rootView and rootLayout slots, so getRoot() and rootLayout return the
      // same view.
      return new FragmentElementLayerPropertyBinding(root, root,
          vPhotoEditElementLayerPropertyBottomBar, vPhotoEditElementLayerPropertyLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
