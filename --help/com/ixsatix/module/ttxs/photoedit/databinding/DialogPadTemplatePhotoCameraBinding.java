package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Binds dialog_pad_template_photo_camera: a RelativeLayout root holding a cancel icon and three
 * LinearLayouts, all required.
 */
public final class DialogPadTemplatePhotoCameraBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView cancelIcon;

  @NonNull
  public final LinearLayout mattingLayout;

  @NonNull
  public final LinearLayout photographLayout;

  @NonNull
  public final LinearLayout buttonRow;

  private DialogPadTemplatePhotoCameraBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView cancelIcon, @NonNull LinearLayout mattingLayout,
      @NonNull LinearLayout photographLayout, @NonNull LinearLayout buttonRow) {
    this.rootView = rootView;
    this.cancelIcon = cancelIcon;
    this.mattingLayout = mattingLayout;
    this.photographLayout = photographLayout;
    this.buttonRow = buttonRow;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPadTemplatePhotoCameraBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPadTemplatePhotoCameraBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that inflate returns the layout root, not the parent. Attaching
    // happens below.
    View root = inflater.inflate(R.layout.dialog_pad_template_photo_camera, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPadTemplatePhotoCameraBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      // btn_cancel is bound as an ImageView here, while in dialog_pad_common the same id holds a
      // Button. The expected class depends on which layout is bound.
      id = R.id.btn_cancel;
      ImageView cancelIcon = ViewBindings.findChildViewById(rootView, id);
      if (cancelIcon == null) {
        break missingId;
      }

      id = R.id.btn_matting;
      LinearLayout mattingLayout = ViewBindings.findChildViewById(rootView, id);
      if (mattingLayout == null) {
        break missingId;
      }

      id = R.id.btn_photograph;
      LinearLayout photographLayout = ViewBindings.findChildViewById(rootView, id);
      if (photographLayout == null) {
        break missingId;
      }

      id = R.id.rl_btn;
      LinearLayout buttonRow = ViewBindings.findChildViewById(rootView, id);
      if (buttonRow == null) {
        break missingId;
      }

      // The arguments follow field order, and the cast requires the inflated root to be a
      // RelativeLayout.
      return new DialogPadTemplatePhotoCameraBinding((RelativeLayout) rootView, cancelIcon,
          mattingLayout, photographLayout, buttonRow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
