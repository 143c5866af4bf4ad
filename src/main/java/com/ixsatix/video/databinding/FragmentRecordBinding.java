/*
 * Binds the recording layout, whose root is a LinearLayout, to five typed child references.
 * inflate creates the tree and delegates to bind, which looks up the five children in field order
 * and throws a NullPointerException naming the first one it cannot find.
 */
package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.video.R;
import com.ixsatix.video.clip.edit.view.panel.record.EditRecordWaveView;

public final class FragmentRecordBinding implements ViewBinding {
  /**
   * The root is not searched for; bind casts it, so a root that is not a LinearLayout fails with
   * ClassCastException when the binding is built.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout panelView;

  @NonNull
  public final TextView recordButton;

  @NonNull
  public final EditRecordWaveView recordWaveView;

  @NonNull
  public final RelativeLayout timeContainer;

  @NonNull
  public final TextView timeLabel;

  private FragmentRecordBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout panelView,
      @NonNull TextView recordButton, @NonNull EditRecordWaveView recordWaveView,
      @NonNull RelativeLayout timeContainer, @NonNull TextView timeLabel) {
    this.rootView = rootView;
    this.panelView = panelView;
    this.recordButton = recordButton;
    this.recordWaveView = recordWaveView;
    this.timeContainer = timeContainer;
    this.timeLabel = timeLabel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params during inflation; attaching happens only through addView,
    // which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_record, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecordBinding bind(@NonNull View rootView) {
    int id;
    // A null from any lookup breaks out here with id set to that lookup's id, so later lookups are
    // skipped and the message names the first gap.
    missingId: {
      id = R.id.panelView;
      RelativeLayout panelView = ViewBindings.findChildViewById(rootView, id);
      if (panelView == null) {
        break missingId;
      }

      id = R.id.recordButton;
      TextView recordButton = ViewBindings.findChildViewById(rootView, id);
      if (recordButton == null) {
        break missingId;
      }

      id = R.id.recordWaveView;
      EditRecordWaveView recordWaveView = ViewBindings.findChildViewById(rootView, id);
      if (recordWaveView == null) {
        break missingId;
      }

      id = R.id.timeContainer;
      RelativeLayout timeContainer = ViewBindings.findChildViewById(rootView, id);
      if (timeContainer == null) {
        break missingId;
      }

      id = R.id.timeLabel;
      TextView timeLabel = ViewBindings.findChildViewById(rootView, id);
      if (timeLabel == null) {
        break missingId;
      }

      // Reached only when all five lookups returned views; the root cast happens here, after them.
      return new FragmentRecordBinding((LinearLayout) rootView, panelView, recordButton,
          recordWaveView, timeContainer, timeLabel);
    }
    // For example, a layout without timeLabel passes the first four checks and breaks at the fifth
    // with id equal to R.id.timeLabel, so the message carries that id's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
