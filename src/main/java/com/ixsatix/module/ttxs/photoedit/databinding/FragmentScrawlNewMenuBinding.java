/*
 * Binds the fragment_scrawl_new_menu layout, a FrameLayout root containing several custom widgets,
 * a RecyclerView, image views and layout containers, to typed final fields. The inflate overloads
 * build the hierarchy and delegate to bind, which resolves ten child IDs in a fixed order. All ten
 * must be present. The first absent ID stops the search and is reported by resource name in a
 * NullPointerException, so no binding with a missing view is returned.
 */
package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.photo.crop.rotate.ImageMarkFunctionBarView;
import com.ixsatix.module.ttxs.imageedit.module.scrawl.widget.PaintMenuPanelBottomLayout;
import com.ixsatix.module.ttxs.imageedit.module.scrawl.widget.ScrawlProgressIndicatorView;
import com.ixsatix.module.ttxs.imageedit.module.scrawl.widget.ScrawlStyleMenuView;
import com.ixsatix.module.ttxs.imageedit.view.MarkFloatToolbar;
import com.ixsatix.module.ttxs.photoedit.R;

public final class FragmentScrawlNewMenuBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final PaintMenuPanelBottomLayout bottomLayout;

  /**
   * Several field names differ from their IDs; this one is bound from ib_scrawl_property_bottom,
   * so search the layout by ID, not by field name.
   */
  @NonNull
  public final ImageMarkFunctionBarView propertyBottomBar;

  @NonNull
  public final ImageView imageHelp;

  @NonNull
  public final ScrawlProgressIndicatorView strokePrompt;

  /**
   * Typed FrameLayout, so the view carrying this ID must be a FrameLayout or a subclass, or the
   * assignment in bind throws ClassCastException.
   */
  @NonNull
  public final FrameLayout scrawlPanelRoot;

  @NonNull
  public final MarkFloatToolbar scrawlToolbar;

  @NonNull
  public final RelativeLayout menuTopBar;

  @NonNull
  public final RecyclerView styleColorList;

  @NonNull
  public final ScrawlStyleMenuView topMenuStyle;

  @NonNull
  public final LinearLayout valueAnimatorLayout;

  private FragmentScrawlNewMenuBinding(@NonNull FrameLayout root,
      @NonNull PaintMenuPanelBottomLayout bottomLayout,
      @NonNull ImageMarkFunctionBarView propertyBottomBar, @NonNull ImageView imageHelp,
      @NonNull ScrawlProgressIndicatorView strokePrompt, @NonNull FrameLayout scrawlPanelRoot,
      @NonNull MarkFloatToolbar scrawlToolbar, @NonNull RelativeLayout menuTopBar,
      @NonNull RecyclerView styleColorList, @NonNull ScrawlStyleMenuView topMenuStyle,
      @NonNull LinearLayout valueAnimatorLayout) {
    this.root = root;
    this.bottomLayout = bottomLayout;
    this.propertyBottomBar = propertyBottomBar;
    this.imageHelp = imageHelp;
    this.strokePrompt = strokePrompt;
    this.scrawlPanelRoot = scrawlPanelRoot;
    this.scrawlToolbar = scrawlToolbar;
    this.menuTopBar = menuTopBar;
    this.styleColorList = styleColorList;
    this.topMenuStyle = topMenuStyle;
    this.valueAnimatorLayout = valueAnimatorLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentScrawlNewMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentScrawlNewMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here so the inflated root, not the parent, is returned and handed to
    // bind; a true attachToParent then adds it by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_scrawl_new_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentScrawlNewMenuBinding bind(@NonNull View rootView) {
    int id;
    // Each miss breaks out with id still set to the failing ID; lookups stop at the first miss, so
    // only one missing view is ever reported.
    missingId: {
      id = R.id.bottom_layout;
      PaintMenuPanelBottomLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }

      id = R.id.ib_scrawl_property_bottom;
      ImageMarkFunctionBarView propertyBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (propertyBottomBar == null) {
        break missingId;
      }

      id = R.id.iv_image_help;
      ImageView imageHelp = ViewBindings.findChildViewById(rootView, id);
      if (imageHelp == null) {
        break missingId;
      }

      id = R.id.iv_scrawl_stroke_prompt;
      ScrawlProgressIndicatorView strokePrompt = ViewBindings.findChildViewById(rootView, id);
      if (strokePrompt == null) {
        break missingId;
      }

      id = R.id.ll_photo_edit_scrawl_panel_root;
      // The assignment casts the lookup result to FrameLayout, so a view of another class with
      // this ID fails with ClassCastException rather than the missing-view message.
      FrameLayout scrawlPanelRoot = ViewBindings.findChildViewById(rootView, id);
      if (scrawlPanelRoot == null) {
        break missingId;
      }

      id = R.id.mft_scrawl_toolbar;
      MarkFloatToolbar scrawlToolbar = ViewBindings.findChildViewById(rootView, id);
      if (scrawlToolbar == null) {
        break missingId;
      }

      id = R.id.rl_scrawl_menu_top_bar;
      RelativeLayout menuTopBar = ViewBindings.findChildViewById(rootView, id);
      if (menuTopBar == null) {
        break missingId;
      }

      id = R.id.rv_scrawl_top_menu_style_color;
      // bind sets no adapter or layout manager on this list; the caller configures it after
      // binding.
      RecyclerView styleColorList = ViewBindings.findChildViewById(rootView, id);
      if (styleColorList == null) {
        break missingId;
      }

      id = R.id.scrawl_top_menu_style;
      ScrawlStyleMenuView topMenuStyle = ViewBindings.findChildViewById(rootView, id);
      if (topMenuStyle == null) {
        break missingId;
      }

      id = R.id.value_animator_layout;
      LinearLayout valueAnimatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (valueAnimatorLayout == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only here, after all ten lookups, so a root of the wrong
      // class fails with ClassCastException rather than the missing-view message.
      return new FragmentScrawlNewMenuBinding((FrameLayout) rootView, bottomLayout,
          propertyBottomBar, imageHelp, strokePrompt, scrawlPanelRoot, scrawlToolbar, menuTopBar,
          styleColorList, topMenuStyle, valueAnimatorLayout);
    }
    // Example: if only mft_scrawl_toolbar is absent, the first five lookups succeed and the sixth
    // breaks out, so this resolves that ID to its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
