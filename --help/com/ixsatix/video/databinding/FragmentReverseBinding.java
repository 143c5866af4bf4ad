package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixsatix.video.R;

/**
 * Binding for fragment_reverse, which exposes no child views. Only the root is kept, typed as
 * plain View.
 */
public final class FragmentReverseBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private FragmentReverseBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentReverseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentReverseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_reverse, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentReverseBinding bind(@NonNull View rootView) {
    // With no child lookups, this is the only check made on the argument.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FragmentReverseBinding(rootView);
  }
}
