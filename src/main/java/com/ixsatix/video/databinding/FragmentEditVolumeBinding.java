/*
 * Wraps the fragment_edit_volume layout and holds typed references to six child views, so callers
 * skip repeated lookups. The inflate methods build the view tree and pass its root to bind. bind
 * resolves the child ids in a fixed order and builds an instance only when every one is found. The
 * private constructor sets all fields once and they never change afterwards.
 */
package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.video.R;
import com.ixsatix.video.clip.edit.view.AutoScaleTextView;

public final class FragmentEditVolumeBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. It is typed as ConstraintLayout because bind
   * casts the supplied root to that class.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView confirmButton;

  @NonNull
  public final ConstraintLayout tickPanel;

  @NonNull
  public final AutoScaleTextView volumeIcon;

  @NonNull
  public final ConstraintLayout volumePanel;

  @NonNull
  public final SeekBar volumeSeekBar;

  @NonNull
  public final TextView volumeText;

  private FragmentEditVolumeBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView confirmButton, @NonNull ConstraintLayout tickPanel,
      @NonNull AutoScaleTextView volumeIcon, @NonNull ConstraintLayout volumePanel,
      @NonNull SeekBar volumeSeekBar, @NonNull TextView volumeText) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.tickPanel = tickPanel;
    this.volumeIcon = volumeIcon;
    this.volumePanel = volumePanel;
    this.volumeSeekBar = volumeSeekBar;
    this.volumeText = volumeText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditVolumeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditVolumeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false for attach, so the parent only supplies layout params.
    // Attaching happens separately via addView, which needs a non-null parent when attachToParent
    // is true.
    View root = inflater.inflate(R.layout.fragment_edit_volume, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditVolumeBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so after a break it still holds the id of the view that was
    // absent.
    int id;
    missingId: {
      id = R.id.confirmButton;
      ImageView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.tick_panel;
      ConstraintLayout tickPanel = ViewBindings.findChildViewById(rootView, id);
      if (tickPanel == null) {
        break missingId;
      }

      id = R.id.volumeIcon;
      AutoScaleTextView volumeIcon = ViewBindings.findChildViewById(rootView, id);
      if (volumeIcon == null) {
        break missingId;
      }

      id = R.id.volume_panel;
      ConstraintLayout volumePanel = ViewBindings.findChildViewById(rootView, id);
      if (volumePanel == null) {
        break missingId;
      }

      id = R.id.volumeSeekBar;
      SeekBar volumeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (volumeSeekBar == null) {
        break missingId;
      }

      id = R.id.volumeText;
      TextView volumeText = ViewBindings.findChildViewById(rootView, id);
      if (volumeText == null) {
        break missingId;
      }

      // The cast runs only after all six lookups succeed. A root of another class fails here with
      // ClassCastException, not with the missing-view error.
      return new FragmentEditVolumeBinding((ConstraintLayout) rootView, confirmButton, tickPanel,
          volumeIcon, volumePanel, volumeSeekBar, volumeText);
    }
    // Reached only through a break, with id holding the first id whose view was not found. Ids
    // after it are never checked, so only one missing view is reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
