/*
 * Gives typed access to five views of view_edit_music: a hint container, an
 * EditMaterialSliderView, a mute image, a SoundWaveView and a title text. inflate adds the layout
 * into a parent the caller supplies and binds that parent, so the binding's root is the parent.
 * bind looks the children up in a fixed order. It builds the binding only when every child exists,
 * and otherwise throws with the missing view's resource name.
 */
package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.video.R;
import com.ixsatix.video.clip.edit.view.panel.music.SoundWaveView;
import com.ixsatix.video.clip.edit.view.track.EditMaterialSliderView;

public final class ViewEditMusicBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout hintLayout;

  @NonNull
  public final EditMaterialSliderView materialSliderView;

  @NonNull
  public final ImageView muteView;

  @NonNull
  public final SoundWaveView soundWaveView;

  @NonNull
  public final TextView titleView;

  private ViewEditMusicBinding(@NonNull View rootView, @NonNull LinearLayout hintLayout,
      @NonNull EditMaterialSliderView materialSliderView, @NonNull ImageView muteView,
      @NonNull SoundWaveView soundWaveView, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.hintLayout = hintLayout;
    this.materialSliderView = materialSliderView;
    this.muteView = muteView;
    this.soundWaveView = soundWaveView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEditMusicBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A null parent is rejected here with the message "parent" before any view is created.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The inflated views are added to parent, which is why the next call binds parent rather than
    // a new root.
    inflater.inflate(R.layout.view_edit_music, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewEditMusicBinding bind(@NonNull View rootView) {
    int id;
    // Order of lookups is hintLayout, materialSliderView, muteView, soundWaveView, titleView. The
    // id set just before each search is the one reported if that search fails.
    missingId: {
      id = R.id.hintLayout;
      LinearLayout hintLayout = ViewBindings.findChildViewById(rootView, id);
      if (hintLayout == null) {
        break missingId;
      }

      id = R.id.materialSliderView;
      EditMaterialSliderView materialSliderView = ViewBindings.findChildViewById(rootView, id);
      if (materialSliderView == null) {
        break missingId;
      }

      id = R.id.muteView;
      ImageView muteView = ViewBindings.findChildViewById(rootView, id);
      if (muteView == null) {
        break missingId;
      }

      id = R.id.soundWaveView;
      SoundWaveView soundWaveView = ViewBindings.findChildViewById(rootView, id);
      if (soundWaveView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Reached only when all five views were found beneath rootView.
      return new ViewEditMusicBinding(rootView, hintLayout, materialSliderView, muteView,
          soundWaveView, titleView);
    }
    // For example, a layout lacking soundWaveView passes three checks and fails on the fourth, so
    // the message carries the name for R.id.soundWaveView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
