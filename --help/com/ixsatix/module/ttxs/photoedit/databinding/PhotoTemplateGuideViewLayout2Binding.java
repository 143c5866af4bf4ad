package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Binding for photo_template_guide_view_layout2. The constructor is private, so instances come
 * only from inflate() or bind(), with all four child fields non-null.
 */
public final class PhotoTemplateGuideViewLayout2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView guideTextView;

  @NonNull
  public final ImageView imgCloseGuide;

  @NonNull
  public final ImageView imgTriangle;

  @NonNull
  public final LinearLayout textLayout;

  private PhotoTemplateGuideViewLayout2Binding(@NonNull RelativeLayout rootView,
      @NonNull TextView guideTextView, @NonNull ImageView imgCloseGuide, @NonNull ImageView imgTriangle,
      @NonNull LinearLayout textLayout) {
    this.rootView = rootView;
    this.guideTextView = guideTextView;
    this.imgCloseGuide = imgCloseGuide;
    this.imgTriangle = imgTriangle;
    this.textLayout = textLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PhotoTemplateGuideViewLayout2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent supplies layout params only. The manual addView keeps the binding on the inflated
   * root rather than on the parent. attachToParent true requires a non-null parent.
   */
  @NonNull
  public static PhotoTemplateGuideViewLayout2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.photo_template_guide_view_layout2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a RelativeLayout. Because the cast runs only after all four children are
   * found, a wrong root type throws ClassCastException instead of reporting a missing ID.
   */
  @NonNull
  public static PhotoTemplateGuideViewLayout2Binding bind(@NonNull View rootView) {
    // A missing child breaks out of the block so that its ID can be reported.
    int id;
    missingId: {
      id = R.id.guide_text_view;
      TextView guideTextView = ViewBindings.findChildViewById(rootView, id);
      if (guideTextView == null) {
        break missingId;
      }

      id = R.id.img_close_guide;
      ImageView imgCloseGuide = ViewBindings.findChildViewById(rootView, id);
      if (imgCloseGuide == null) {
        break missingId;
      }

      id = R.id.img_triangle;
      ImageView imgTriangle = ViewBindings.findChildViewById(rootView, id);
      if (imgTriangle == null) {
        break missingId;
      }

      id = R.id.text_layout;
      LinearLayout textLayout = ViewBindings.findChildViewById(rootView, id);
      if (textLayout == null) {
        break missingId;
      }

      return new PhotoTemplateGuideViewLayout2Binding((RelativeLayout) rootView, guideTextView,
          imgCloseGuide, imgTriangle, textLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
