package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Binding for item_image_mark_export_format. Four children are required under a ConstraintLayout
 * root.
 */
public final class ItemImageMarkExportFormatBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView recommendedIcon;

  @NonNull
  public final ImageView tickIcon;

  @NonNull
  public final TextView formatText;

  @NonNull
  public final TextView formatDescText;

  private ItemImageMarkExportFormatBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView recommendedIcon, @NonNull ImageView tickIcon,
      @NonNull TextView formatText, @NonNull TextView formatDescText) {
    this.rootView = rootView;
    this.recommendedIcon = recommendedIcon;
    this.tickIcon = tickIcon;
    this.formatText = formatText;
    this.formatDescText = formatDescText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImageMarkExportFormatBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImageMarkExportFormatBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true with a null parent throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_image_mark_export_format, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImageMarkExportFormatBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order. The first null leaves its id in id, and that view is the only
    // one named in the error.
    missingId: {
      id = R.id.iv_recommended;
      ImageView recommendedIcon = ViewBindings.findChildViewById(rootView, id);
      if (recommendedIcon == null) {
        break missingId;
      }

      id = R.id.iv_tick;
      ImageView tickIcon = ViewBindings.findChildViewById(rootView, id);
      if (tickIcon == null) {
        break missingId;
      }

      id = R.id.tv_format;
      TextView formatText = ViewBindings.findChildViewById(rootView, id);
      if (formatText == null) {
        break missingId;
      }

      id = R.id.tv_format_desc;
      TextView formatDescText = ViewBindings.findChildViewById(rootView, id);
      if (formatDescText == null) {
        break missingId;
      }

      // The root is cast only after all four lookups succeed.
      return new ItemImageMarkExportFormatBinding((ConstraintLayout) rootView, recommendedIcon,
          tickIcon, formatText, formatDescText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
