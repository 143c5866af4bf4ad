/*
 * Gives typed access to seven views of view_edit_pip: a hint container, an IxsatixImageView icon,
 * its RelativeLayout container, an EditMaterialSliderView, mute and reverse images, and a speed
 * text. inflate adds the layout into a parent the caller supplies and binds that parent, which
 * then serves as the root. bind checks each child in a fixed order. It constructs the binding only
 * when every child is found and otherwise throws with the first missing name.
 */
package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.foundations.sdk.imageloader.widget.IxsatixImageView;
import com.ixsatix.video.R;
import com.ixsatix.video.clip.edit.view.track.EditMaterialSliderView;

public final class ViewEditPipBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout hintLayout;

  @NonNull
  public final IxsatixImageView iconView;

  @NonNull
  public final RelativeLayout imageContainer;

  @NonNull
  public final EditMaterialSliderView materialSliderView;

  @NonNull
  public final ImageView muteView;

  @NonNull
  public final ImageView reverseView;

  @NonNull
  public final TextView speedView;

  /**
   * Private so that every instance passes through bind's null checks first.
   */
  private ViewEditPipBinding(@NonNull View rootView, @NonNull LinearLayout hintLayout,
      @NonNull IxsatixImageView iconView, @NonNull RelativeLayout imageContainer,
      @NonNull EditMaterialSliderView materialSliderView, @NonNull ImageView muteView,
      @NonNull ImageView reverseView, @NonNull TextView speedView) {
    this.rootView = rootView;
    this.hintLayout = hintLayout;
    this.iconView = iconView;
    this.imageContainer = imageContainer;
    this.materialSliderView = materialSliderView;
    this.muteView = muteView;
    this.reverseView = reverseView;
    this.speedView = speedView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEditPipBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected with the message "parent" before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The inflated views are added into parent, so bind searches parent and the binding keeps it
    // as its root.
    inflater.inflate(R.layout.view_edit_pip, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewEditPipBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run from hintLayout to speedView in declaration order. id is updated before each
    // search, so a break leaves it naming the failed one.
    missingId: {
      id = R.id.hintLayout;
      LinearLayout hintLayout = ViewBindings.findChildViewById(rootView, id);
      if (hintLayout == null) {
        break missingId;
      }

      id = R.id.iconView;
      IxsatixImageView iconView = ViewBindings.findChildViewById(rootView, id);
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

      id = R.id.muteView;
      ImageView muteView = ViewBindings.findChildViewById(rootView, id);
      if (muteView == null) {
        break missingId;
      }

      id = R.id.reverseView;
      ImageView reverseView = ViewBindings.findChildViewById(rootView, id);
      if (reverseView == null) {
        break missingId;
      }

      id = R.id.speedView;
      TextView speedView = ViewBindings.findChildViewById(rootView, id);
      if (speedView == null) {
        break missingId;
      }

      // All seven lookups succeeded, so every final field holds a view.
      return new ViewEditPipBinding(rootView, hintLayout, iconView, imageContainer,
          materialSliderView, muteView, reverseView, speedView);
    }
    // For example, if only muteView is missing, four checks pass, the fifth breaks out, and the
    // message carries the resource name for R.id.muteView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
