/*
 * Binds the fragment_edit_check_point layout to typed final fields, so callers reach its views
 * without repeated lookups. Both inflate overloads inflate the layout and pass the resulting root
 * to bind. bind finds sixteen child views by ID, checks each for null, and hands them, with the
 * root cast to LinearLayout, to the private constructor. The object does not change after
 * construction, and getRoot returns that LinearLayout for the caller to attach or show. A missing
 * child stops binding with a NullPointerException naming its ID, so a partly filled binding is
 * never returned.
 */
package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.video.R;
import com.ixsatix.video.clip.edit.view.CheckpointView;
import com.ixsatix.video.clip.edit.view.EditCalibrationView;
import com.ixsatix.video.clip.edit.view.panel.music.EditCheckpointScrollView;
import com.ixsatix.video.clip.edit.view.panel.music.EditMusicClipWaveView;

public final class FragmentEditCheckPointBinding implements ViewBinding {
  /**
   * Not found by ID: this is the view given to bind, cast to LinearLayout, and it is reachable
   * only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView actionButton;

  @NonNull
  public final FrameLayout audioWaveViewContainer;

  @NonNull
  public final TextView autoCheck;

  @NonNull
  public final TextView beatButton;

  @NonNull
  public final LinearLayout buttonLayout;

  @NonNull
  public final EditCalibrationView calibrationView;

  @NonNull
  public final CheckpointView checkpointView;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final View line;

  @NonNull
  public final TextView melodyButton;

  @NonNull
  public final RelativeLayout panelView;

  @NonNull
  public final ImageView playButton;

  @NonNull
  public final TextView rhythmButton;

  @NonNull
  public final LinearLayout scrollRootView;

  @NonNull
  public final EditCheckpointScrollView scrollView;

  @NonNull
  public final EditMusicClipWaveView waveView;

  /**
   * Private, so instances come only from bind, either directly or through inflate. It only stores
   * references and makes no checks of its own, because bind has already rejected every null.
   */
  private FragmentEditCheckPointBinding(@NonNull LinearLayout rootView,
      @NonNull TextView actionButton, @NonNull FrameLayout audioWaveViewContainer,
      @NonNull TextView autoCheck, @NonNull TextView beatButton, @NonNull LinearLayout buttonLayout,
      @NonNull EditCalibrationView calibrationView, @NonNull CheckpointView checkpointView,
      @NonNull TextView confirmButton, @NonNull View line, @NonNull TextView melodyButton,
      @NonNull RelativeLayout panelView, @NonNull ImageView playButton,
      @NonNull TextView rhythmButton, @NonNull LinearLayout scrollRootView,
      @NonNull EditCheckpointScrollView scrollView, @NonNull EditMusicClipWaveView waveView) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.audioWaveViewContainer = audioWaveViewContainer;
    this.autoCheck = autoCheck;
    this.beatButton = beatButton;
    this.buttonLayout = buttonLayout;
    this.calibrationView = calibrationView;
    this.checkpointView = checkpointView;
    this.confirmButton = confirmButton;
    this.line = line;
    this.melodyButton = melodyButton;
    this.panelView = panelView;
    this.playButton = playButton;
    this.rhythmButton = rhythmButton;
    this.scrollRootView = scrollRootView;
    this.scrollView = scrollView;
    this.waveView = waveView;
  }

  /**
   * Narrows the View return type of ViewBinding to LinearLayout, so callers need no cast to use
   * layout-specific methods.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so LayoutInflater does not turn the XML root's layout_ attributes
   * into LayoutParams; the caller supplies them when adding the view.
   */
  @NonNull
  public static FragmentEditCheckPointBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditCheckPointBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always passes false to the inflater. The parent still supplies LayoutParams, and the
    // inflater returns the layout root rather than the parent, which bind needs.
    View root = inflater.inflate(R.layout.fragment_edit_check_point, parent, false);
    // With attachToParent true, parent must be non-null, because the root is added by calling
    // parent.addView directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditCheckPointBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing view, which is then reported.
    int id;
    missingId: {
      // Lookups run in this fixed order, and id is overwritten before each one, so a break leaves
      // id holding the failing ID. For example, if actionButton is found but
      // audioWaveViewContainer is not, id is R.id.audioWaveViewContainer, the message names that
      // view, and the later views are never checked.
      id = R.id.actionButton;
      TextView actionButton = ViewBindings.findChildViewById(rootView, id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.audioWaveViewContainer;
      FrameLayout audioWaveViewContainer = ViewBindings.findChildViewById(rootView, id);
      if (audioWaveViewContainer == null) {
        break missingId;
      }

      id = R.id.autoCheck;
      TextView autoCheck = ViewBindings.findChildViewById(rootView, id);
      if (autoCheck == null) {
        break missingId;
      }

      id = R.id.beatButton;
      TextView beatButton = ViewBindings.findChildViewById(rootView, id);
      if (beatButton == null) {
        break missingId;
      }

      id = R.id.buttonLayout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      id = R.id.calibrationView;
      EditCalibrationView calibrationView = ViewBindings.findChildViewById(rootView, id);
      if (calibrationView == null) {
        break missingId;
      }

      id = R.id.checkpointView;
      CheckpointView checkpointView = ViewBindings.findChildViewById(rootView, id);
      if (checkpointView == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.line;
      // Typed as a plain View, so a view of any class that carries this ID binds here.
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.melodyButton;
      TextView melodyButton = ViewBindings.findChildViewById(rootView, id);
      if (melodyButton == null) {
        break missingId;
      }

      id = R.id.panelView;
      RelativeLayout panelView = ViewBindings.findChildViewById(rootView, id);
      if (panelView == null) {
        break missingId;
      }

      id = R.id.playButton;
      ImageView playButton = ViewBindings.findChildViewById(rootView, id);
      if (playButton == null) {
        break missingId;
      }

      id = R.id.rhythmButton;
      TextView rhythmButton = ViewBindings.findChildViewById(rootView, id);
      if (rhythmButton == null) {
        break missingId;
      }

      id = R.id.scrollRootView;
      LinearLayout scrollRootView = ViewBindings.findChildViewById(rootView, id);
      if (scrollRootView == null) {
        break missingId;
      }

      id = R.id.scrollView;
      EditCheckpointScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The resource ID is wave_view, while the field is waveView. Renaming the XML ID without
      // changing this line makes every bind fail.
      id = R.id.wave_view;
      EditMusicClipWaveView waveView = ViewBindings.findChildViewById(rootView, id);
      if (waveView == null) {
        break missingId;
      }

      // Reached only when all sixteen lookups succeeded. If the given root is not a LinearLayout,
      // the cast throws ClassCastException instead of the missing-view error.
      return new FragmentEditCheckPointBinding((LinearLayout) rootView, actionButton,
          audioWaveViewContainer, autoCheck, beatButton, buttonLayout, calibrationView,
          checkpointView, confirmButton, line, melodyButton, panelView, playButton, rhythmButton,
          scrollRootView, scrollView, waveView);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name, so the message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    // A missing view surfaces as a NullPointerException, so callers that want to handle a layout
    // mismatch must catch that type.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
