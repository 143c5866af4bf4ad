package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.video.R;

/**
 * Binding for item_track_element with a CardView root. All three children are required; ivEffect,
 * ivSticker and tvText are looked up in that order.
 */
public final class ItemTrackElementBinding implements ViewBinding {
  @NonNull
  private final CardView rootView;

  @NonNull
  public final ImageView ivEffect;

  @NonNull
  public final ImageView ivSticker;

  @NonNull
  public final TextView tvText;

  private ItemTrackElementBinding(@NonNull CardView rootView, @NonNull ImageView ivEffect,
      @NonNull ImageView ivSticker, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.ivEffect = ivEffect;
    this.ivSticker = ivSticker;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTrackElementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTrackElementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached; the optional addView afterwards keeps bind working on the layout root
    // rather than the parent.
    View root = inflater.inflate(R.layout.item_track_element, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTrackElementBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before every lookup. On the first null the block is left and id identifies the
      // absent view for the error message.
      id = R.id.ivEffect;
      ImageView ivEffect = ViewBindings.findChildViewById(rootView, id);
      if (ivEffect == null) {
        break missingId;
      }

      id = R.id.ivSticker;
      ImageView ivSticker = ViewBindings.findChildViewById(rootView, id);
      if (ivSticker == null) {
        break missingId;
      }

      id = R.id.tvText;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // The root is cast to CardView; any other root type throws ClassCastException.
      return new ItemTrackElementBinding((CardView) rootView, ivEffect, ivSticker, tvText);
    }
    // Resolves the failed id to its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
