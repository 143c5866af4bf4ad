/*
 * Binds the item_edit_music_select layout, whose root is a LinearLayout, and exposes a bottom
 * container, duration and start-time labels, a time container and an EditMusicWaveView.
 * rootContainer is the root itself, not a child. inflate and bind share one path: the layout is
 * inflated, attached on request, then bind resolves the five child ids in order and throws a
 * NullPointerException naming the first absent one.
 */
package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.video.R;
import com.ixsatix.video.clip.edit.view.panel.music.EditMusicWaveView;

public final class ItemEditMusicSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout bottomView;

  @NonNull
  public final TextView durationView;

  /**
   * Refers to the same object as getRoot, because bind assigns it by casting the root instead of
   * looking it up.
   */
  @NonNull
  public final LinearLayout rootContainer;

  /**
   * Found under R.id.startTimeTv, not an id matching the field name.
   */
  @NonNull
  public final TextView startTimeView;

  @NonNull
  public final ConstraintLayout timeView;

  @NonNull
  public final EditMusicWaveView waveView;

  private ItemEditMusicSelectBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout bottomView, @NonNull TextView durationView,
      @NonNull LinearLayout rootContainer, @NonNull TextView startTimeView,
      @NonNull ConstraintLayout timeView, @NonNull EditMusicWaveView waveView) {
    this.rootView = rootView;
    this.bottomView = bottomView;
    this.durationView = durationView;
    this.rootContainer = rootContainer;
    this.startTimeView = startTimeView;
    this.timeView = timeView;
    this.waveView = waveView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEditMusicSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEditMusicSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Never attached by the inflater, so root is the inflated layout; it is added to parent below
    // only when requested, and parent must then be non-null.
    View root = inflater.inflate(R.layout.item_edit_music_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEditMusicSelectBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    missingId: {
      id = R.id.bottomView;
      ConstraintLayout bottomView = ViewBindings.findChildViewById(rootView, id);
      if (bottomView == null) {
        break missingId;
      }

      // The duration label is found under R.id.durationTv2.
      id = R.id.durationTv2;
      TextView durationView = ViewBindings.findChildViewById(rootView, id);
      if (durationView == null) {
        break missingId;
      }

      // The root is taken as this field with no lookup, so no missing-view check applies and id
      // keeps its previous value. A root that is not a LinearLayout throws ClassCastException
      // here, before the remaining children are checked.
      LinearLayout rootContainer = (LinearLayout) rootView;

      id = R.id.startTimeTv;
      TextView startTimeView = ViewBindings.findChildViewById(rootView, id);
      if (startTimeView == null) {
        break missingId;
      }

      id = R.id.timeView;
      ConstraintLayout timeView = ViewBindings.findChildViewById(rootView, id);
      if (timeView == null) {
        break missingId;
      }

      id = R.id.waveView;
      EditMusicWaveView waveView = ViewBindings.findChildViewById(rootView, id);
      if (waveView == null) {
        break missingId;
      }

      // The same root is passed twice, once as rootView and once as rootContainer.
      return new ItemEditMusicSelectBinding((LinearLayout) rootView, bottomView, durationView,
          rootContainer, startTimeView, timeView, waveView);
    }
    // Only reached through a break, so id names one of the five looked-up children, never the
    // root.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
