package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Binding for layout_triangle_guide_content. container and root are the same LinearLayout.
 */
public final class LayoutTriangleGuideContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView ivMarkTriangleGuideDelete;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView tvMarkTriangleGuideContent;

  private LayoutTriangleGuideContentBinding(@NonNull LinearLayout root,
      @NonNull ImageView ivMarkTriangleGuideDelete, @NonNull LinearLayout container,
      @NonNull TextView tvMarkTriangleGuideContent) {
    this.root = root;
    this.ivMarkTriangleGuideDelete = ivMarkTriangleGuideDelete;
    this.container = container;
    this.tvMarkTriangleGuideContent = tvMarkTriangleGuideContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutTriangleGuideContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * attachToParent true needs a non-null parent, since addView is called on it directly.
   */
  @NonNull
  public static LayoutTriangleGuideContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_triangle_guide_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutTriangleGuideContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_mark_triangle_guide_delete;
      ImageView ivMarkTriangleGuideDelete = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivMarkTriangleGuideDelete == null) {
        break missingId;
      }

      // container needs no lookup or null check. Its cast runs only after
      // iv_mark_triangle_guide_delete is found, so that missing child is reported before a wrong
      // root type.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.tv_mark_triangle_guide_content;
      TextView tvMarkTriangleGuideContent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMarkTriangleGuideContent == null) {
        break missingId;
      }

      return new LayoutTriangleGuideContentBinding((LinearLayout) rootView,
          ivMarkTriangleGuideDelete, container, tvMarkTriangleGuideContent);
    }
    // Names the first missing child in the message. An unknown ID throws
    // Resources.NotFoundException here instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
