package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Binding for smart_manual_dialog: a LinearLayout root holding cancel, msg and ok. The constructor
 * is private, so instances come only from inflate() or bind().
 */
public final class SmartManualDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button cancel;

  @NonNull
  public final TextView msg;

  @NonNull
  public final Button ok;

  private SmartManualDialogBinding(@NonNull LinearLayout rootView, @NonNull Button cancel,
      @NonNull TextView msg, @NonNull Button ok) {
    this.rootView = rootView;
    this.cancel = cancel;
    this.msg = msg;
    this.ok = ok;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartManualDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflating against parent without attaching gives the root the parent's layout params. Adding
   * it by hand keeps the returned root as the dialog view. true with a null parent throws.
   */
  @NonNull
  public static SmartManualDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.smart_manual_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The order is cancel, msg, ok, and only the first missing view is reported. A view present
   * under the right ID but of the wrong type throws ClassCastException instead.
   */
  @NonNull
  public static SmartManualDialogBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block so that its ID can be reported.
    int id;
    missingId: {
      id = R.id.cancel;
      Button cancel = ViewBindings.findChildViewById(rootView, id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.msg;
      TextView msg = ViewBindings.findChildViewById(rootView, id);
      if (msg == null) {
        break missingId;
      }

      id = R.id.ok;
      Button ok = ViewBindings.findChildViewById(rootView, id);
      if (ok == null) {
        break missingId;
      }

      return new SmartManualDialogBinding((LinearLayout) rootView, cancel, msg, ok);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
