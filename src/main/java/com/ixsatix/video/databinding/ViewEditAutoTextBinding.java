/*
 * Inflates the auto-text edit layout into a caller's container and binds its material slider view
 * and title, keeping the container as root. bind returns an instance only if both views are found,
 * and otherwise throws, naming the missing id.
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

public final class ViewEditAutoTextBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final EditMaterialSliderView materialSliderView;

  @NonNull
  public final TextView titleView;

  private ViewEditAutoTextBinding(@NonNull View rootView,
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
  public static ViewEditAutoTextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent at runtime, since @NonNull alone does not stop one being passed.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The inflated content is attached to parent, and parent is then bound so getRoot() is that
    // container.
    inflater.inflate(R.layout.view_edit_auto_text, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewEditAutoTextBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    missingId: {
      id = R.id.materialSliderView;
      // materialSliderView is checked first, so if both views are absent the error names
      // materialSliderView.
      EditMaterialSliderView materialSliderView = ViewBindings.findChildViewById(rootView, id);
      if (materialSliderView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      return new ViewEditAutoTextBinding(rootView, materialSliderView, titleView);
    }
    // The numeric id is resolved to its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
