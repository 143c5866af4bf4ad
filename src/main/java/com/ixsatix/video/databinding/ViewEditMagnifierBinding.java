/*
 * Binds a slider view and a title text placed into a parent the caller provides. inflate attaches
 * the layout's views to that parent and binds the parent, so getRoot returns it. bind looks up the
 * two children in order and throws a NullPointerException naming the first id that is absent;
 * otherwise it builds the binding.
 */
package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.video.R;
import com.ixsatix.video.clip.edit.view.track.EditMaterialSliderView;

public final class ViewEditMagnifierBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final EditMaterialSliderView materialSliderView;

  @NonNull
  public final TextView titleView;

  private ViewEditMagnifierBinding(@NonNull View rootView,
      @NonNull EditMaterialSliderView materialSliderView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.materialSliderView = materialSliderView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEditMagnifierBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked before inflating, because the layout's views are added to parent and a null parent
    // would leave them nowhere to go.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_edit_magnifier, parent);
    return bind(parent);
  }

  /**
   * Works on any view that already contains both children, not only one that came from inflate.
   * The children are searched below rootView, never rootView itself.
   */
  @NonNull
  public static ViewEditMagnifierBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.materialSliderView;
      EditMaterialSliderView materialSliderView = ViewBindings.findChildViewById(rootView, id);
      if (materialSliderView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new ViewEditMagnifierBinding(rootView, materialSliderView, titleView);
    }
    // id keeps the failing lookup's value; for example, if the title is absent, it holds
    // R.id.titleView and the message shows its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
