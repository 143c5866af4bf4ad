package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.imageedit.view.property.PhonePropertyLayout;
import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Holds the views of fragment_photo_template_phone_text_property. container and rootView are the
 * same LinearLayout.
 */
public final class FragmentPhotoTemplatePhoneTextPropertyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final PhonePropertyLayout bottomBar;

  private FragmentPhotoTemplatePhoneTextPropertyBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull PhonePropertyLayout bottomBar) {
    this.rootView = rootView;
    this.container = container;
    this.bottomBar = bottomBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhotoTemplatePhoneTextPropertyBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhotoTemplatePhoneTextPropertyBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; the root is attached below, and only when asked. A
    // null parent with attachToParent set to true fails on addView.
    View root = inflater.inflate(R.layout.fragment_photo_template_phone_text_property, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhotoTemplatePhoneTextPropertyBinding bind(@NonNull View rootView) {
    // The cast comes first, so a root that is not a LinearLayout fails before the bottom bar is
    // checked.
    LinearLayout container = (LinearLayout) rootView;

    int id = R.id.rl_image_mark_property_bottom_bar;
    PhonePropertyLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
    // With a single required child, the check throws directly instead of breaking out of a labeled
    // block.
    if (bottomBar == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root is passed twice, as rootView and as container.
    return new FragmentPhotoTemplatePhoneTextPropertyBinding(container, container, bottomBar);
  }
}
