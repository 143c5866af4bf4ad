package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixsatix.video.R;
import com.ixsatix.video.clip.edit.view.EditExposeRecyclerView;

public final class FragmentBackgroundOnlineBinding implements ViewBinding {
  @NonNull
  private final EditExposeRecyclerView root;

  @NonNull
  public final EditExposeRecyclerView recyclerView;

  private FragmentBackgroundOnlineBinding(@NonNull EditExposeRecyclerView root,
      @NonNull EditExposeRecyclerView recyclerView) {
    this.root = root;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public EditExposeRecyclerView getRoot() {
    return root;
  }

  @NonNull
  public static FragmentBackgroundOnlineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentBackgroundOnlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_background_online, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentBackgroundOnlineBinding bind(@NonNull View rootView) {
    // Without this check, a null rootView would pass the casts below and produce a binding with
    // null fields despite the @NonNull annotations.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root is the only view in the binding, so it is cast rather than searched for. A root of
    // any other type throws ClassCastException.
    EditExposeRecyclerView recyclerView = (EditExposeRecyclerView) rootView;

    return new FragmentBackgroundOnlineBinding((EditExposeRecyclerView) rootView, recyclerView);
  }
}
