package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.video.R;

/**
 * Typed handles to the views of fragment_edit_vox_select. All four fields are non-null, since bind
 * throws rather than build a partial binding.
 */
public final class FragmentEditVoxSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView confirmButton;

  @NonNull
  public final TextView labelView;

  @NonNull
  public final ConstraintLayout panelView;

  @NonNull
  public final RecyclerView recyclerView;

  private FragmentEditVoxSelectBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView confirmButton, @NonNull TextView labelView,
      @NonNull ConstraintLayout panelView, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.labelView = labelView;
    this.panelView = panelView;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditVoxSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditVoxSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is left to the check below, so that passing a parent only shapes the layout
    // params. Asking to attach with a null parent throws at addView.
    View root = inflater.inflate(R.layout.fragment_edit_vox_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditVoxSelectBinding bind(@NonNull View rootView) {
    int id;
    // The lookups run in field order. The first absent view ends the block, with id still naming
    // it for the error message.
    missingId: {
      id = R.id.confirmButton;
      ImageView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.labelView;
      TextView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      id = R.id.panelView;
      ConstraintLayout panelView = ViewBindings.findChildViewById(rootView, id);
      if (panelView == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Building the binding needs a LinearLayout root, and any other root type fails here with
      // ClassCastException.
      return new FragmentEditVoxSelectBinding((LinearLayout) rootView, confirmButton, labelView,
          panelView, recyclerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
