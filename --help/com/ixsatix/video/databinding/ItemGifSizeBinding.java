package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.foundations.uikit.titleview.StateRadiusButton;
import com.ixsatix.video.R;

/**
 * Holds typed references to the four required children of item_gif_size. Each field is set once in
 * bind and is never null afterwards.
 */
public final class ItemGifSizeBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final StateRadiusButton gifMark;

  @NonNull
  public final ImageView ivSelect;

  @NonNull
  public final TextView tvSizeTitle;

  @NonNull
  public final ImageView videoMark;

  private ItemGifSizeBinding(@NonNull FrameLayout rootView, @NonNull StateRadiusButton gifMark,
      @NonNull ImageView ivSelect, @NonNull TextView tvSizeTitle, @NonNull ImageView videoMark) {
    this.rootView = rootView;
    this.gifMark = gifMark;
    this.ivSelect = ivSelect;
    this.tvSizeTitle = tvSizeTitle;
    this.videoMark = videoMark;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGifSizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGifSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the parent only supplies layout params. Attaching
    // separately means the returned view is always the inflated root, not the parent.
    View root = inflater.inflate(R.layout.item_gif_size, parent, false);
    // The parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGifSizeBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first missing child view.
    int id;
    missingId: {
      id = R.id.gifMark;
      StateRadiusButton gifMark = ViewBindings.findChildViewById(rootView, id);
      if (gifMark == null) {
        break missingId;
      }

      id = R.id.iv_select;
      ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
      if (ivSelect == null) {
        break missingId;
      }

      id = R.id.tv_size_title;
      TextView tvSizeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSizeTitle == null) {
        break missingId;
      }

      id = R.id.videoMark;
      ImageView videoMark = ViewBindings.findChildViewById(rootView, id);
      if (videoMark == null) {
        break missingId;
      }

      // The root cast runs only after all four children were found. A root that is not a
      // FrameLayout throws ClassCastException here.
      return new ItemGifSizeBinding((FrameLayout) rootView, gifMark, ivSelect, tvSizeTitle,
          videoMark);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
