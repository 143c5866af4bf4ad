package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixsatix.video.R;

/**
 * Binds fragment_edit_video_crop, whose only bound view is the root itself, so no child lookup can
 * fail.
 */
public final class FragmentEditVideoCropBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout contentLayout;

  private FragmentEditVideoCropBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout contentLayout) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditVideoCropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  @SuppressWarnings("unused")
  public static FragmentEditVideoCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_edit_video_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditVideoCropBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at run time, so this check gives a named NullPointerException for a
    // null root.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // contentLayout and getRoot() are the same FrameLayout. Any other root type throws
    // ClassCastException here.
    FrameLayout contentLayout = (FrameLayout) rootView;

    return new FragmentEditVideoCropBinding((FrameLayout) rootView, contentLayout);
  }
}
