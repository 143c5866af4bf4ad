package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.foundations.uikit.widget.analytics.AnalyticsRecyclerView;
import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Binding for a layout whose only required child is the AnalyticsRecyclerView. A missing child
 * makes bind throw rather than return.
 */
public final class FragmentRecycleviewLayoutBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final AnalyticsRecyclerView fontRecycle;

  private FragmentRecycleviewLayoutBinding(@NonNull FrameLayout root,
      @NonNull AnalyticsRecyclerView fontRecycle) {
    this.root = root;
    this.fontRecycle = fontRecycle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentRecycleviewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecycleviewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params. Attachment is done once below, and only when a
    // non-null parent is given.
    View root = inflater.inflate(R.layout.fragment_recycleview_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecycleviewLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.font_recycle;
      AnalyticsRecyclerView fontRecycle = ViewBindings.findChildViewById(rootView, id);
      if (fontRecycle == null) {
        break missingId;
      }

      // The root cast runs only after the lookup succeeds. A root that is not a FrameLayout throws
      // ClassCastException instead of the missing-view error.
      return new FragmentRecycleviewLayoutBinding((FrameLayout) rootView, fontRecycle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
