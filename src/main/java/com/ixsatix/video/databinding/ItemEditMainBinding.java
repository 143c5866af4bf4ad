/*
 * Wraps the item_edit_main layout, whose root is itself an EditMainView. The binding holds no
 * child references, and getRoot returns that view already typed as EditMainView.
 */
package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixsatix.video.R;
import com.ixsatix.video.clip.edit.view.track.main.EditMainView;

public final class ItemEditMainBinding implements ViewBinding {
  @NonNull
  private final EditMainView rootView;

  private ItemEditMainBinding(@NonNull EditMainView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public EditMainView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEditMainBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates a detached EditMainView with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEditMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_edit_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEditMainBinding bind(@NonNull View rootView) {
    // With no child lookups to report, the only check is this explicit null test; @NonNull alone
    // does not stop a null at run time.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the given view is not an EditMainView.
    return new ItemEditMainBinding((EditMainView) rootView);
  }
}
