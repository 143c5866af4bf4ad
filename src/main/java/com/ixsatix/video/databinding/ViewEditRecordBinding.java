/*
 * Binds the recording panel layout to typed fields for its slider view, sound wave view and title
 * text. inflate adds the layout's views directly into a caller-supplied parent and then passes
 * that same parent to bind. The parent therefore becomes the root returned by getRoot. bind looks
 * each child up by id in a fixed order and either builds the binding or throws, naming the first
 * id it could not find.
 */
package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.video.R;
import com.ixsatix.video.clip.edit.view.panel.music.SoundWaveView;
import com.ixsatix.video.clip.edit.view.track.EditMaterialSliderView;

/**
 * 录音面板
 */
public final class ViewEditRecordBinding implements ViewBinding {
  /**
   * Holds the view that bind was called with; when the binding comes from inflate, this is the
   * caller's parent, not a newly created view.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final EditMaterialSliderView materialSliderView;

  @NonNull
  public final SoundWaveView soundWaveView;

  @NonNull
  public final TextView titleView;

  private ViewEditRecordBinding(@NonNull View rootView,
      @NonNull EditMaterialSliderView materialSliderView, @NonNull SoundWaveView soundWaveView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.materialSliderView = materialSliderView;
    this.soundWaveView = soundWaveView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEditRecordBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The id is stored before each lookup, so a null result breaks out with id still naming that
    // view. If both soundWaveView and titleView are absent, the error names soundWaveView because
    // it is checked first.
    missingId: {
      id = R.id.materialSliderView;
      EditMaterialSliderView materialSliderView = ViewBindings.findChildViewById(rootView, id);
      if (materialSliderView == null) {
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

      return new ViewEditRecordBinding(rootView, materialSliderView, soundWaveView, titleView);
    }
    // getResourceName turns the numeric id into its full resource name, so the message is readable
    // rather than a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ViewEditRecordBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation does not reject null at runtime, so this check fails with the message parent
    // before the inflater is touched.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Giving parent as the root without an attach flag attaches the inflated views to parent,
    // which is why bind searches parent afterwards.
    inflater.inflate(R.layout.view_edit_record, parent);
    return bind(parent);
  }
}
