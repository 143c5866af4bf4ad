package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.imageedit.text.font.FontCircleProgress;
import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Binds item_text_font2. The root is exposed twice, as rootView and as itemTextFont.
 */
public final class ItemTextFont2Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout itemTextFont;

  @NonNull
  public final FontCircleProgress ivTextFontDownload;

  @NonNull
  public final ImageView ivTextFontName;

  @NonNull
  public final TextView tvTextFontName;

  @NonNull
  public final TextView tvTextFontTip;

  private ItemTextFont2Binding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout itemTextFont, @NonNull FontCircleProgress ivTextFontDownload,
      @NonNull ImageView ivTextFontName, @NonNull TextView tvTextFontName,
      @NonNull TextView tvTextFontTip) {
    this.rootView = rootView;
    this.itemTextFont = itemTextFont;
    this.ivTextFontDownload = ivTextFontDownload;
    this.ivTextFontName = ivTextFontName;
    this.tvTextFontName = tvTextFontName;
    this.tvTextFontTip = tvTextFontTip;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTextFont2Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTextFont2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, and the parent, when given, only sizes
    // layout params. With attachToParent true, the parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.item_text_font2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTextFont2Binding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order and the first absent ID wins. id is left holding it for the
    // message below.
    missingId: {
      // The cast runs before any lookup, so a root that is not a RelativeLayout throws
      // ClassCastException instead of the missing-view error.
      RelativeLayout itemTextFont = (RelativeLayout) rootView;

      id = R.id.iv_textFont_download;
      FontCircleProgress ivTextFontDownload =
          (FontCircleProgress) ViewBindings.findChildViewById(rootView, id);
      if (ivTextFontDownload == null) {
        break missingId;
      }

      id = R.id.iv_textFont_name;
      ImageView ivTextFontName = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (ivTextFontName == null) {
        break missingId;
      }

      id = R.id.tv_textFont_name;
      TextView tvTextFontName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTextFontName == null) {
        break missingId;
      }

      id = R.id.tv_textFont_tip;
      TextView tvTextFontTip = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvTextFontTip == null) {
        break missingId;
      }

      return new ItemTextFont2Binding((RelativeLayout) rootView, itemTextFont, ivTextFontDownload,
          ivTextFontName, tvTextFontName, tvTextFontTip);
    }
    // Turns the numeric ID into a name of the form package:id/tv_textFont_tip, so the failure
    // names the view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
