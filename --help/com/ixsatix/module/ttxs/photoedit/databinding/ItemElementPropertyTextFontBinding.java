package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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
 * Binds a RelativeLayout row whose seven child views are all required; binding fails on the first
 * one missing.
 */
public final class ItemElementPropertyTextFontBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  /**
   * Same object as root: the layout's top element is exposed under both names.
   */
  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final FrameLayout fontNameLayout;

  @NonNull
  public final ImageView fontChecked;

  @NonNull
  public final ImageView fontCopyright;

  @NonNull
  public final FontCircleProgress fontDownload;

  @NonNull
  public final ImageView fontImage;

  @NonNull
  public final TextView fontName;

  @NonNull
  public final ImageView vipLogo;

  private ItemElementPropertyTextFontBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout contentLayout, @NonNull FrameLayout fontNameLayout,
      @NonNull ImageView fontChecked, @NonNull ImageView fontCopyright,
      @NonNull FontCircleProgress fontDownload, @NonNull ImageView fontImage,
      @NonNull TextView fontName, @NonNull ImageView vipLogo) {
    this.root = rootView;
    this.contentLayout = contentLayout;
    this.fontNameLayout = fontNameLayout;
    this.fontChecked = fontChecked;
    this.fontCopyright = fontCopyright;
    this.fontDownload = fontDownload;
    this.fontImage = fontImage;
    this.fontName = fontName;
    this.vipLogo = vipLogo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemElementPropertyTextFontBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemElementPropertyTextFontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is used only for layout params here; attachToParent with a null parent throws at
    // addView.
    View root = inflater.inflate(R.layout.item_element_property_text_font, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemElementPropertyTextFontBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its id before searching, so a break reports exactly the absent view.
    // Lookups run in this fixed order, and only the first missing id is named even if several are.
    missingId: {
      // A cast of the root, not a child lookup, so it never triggers the missing-id break.
      RelativeLayout contentLayout = (RelativeLayout) rootView;
      id = R.id.iv_font_checked;
      ImageView fontChecked = ViewBindings.findChildViewById(rootView, id);
      if (fontChecked == null) {
        break missingId;
      }
      id = R.id.iv_font_copyright;
      ImageView fontCopyright = ViewBindings.findChildViewById(rootView, id);
      if (fontCopyright == null) {
        break missingId;
      }
      id = R.id.iv_font_download;
      FontCircleProgress fontDownload = ViewBindings.findChildViewById(rootView, id);
      if (fontDownload == null) {
        break missingId;
      }
      id = R.id.iv_font_image;
      ImageView fontImage = ViewBindings.findChildViewById(rootView, id);
      if (fontImage == null) {
        break missingId;
      }
      id = R.id.iv_vip_logo;
      ImageView vipLogo = ViewBindings.findChildViewById(rootView, id);
      if (vipLogo == null) {
        break missingId;
      }
      id = R.id.rl_font_name;
      FrameLayout fontNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (fontNameLayout == null) {
        break missingId;
      }
      id = R.id.tv_font_name;
      TextView fontName = ViewBindings.findChildViewById(rootView, id);
      if (fontName == null) {
        break missingId;
      }

      return new ItemElementPropertyTextFontBinding((RelativeLayout) rootView, contentLayout,
          fontNameLayout, fontChecked, fontCopyright, fontDownload, fontImage, fontName, vipLogo);
    }
    // Resolves the int id to its resource name, one ending in iv_vip_logo for example, so the
    // message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
