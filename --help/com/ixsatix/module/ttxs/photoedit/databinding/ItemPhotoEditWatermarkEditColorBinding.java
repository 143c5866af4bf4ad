package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.imageedit.watermark.tab.WatermarkCircleView;
import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Binds item_photo_edit_watermark_edit_color. The root must be a RelativeLayout holding a TextView
 * and a WatermarkCircleView.
 */
public final class ItemPhotoEditWatermarkEditColorBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView colorDefault;

  @NonNull
  public final WatermarkCircleView effectItem;

  private ItemPhotoEditWatermarkEditColorBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView colorDefault, @NonNull WatermarkCircleView effectItem) {
    this.rootView = rootView;
    this.colorDefault = colorDefault;
    this.effectItem = effectItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPhotoEditWatermarkEditColorBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's layout_ attributes produce no LayoutParams. A later addView
    // then uses that parent's default params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPhotoEditWatermarkEditColorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_photo_edit_watermark_edit_color, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhotoEditWatermarkEditColorBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      id = R.id.color_default;
      TextView colorDefault = ViewBindings.findChildViewById(rootView, id);
      if (colorDefault == null) {
        break missingId;
      }

      id = R.id.iv_photo_edit_watermark_edit_effect_item;
      // A view with this id that is not a WatermarkCircleView throws ClassCastException here, not
      // the missing-view exception.
      WatermarkCircleView effectItem = ViewBindings.findChildViewById(rootView, id);
      if (effectItem == null) {
        break missingId;
      }

      // The root is cast without a check, so a root that is not a RelativeLayout throws
      // ClassCastException.
      return new ItemPhotoEditWatermarkEditColorBinding((RelativeLayout) rootView, colorDefault,
          effectItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
