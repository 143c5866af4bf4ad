/*
 * Binds a slider view and a title text that sit inside a parent the caller supplies. inflate
 * places the layout's views directly into that parent and binds the parent itself, so getRoot
 * returns the caller's view. bind looks up the slider, then the title, and throws a
 * NullPointerException naming the first id it cannot find.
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

public final class ViewEditDubBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final EditMaterialSliderView materialSliderView;

  @NonNull
  public final TextView titleView;

  private ViewEditDubBinding(@NonNull View rootView,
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
  public static ViewEditDubBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The views are added to parent, so parent cannot be null. This check throws before any
    // inflation starts.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.view_edit_dub, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewEditDubBinding bind(@NonNull View rootView) {
    // Records each id before its lookup, so the error code after the block can report which one
    // failed.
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

      // Both lookups succeeded, so the binding holds rootView plus two non-null children.
      return new ViewEditDubBinding(rootView, materialSliderView, titleView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
