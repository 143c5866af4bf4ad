package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.video.R;

/**
 * Same four views as ViewEditMainSliderBinding, but bound from view_edit_material_slider. The root
 * is the parent passed to inflate.
 */
public final class ViewEditMaterialSliderBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView durationLabel;

  @NonNull
  public final RelativeLayout sliderCenter;

  @NonNull
  public final ImageView sliderLeft;

  @NonNull
  public final ImageView sliderRight;

  private ViewEditMaterialSliderBinding(@NonNull View rootView, @NonNull TextView durationLabel,
      @NonNull RelativeLayout sliderCenter, @NonNull ImageView sliderLeft,
      @NonNull ImageView sliderRight) {
    this.rootView = rootView;
    this.durationLabel = durationLabel;
    this.sliderCenter = sliderCenter;
    this.sliderLeft = sliderLeft;
    this.sliderRight = sliderRight;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEditMaterialSliderBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent explicitly, because the annotation alone does not.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The children are attached to parent itself, so binding must search parent.
    inflater.inflate(R.layout.view_edit_material_slider, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewEditMaterialSliderBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.durationLabel;
      TextView durationLabel = ViewBindings.findChildViewById(rootView, id);
      if (durationLabel == null) {
        break missingId;
      }

      id = R.id.sliderCenter;
      RelativeLayout sliderCenter = ViewBindings.findChildViewById(rootView, id);
      if (sliderCenter == null) {
        break missingId;
      }

      id = R.id.sliderLeft;
      ImageView sliderLeft = ViewBindings.findChildViewById(rootView, id);
      if (sliderLeft == null) {
        break missingId;
      }

      id = R.id.sliderRight;
      ImageView sliderRight = ViewBindings.findChildViewById(rootView, id);
      if (sliderRight == null) {
        break missingId;
      }

      return new ViewEditMaterialSliderBinding(rootView, durationLabel, sliderCenter, sliderLeft,
          sliderRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
