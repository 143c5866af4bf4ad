package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.photo.crop.rotate.view.RotateRuleView;
import com.ixsatix.module.ttxs.imageedit.view.ElementBottomMenuView;
import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Holds the views of icl_mark_crop_image_rule_layout. cropRootLayout and rootView are the same
 * RelativeLayout.
 */
public final class IclMarkCropImageRuleLayoutBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView bottomTitle;

  @NonNull
  public final RelativeLayout cropRootLayout;

  @NonNull
  public final LinearLayout cropRuleLayout;

  @NonNull
  public final ImageView mirrorIcon;

  @NonNull
  public final RecyclerView ratioMenuList;

  @NonNull
  public final RotateRuleView rotateDegreeRuler;

  @NonNull
  public final ImageView rotateIcon;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final ElementBottomMenuView topBarMenu;

  private IclMarkCropImageRuleLayoutBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView bottomTitle, @NonNull RelativeLayout cropRootLayout,
      @NonNull LinearLayout cropRuleLayout, @NonNull ImageView mirrorIcon,
      @NonNull RecyclerView ratioMenuList, @NonNull RotateRuleView rotateDegreeRuler,
      @NonNull ImageView rotateIcon, @NonNull TextView titleText,
      @NonNull ElementBottomMenuView topBarMenu) {
    this.rootView = rootView;
    this.bottomTitle = bottomTitle;
    this.cropRootLayout = cropRootLayout;
    this.cropRuleLayout = cropRuleLayout;
    this.mirrorIcon = mirrorIcon;
    this.ratioMenuList = ratioMenuList;
    this.rotateDegreeRuler = rotateDegreeRuler;
    this.rotateIcon = rotateIcon;
    this.titleText = titleText;
    this.topBarMenu = topBarMenu;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IclMarkCropImageRuleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IclMarkCropImageRuleLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind gets the layout root. Attaching is done afterwards by hand.
    View root = inflater.inflate(R.layout.icl_mark_crop_image_rule_layout, parent, false);
    // A null parent with attachToParent true throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IclMarkCropImageRuleLayoutBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ll_photo_template_crop_rule;
      LinearLayout cropRuleLayout = ViewBindings.findChildViewById(rootView, id);
      if (cropRuleLayout == null) {
        break missingId;
      }

      // The cast sits after the first lookup, so a missing crop rule layout is reported before a
      // wrong root type would throw ClassCastException.
      RelativeLayout cropRootLayout = (RelativeLayout) rootView;

      id = R.id.rrv_photo_template_crop_rotate_degree;
      RotateRuleView rotateDegreeRuler = ViewBindings.findChildViewById(rootView, id);
      if (rotateDegreeRuler == null) {
        break missingId;
      }

      id = R.id.rv_photo_template_crop_ratio_menu;
      RecyclerView ratioMenuList = ViewBindings.findChildViewById(rootView, id);
      if (ratioMenuList == null) {
        break missingId;
      }

      id = R.id.tv_bottom_title;
      TextView bottomTitle = ViewBindings.findChildViewById(rootView, id);
      if (bottomTitle == null) {
        break missingId;
      }

      // The mirror and rotate ids start with tv_ but are bound as ImageView. The layout must
      // declare an ImageView or a subclass here, or the assignment throws ClassCastException.
      id = R.id.tv_photo_template_crop_mirror;
      ImageView mirrorIcon = ViewBindings.findChildViewById(rootView, id);
      if (mirrorIcon == null) {
        break missingId;
      }

      id = R.id.tv_photo_template_crop_rotate;
      ImageView rotateIcon = ViewBindings.findChildViewById(rootView, id);
      if (rotateIcon == null) {
        break missingId;
      }

      id = R.id.tv_photo_template_crop_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // The top bar is an ElementBottomMenuView, and callers reach it as topBarMenu.
      id = R.id.v_photo_painter_crop_top_bar;
      ElementBottomMenuView topBarMenu = ViewBindings.findChildViewById(rootView, id);
      if (topBarMenu == null) {
        break missingId;
      }

      return new IclMarkCropImageRuleLayoutBinding((RelativeLayout) rootView, bottomTitle,
          cropRootLayout, cropRuleLayout, mirrorIcon, ratioMenuList, rotateDegreeRuler, rotateIcon,
          titleText, topBarMenu);
    }
    // id holds the first missing view's id, and the exception names it by resource name. For
    // example, if the ruler and every later view are absent, only the ruler's id appears.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
