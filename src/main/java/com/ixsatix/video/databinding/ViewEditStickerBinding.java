/*
 * Binds the sticker layout to typed fields for an icon image view, a RelativeLayout and a slider
 * view. inflate places the layout's views straight into the caller's parent and then binds that
 * parent, so getRoot returns the parent itself. bind resolves the three ids in the order iconView,
 * imageContainer, materialSliderView. If any lookup finds nothing, bind throws instead of
 * returning a partly filled binding.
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

public final class ViewEditStickerBinding implements ViewBinding {
  /**
   * Whatever view bind received; after inflate this is the parent passed in, and it outlives this
   * binding's creation.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final IxsatixImageView iconView;

  @NonNull
  public final RelativeLayout imageContainer;

  @NonNull
  public final EditMaterialSliderView materialSliderView;

  private ViewEditStickerBinding(@NonNull View rootView, @NonNull IxsatixImageView iconView,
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
  public static ViewEditStickerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // A null lookup breaks out of the labelled block with id still set to the failing view. For
    // example, with imageContainer missing, the message names imageContainer and
    // materialSliderView is never searched.
    missingId: {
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

      return new ViewEditStickerBinding(rootView, iconView, imageContainer, materialSliderView);
    }
    // Reached only through a break, so id here is always the id of the one lookup that returned
    // null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ViewEditStickerBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Without this explicit check, a null parent would reach the inflater; here it fails early
    // with a short message instead.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, the inflated views are added to parent, and no
    // separate root view is kept.
    inflater.inflate(R.layout.view_edit_sticker, parent);
    return bind(parent);
  }
}
