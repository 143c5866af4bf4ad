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
 * Typed references to the views of fragment_image_property. Both getRoot and the field layout
 * return the same LinearLayout root.
 */
public final class FragmentImagePropertyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final PhonePropertyLayout bottomBar;

  private FragmentImagePropertyBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout layout,
      @NonNull PhonePropertyLayout bottomBar) {
    this.rootView = rootView;
    this.layout = layout;
    this.bottomBar = bottomBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImagePropertyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImagePropertyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_image_property, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImagePropertyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // layout is the root view itself rather than a child lookup, so it needs no ID and can never
      // be missing. The cast fails with ClassCastException if the root is not a LinearLayout.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.rl_image_mark_property_bottom_bar;
      PhonePropertyLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      return new FragmentImagePropertyBinding((LinearLayout) rootView, layout, bottomBar);
    }
    // Only the bottom bar lookup can break here, so id is always its ID when this runs.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
