/*
 * Binds the watermark panel layout to typed fields for an icon image view, a RelativeLayout and a
 * slider view. inflate puts the layout's views into a caller-supplied parent and binds that
 * parent, so getRoot returns the parent. bind resolves iconView, imageContainer and
 * materialSliderView in that order, and the first null result skips the constructor and raises an
 * exception naming that id. A successful bind therefore always has all three fields set.
 */
package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.foundations.sdk.imageloader.widget.IxsatixImageView;
import com.ixsatix.video.R;
import com.ixsatix.video.clip.edit.view.track.EditMaterialSliderView;

/**
 * 水印面板
 */
public final class ViewEditWatermarkBinding implements ViewBinding {
  /**
   * The view passed to bind; through inflate this is the caller's parent, which now holds the
   * panel's children.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final IxsatixImageView iconView;

  @NonNull
  public final RelativeLayout imageContainer;

  @NonNull
  public final EditMaterialSliderView materialSliderView;

  private ViewEditWatermarkBinding(@NonNull View rootView, @NonNull IxsatixImageView iconView,
      @NonNull RelativeLayout imageContainer,
      @NonNull EditMaterialSliderView materialSliderView) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.imageContainer = imageContainer;
    this.materialSliderView = materialSliderView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEditWatermarkBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup's id is kept in id until it succeeds, so the break carries the failing id out.
    // With iconView missing, the message names iconView even if the other two are also missing.
    missingId: {
      id = R.id.iconView;
      IxsatixImageView iconView = ViewBindings.findChildViewById(rootView, id);
      // A child whose id matches but whose class is not the declared type fails when assigned,
      // with a ClassCastException rather than this null path.
      if (iconView == null) {
        break missingId;
      }

      id = R.id.imageContainer;
      RelativeLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
      if (imageContainer == null) {
        break missingId;
      }

      id = R.id.materialSliderView;
      EditMaterialSliderView materialSliderView = ViewBindings.findChildViewById(rootView, id);
      if (materialSliderView == null) {
        break missingId;
      }

      return new ViewEditWatermarkBinding(rootView, iconView, imageContainer, materialSliderView);
    }
    // Only a null lookup reaches this point; the id is converted into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ViewEditWatermarkBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected here with the message parent, before the inflater is called.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Passing parent as the root attaches the inflated views to it, leaving no separate view to
    // bind other than parent.
    inflater.inflate(R.layout.view_edit_watermark, parent);
    return bind(parent);
  }
}
