/*
 * Wraps the fragment_edit_music layout, whose root is itself an EditExposeRecyclerView, so
 * getRoot() and recyclerView hold the same object. Both inflate overloads end in bind, which can
 * also be called directly with an inflated view.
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

public final class FragmentEditMusicBinding implements ViewBinding {
  @NonNull
  private final EditExposeRecyclerView rootView;

  @NonNull
  public final EditExposeRecyclerView recyclerView;

  private FragmentEditMusicBinding(@NonNull EditExposeRecyclerView rootView,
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
  public static FragmentEditMusicBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the view is not attached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditMusicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated view as the returned value while parent supplies layout params.
    // addView attaches afterwards, so attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_edit_music, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditMusicBinding bind(@NonNull View rootView) {
    // Checked first, since casting null would succeed and leave both fields null. A root of the
    // wrong type fails the cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    EditExposeRecyclerView recyclerView = (EditExposeRecyclerView) rootView;

    return new FragmentEditMusicBinding((EditExposeRecyclerView) rootView, recyclerView);
  }
}
