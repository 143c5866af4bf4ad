package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.video.R;

/**
 * Holds the views of fragment_edit_transition, whose root is a LinearLayout. All four child fields
 * are set once in bind.
 */
public final class FragmentEditTransitionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView applyAllButton;

  @NonNull
  public final ImageView confirmButton;

  @NonNull
  public final LinearLayout panelView;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentEditTransitionBinding(@NonNull LinearLayout rootView,
      @NonNull TextView applyAllButton, @NonNull ImageView confirmButton,
      @NonNull LinearLayout panelView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.applyAllButton = applyAllButton;
    this.confirmButton = confirmButton;
    this.panelView = panelView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditTransitionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  @SuppressWarnings("unused")
  public static FragmentEditTransitionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes inflate return the layout root instead of the parent, which bind
    // expects.
    View root = inflater.inflate(R.layout.fragment_edit_transition, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressWarnings("unused")
  public static FragmentEditTransitionBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out to report the first missing view id.
    int id;
    missingId: {
      id = R.id.applyAllButton;
      TextView applyAllButton = ViewBindings.findChildViewById(rootView, id);
      if (applyAllButton == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      ImageView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.panelView;
      LinearLayout panelView = ViewBindings.findChildViewById(rootView, id);
      if (panelView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after all four lookups
      // pass.
      return new FragmentEditTransitionBinding((LinearLayout) rootView, applyAllButton,
          confirmButton, panelView, recyclerView);
    }
    // id still holds the failed lookup's id, so only the first missing view is reported and later
    // ones go unchecked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
