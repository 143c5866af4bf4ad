package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.imageedit.view.MarkSeekBar;
import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Binds the four required children of view_mark_seek_bar_layout. The layout is inflated straight
 * into a caller's parent, so that parent becomes the root and the children are looked up inside
 * it.
 */
public final class ViewMarkSeekBarLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView ivMarkSeekBarTitle;

  @NonNull
  public final MarkSeekBar sbMarkSeekBarProgress;

  @NonNull
  public final TextView tvMarkSeekBarProgress;

  @NonNull
  public final TextView tvMarkSeekBarTitle;

  private ViewMarkSeekBarLayoutBinding(@NonNull View rootView, @NonNull ImageView ivMarkSeekBarTitle,
      @NonNull MarkSeekBar sbMarkSeekBarProgress, @NonNull TextView tvMarkSeekBarProgress,
      @NonNull TextView tvMarkSeekBarTitle) {
    this.rootView = rootView;
    this.ivMarkSeekBarTitle = ivMarkSeekBarTitle;
    this.sbMarkSeekBarProgress = sbMarkSeekBarProgress;
    this.tvMarkSeekBarProgress = tvMarkSeekBarProgress;
    this.tvMarkSeekBarTitle = tvMarkSeekBarTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewMarkSeekBarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked even though the parameter is @NonNull, because the parent becomes the binding's root
    // and a null one would fail later and less clearly.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This two-argument form attaches the inflated views to parent, which is why bind searches
    // parent and not a returned view.
    inflater.inflate(R.layout.view_mark_seek_bar_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewMarkSeekBarLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    // Children are checked in declaration order, so the error names only the first one missing.
    missingId: {
      id = R.id.iv_mark_seek_bar_title;
      ImageView ivMarkSeekBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (ivMarkSeekBarTitle == null) {
        break missingId;
      }

      id = R.id.sb_mark_seek_bar_progress;
      MarkSeekBar sbMarkSeekBarProgress = ViewBindings.findChildViewById(rootView, id);
      if (sbMarkSeekBarProgress == null) {
        break missingId;
      }

      id = R.id.tv_mark_seek_bar_progress;
      TextView tvMarkSeekBarProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvMarkSeekBarProgress == null) {
        break missingId;
      }

      id = R.id.tv_mark_seek_bar_title;
      TextView tvMarkSeekBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvMarkSeekBarTitle == null) {
        break missingId;
      }

      return new ViewMarkSeekBarLayoutBinding(rootView, ivMarkSeekBarTitle, sbMarkSeekBarProgress,
          tvMarkSeekBarProgress, tvMarkSeekBarTitle);
    }
    // Turns the numeric id into its resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
