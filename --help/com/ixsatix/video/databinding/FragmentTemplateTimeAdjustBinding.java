package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.video.R;

/**
 * Binding for fragment_template_time_adjust. bind has found every field before construction, so
 * callers can use the fields without null checks.
 */
public final class FragmentTemplateTimeAdjustBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final FrameLayout rootFrame;

  @NonNull
  public final ImageView ivConfirm;

  @NonNull
  public final RecyclerView rvFrame;

  @NonNull
  public final TextView tvTitle;

  private FragmentTemplateTimeAdjustBinding(@NonNull FrameLayout root,
      @NonNull FrameLayout rootFrame, @NonNull ImageView ivConfirm, @NonNull RecyclerView rvFrame,
      @NonNull TextView tvTitle) {
    this.root = root;
    this.rootFrame = rootFrame;
    this.ivConfirm = ivConfirm;
    this.rvFrame = rvFrame;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentTemplateTimeAdjustBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTemplateTimeAdjustBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params from it. False defers attaching, so the
    // addView below is the only attach.
    View root = inflater.inflate(R.layout.fragment_template_time_adjust, parent, false);
    // If attachToParent is true, parent must not be null, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTemplateTimeAdjustBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing required view.
    int id;
    missingId: {
      // rootFrame is the root view itself, not a child. A layout whose root is not a FrameLayout
      // fails this cast with ClassCastException.
      FrameLayout rootFrame = (FrameLayout) rootView;
      id = R.id.ivConfirm;
      // Only descendants of rootView are searched. The result is cast to the declared type, so a
      // different widget with this id throws ClassCastException.
      ImageView ivConfirm = ViewBindings.findChildViewById(rootView, id);
      if (ivConfirm == null) {
        break missingId;
      }

      id = R.id.rvFrame;
      RecyclerView rvFrame = ViewBindings.findChildViewById(rootView, id);
      if (rvFrame == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new FragmentTemplateTimeAdjustBinding((FrameLayout) rootView, rootFrame, ivConfirm,
          rvFrame, tvTitle);
    }
    // id still holds the lookup that failed, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
