package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.imageedit.view.property.PhonePropertyLayout;
import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Binding for the scrawl property tab panel. Its single required child is the PhonePropertyLayout.
 */
public final class FragmentScrawlPropertyTabPanelBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final PhonePropertyLayout propertyTabLayout;

  private FragmentScrawlPropertyTabPanelBinding(@NonNull RelativeLayout root,
      @NonNull PhonePropertyLayout propertyTabLayout) {
    this.root = root;
    this.propertyTabLayout = propertyTabLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentScrawlPropertyTabPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScrawlPropertyTabPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attaching is done once below and requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_scrawl_property_tab_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScrawlPropertyTabPanelBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.mtl_property_panel_tab_layout;
      PhonePropertyLayout propertyTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (propertyTabLayout == null) {
        break missingId;
      }

      // The root cast follows the lookup. A root that is not a RelativeLayout throws
      // ClassCastException rather than the missing-view error.
      return new FragmentScrawlPropertyTabPanelBinding((RelativeLayout) rootView, propertyTabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
