package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.imageedit.view.GDSeekBar;
import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Binds layout_painter_size_seek_view: a seek bar, a title and a value text under a LinearLayout
 * root. All of them are required.
 */
public final class LayoutPainterSizeSeekViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final GDSeekBar sizeSeekBar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView valueText;

  private LayoutPainterSizeSeekViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layout, @NonNull GDSeekBar sizeSeekBar, @NonNull TextView titleText,
      @NonNull TextView valueText) {
    this.rootView = rootView;
    this.layout = layout;
    this.sizeSeekBar = sizeSeekBar;
    this.titleText = titleText;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPainterSizeSeekViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPainterSizeSeekViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. It is attached below, and only when asked.
    View root = inflater.inflate(R.layout.layout_painter_size_seek_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPainterSizeSeekViewBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by resource name.
    int id;
    missingId: {
      // This cast comes before the lookups, so a non-LinearLayout root throws ClassCastException
      // even when every child exists.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.sb_painterSizeSeekBar;
      // This id must hold a GDSeekBar here, not merely a SeekBar. Any other type fails the cast on
      // assignment.
      GDSeekBar sizeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (sizeSeekBar == null) {
        break missingId;
      }

      // Lookups stop at the first missing view, and id keeps that one for the error message.
      id = R.id.tv_painterSizeSeek_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.tv_painterSizeSeek_value;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      return new LayoutPainterSizeSeekViewBinding((LinearLayout) rootView, layout, sizeSeekBar,
          titleText, valueText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
