/*
 * Binds the crop-adjust layout to typed fields. inflate loads
 * R.layout.fragment_mark_photo_painter_crop_adjust without attaching it, optionally adds it to the
 * parent, and passes the root to bind. bind looks up each required child by id in a fixed order
 * and stops at the first one that is absent, throwing with that id's resource name; otherwise it
 * hands every view to the private constructor. The root must be a RelativeLayout and is stored
 * twice: as the private rootView returned by getRoot and as the public rootLayout. The bottom
 * panel is exposed through its own nested binding rather than as a plain view.
 */
package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.foundations.uikit.container.SuperRelativeLayout;
import com.ixsatix.module.photo.crop.painter.PainterCropView;
import com.ixsatix.module.photo.crop.painter.RotateHintTextView;
import com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.widget.PainterCropSwitchView;
import com.ixsatix.module.ttxs.imageedit.module.crop.painter.panel.widget.RecyclerViewWrapper;
import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Holds one final reference per bound view, so callers reach views through fields; nothing is
 * looked up again after construction.
 */
public final class FragmentMarkPhotoPainterCropAdjustBinding implements ViewBinding {
  /**
   * Same object as rootLayout; it is kept private and exposed through getRoot, which the
   * ViewBinding interface requires.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final EditText editPreSettingSizeCustomHeight;

  @NonNull
  public final EditText editPreSettingSizeCustomWidth;

  @NonNull
  public final RelativeLayout flPhotoPainterCropLayout;

  @NonNull
  public final ImageView ivCropCover;

  @NonNull
  public final ImageView ivCropFullCover;

  @NonNull
  public final ImageView ivPreSettingSizeCustomSelect;

  @NonNull
  public final FrameLayout llBottomLayout;

  @NonNull
  public final LinearLayout llSizeCustomList;

  @NonNull
  public final LinearLayout llSizeList;

  @NonNull
  public final NestedScrollView nestedScrollview;

  @NonNull
  public final PainterCropView painterCropView;

  @NonNull
  public final RecyclerViewWrapper recycleView;

  /**
   * Not a view but the binding of the included bottom layout; that layout's children are reached
   * through this object's own fields.
   */
  @NonNull
  public final IclMarkCropImageRuleLayoutBinding rlBottomLayout;

  /**
   * The root view itself, typed as RelativeLayout, and identical to what getRoot returns.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final RelativeLayout rlSmartModelChildLayout;

  @NonNull
  public final SuperRelativeLayout rlSmartModelLayout;

  @NonNull
  public final ImageView rlSmartModelLayoutVip;

  @NonNull
  public final TextView smartImageResize;

  @NonNull
  public final PainterCropSwitchView swSmart;

  @NonNull
  public final TextView tvAdjustCropSize;

  @NonNull
  public final RotateHintTextView tvPhotoEditCropRotateDegree;

  @NonNull
  public final TextView tvReset;

  @NonNull
  public final TextView tvSmartModelLayoutHint;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found; the constructor only stores them.
   */
  private FragmentMarkPhotoPainterCropAdjustBinding(@NonNull RelativeLayout rootView,
      @NonNull EditText editPreSettingSizeCustomHeight,
      @NonNull EditText editPreSettingSizeCustomWidth,
      @NonNull RelativeLayout flPhotoPainterCropLayout, @NonNull ImageView ivCropCover,
      @NonNull ImageView ivCropFullCover, @NonNull ImageView ivPreSettingSizeCustomSelect,
      @NonNull FrameLayout llBottomLayout, @NonNull LinearLayout llSizeCustomList,
      @NonNull LinearLayout llSizeList, @NonNull NestedScrollView nestedScrollview,
      @NonNull PainterCropView painterCropView, @NonNull RecyclerViewWrapper recycleView,
      @NonNull IclMarkCropImageRuleLayoutBinding rlBottomLayout,
      @NonNull RelativeLayout rootLayout, @NonNull RelativeLayout rlSmartModelChildLayout,
      @NonNull SuperRelativeLayout rlSmartModelLayout, @NonNull ImageView rlSmartModelLayoutVip,
      @NonNull TextView smartImageResize, @NonNull PainterCropSwitchView swSmart,
      @NonNull TextView tvAdjustCropSize,
      @NonNull RotateHintTextView tvPhotoEditCropRotateDegree, @NonNull TextView tvReset,
      @NonNull TextView tvSmartModelLayoutHint) {
    this.rootView = rootView;
    this.editPreSettingSizeCustomHeight = editPreSettingSizeCustomHeight;
    this.editPreSettingSizeCustomWidth = editPreSettingSizeCustomWidth;
    this.flPhotoPainterCropLayout = flPhotoPainterCropLayout;
    this.ivCropCover = ivCropCover;
    this.ivCropFullCover = ivCropFullCover;
    this.ivPreSettingSizeCustomSelect = ivPreSettingSizeCustomSelect;
    this.llBottomLayout = llBottomLayout;
    this.llSizeCustomList = llSizeCustomList;
    this.llSizeList = llSizeList;
    this.nestedScrollview = nestedScrollview;
    this.painterCropView = painterCropView;
    this.recycleView = recycleView;
    this.rlBottomLayout = rlBottomLayout;
    this.rootLayout = rootLayout;
    this.rlSmartModelChildLayout = rlSmartModelChildLayout;
    this.rlSmartModelLayout = rlSmartModelLayout;
    this.rlSmartModelLayoutVip = rlSmartModelLayoutVip;
    this.smartImageResize = smartImageResize;
    this.swSmart = swSmart;
    this.tvAdjustCropSize = tvAdjustCropSize;
    this.tvPhotoEditCropRotateDegree = tvPhotoEditCropRotateDegree;
    this.tvReset = tvReset;
    this.tvSmartModelLayoutHint = tvSmartModelLayoutHint;
  }

