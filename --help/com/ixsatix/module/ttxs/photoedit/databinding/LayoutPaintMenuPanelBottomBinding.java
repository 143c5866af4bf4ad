package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.imageedit.module.scrawl.widget.ScrawlColorIndicatorView;
import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Binding for R.layout.layout_paint_menu_panel_bottom. vgConfirm is a nested binding for an
 * included layout, not a plain view.
 */
public final class LayoutPaintMenuPanelBottomBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout btnLayoutPaintMenuStyle;

  @NonNull
  public final ScrawlColorIndicatorView ivAdjustCircle;

  @NonNull
  public final RelativeLayout layoutPaintMenuPanelClose;

  @NonNull
  public final RecyclerView rvLayoutPaintMenuStyle;

  @NonNull
  public final TextView tvTabTitle;

  /**
   * Holds the CommonBtnConfirmWithShadowBinding of the included view. Its own children are reached
   * through that binding, not through this class.
   */
  @NonNull
  public final CommonBtnConfirmWithShadowBinding vgConfirm;

  @NonNull
  public final View viewLayoutPaintMenuStyleSelect;

  private LayoutPaintMenuPanelBottomBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout btnLayoutPaintMenuStyle,
      @NonNull ScrawlColorIndicatorView ivAdjustCircle,
      @NonNull RelativeLayout layoutPaintMenuPanelClose,
      @NonNull RecyclerView rvLayoutPaintMenuStyle, @NonNull TextView tvTabTitle,
      @NonNull CommonBtnConfirmWithShadowBinding vgConfirm,
      @NonNull View viewLayoutPaintMenuStyleSelect) {
    this.rootView = rootView;
    this.btnLayoutPaintMenuStyle = btnLayoutPaintMenuStyle;
    this.ivAdjustCircle = ivAdjustCircle;
    this.layoutPaintMenuPanelClose = layoutPaintMenuPanelClose;
    this.rvLayoutPaintMenuStyle = rvLayoutPaintMenuStyle;
    this.tvTabTitle = tvTabTitle;
    this.vgConfirm = vgConfirm;
    this.viewLayoutPaintMenuStyleSelect = viewLayoutPaintMenuStyleSelect;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPaintMenuPanelBottomBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflated unattached so the parent's layout params apply, then added once here. attachToParent
   * true requires a non-null parent, or addView throws NullPointerException.
   */
  @NonNull
  public static LayoutPaintMenuPanelBottomBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_paint_menu_panel_bottom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException naming the first absent ID, in the order below. A wrong view type
   * or a non-LinearLayout root throws ClassCastException.
   */
  @NonNull
  public static LayoutPaintMenuPanelBottomBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.btn_layout_paint_menu_style;
      RelativeLayout btnLayoutPaintMenuStyle = ViewBindings.findChildViewById(rootView, id);
      if (btnLayoutPaintMenuStyle == null) {
        break missingId;
      }

      id = R.id.iv_adjust_circle;
      ScrawlColorIndicatorView ivAdjustCircle = ViewBindings.findChildViewById(rootView, id);
      if (ivAdjustCircle == null) {
        break missingId;
      }

      id = R.id.layout_paint_menu_panel_close;
      RelativeLayout layoutPaintMenuPanelClose = ViewBindings.findChildViewById(rootView, id);
      if (layoutPaintMenuPanelClose == null) {
        break missingId;
      }

      id = R.id.rv_layout_paint_menu_style;
      RecyclerView rvLayoutPaintMenuStyle = ViewBindings.findChildViewById(rootView, id);
      if (rvLayoutPaintMenuStyle == null) {
        break missingId;
      }

      id = R.id.tv_tab_title;
      TextView tvTabTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTabTitle == null) {
        break missingId;
      }

      id = R.id.vgConfirm;
      // The include is first found as a plain View under this ID; its content is bound only after
      // that.
      View vgConfirm = ViewBindings.findChildViewById(rootView, id);
      if (vgConfirm == null) {
        break missingId;
      }
      // The nested bind runs before the last lookup. A child missing inside the include throws
      // from CommonBtnConfirmWithShadowBinding.bind, and that is reported ahead of a missing
      // view_layout_paint_menu_style_select.
      CommonBtnConfirmWithShadowBinding binding_vgConfirm = CommonBtnConfirmWithShadowBinding.bind(vgConfirm);

      id = R.id.view_layout_paint_menu_style_select;
      View viewLayoutPaintMenuStyleSelect = ViewBindings.findChildViewById(rootView, id);
      if (viewLayoutPaintMenuStyleSelect == null) {
        break missingId;
      }

      return new LayoutPaintMenuPanelBottomBinding((LinearLayout) rootView, btnLayoutPaintMenuStyle,
          ivAdjustCircle, layoutPaintMenuPanelClose, rvLayoutPaintMenuStyle, tvTabTitle,
          binding_vgConfirm, viewLayoutPaintMenuStyleSelect);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
