package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.video.R;

/**
 * Binding for item_translation_view: a FrameLayout root with two required ImageViews, splitLine
 * and transitionButton.
 */
public final class ItemTranslationViewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView splitLine;

  @NonNull
  public final ImageView transitionButton;

  private ItemTranslationViewBinding(@NonNull FrameLayout rootView, @NonNull ImageView splitLine,
      @NonNull ImageView transitionButton) {
    this.rootView = rootView;
    this.splitLine = splitLine;
    this.transitionButton = transitionButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTranslationViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTranslationViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; addView afterwards keeps the view given to bind equal to the
    // layout root.
    View root = inflater.inflate(R.layout.item_translation_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTranslationViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // splitLine is looked up before transitionButton. The first null ends the block with id
      // naming that view.
      id = R.id.splitLine;
      ImageView splitLine = ViewBindings.findChildViewById(rootView, id);
      if (splitLine == null) {
        break missingId;
      }

      id = R.id.transitionButton;
      ImageView transitionButton = ViewBindings.findChildViewById(rootView, id);
      if (transitionButton == null) {
        break missingId;
      }

      // The root is cast to FrameLayout; another root type throws ClassCastException.
      return new ItemTranslationViewBinding((FrameLayout) rootView, splitLine, transitionButton);
    }
    // Reached only after a failed lookup; the resource name of id is put into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
