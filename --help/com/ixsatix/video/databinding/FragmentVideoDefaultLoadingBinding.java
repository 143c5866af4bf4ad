package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brucetoo.activityanimation.widget.MaterialProgressBar;
import com.ixsatix.video.R;

/**
 * Binding for fragment_video_default_loading. The progress bar is its only required child.
 */
public final class FragmentVideoDefaultLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final MaterialProgressBar progressBar;

  private FragmentVideoDefaultLoadingBinding(@NonNull LinearLayout root,
      @NonNull LinearLayout rootLayout, @NonNull MaterialProgressBar progressBar) {
    this.root = root;
    this.rootLayout = rootLayout;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentVideoDefaultLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoDefaultLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only. A null parent with attachToParent true throws
    // NullPointerException at addView.
    View root = inflater.inflate(R.layout.fragment_video_default_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoDefaultLoadingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the missing required view.
    int id;
    missingId: {
      // rootLayout is the root itself. A root that is not a LinearLayout throws ClassCastException
      // before the lookup.
      LinearLayout rootLayout = (LinearLayout) rootView;
      // The field name and the id differ. Renaming this id in the layout requires changing this
      // line, not the field.
      id = R.id.pb_image_mark_category_resource_loading;
      // The found view must be a MaterialProgressBar or a subclass, or this assignment throws
      // ClassCastException.
      MaterialProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new FragmentVideoDefaultLoadingBinding((LinearLayout) rootView, rootLayout,
          progressBar);
    }
    // id still holds the failed lookup, so the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
