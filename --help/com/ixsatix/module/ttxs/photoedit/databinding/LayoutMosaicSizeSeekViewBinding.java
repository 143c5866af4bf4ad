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
 * Binding for R.layout.layout_mosaic_size_seek_view. rootView and container are the same
 * LinearLayout.
 */
public final class LayoutMosaicSizeSeekViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Not a separate child: bind assigns the root itself, so it needs no lookup and can never be
   * missing.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final GDSeekBar painterSizeSeekBar;

  @NonNull
  public final TextView painterSizeSeekTitle;

  @NonNull
  public final TextView painterSizeSeekValue;

  private LayoutMosaicSizeSeekViewBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout container, @NonNull GDSeekBar painterSizeSeekBar,
      @NonNull TextView painterSizeSeekTitle, @NonNull TextView painterSizeSeekValue) {
    this.rootView = rootView;
    this.container = container;
    this.painterSizeSeekBar = painterSizeSeekBar;
    this.painterSizeSeekTitle = painterSizeSeekTitle;
    this.painterSizeSeekValue = painterSizeSeekValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMosaicSizeSeekViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflated unattached so the parent's layout params apply, then added once. attachToParent true
   * requires a non-null parent.
   */
  @NonNull
  public static LayoutMosaicSizeSeekViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_mosaic_size_seek_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMosaicSizeSeekViewBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // This cast runs before any lookup. A root that is not a LinearLayout therefore fails with
      // ClassCastException, even when children are also missing.
      LinearLayout container = (LinearLayout) rootView;

      // Field names drop the sb_ and tv_ prefixes of these IDs. A missing view is reported under
      // its resource name, for example sb_painterSizeSeekBar.
      id = R.id.sb_painterSizeSeekBar;
      GDSeekBar painterSizeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (painterSizeSeekBar == null) {
        break missingId;
      }

      id = R.id.tv_painterSizeSeek_title;
      TextView painterSizeSeekTitle = ViewBindings.findChildViewById(rootView, id);
      if (painterSizeSeekTitle == null) {
        break missingId;
      }

      id = R.id.tv_painterSizeSeek_value;
      TextView painterSizeSeekValue = ViewBindings.findChildViewById(rootView, id);
      if (painterSizeSeekValue == null) {
        break missingId;
      }

      return new LayoutMosaicSizeSeekViewBinding((LinearLayout) rootView, container,
          painterSizeSeekBar, painterSizeSeekTitle, painterSizeSeekValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
