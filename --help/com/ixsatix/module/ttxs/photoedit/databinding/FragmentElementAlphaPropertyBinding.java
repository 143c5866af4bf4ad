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
import com.ixsatix.module.ttxs.imageedit.view.MarkSeekBarLayout;
import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Binding for fragment_element_alpha_property. It exposes the root twice, once as the root view
 * and once as rootLayout.
 */
public final class FragmentElementAlphaPropertyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final MarkSeekBarLayout sblMarkAlpha;

  @NonNull
  public final ImageMarkFunctionBarView vPhotoEditAlphaBottom;

  private FragmentElementAlphaPropertyBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rootLayout, @NonNull MarkSeekBarLayout sblMarkAlpha,
      @NonNull ImageMarkFunctionBarView vPhotoEditAlphaBottom) {
    this.rootView = rootView;
    this.rootLayout = rootLayout;
    this.sblMarkAlpha = sblMarkAlpha;
    this.vPhotoEditAlphaBottom = vPhotoEditAlphaBottom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentElementAlphaPropertyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentElementAlphaPropertyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_element_alpha_property, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentElementAlphaPropertyBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      // The cast comes before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException even when children are missing. Since the root is cast rather than
      // searched for, rootLayout needs no lookup.
      LinearLayout root = (LinearLayout) rootView;

      id = R.id.sbl_mark_alpha;
      MarkSeekBarLayout sblMarkAlpha = ViewBindings.findChildViewById(rootView, id);
      if (sblMarkAlpha == null) {
        break missingId;
      }

      id = R.id.v_photo_edit_alpha_bottom;
      ImageMarkFunctionBarView vPhotoEditAlphaBottom = ViewBindings.findChildViewById(rootView, id);
      if (vPhotoEditAlphaBottom == null) {
        break missingId;
      }

      // root is passed twice, so getRoot() and rootLayout are the same object. Changing one
      // changes the other.
      return new FragmentElementAlphaPropertyBinding(root, root, sblMarkAlpha,
          vPhotoEditAlphaBottom);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
