package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Binds layout_painter_scrawl_size_seek_view. bind either returns a binding with every view
 * present or throws, so no field is ever null.
 */
public final class LayoutPainterScrawlSizeSeekViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final SeekBar sizeSeekBar;

  @NonNull
  public final TextView valueText;

  private LayoutPainterScrawlSizeSeekViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layout, @NonNull SeekBar sizeSeekBar, @NonNull TextView valueText) {
    this.rootView = rootView;
    this.layout = layout;
    this.sizeSeekBar = sizeSeekBar;
    this.valueText = valueText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPainterScrawlSizeSeekViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPainterScrawlSizeSeekViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for it. Adding the view is
    // left to the check below.
    View root = inflater.inflate(R.layout.layout_painter_scrawl_size_seek_view, parent, false);
    // If attachToParent is true and parent is null, addView fails with NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPainterScrawlSizeSeekViewBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so that a missing view can be reported by resource name.
    int id;
    missingId: {
      // The root is also the layout field. This cast runs before any lookup, so a root that is not
      // a LinearLayout throws ClassCastException instead of the missing-view error.
      LinearLayout layout = (LinearLayout) rootView;

      id = R.id.sb_painterSizeSeekBar;
      // The result is cast to SeekBar on assignment, so a view of another type under this id
      // throws ClassCastException.
      SeekBar sizeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (sizeSeekBar == null) {
        break missingId;
      }

      id = R.id.tv_painterSizeSeek_value;
      TextView valueText = ViewBindings.findChildViewById(rootView, id);
      if (valueText == null) {
        break missingId;
      }

      return new LayoutPainterScrawlSizeSeekViewBinding((LinearLayout) rootView, layout,
          sizeSeekBar, valueText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
