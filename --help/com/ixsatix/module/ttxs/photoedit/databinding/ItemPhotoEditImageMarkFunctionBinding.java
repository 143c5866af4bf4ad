package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Binds item_photo_edit_image_mark_function, whose whole layout is a single TextView. root and
 * text are the same view object.
 */
public final class ItemPhotoEditImageMarkFunctionBinding implements ViewBinding {
  @NonNull
  private final TextView root;

  @NonNull
  public final TextView text;

  private ItemPhotoEditImageMarkFunctionBinding(@NonNull TextView root, @NonNull TextView text) {
    this.root = root;
    this.text = text;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return root;
  }

  @NonNull
  public static ItemPhotoEditImageMarkFunctionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must not be null, because addView is called on it.
   */
  @NonNull
  public static ItemPhotoEditImageMarkFunctionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_photo_edit_image_mark_function, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPhotoEditImageMarkFunctionBinding bind(@NonNull View rootView) {
    // With no child lookup here, a null rootView is reported by this check rather than by the cast
    // below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // This throws ClassCastException when rootView is not a TextView.
    TextView text = (TextView) rootView;

    return new ItemPhotoEditImageMarkFunctionBinding((TextView) rootView, text);
  }
}
