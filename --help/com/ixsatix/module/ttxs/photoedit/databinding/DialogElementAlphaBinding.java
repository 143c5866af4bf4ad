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

import com.ixsatix.module.ttxs.imageedit.view.MarkSeekBarLayout;
import com.ixsatix.module.ttxs.photoedit.R;

/**
 * rootLayout and containerLayout refer to the same LinearLayout, the layout root.
 */
public final class DialogElementAlphaBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final MarkSeekBarLayout markSeekBar;

  @NonNull
  public final TextView closeText;

  private DialogElementAlphaBinding(@NonNull LinearLayout rootLayout,
      @NonNull LinearLayout containerLayout, @NonNull MarkSeekBarLayout markSeekBar,
      @NonNull TextView closeText) {
    this.rootLayout = rootLayout;
    this.containerLayout = containerLayout;
    this.markSeekBar = markSeekBar;
    this.closeText = closeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DialogElementAlphaBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogElementAlphaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so that the layout root is returned. Attaching then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.dialog_element_alpha, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogElementAlphaBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Every break follows an assignment to id, so id is always set when the message is built.
    missingId: {
      // The root is cast before any lookup, so a root of another type throws ClassCastException
      // before any view is checked.
      LinearLayout containerLayout = (LinearLayout) rootView;

      id = R.id.sbl_mark_alpha;
      MarkSeekBarLayout markSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (markSeekBar == null) {
        break missingId;
      }

      id = R.id.tv_close;
      TextView closeText = ViewBindings.findChildViewById(rootView, id);
      if (closeText == null) {
        break missingId;
      }

      return new DialogElementAlphaBinding((LinearLayout) rootView, containerLayout, markSeekBar,
          closeText);
    }
    // Reports the first missing view, sbl_mark_alpha before tv_close.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
