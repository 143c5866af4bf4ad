/*
 * Binds the text panel layout to typed fields for its slider view and title text. inflate adds the
 * layout's views into the caller's parent and binds that parent, so getRoot hands back the same
 * parent. bind checks materialSliderView first and titleView second, then builds the binding or
 * throws a NullPointerException naming the missing id.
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

/**
 * 文字面板
 */
public final class ViewEditTextBinding implements ViewBinding {
  /**
   * Set from the argument to bind; when reached through inflate, this is the parent that received
   * the inflated views.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final EditMaterialSliderView materialSliderView;

  @NonNull
  public final TextView titleView;

  private ViewEditTextBinding(@NonNull View rootView,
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
  public static ViewEditTextBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Setting id just before each lookup lets the shared exit below report exactly which view was
    // missing; if materialSliderView is absent, titleView is not looked up at all.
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

      return new ViewEditTextBinding(rootView, materialSliderView, titleView);
    }
    // The resource name from getResourceName replaces the bare integer in the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ViewEditTextBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The check runs before inflation, so a null parent fails with the message parent and nothing
    // is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Attaching to parent here is why bind receives parent rather than a view returned by inflate.
    inflater.inflate(R.layout.view_edit_text, parent);
    return bind(parent);
  }
}
