package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.video.R;

/**
 * Binding for item_audio_voxtype. The field names differ from the layout IDs: inflexionIcon is
 * giv_inflexion and nameView is tv_name.
 */
public final class ItemAudioVoxtypeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView inflexionIcon;

  @NonNull
  public final TextView nameView;

  private ItemAudioVoxtypeBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView inflexionIcon, @NonNull TextView nameView) {
    this.rootView = rootView;
    this.inflexionIcon = inflexionIcon;
    this.nameView = nameView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemAudioVoxtypeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, since the view is added by a separate
   * addView call.
   */
  @NonNull
  public static ItemAudioVoxtypeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_audio_voxtype, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemAudioVoxtypeBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing ID is reported.
    int id;
    missingId: {
      // The view must be an ImageView. Another class under this ID throws ClassCastException
      // rather than the missing-ID error.
      id = R.id.giv_inflexion;
      ImageView inflexionIcon = ViewBindings.findChildViewById(rootView, id);
      if (inflexionIcon == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView nameView = ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws.
      return new ItemAudioVoxtypeBinding((RelativeLayout) rootView, inflexionIcon, nameView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