  /**
   * Returns the root held since construction; each call gives the same object.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no LayoutParams from a container and is left
   * detached for the caller to place.
   */
  @NonNull
  public static FragmentMarkPhotoPainterCropAdjustBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMarkPhotoPainterCropAdjustBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attachToRoot is false lets the parent build matching LayoutParams from
    // the root's layout attributes without adding the view yet.
    View root = inflater.inflate(R.layout.fragment_mark_photo_painter_crop_adjust, parent, false);
    // Attachment is done here by hand; with attachToParent true, parent must not be null, or
    // addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMarkPhotoPainterCropAdjustBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Each step writes id before its lookup, so when a break leaves the block, id still names the
    // view that was not found; a normal finish returns from inside the block and never reaches the
    // throw.
    missingId: {
      // Lookups run in this fixed order, and when several views are missing only the first in this
      // order is reported. For example, if ll_size_list and tv_reset were both absent, the message
      // would name ll_size_list.
      id = R.id.edit_pre_setting_size_custom_height;
      EditText editPreSettingSizeCustomHeight = ViewBindings.findChildViewById(rootView, id);
      if (editPreSettingSizeCustomHeight == null) {
        break missingId;
      }

      id = R.id.edit_pre_setting_size_custom_width;
      EditText editPreSettingSizeCustomWidth = ViewBindings.findChildViewById(rootView, id);
      if (editPreSettingSizeCustomWidth == null) {
        break missingId;
      }

      id = R.id.fl_photo_painter_crop_layout;
      RelativeLayout flPhotoPainterCropLayout = ViewBindings.findChildViewById(rootView, id);
      if (flPhotoPainterCropLayout == null) {
        break missingId;
      }

      id = R.id.iv_crop_cover;
      ImageView ivCropCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCropCover == null) {
        break missingId;
      }

