/*
 * Binds the watermark tile-edit layout, a scroll view containing a tile switch, a config linear
 * layout and four mark seek bar layouts. inflate creates the tree from the layout and passes its
 * root to bind. bind resolves the six child ids in turn and returns a holder only when every one
 * is found. If any lookup fails, it throws with the name of the first missing id.
 */
package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.foundations.uikit.widget.SwitchView;
import com.ixsatix.module.ttxs.imageedit.view.MarkSeekBarLayout;
import com.ixsatix.module.ttxs.photoedit.R;

/**
 * All fields are final and filled once by the private constructor, so a holder always refers to
 * one fixed view tree.
 */
public final class FragmentWatermarkEditTileBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MarkSeekBarLayout crossSeekBarLayout;

  /**
   * Refers to the same ScrollView object as the private root, so this field and getRoot() are
   * interchangeable.
   */
  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final MarkSeekBarLayout sizeSeekBarLayout;

  @NonNull
  public final MarkSeekBarLayout spaceSeekBarLayout;

  @NonNull
  public final MarkSeekBarLayout straightAddWatermarkSeekBarRotate;

  @NonNull
  public final LinearLayout tileConfigLayout;

  @NonNull
  public final SwitchView tileSwitch;

  private FragmentWatermarkEditTileBinding(@NonNull ScrollView rootView,
      @NonNull MarkSeekBarLayout crossSeekBarLayout, @NonNull ScrollView scrollView,
      @NonNull MarkSeekBarLayout sizeSeekBarLayout, @NonNull MarkSeekBarLayout spaceSeekBarLayout,
      @NonNull MarkSeekBarLayout straightAddWatermarkSeekBarRotate,
      @NonNull LinearLayout tileConfigLayout, @NonNull SwitchView tileSwitch) {
    this.rootView = rootView;
    this.crossSeekBarLayout = crossSeekBarLayout;
    this.scrollView = scrollView;
    this.sizeSeekBarLayout = sizeSeekBarLayout;
    this.spaceSeekBarLayout = spaceSeekBarLayout;
    this.straightAddWatermarkSeekBarRotate = straightAddWatermarkSeekBarRotate;
    this.tileConfigLayout = tileConfigLayout;
    this.tileSwitch = tileSwitch;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWatermarkEditTileBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attach, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWatermarkEditTileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is kept false so that inflate returns the layout root instead of the parent; the
    // parent still provides layout params.
    View root = inflater.inflate(R.layout.fragment_watermark_edit_tile, parent, false);
    // Requires a non-null parent when attachToParent is true, because addView is called on it
    // unchecked.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWatermarkEditTileBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // The ids are checked in this sequence, so when several are missing the config layout is
      // reported first, then cross, rotate, size, space and the switch.
      id = R.id.ll_mark_watermark_edit_tile_config;
      LinearLayout tileConfigLayout = ViewBindings.findChildViewById(rootView, id);
      if (tileConfigLayout == null) {
        break missingId;
      }

      id = R.id.sb_watermark_edit_cross;
      MarkSeekBarLayout crossSeekBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (crossSeekBarLayout == null) {
        break missingId;
      }

      id = R.id.sb_watermark_edit_rotate;
      MarkSeekBarLayout straightAddWatermarkSeekBarRotate = ViewBindings.findChildViewById(rootView, id);
      if (straightAddWatermarkSeekBarRotate == null) {
        break missingId;
      }

      id = R.id.sb_watermark_edit_size;
      MarkSeekBarLayout sizeSeekBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (sizeSeekBarLayout == null) {
        break missingId;
      }

      id = R.id.sb_watermark_edit_space;
      MarkSeekBarLayout spaceSeekBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (spaceSeekBarLayout == null) {
        break missingId;
      }

      id = R.id.sbtn_mark_watermark_edit_switch_tile;
      SwitchView tileSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tileSwitch == null) {
        break missingId;
      }

      // The root is cast twice, once for the private root and once for scrollView. The cast runs
      // only after all six lookups succeed and throws ClassCastException if the root is not a
      // ScrollView.
      return new FragmentWatermarkEditTileBinding((ScrollView) rootView, crossSeekBarLayout,
          (ScrollView) rootView, sizeSeekBarLayout, spaceSeekBarLayout,
          straightAddWatermarkSeekBarRotate, tileConfigLayout, tileSwitch);
    }
    // For example, if the config layout, cross and rotate views exist but the size seek bar does
    // not, id is R.id.sb_watermark_edit_size, and its full resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
