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
 * Binding for the QR code property menu. Its container field is the root view itself, not a
 * separate child.
 */
public final class FragmentQrcodePropertyMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final PhonePropertyLayout bottomBar;

  private FragmentQrcodePropertyMenuBinding(@NonNull LinearLayout root,
      @NonNull LinearLayout container, @NonNull PhonePropertyLayout bottomBar) {
    this.root = root;
    this.container = container;
    this.bottomBar = bottomBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentQrcodePropertyMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentQrcodePropertyMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens once, in addView, and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_qrcode_property_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentQrcodePropertyMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This is the root itself, the same object getRoot() returns. The cast throws
      // ClassCastException if the layout root is not a LinearLayout. It runs before any id is set,
      // so every break still has an id assigned.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.rl_image_mark_property_bottom_bar;
      PhonePropertyLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      return new FragmentQrcodePropertyMenuBinding((LinearLayout) rootView, container, bottomBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
