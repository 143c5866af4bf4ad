package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.photoedit.R;

/**
 * The root here is the parent passed in, not a view created by the layout itself.
 */
public final class MarkTriangleGuideViewLayoutBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView triangleGuideImage;

  private MarkTriangleGuideViewLayoutBinding(@NonNull View rootView,
      @NonNull ImageView triangleGuideImage) {
    this.rootView = rootView;
    this.triangleGuideImage = triangleGuideImage;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MarkTriangleGuideViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent is required because the layout's views are added straight into it, so a null parent
    // is rejected before inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent, inflate attaches the inflated views to it, so parent is what gets
    // bound and returned as root.
    inflater.inflate(R.layout.mark_triangle_guide_view_layout, parent);
    return bind(parent);
  }

  @NonNull
  public static MarkTriangleGuideViewLayoutBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.iv_mark_triangle_guide_triangle;
      ImageView triangleGuideImage = ViewBindings.findChildViewById(rootView, id);
      if (triangleGuideImage == null) {
        break missingId;
      }

      return new MarkTriangleGuideViewLayoutBinding(rootView, triangleGuideImage);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
