package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Binding whose root is the parent the layout was inflated into, not a view from the layout
 * itself.
 */
public final class ViewImageMarkDeleteModeBarBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView deleteButton;

  @NonNull
  public final TextView cancelButton;

  private ViewImageMarkDeleteModeBarBinding(@NonNull View rootView,
      @NonNull TextView deleteButton, @NonNull TextView cancelButton) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.cancelButton = cancelButton;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewImageMarkDeleteModeBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // @NonNull is not enforced at runtime. This check fails with the message "parent" before
    // anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches the views to parent. Binding on parent means the lookups
    // search all of the parent's children, not only those this layout added.
    inflater.inflate(R.layout.view_image_mark_delete_mode_bar, parent);
    return bind(parent);
  }

  @NonNull
  public static ViewImageMarkDeleteModeBarBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      // Only the first missing ID is reported, since id holds the lookup that failed when the
      // block is left.
      id = R.id.tv_mark_delete_mode_delete_button;
      TextView deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.tv_mark_delete_mode_delete_cancel;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      // No cast here, so any View type works as the root, unlike the other bindings.
      return new ViewImageMarkDeleteModeBarBinding(rootView, deleteButton, cancelButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