      id = R.id.iv_crop_full_cover;
      ImageView ivCropFullCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCropFullCover == null) {
        break missingId;
      }

      id = R.id.iv_pre_setting_size_custom_select;
      ImageView ivPreSettingSizeCustomSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivPreSettingSizeCustomSelect == null) {
        break missingId;
      }

      id = R.id.ll_bottom_layout;
      FrameLayout llBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (llBottomLayout == null) {
        break missingId;
      }

      id = R.id.ll_size_custom_list;
      LinearLayout llSizeCustomList = ViewBindings.findChildViewById(rootView, id);
      if (llSizeCustomList == null) {
        break missingId;
      }

      id = R.id.ll_size_list;
      LinearLayout llSizeList = ViewBindings.findChildViewById(rootView, id);
      if (llSizeList == null) {
        break missingId;
      }

      id = R.id.nestedScrollview;
      NestedScrollView nestedScrollview = ViewBindings.findChildViewById(rootView, id);
      if (nestedScrollview == null) {
        break missingId;
      }

      id = R.id.painter_crop_view;
      PainterCropView painterCropView = ViewBindings.findChildViewById(rootView, id);
      if (painterCropView == null) {
        break missingId;
      }

      id = R.id.recycleView;
      RecyclerViewWrapper recycleView = ViewBindings.findChildViewById(rootView, id);
      if (recycleView == null) {
        break missingId;
      }

      id = R.id.rl_bottom_layout;
      // Found as a plain View because it is the root of an included layout; it is turned into a
      // typed binding on the next step.
      View rlBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlBottomLayout == null) {
        break missingId;
      }
      // Binds the included layout's own children in the middle of the sequence, right after its
      // root is found and before the remaining lookups run.
      IclMarkCropImageRuleLayoutBinding binding_rlBottomLayout = IclMarkCropImageRuleLayoutBinding.bind(rlBottomLayout);

      // The root is cast rather than looked up, because findChildViewById searches only beneath
      // the given view and would not match the root's own id; a root that is not a RelativeLayout
      // makes this cast throw ClassCastException.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.rl_smart_model_child_layout;
      RelativeLayout rlSmartModelChildLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlSmartModelChildLayout == null) {
        break missingId;
      }

      id = R.id.rl_smart_model_layout;
      SuperRelativeLayout rlSmartModelLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlSmartModelLayout == null) {
        break missingId;
      }

      id = R.id.rl_smart_model_layout_vip;
      ImageView rlSmartModelLayoutVip = ViewBindings.findChildViewById(rootView, id);
      if (rlSmartModelLayoutVip == null) {
        break missingId;
      }

      id = R.id.smart_image_resize;
      TextView smartImageResize = ViewBindings.findChildViewById(rootView, id);
      if (smartImageResize == null) {
        break missingId;
      }

      id = R.id.sw_smart;
      PainterCropSwitchView swSmart = ViewBindings.findChildViewById(rootView, id);
      if (swSmart == null) {
        break missingId;
      }

      id = R.id.tv_adjust_crop_size;
      TextView tvAdjustCropSize = ViewBindings.findChildViewById(rootView, id);
      if (tvAdjustCropSize == null) {
        break missingId;
      }

      id = R.id.tv_photo_edit_crop_rotate_degree;
      RotateHintTextView tvPhotoEditCropRotateDegree = ViewBindings.findChildViewById(rootView, id);
      if (tvPhotoEditCropRotateDegree == null) {
        break missingId;
      }

      id = R.id.tv_reset;
      TextView tvReset = ViewBindings.findChildViewById(rootView, id);
      if (tvReset == null) {
        break missingId;
      }

      id = R.id.tv_smart_model_layout_hint;
      TextView tvSmartModelLayoutHint = ViewBindings.findChildViewById(rootView, id);
      if (tvSmartModelLayoutHint == null) {
        break missingId;
      }

      // Reached only when all 22 lookups succeeded; rootView is cast again for the first
      // parameter, so it is the same object as rootLayout.
      return new FragmentMarkPhotoPainterCropAdjustBinding((RelativeLayout) rootView,
          editPreSettingSizeCustomHeight, editPreSettingSizeCustomWidth, flPhotoPainterCropLayout,
          ivCropCover, ivCropFullCover, ivPreSettingSizeCustomSelect, llBottomLayout,
          llSizeCustomList, llSizeList, nestedScrollview, painterCropView, recycleView,
          binding_rlBottomLayout, rootLayout, rlSmartModelChildLayout, rlSmartModelLayout,
          rlSmartModelLayoutVip, smartImageResize, swSmart, tvAdjustCropSize,
          tvPhotoEditCropRotateDegree, tvReset, tvSmartModelLayoutHint);
    }
    // getResourceName turns the numeric id into a string of the form package:id/entry, so the
    // message names the view as it appears in the layout.
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException that carries the missing view's resource name in its
    // message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
