/*
 * Wraps the views of the view_edit_main layout in typed final fields so callers need not repeat id
 * lookups. inflate adds the layout's views into an existing parent and then passes that parent to
 * bind, so the parent itself becomes the root. bind looks up nine required children in a fixed
 * order and builds the object only when every one is found. If any is missing, it throws and names
 * the first missing id. Every field is final, so an instance never changes after bind builds it.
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

import com.ixsatix.foundations.sdk.imageloader.widget.roundedimageview.RoundedImageView;
import com.ixsatix.video.R;
import com.ixsatix.video.clip.edit.view.track.main.EditMainClipView;
import com.ixsatix.video.clip.edit.view.track.main.EditMainSliderView;
import com.ixsatix.video.clip.edit.view.track.main.EditMainThumbsView;

public final class ViewEditMainBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final EditMainClipView clipView;

  @NonNull
  public final View coverView;

  @NonNull
  public final LinearLayout hintLayout;

  @NonNull
  public final ImageView muteView;

  @NonNull
  public final ImageView reverseView;

  @NonNull
  public final EditMainSliderView sliderView;

  @NonNull
  public final TextView speedView;

  @NonNull
  public final RoundedImageView thumbView;

  @NonNull
  public final EditMainThumbsView thumbsView;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private ViewEditMainBinding(@NonNull View rootView, @NonNull EditMainClipView clipView,
      @NonNull View coverView, @NonNull LinearLayout hintLayout, @NonNull ImageView muteView,
      @NonNull ImageView reverseView, @NonNull EditMainSliderView sliderView,
      @NonNull TextView speedView, @NonNull RoundedImageView thumbView,
      @NonNull EditMainThumbsView thumbsView) {
    this.rootView = rootView;
    this.clipView = clipView;
    this.coverView = coverView;
    this.hintLayout = hintLayout;
    this.muteView = muteView;
    this.reverseView = reverseView;
    this.sliderView = sliderView;
    this.speedView = speedView;
    this.thumbView = thumbView;
    this.thumbsView = thumbsView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewEditMainBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation alone does not stop a null at run time, so this check fails with the message
    // "parent" before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent and no attach flag, the inflated views are added to parent, which is
    // why parent is what bind searches next.
    inflater.inflate(R.layout.view_edit_main, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewEditMainBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id in id before searching. A break leaves the block with id still
    // holding the id that was not found.
    missingId: {
      id = R.id.clipView;
      EditMainClipView clipView = ViewBindings.findChildViewById(rootView, id);
      if (clipView == null) {
        break missingId;
      }

      id = R.id.coverView;
      View coverView = ViewBindings.findChildViewById(rootView, id);
      if (coverView == null) {
        break missingId;
      }

      id = R.id.hintLayout;
      LinearLayout hintLayout = ViewBindings.findChildViewById(rootView, id);
      if (hintLayout == null) {
        break missingId;
      }

      id = R.id.muteView;
      ImageView muteView = ViewBindings.findChildViewById(rootView, id);
      if (muteView == null) {
        break missingId;
      }

      id = R.id.reverseView;
      ImageView reverseView = ViewBindings.findChildViewById(rootView, id);
      if (reverseView == null) {
        break missingId;
      }

      id = R.id.sliderView;
      EditMainSliderView sliderView = ViewBindings.findChildViewById(rootView, id);
      if (sliderView == null) {
        break missingId;
      }

      id = R.id.speedView;
      TextView speedView = ViewBindings.findChildViewById(rootView, id);
      if (speedView == null) {
        break missingId;
      }

      id = R.id.thumbView;
      RoundedImageView thumbView = ViewBindings.findChildViewById(rootView, id);
      if (thumbView == null) {
        break missingId;
      }

      id = R.id.thumbsView;
      EditMainThumbsView thumbsView = ViewBindings.findChildViewById(rootView, id);
      if (thumbsView == null) {
        break missingId;
      }

      // Reached only when all nine lookups returned a view, so no field can be null.
      return new ViewEditMainBinding(rootView, clipView, coverView, hintLayout, muteView,
          reverseView, sliderView, speedView, thumbView, thumbsView);
    }
    // The numeric id becomes its resource name for the message. For example, if speedView is
    // absent, clipView through sliderView are found, id ends as R.id.speedView, and that name is
    // reported. Only the first missing view in lookup order is ever named.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
