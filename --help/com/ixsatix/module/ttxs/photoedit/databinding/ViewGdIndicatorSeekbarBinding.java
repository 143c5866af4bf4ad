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
import com.warkiz.widget.IndicatorSeekBar;

/**
 * Binding for view_gd_indicator_seekbar. container and getRoot() return the same LinearLayout.
 */
public final class ViewGdIndicatorSeekbarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView switchButton;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final IndicatorSeekBar seekBar;

  @NonNull
  public final TextView titleText;

  private ViewGdIndicatorSeekbarBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView switchButton, @NonNull LinearLayout container,
      @NonNull IndicatorSeekBar seekBar, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.switchButton = switchButton;
    this.container = container;
    this.seekBar = seekBar;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGdIndicatorSeekbarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGdIndicatorSeekbarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and then added by hand, so the returned root is the
    // inflated view. attachToParent with a null parent throws.
    View root = inflater.inflate(R.layout.view_gd_indicator_seekbar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGdIndicatorSeekbarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The ID of the failed lookup is the one left in id. Because container needs no lookup, it can
    // never be the reported ID.
    missingId: {
      id = R.id.btn_switch;
      ImageView switchButton = ViewBindings.findChildViewById(rootView, id);
      if (switchButton == null) {
        break missingId;
      }

      // The root itself, taken without a lookup or a null check. A non-LinearLayout root throws
      // ClassCastException here, before the seek bar is looked up.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.sb_seekbar;
      // The third-party IndicatorSeekBar type is checked when the result is assigned. A view of
      // another class with this ID throws ClassCastException.
      IndicatorSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ViewGdIndicatorSeekbarBinding((LinearLayout) rootView, switchButton, container,
          seekBar, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
