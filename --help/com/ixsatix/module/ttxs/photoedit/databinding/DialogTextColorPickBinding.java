package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.imageedit.view.ColorListView;
import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Binds dialog_text_color_pick, including the ColorListView. The class declared in the layout must
 * match it, or the lookup's cast fails.
 */
public final class DialogTextColorPickBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ColorListView colorList;

  @NonNull
  public final TextView colorText;

  @NonNull
  public final TextView completedText;

  @NonNull
  public final TextView gradientText;

  private DialogTextColorPickBinding(@NonNull ConstraintLayout rootView,
      @NonNull ColorListView colorList, @NonNull TextView colorText,
      @NonNull TextView completedText, @NonNull TextView gradientText) {
    this.rootView = rootView;
    this.colorList = colorList;
    this.colorText = colorText;
    this.completedText = completedText;
    this.gradientText = gradientText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTextColorPickBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, no container layout params are applied to the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTextColorPickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps the return value as the layout root, whereas passing true would
    // return the parent.
    View root = inflater.inflate(R.layout.dialog_text_color_pick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTextColorPickBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.colorList_textColorDialog;
      // A view with this id of another class throws ClassCastException rather than breaking to the
      // missing-id report.
      ColorListView colorList = ViewBindings.findChildViewById(rootView, id);
      if (colorList == null) {
        break missingId;
      }

      id = R.id.tv_textColorDialog_color;
      TextView colorText = ViewBindings.findChildViewById(rootView, id);
      if (colorText == null) {
        break missingId;
      }

      id = R.id.tv_textColorDialog_completed;
      TextView completedText = ViewBindings.findChildViewById(rootView, id);
      if (completedText == null) {
        break missingId;
      }

      id = R.id.tv_textColorDialog_gradient;
      TextView gradientText = ViewBindings.findChildViewById(rootView, id);
      if (gradientText == null) {
        break missingId;
      }

      return new DialogTextColorPickBinding((ConstraintLayout) rootView, colorList, colorText,
          completedText, gradientText);
    }
    // Fails on the first missing view, in the order colorList, colorText, completedText,
    // gradientText.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
