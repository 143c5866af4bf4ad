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

/** ViewBinding for {@code fragment_mosaic_property_tab_panel.xml}. */
public final class FragmentMosaicPropertyTabPanelBinding implements ViewBinding {
  /**
   * bind casts the given view to RelativeLayout, so any other root type throws ClassCastException.
   */
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final PhonePropertyLayout propertyTabLayout;

  private FragmentMosaicPropertyTabPanelBinding(@NonNull RelativeLayout root,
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
  public static FragmentMosaicPropertyTabPanelBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params during inflation. With attachToParent true it must be
   * non-null.
   */
  @NonNull
  public static FragmentMosaicPropertyTabPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mosaic_property_tab_panel, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * There is only one required child. If it is absent, the NullPointerException names
   * mtl_property_panel_tab_layout, not the field name propertyTabLayout.
   */
  @NonNull
  public static FragmentMosaicPropertyTabPanelBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.mtl_property_panel_tab_layout;
      PhonePropertyLayout propertyTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (propertyTabLayout == null) {
        break missingId;
      }

      return new FragmentMosaicPropertyTabPanelBinding((RelativeLayout) rootView, propertyTabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
