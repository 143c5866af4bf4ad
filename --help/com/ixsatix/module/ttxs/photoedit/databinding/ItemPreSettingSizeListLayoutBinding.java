package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.photoedit.R;

/**
 * 预设尺寸列表
 */
public final class ItemPreSettingSizeListLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView selectIcon;

  @NonNull
  public final LinearLayout sizeList;

  @NonNull
  public final TextView sizeText;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final LinearLayout container;

  /**
   * Parameter order differs from field order: sizeList comes last. sizeText and titleText are both
   * TextView, so swapping them at the call site compiles unnoticed.
   */
  private ItemPreSettingSizeListLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView selectIcon, @NonNull TextView sizeText, @NonNull TextView titleText,
      @NonNull LinearLayout container, @NonNull LinearLayout sizeList) {
    this.rootView = rootView;
    this.selectIcon = selectIcon;
    this.sizeList = sizeList;
    this.sizeText = sizeText;
    this.titleText = titleText;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPreSettingSizeListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPreSettingSizeListLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_pre_setting_size_list_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPreSettingSizeListLayoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.iv_pre_setting_size_list_select;
      ImageView selectIcon = ViewBindings.findChildViewById(rootView, id);
      if (selectIcon == null) {
        break missingId;
      }

      id = R.id.iv_pre_setting_size_list_size;
      TextView sizeText = ViewBindings.findChildViewById(rootView, id);
      if (sizeText == null) {
        break missingId;
      }

      id = R.id.iv_pre_setting_size_list_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // container is the root itself, because findChildViewById never matches rootView. This cast
      // runs before the ll_size_list lookup, so a wrong root type throws ClassCastException even
      // when that view is also missing.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.ll_size_list;
      LinearLayout sizeList = ViewBindings.findChildViewById(rootView, id);
      if (sizeList == null) {
        break missingId;
      }

      // The first argument and container are the same LinearLayout.
      return new ItemPreSettingSizeListLayoutBinding((LinearLayout) rootView, selectIcon, sizeText,
          titleText, container, sizeList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
