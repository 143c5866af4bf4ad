/*
 * Gathers the seven child views of a music track row, including a custom MusicPreviewLayout, into
 * typed fields. The layout is inflated into a caller-supplied parent, and bind searches that
 * parent, so the parent becomes the binding's root. Every field is set only after all seven
 * lookups succeed; if any child is absent, bind throws instead of returning a partly filled
 * binding.
 */
package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.video.R;
import com.ixsatix.video.clip.template.view.track.MusicPreviewLayout;

public final class ViewTemplateTrackMusicBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout addLl;

  @NonNull
  public final TextView addTv;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final TextView editTv;

  @NonNull
  public final ImageView iconIv;

  /**
   * Looked up under the id music_info_layout, whose spelling differs from this field's name.
   */
  @NonNull
  public final MusicPreviewLayout musicInfoLayout;

  @NonNull
  public final TextView titleTv;

  private ViewTemplateTrackMusicBinding(@NonNull View rootView, @NonNull LinearLayout addLl,
      @NonNull TextView addTv, @NonNull RelativeLayout contentLayout, @NonNull TextView editTv,
      @NonNull ImageView iconIv, @NonNull MusicPreviewLayout musicInfoLayout,
      @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.addLl = addLl;
    this.addTv = addTv;
    this.contentLayout = contentLayout;
    this.editTv = editTv;
    this.iconIv = iconIv;
    this.musicInfoLayout = musicInfoLayout;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Looks up the seven ids one after another, each only after the one before it was found, so the
   * exception always names the first absent child in this order; if addLl, addTv and contentLayout
   * exist but editTv does not, the message names editTv.
   */
  @NonNull
  public static ViewTemplateTrackMusicBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing child can be reported by name.
    int id;
    missingId: {
      id = R.id.addLl;
      LinearLayout addLl = ViewBindings.findChildViewById(rootView, id);
      if (addLl == null) {
        break missingId;
      }

      id = R.id.addTv;
      TextView addTv = ViewBindings.findChildViewById(rootView, id);
      if (addTv == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      RelativeLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.editTv;
      TextView editTv = ViewBindings.findChildViewById(rootView, id);
      if (editTv == null) {
        break missingId;
      }

      id = R.id.iconIv;
      ImageView iconIv = ViewBindings.findChildViewById(rootView, id);
      if (iconIv == null) {
        break missingId;
      }

      // The view found here must be a MusicPreviewLayout; a plain layout under this id would fail
      // the implicit cast in the assignment rather than take the missing-view path.
      id = R.id.music_info_layout;
      MusicPreviewLayout musicInfoLayout = ViewBindings.findChildViewById(rootView, id);
      if (musicInfoLayout == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new ViewTemplateTrackMusicBinding(rootView, addLl, addTv, contentLayout, editTv,
          iconIv, musicInfoLayout, titleTv);
    }
    // Reached only through a break, with id left at the lookup that failed; getResourceName turns
    // it into a readable name of the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ViewTemplateTrackMusicBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // An explicit check, because the non-null annotation alone does not stop a null parent at run
    // time.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The layout's views go directly into parent, so parent, not a new view, is the root handed to
    // bind.
    inflater.inflate(R.layout.view_template_track_music, parent);
    return bind(parent);
  }
}
