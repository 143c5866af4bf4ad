/*
 * Binds the watermark style-edit layout, whose root is a scroll view, to typed fields: an alpha
 * seek bar and its text, a color picker list, and a font-name row with its icons, text and
 * containing layouts. inflate creates the view tree from the layout and passes the root to bind.
 * bind resolves the eight child ids in a fixed order. It builds the holder only when every lookup
 * succeeds and otherwise throws for the first id that resolved to null.
 */
package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.imageedit.view.ColorPickerListView;
import com.ixsatix.module.ttxs.imageedit.view.MarkSeekBar;
import com.ixsatix.module.ttxs.photoedit.R;

/**
 * The private constructor means callers obtain instances only through inflate or bind; every
 * public field points to a view inside the tree returned by getRoot.
 */
public final class FragmentWatermarkEditStyleBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  @NonNull
  public final MarkSeekBar alphaSeekBar;

  @NonNull
  public final TextView alphaText;

  @NonNull
  public final ColorPickerListView colorPicker;

  @NonNull
  public final ImageView fontNameIcon;

  @NonNull
  public final RelativeLayout fontNameLayout;

  @NonNull
  public final TextView fontNameText;

  @NonNull
  public final RelativeLayout fontRootLayout;

  @NonNull
  public final ImageView riskFontIcon;

  private FragmentWatermarkEditStyleBinding(@NonNull ScrollView rootView,
      @NonNull MarkSeekBar alphaSeekBar, @NonNull TextView alphaText,
      @NonNull ColorPickerListView colorPicker, @NonNull ImageView fontNameIcon,
      @NonNull RelativeLayout fontNameLayout, @NonNull TextView fontNameText,
      @NonNull RelativeLayout fontRootLayout, @NonNull ImageView riskFontIcon) {
    this.rootView = rootView;
    this.alphaSeekBar = alphaSeekBar;
    this.alphaText = alphaText;
    this.colorPicker = colorPicker;
    this.fontNameIcon = fontNameIcon;
    this.fontNameLayout = fontNameLayout;
    this.fontNameText = fontNameText;
    this.fontRootLayout = fontRootLayout;
    this.riskFontIcon = riskFontIcon;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the scroll view that bind received, cast once when the holder was built.
    return rootView;
  }

  @NonNull
  public static FragmentWatermarkEditStyleBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflating with a null parent and no attach, so the root is left detached and without
    // parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWatermarkEditStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is fixed to false so that inflate returns the layout root rather than the parent;
    // when attaching is wanted, the next step does it.
    View root = inflater.inflate(R.layout.fragment_watermark_edit_style, parent, false);
    // A true attachToParent requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWatermarkEditStyleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // Lookups run in id-name order, not field order, and this order decides which id is reported
      // when several views are missing.
      id = R.id.iv_photo_edit_watermark_edit_font_name;
      ImageView fontNameIcon = ViewBindings.findChildViewById(rootView, id);
      if (fontNameIcon == null) {
        break missingId;
      }

      id = R.id.iv_text_edit_style_risk_font;
      ImageView riskFontIcon = ViewBindings.findChildViewById(rootView, id);
      if (riskFontIcon == null) {
        break missingId;
      }

      id = R.id.lv_photo_edit_watermark_edit_color;
      ColorPickerListView colorPicker = ViewBindings.findChildViewById(rootView, id);
      if (colorPicker == null) {
        break missingId;
      }

      id = R.id.rl_photo_edit_watermark_edit_font_name;
      RelativeLayout fontNameLayout = ViewBindings.findChildViewById(rootView, id);
      if (fontNameLayout == null) {
        break missingId;
      }

      id = R.id.rl_photo_edit_watermark_edit_font_root;
      RelativeLayout fontRootLayout = ViewBindings.findChildViewById(rootView, id);
      if (fontRootLayout == null) {
        break missingId;
      }

      id = R.id.sb_photo_edit_watermark_edit_alpha;
      MarkSeekBar alphaSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (alphaSeekBar == null) {
        break missingId;
      }

      id = R.id.tv_photo_edit_watermark_edit_alpha;
      TextView alphaText = ViewBindings.findChildViewById(rootView, id);
      if (alphaText == null) {
        break missingId;
      }

      id = R.id.tv_photo_edit_watermark_edit_font_name;
      TextView fontNameText = ViewBindings.findChildViewById(rootView, id);
      if (fontNameText == null) {
        break missingId;
      }

      // The constructor takes the views in field order, which differs from the lookup order above.
      // The root cast runs only after all eight lookups succeed and throws ClassCastException if
      // the root is not a ScrollView.
      return new FragmentWatermarkEditStyleBinding((ScrollView) rootView, alphaSeekBar, alphaText,
          colorPicker, fontNameIcon, fontNameLayout, fontNameText, fontRootLayout, riskFontIcon);
    }
    // For example, with both icons found but the color picker absent, id is
    // R.id.lv_photo_edit_watermark_edit_color, and the exception message carries its full resource
    // name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
