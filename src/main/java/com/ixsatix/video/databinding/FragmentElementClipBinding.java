/*
 * Binds fragment_element_clip, a ConstraintLayout root with ten required child views. These
 * include four guide_ views plus a guide Group, a panel, a tips label, a slider and a time seek
 * view. bind resolves the ten ids in field order and throws with the first missing one's name;
 * otherwise the private constructor stores each reference in a final field. Use inflate when no
 * view exists yet, and bind when the layout is already inflated.
 */
package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.video.R;
import com.ixsatix.video.clip.edit.view.panel.main.ElementClipSliderView;
import com.ixsatix.video.clip.template.view.ElementTimeSeekView;

public final class FragmentElementClipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView confirmButton;

  /**
   * Typed as plain View, so only View methods are available without a cast.
   */
  @NonNull
  public final View guideClick;

  @NonNull
  public final ImageView guideImage;

  /**
   * A ConstraintLayout Group applies its visibility to the views it references. Toggling this one
   * shows or hides several views at once.
   */
  @NonNull
  public final Group guideLayout;

  @NonNull
  public final View guideMask;

  @NonNull
  public final TextView guideText;

  @NonNull
  public final ConstraintLayout panelView;

  @NonNull
  public final TextView pipSeekTips;

  @NonNull
  public final ElementClipSliderView sliderView;

  @NonNull
  public final ElementTimeSeekView timeSeek;

  private FragmentElementClipBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView confirmButton, @NonNull View guideClick, @NonNull ImageView guideImage,
      @NonNull Group guideLayout, @NonNull View guideMask, @NonNull TextView guideText,
      @NonNull ConstraintLayout panelView, @NonNull TextView pipSeekTips,
      @NonNull ElementClipSliderView sliderView, @NonNull ElementTimeSeekView timeSeek) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.guideClick = guideClick;
    this.guideImage = guideImage;
    this.guideLayout = guideLayout;
    this.guideMask = guideMask;
    this.guideText = guideText;
    this.panelView = panelView;
    this.pipSeekTips = pipSeekTips;
    this.sliderView = sliderView;
    this.timeSeek = timeSeek;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentElementClipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentElementClipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly; addView does it only when attachToParent is true, and it
    // then requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_element_clip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentElementClipBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before each lookup. If guide_mask is missing, for example, the break
    // leaves id as R.id.guide_mask and the message names it, even if later views are missing too.
    missingId: {
      id = R.id.confirmButton;
      ImageView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.guide_click;
      View guideClick = ViewBindings.findChildViewById(rootView, id);
      if (guideClick == null) {
        break missingId;
      }

      id = R.id.guide_image;
      ImageView guideImage = ViewBindings.findChildViewById(rootView, id);
      if (guideImage == null) {
        break missingId;
      }

      id = R.id.guide_layout;
      // findChildViewById is generic, so the Group type is inferred from this variable. A view
      // with this id but of another class fails with ClassCastException, not the missing-view
      // error.
      Group guideLayout = ViewBindings.findChildViewById(rootView, id);
      if (guideLayout == null) {
        break missingId;
      }

      id = R.id.guide_mask;
      View guideMask = ViewBindings.findChildViewById(rootView, id);
      if (guideMask == null) {
        break missingId;
      }

      id = R.id.guide_text;
      TextView guideText = ViewBindings.findChildViewById(rootView, id);
      if (guideText == null) {
        break missingId;
      }

      id = R.id.panelView;
      ConstraintLayout panelView = ViewBindings.findChildViewById(rootView, id);
      if (panelView == null) {
        break missingId;
      }

      id = R.id.pipSeekTips;
      TextView pipSeekTips = ViewBindings.findChildViewById(rootView, id);
      if (pipSeekTips == null) {
        break missingId;
      }

      id = R.id.sliderView;
      ElementClipSliderView sliderView = ViewBindings.findChildViewById(rootView, id);
      if (sliderView == null) {
        break missingId;
      }

      id = R.id.timeSeek;
      ElementTimeSeekView timeSeek = ViewBindings.findChildViewById(rootView, id);
      if (timeSeek == null) {
        break missingId;
      }

      // Runs only after all ten lookups succeed. The root cast throws if the root is not a
      // ConstraintLayout.
      return new FragmentElementClipBinding((ConstraintLayout) rootView, confirmButton, guideClick,
          guideImage, guideLayout, guideMask, guideText, panelView, pipSeekTips, sliderView,
          timeSeek);
    }
    // The exception names only the first absent view, because the lookups after it never ran.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
