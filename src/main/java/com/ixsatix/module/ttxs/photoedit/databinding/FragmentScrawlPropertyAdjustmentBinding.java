/*
 * Binds the fragment_scrawl_property_adjustment layout, a LinearLayout root with a style
 * RecyclerView, a ScrawlStyleMenuView and an ImageMarkFunctionBarView beneath it. inflate produces
 * the root, and bind resolves the three child IDs in order. bind either throws with the first
 * missing ID's resource name or returns a binding whose fields are all non-null.
 */
package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.photo.crop.rotate.ImageMarkFunctionBarView;
import com.ixsatix.module.ttxs.imageedit.module.scrawl.widget.ScrawlStyleMenuView;
import com.ixsatix.module.ttxs.photoedit.R;

public final class FragmentScrawlPropertyAdjustmentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * Same object as the root; bind fills it by casting rootView instead of looking up a child.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final RecyclerView styleColorList;

  @NonNull
  public final ScrawlStyleMenuView topMenuStyle;

  /**
   * Bound from v_photo_edit_scrawl_property_bottom, a different ID from the one
   * FragmentScrawlNewMenuBinding uses for its ImageMarkFunctionBarView.
   */
  @NonNull
  public final ImageMarkFunctionBarView propertyBottom;

  private FragmentScrawlPropertyAdjustmentBinding(@NonNull LinearLayout root,
      @NonNull LinearLayout container, @NonNull RecyclerView styleColorList,
      @NonNull ScrawlStyleMenuView topMenuStyle, @NonNull ImageMarkFunctionBarView propertyBottom) {
    this.root = root;
    this.container = container;
    this.styleColorList = styleColorList;
    this.topMenuStyle = topMenuStyle;
    this.propertyBottom = propertyBottom;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentScrawlPropertyAdjustmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScrawlPropertyAdjustmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so the inflater returns the root that bind needs; a true attachToParent
    // then adds it by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_scrawl_property_adjustment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScrawlPropertyAdjustmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast comes before every lookup, so a root that is not a LinearLayout throws
      // ClassCastException before any ID is checked.
      LinearLayout container = (LinearLayout) rootView;

      // This ID and the next are also looked up by FragmentScrawlNewMenuBinding; each binding
      // searches only under its own rootView, so matching IDs in the two layouts do not clash.
      id = R.id.rv_scrawl_top_menu_style_color;
      RecyclerView styleColorList = ViewBindings.findChildViewById(rootView, id);
      if (styleColorList == null) {
        break missingId;
      }

      id = R.id.scrawl_top_menu_style;
      ScrawlStyleMenuView topMenuStyle = ViewBindings.findChildViewById(rootView, id);
      if (topMenuStyle == null) {
        break missingId;
      }

      id = R.id.v_photo_edit_scrawl_property_bottom;
      ImageMarkFunctionBarView propertyBottom = ViewBindings.findChildViewById(rootView, id);
      if (propertyBottom == null) {
        break missingId;
      }

      return new FragmentScrawlPropertyAdjustmentBinding((LinearLayout) rootView, container,
          styleColorList, topMenuStyle, propertyBottom);
    }
    // id still holds whichever of the three IDs failed, so the message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
