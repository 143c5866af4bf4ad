package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.photoedit.R;

/**
 * The root LinearLayout is exposed twice, as getRoot() and as container, and both refer to the
 * same view.
 */
public final class ViewStubPhotoTemplateGuideViewLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView guideTextView;

  @NonNull
  public final LinearLayout container;

  private ViewStubPhotoTemplateGuideViewLayoutBinding(@NonNull LinearLayout rootView,
      @NonNull TextView guideTextView, @NonNull LinearLayout container) {
    this.rootView = rootView;
    this.guideTextView = guideTextView;
    this.container = container;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStubPhotoTemplateGuideViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewStubPhotoTemplateGuideViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent only supplies layout params. Attaching is done separately
    // below, which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.view_stub_photo_template_guide_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewStubPhotoTemplateGuideViewLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.guide_text_view;
      TextView guideTextView = ViewBindings.findChildViewById(rootView, id);
      if (guideTextView == null) {
        break missingId;
      }

      // Not a child lookup: container is the root itself. A root that is not a LinearLayout fails
      // here with ClassCastException.
      LinearLayout container = (LinearLayout) rootView;

      return new ViewStubPhotoTemplateGuideViewLayoutBinding((LinearLayout) rootView, guideTextView,
          container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
