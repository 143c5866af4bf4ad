/*
 * Wraps the fragment_edit_contour layout, whose root is itself an EditExposeRecyclerView, so
 * binding needs no child lookups. The inflate overloads produce the root, and bind only
 * null-checks and casts it, so rootView and recyclerView refer to one and the same object.
 */
package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixsatix.video.R;
import com.ixsatix.video.clip.edit.view.EditExposeRecyclerView;

public final class FragmentEditContourBinding implements ViewBinding {
  @NonNull
  private final EditExposeRecyclerView rootView;

  @NonNull
  public final EditExposeRecyclerView recyclerView;

  private FragmentEditContourBinding(@NonNull EditExposeRecyclerView rootView,
      @NonNull EditExposeRecyclerView recyclerView) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public EditExposeRecyclerView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditContourBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditContourBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies LayoutParams here; attaching is done separately below, and
    // attachToParent true requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_edit_contour, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditContourBinding bind(@NonNull View rootView) {
    // @NonNull is not enforced at runtime, so this check makes a null root fail at once with the
    // message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the given view is not an EditExposeRecyclerView, and the same
    // instance then fills both fields.
    EditExposeRecyclerView recyclerView = (EditExposeRecyclerView) rootView;

    return new FragmentEditContourBinding((EditExposeRecyclerView) rootView, recyclerView);
  }
}
