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
 * Binding for R.layout.fragment_svg_property_menu. Its root must be a LinearLayout that holds a
 * PhonePropertyLayout.
 */
public final class FragmentSvgPropertyMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout rootContainer;

  @NonNull
  public final PhonePropertyLayout propertyLayout;

  private FragmentSvgPropertyMenuBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout rootContainer, @NonNull PhonePropertyLayout propertyLayout) {
    this.rootView = rootView;
    this.rootContainer = rootContainer;
    this.propertyLayout = propertyLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSvgPropertyMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSvgPropertyMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_svg_property_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSvgPropertyMenuBinding bind(@NonNull View rootView) {
    // ClassCastException if the root is not a LinearLayout. The cast runs before the child lookup,
    // so a wrong root type is reported ahead of a missing child.
    LinearLayout rootContainer = (LinearLayout) rootView;

    int id;
    missingId: {
      // This is the only required child. Without it, bind throws NullPointerException naming this
      // ID.
      id = R.id.rl_image_mark_property_bottom_bar;
      PhonePropertyLayout propertyLayout = ViewBindings.findChildViewById(rootView, id);
      if (propertyLayout == null) {
        break missingId;
      }

      return new FragmentSvgPropertyMenuBinding((LinearLayout) rootView, rootContainer,
          propertyLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
