package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.video.R;

/**
 * Binding for view_text_select, rooted at the parent handed to inflate. Its getRoot returns that
 * parent, so callers must not add it to another container.
 */
public final class ViewTextSelectBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final RelativeLayout autoSubtitleButton;

  @NonNull
  public final TextView manualSubtitle;

  @NonNull
  public final RelativeLayout manualSubtitleButton;

  @NonNull
  public final TextView tvAutoSubtitle;

  private ViewTextSelectBinding(@NonNull View rootView,
      @NonNull RelativeLayout autoSubtitleButton, @NonNull TextView manualSubtitle,
      @NonNull RelativeLayout manualSubtitleButton, @NonNull TextView tvAutoSubtitle) {
    this.rootView = rootView;
    this.autoSubtitleButton = autoSubtitleButton;
    this.manualSubtitle = manualSubtitle;
    this.manualSubtitleButton = manualSubtitleButton;
    this.tvAutoSubtitle = tvAutoSubtitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTextSelectBinding bind(@NonNull View rootView) {
    // The id of the last lookup is kept so a missing child can be reported by name.
    int id;
    // All four children must be present. The error names only the first one absent in this order.
    missingId: {
      id = R.id.autoSubtitleButton;
      RelativeLayout autoSubtitleButton = ViewBindings.findChildViewById(rootView, id);
      if (autoSubtitleButton == null) {
        break missingId;
      }

      id = R.id.manualSubtitle;
      TextView manualSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (manualSubtitle == null) {
        break missingId;
      }

      id = R.id.manualSubtitleButton;
      RelativeLayout manualSubtitleButton = ViewBindings.findChildViewById(rootView, id);
      if (manualSubtitleButton == null) {
        break missingId;
      }

      // This id is snake_case while the field is camelCase. Renaming the id in the layout means
      // changing this constant, not the field.
      id = R.id.tv_auto_subtitle;
      TextView tvAutoSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAutoSubtitle == null) {
        break missingId;
      }

      return new ViewTextSelectBinding(rootView, autoSubtitleButton, manualSubtitle,
          manualSubtitleButton, tvAutoSubtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ViewTextSelectBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Each call adds another copy of the layout's views to parent, and bind searches parent for
    // them.
    inflater.inflate(R.layout.view_text_select, parent);
    return bind(parent);
  }
}
