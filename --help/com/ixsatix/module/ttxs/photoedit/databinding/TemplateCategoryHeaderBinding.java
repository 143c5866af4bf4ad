package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Binding for template_category_header: an icon, a RelativeLayout and a text view for each of the
 * two entries, all required.
 */
public final class TemplateCategoryHeaderBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView materialPackIcon;

  @NonNull
  public final ImageView templateIcon;

  @NonNull
  public final RelativeLayout materialPackLayout;

  @NonNull
  public final RelativeLayout templateLayout;

  @NonNull
  public final TextView materialPackText;

  @NonNull
  public final TextView templateText;

  /**
   * The parameter order differs from the lookup order in bind. Calls must keep matching these
   * positions, because the icons, the layouts and the texts each share a type.
   */
  private TemplateCategoryHeaderBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView materialPackIcon, @NonNull ImageView templateIcon,
      @NonNull RelativeLayout materialPackLayout, @NonNull RelativeLayout templateLayout,
      @NonNull TextView materialPackText, @NonNull TextView templateText) {
    this.rootView = rootView;
    this.materialPackIcon = materialPackIcon;
    this.templateIcon = templateIcon;
    this.materialPackLayout = materialPackLayout;
    this.templateLayout = templateLayout;
    this.materialPackText = materialPackText;
    this.templateText = templateText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TemplateCategoryHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TemplateCategoryHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached and then added only when asked, so the inflated view is
    // returned as the root. With attachToParent true, parent must not be null.
    View root = inflater.inflate(R.layout.template_category_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TemplateCategoryHeaderBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The first ID that is not found ends the block, and the ID left in id is the one reported.
    // Lookups after it are not tried.
    missingId: {
      id = R.id.iv_material_pack;
      ImageView materialPackIcon = ViewBindings.findChildViewById(rootView, id);
      if (materialPackIcon == null) {
        break missingId;
      }

      id = R.id.iv_template;
      ImageView templateIcon = ViewBindings.findChildViewById(rootView, id);
      if (templateIcon == null) {
        break missingId;
      }

      id = R.id.rl_material_pack;
      // A view with this ID of another class throws ClassCastException at this assignment rather
      // than being treated as missing.
      RelativeLayout materialPackLayout = ViewBindings.findChildViewById(rootView, id);
      if (materialPackLayout == null) {
        break missingId;
      }

      id = R.id.rl_template;
      RelativeLayout templateLayout = ViewBindings.findChildViewById(rootView, id);
      if (templateLayout == null) {
        break missingId;
      }

      id = R.id.tv_material_pack;
      TextView materialPackText = ViewBindings.findChildViewById(rootView, id);
      if (materialPackText == null) {
        break missingId;
      }

      id = R.id.tv_template;
      TextView templateText = ViewBindings.findChildViewById(rootView, id);
      if (templateText == null) {
        break missingId;
      }

      // Needs a LinearLayout root, otherwise the cast throws ClassCastException.
      return new TemplateCategoryHeaderBinding((LinearLayout) rootView, materialPackIcon,
          templateIcon, materialPackLayout, templateLayout, materialPackText, templateText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
