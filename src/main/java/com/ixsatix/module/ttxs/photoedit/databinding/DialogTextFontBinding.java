/*
 * Binds the dialog_text_font layout to typed fields: a LinearLayout root with a
 * StickyListHeadersListView, a divider View and a completion TextView. inflate creates the root
 * and hands it to bind. bind first casts the root and then resolves three child ids in order.
 * getRoot and contentLayout both return the same LinearLayout.
 */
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

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public final class DialogTextFontBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The same object as rootView; it is taken from the root itself, not looked up by id.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final StickyListHeadersListView fontList;

  @NonNull
  public final View divideLine;

  @NonNull
  public final TextView completedText;

  private DialogTextFontBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull StickyListHeadersListView fontList,
      @NonNull View divideLine, @NonNull TextView completedText) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.fontList = fontList;
    this.divideLine = divideLine;
    this.completedText = completedText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogTextFontBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogTextFontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is not attached by the inflater; addView below attaches it only when asked, and
    // then parent must be non-null.
    View root = inflater.inflate(R.layout.dialog_text_font, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogTextFontBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first so a missing view can be named in the exception.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a LinearLayout throws
      // ClassCastException before any missing child could be reported.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.rcv_textFontDialog;
      StickyListHeadersListView fontList = ViewBindings.findChildViewById(rootView, id);
      if (fontList == null) {
        break missingId;
      }

      id = R.id.text_space_divide_line;
      // Typed as plain View, so any view class under text_space_divide_line satisfies bind.
      View divideLine = ViewBindings.findChildViewById(rootView, id);
      if (divideLine == null) {
        break missingId;
      }

      id = R.id.tv_textFontDialog_completed;
      TextView completedText = ViewBindings.findChildViewById(rootView, id);
      if (completedText == null) {
        break missingId;
      }

      // The root is passed twice, once as rootView and once as contentLayout.
      return new DialogTextFontBinding((LinearLayout) rootView, contentLayout, fontList, divideLine,
          completedText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
