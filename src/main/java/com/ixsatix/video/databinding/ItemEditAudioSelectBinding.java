/*
 * Holds typed references to the views of the item_edit_audio_select layout, so callers can use
 * them without repeated id lookups. inflate adds the layout's views directly to a given parent and
 * then binds that parent, so the parent is what getRoot returns. bind looks up seven child views
 * by id in a fixed order and stops at the first one that is absent, throwing a
 * NullPointerException that names its resource. When all seven are found, it builds the binding,
 * whose fields never change after construction.
 */
package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.foundations.sdk.imageloader.widget.IxsatixImageView;
import com.ixsatix.video.R;
import com.ixsatix.video.clip.music.view.AudioItemStatusView;

public final class ItemEditAudioSelectBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  /**
   * Looked up under R.id.durationTv1, not under an id that matches the field name.
   */
  @NonNull
  public final TextView durationView;

  @NonNull
  public final IxsatixImageView iconView;

  @NonNull
  public final ImageView playAnimationView;

  @NonNull
  public final FrameLayout playView;

  @NonNull
  public final AudioItemStatusView statusView;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final TextView titleView;

  private ItemEditAudioSelectBinding(@NonNull View rootView, @NonNull TextView durationView,
      @NonNull IxsatixImageView iconView, @NonNull ImageView playAnimationView,
      @NonNull FrameLayout playView, @NonNull AudioItemStatusView statusView,
      @NonNull LinearLayout titleLayout, @NonNull TextView titleView) {
    this.rootView = rootView;
    this.durationView = durationView;
    this.iconView = iconView;
    this.playAnimationView = playAnimationView;
    this.playView = playView;
    this.statusView = statusView;
    this.titleLayout = titleLayout;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEditAudioSelectBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the first missing view can be reported.
    int id;
    // A failed lookup breaks out of this labeled block, which skips the constructor and falls
    // through to the exception below with id still holding the failing view's id.
    missingId: {
      id = R.id.durationTv1;
      TextView durationView = ViewBindings.findChildViewById(rootView, id);
      if (durationView == null) {
        break missingId;
      }

      id = R.id.iconView;
      IxsatixImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.playAnimationView;
      ImageView playAnimationView = ViewBindings.findChildViewById(rootView, id);
      if (playAnimationView == null) {
        break missingId;
      }

      id = R.id.playView;
      FrameLayout playView = ViewBindings.findChildViewById(rootView, id);
      if (playView == null) {
        break missingId;
      }

      id = R.id.statusView;
      AudioItemStatusView statusView = ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // Reached only when all seven lookups returned a view.
      return new ItemEditAudioSelectBinding(rootView, durationView, iconView, playAnimationView,
          playView, statusView, titleLayout, titleView);
    }
    // This runs only after a lookup failed, so id always holds one of the ids assigned above;
    // getResourceName turns it into its readable package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ItemEditAudioSelectBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not checked at run time, so a null parent is rejected here with a message that
    // names the argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Given a parent and no attach flag, LayoutInflater.inflate attaches the new views to parent.
    // The returned view is ignored because bind searches parent itself, so the resulting binding's
    // root is parent, not a new child view.
    inflater.inflate(R.layout.item_edit_audio_select, parent);
    return bind(parent);
  }
}
