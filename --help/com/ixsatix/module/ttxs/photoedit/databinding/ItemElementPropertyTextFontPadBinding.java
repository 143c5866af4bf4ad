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
 * Typed handle to the views of item_element_property_text_font_pad. Every field is resolved once
 * in bind and never reassigned, so a held binding keeps pointing at the same views.
 */
public final class ItemElementPropertyTextFontPadBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The same object as rootView, because bind casts the root itself rather than looking up a
   * child.
   */
  @NonNull
  public final RelativeLayout itemLayout;

  @NonNull
  public final ImageView checkedIcon;

  @NonNull
  public final ImageView copyrightIcon;

  @NonNull
  public final FontCircleProgress downloadProgress;

  @NonNull
  public final ImageView imageIcon;

  @NonNull
  public final ImageView vipLogo;

  @NonNull
  public final FrameLayout fontNameLayout;

  @NonNull
  public final TextView fontNameText;

  private ItemElementPropertyTextFontPadBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout itemLayout, @NonNull ImageView checkedIcon,
      @NonNull ImageView copyrightIcon, @NonNull FontCircleProgress downloadProgress,
      @NonNull ImageView imageIcon, @NonNull ImageView vipLogo,
      @NonNull FrameLayout fontNameLayout, @NonNull TextView fontNameText) {
    this.rootView = rootView;
    this.itemLayout = itemLayout;
    this.checkedIcon = checkedIcon;
    this.copyrightIcon = copyrightIcon;
    this.downloadProgress = downloadProgress;
    this.imageIcon = imageIcon;
    this.vipLogo = vipLogo;
    this.fontNameLayout = fontNameLayout;
    this.fontNameText = fontNameText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container.
   */
  @NonNull
  public static ItemElementPropertyTextFontPadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemElementPropertyTextFontPadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false and then attaches with addView. A non-null parent still
    // supplies layout params. If attachToParent is true and parent is null, addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.item_element_property_text_font_pad, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemElementPropertyTextFontPadBinding bind(@NonNull View rootView) {
    // When a lookup returns null, the labeled break leaves id at that view, so the error names the
    // first missing view in lookup order.
    int id;
    missingId: {
      // Throws ClassCastException before any child lookup if the layout root is not a
      // RelativeLayout.
      RelativeLayout itemLayout = (RelativeLayout) rootView;

      id = R.id.iv_font_checked;
      ImageView checkedIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkedIcon == null) {
        break missingId;
      }

      id = R.id.iv_font_copyright;
      ImageView copyrightIcon = ViewBindings.findChildViewById(rootView, id);
      if (copyrightIcon == null) {
        break missingId;
      }

      id = R.id.iv_font_download;
      FontCircleProgress downloadProgress = ViewBindings.findChildViewById(rootView, id);
      if (downloadProgress == null) {
        break missingId;
      }

      id = R.id.iv_font_image;
      ImageView imageIcon = ViewBindings.findChildViewById(rootView, id);
      if (imageIcon == null) {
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
      TextView fontNameText = ViewBindings.findChildViewById(rootView, id);
      if (fontNameText == null) {
        break missingId;
      }

      return new ItemElementPropertyTextFontPadBinding((RelativeLayout) rootView, itemLayout,
          checkedIcon, copyrightIcon, downloadProgress, imageIcon, vipLogo, fontNameLayout,
          fontNameText);
    }
    // Converts the numeric id into its resource name so the message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
