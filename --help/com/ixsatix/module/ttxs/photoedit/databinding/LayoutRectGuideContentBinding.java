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
 * Binding for layout_rect_guide_content. root and container refer to the same LinearLayout.
 */
public final class LayoutRectGuideContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvMarkTriangleGuideContent;

  @NonNull
  public final View viewLine;

  private LayoutRectGuideContentBinding(@NonNull LinearLayout root, @NonNull LinearLayout container,
      @NonNull TextView tvClose, @NonNull TextView tvMarkTriangleGuideContent,
      @NonNull View viewLine) {
    this.root = root;
    this.container = container;
    this.tvClose = tvClose;
    this.tvMarkTriangleGuideContent = tvMarkTriangleGuideContent;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutRectGuideContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent supplies layout params even when the view is not attached. Attaching with a null parent
   * throws NullPointerException.
   */
  @NonNull
  public static LayoutRectGuideContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_rect_guide_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRectGuideContentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast comes before any lookup, so a root of the wrong type fails with
      // ClassCastException before any missing child is reported.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.tv_close;
      TextView tvClose = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tv_mark_triangle_guide_content;
      TextView tvMarkTriangleGuideContent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvMarkTriangleGuideContent == null) {
        break missingId;
      }

      id = R.id.view_line;
      // view_line is kept as a plain View, so any view class under that ID is accepted without a
      // cast.
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      return new LayoutRectGuideContentBinding((LinearLayout) rootView, container, tvClose,
          tvMarkTriangleGuideContent, viewLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
