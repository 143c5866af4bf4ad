/*
 * Binds the style effect menu layout: a setting frame, effect and no-effect containers, a progress
 * seek view, an effect list and a color set list under a LinearLayout root. inflate builds the
 * tree and hands the root to bind. bind finds each required child in a fixed order and throws
 * NullPointerException naming the first absent one. The constructor is private, so each instance
 * comes from a bind call that found all six children.
 */
package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.foundations.uikit.widget.analytics.AnalyticsRecyclerView;
import com.ixsatix.module.ttxs.imageedit.view.ColorSetListView;
import com.ixsatix.module.ttxs.imageedit.view.GDProgressSeekView;
import com.ixsatix.module.ttxs.photoedit.R;

public final class FragmentImageStyleEffectMenuBinding implements ViewBinding {
  /**
   * Same object as rootLayout, because bind passes the root for both.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout settingContainer;

  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final LinearLayout effectContainer;

  @NonNull
  public final LinearLayout noEffectContainer;

  @NonNull
  public final GDProgressSeekView progressSeekView;

  @NonNull
  public final AnalyticsRecyclerView effectRecyclerView;

  @NonNull
  public final ColorSetListView colorSetListView;

  private FragmentImageStyleEffectMenuBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout settingContainer, @NonNull LinearLayout rootLayout,
      @NonNull LinearLayout effectContainer, @NonNull LinearLayout noEffectContainer,
      @NonNull GDProgressSeekView progressSeekView,
      @NonNull AnalyticsRecyclerView effectRecyclerView,
      @NonNull ColorSetListView colorSetListView) {
    this.rootView = rootView;
    this.settingContainer = settingContainer;
    this.rootLayout = rootLayout;
    this.effectContainer = effectContainer;
    this.noEffectContainer = noEffectContainer;
    this.progressSeekView = progressSeekView;
    this.effectRecyclerView = effectRecyclerView;
    this.colorSetListView = colorSetListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImageStyleEffectMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImageStyleEffectMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached, with the parent used only for layout params. addView below needs a
    // non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_image_style_effect_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImageStyleEffectMenuBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fl_photo_edit_image_style_setting;
      FrameLayout settingContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingContainer == null) {
        break missingId;
      }

      // The root is taken as rootLayout without a lookup, so it is never reported missing. If the
      // root is not a LinearLayout, this cast throws ClassCastException only after
      // fl_photo_edit_image_style_setting has been found.
      LinearLayout rootLayout = (LinearLayout) rootView;

      // From here on, each lookup overwrites id first. A break therefore leaves id on the view
      // that failed, not on the previous one.
      id = R.id.ll_photo_edit_element_effect_container;
      LinearLayout effectContainer = ViewBindings.findChildViewById(rootView, id);
      if (effectContainer == null) {
        break missingId;
      }

      id = R.id.ll_photo_edit_image_style_no_effect;
      LinearLayout noEffectContainer = ViewBindings.findChildViewById(rootView, id);
      if (noEffectContainer == null) {
        break missingId;
      }

      id = R.id.psv_photo_edit_element_effect;
      GDProgressSeekView progressSeekView = ViewBindings.findChildViewById(rootView, id);
      if (progressSeekView == null) {
        break missingId;
      }

      id = R.id.rv_photo_edit_image_style_effect;
      AnalyticsRecyclerView effectRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (effectRecyclerView == null) {
        break missingId;
      }

      // Checked last, so a missing color set list is reported only when the five earlier children
      // were all found.
      id = R.id.text_color_set_listview;
      ColorSetListView colorSetListView = ViewBindings.findChildViewById(rootView, id);
      if (colorSetListView == null) {
        break missingId;
      }

      return new FragmentImageStyleEffectMenuBinding((LinearLayout) rootView, settingContainer,
          rootLayout, effectContainer, noEffectContainer, progressSeekView, effectRecyclerView,
          colorSetListView);
    }
    // For example, if psv_photo_edit_element_effect is absent, the message ends in
    // id/psv_photo_edit_element_effect, and the later ids are never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
