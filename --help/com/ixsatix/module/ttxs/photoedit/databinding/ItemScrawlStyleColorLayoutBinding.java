package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Binds item_scrawl_style_color_layout. rootView and styleFrame are the same FrameLayout.
 */
public final class ItemScrawlStyleColorLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView panelIcon;

  @NonNull
  public final ImageView pipetIcon;

  @NonNull
  public final FrameLayout styleFrame;

  @NonNull
  public final ImageView styleItemIcon;

  /**
   * panelIcon, pipetIcon and styleItemIcon are all ImageView, so a call that swaps them still
   * compiles. The order used in bind must match this list.
   */
  private ItemScrawlStyleColorLayoutBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView panelIcon, @NonNull ImageView pipetIcon, @NonNull FrameLayout styleFrame,
      @NonNull ImageView styleItemIcon) {
    this.rootView = rootView;
    this.panelIcon = panelIcon;
    this.pipetIcon = pipetIcon;
    this.styleFrame = styleFrame;
    this.styleItemIcon = styleItemIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScrawlStyleColorLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScrawlStyleColorLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_scrawl_style_color_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScrawlStyleColorLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The root is taken by cast because findChildViewById only searches its descendants. The
      // cast comes first, so a root that is not a FrameLayout throws ClassCastException before any
      // lookup runs.
      FrameLayout styleFrame = (FrameLayout) rootView;

      id = R.id.iv_scrawl_menu_style_item;
      ImageView styleItemIcon = ViewBindings.findChildViewById(rootView, id);
      if (styleItemIcon == null) {
        break missingId;
      }

      id = R.id.iv_scrawl_menu_style_panel;
      ImageView panelIcon = ViewBindings.findChildViewById(rootView, id);
      if (panelIcon == null) {
        break missingId;
      }

      id = R.id.iv_scrawl_menu_style_pipet;
      ImageView pipetIcon = ViewBindings.findChildViewById(rootView, id);
      if (pipetIcon == null) {
        break missingId;
      }

      return new ItemScrawlStyleColorLayoutBinding((FrameLayout) rootView, panelIcon, pipetIcon,
          styleFrame, styleItemIcon);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
