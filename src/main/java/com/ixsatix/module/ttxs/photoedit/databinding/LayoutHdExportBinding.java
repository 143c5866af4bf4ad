/*
 * Binds layout_hd_export, a LinearLayout root holding a FrameLayout and a TextView (found by
 * fl_save and ib_save), an image, two nested LinearLayouts, a SwitchView, two text views and a
 * divider View. inflate creates the hierarchy from the resource and passes it to bind. bind looks
 * up all nine children in a fixed order. It either returns a binding with every field set or
 * throws a NullPointerException naming the first id not found. Callers read and configure the
 * public fields; the binding keeps no other state.
 */
package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.foundations.uikit.widget.SwitchView;
import com.ixsatix.module.ttxs.photoedit.R;

public final class LayoutHdExportBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout fl;

  /**
   * Found by ib_save but typed as TextView, so the layout must declare a TextView or a subclass
   * there.
   */
  @NonNull
  public final TextView ib;

  @NonNull
  public final ImageView ivFree;

  @NonNull
  public final LinearLayout llHdExport;

  @NonNull
  public final LinearLayout llWorkProductInfo;

  @NonNull
  public final SwitchView svHdToggle;

  @NonNull
  public final TextView tvWorkSize;

  @NonNull
  public final TextView tvWorkWH;

  /**
   * Typed as plain View: bind applies no cast to this lookup, so any view type under v_divider is
   * accepted.
   */
  @NonNull
  public final View vDivider;

  private LayoutHdExportBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout fl,
      @NonNull TextView ib, @NonNull ImageView ivFree, @NonNull LinearLayout llHdExport,
      @NonNull LinearLayout llWorkProductInfo, @NonNull SwitchView svHdToggle,
      @NonNull TextView tvWorkSize, @NonNull TextView tvWorkWH, @NonNull View vDivider) {
    this.rootView = rootView;
    this.fl = fl;
    this.ib = ib;
    this.ivFree = ivFree;
    this.llHdExport = llHdExport;
    this.llWorkProductInfo = llWorkProductInfo;
    this.svHdToggle = svHdToggle;
    this.tvWorkSize = tvWorkSize;
    this.tvWorkWH = tvWorkWH;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutHdExportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutHdExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches. attachToParent true with a null parent fails at addView below.
    View root = inflater.inflate(R.layout.layout_hd_export, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutHdExportBinding bind(@NonNull View rootView) {
    int id;
    // Nine lookups run in field order: fl_save, ib_save, iv_free, ll_hd_export,
    // ll_work_product_info, sv_hd_toggle, tv_work_size, tv_work_w_h, v_divider. Each sets id
    // first. If, for example, the first seven are found but tv_work_w_h is not, the block is left
    // with id holding tv_work_w_h and the message names it.
    missingId: {
      id = R.id.fl_save;
      FrameLayout fl = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
      if (fl == null) {
        break missingId;
      }

      id = R.id.ib_save;
      TextView ib = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (ib == null) {
        break missingId;
      }

      id = R.id.iv_free;
      ImageView ivFree = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivFree == null) {
        break missingId;
      }

      id = R.id.ll_hd_export;
      LinearLayout llHdExport = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llHdExport == null) {
        break missingId;
      }

      id = R.id.ll_work_product_info;
      LinearLayout llWorkProductInfo = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (llWorkProductInfo == null) {
        break missingId;
      }

      id = R.id.sv_hd_toggle;
      SwitchView svHdToggle = (SwitchView) ViewBindings.findChildViewById(rootView, id);
      if (svHdToggle == null) {
        break missingId;
      }

      id = R.id.tv_work_size;
      TextView tvWorkSize = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvWorkSize == null) {
        break missingId;
      }

      id = R.id.tv_work_w_h;
      TextView tvWorkWH = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvWorkWH == null) {
        break missingId;
      }

      id = R.id.v_divider;
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      // All nine children are non-null here. The root must be a LinearLayout for this cast.
      return new LayoutHdExportBinding((LinearLayout) rootView, fl, ib, ivFree, llHdExport,
          llWorkProductInfo, svHdToggle, tvWorkSize, tvWorkWH, vDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
