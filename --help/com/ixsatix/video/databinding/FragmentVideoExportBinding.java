package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.foundations.uikit.titleview.StateRadiusButton;
import com.ixsatix.video.R;

/**
 * Binding for fragment_video_export. All fourteen child views are required, and the root is
 * reached only through getRoot.
 */
public final class FragmentVideoExportBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final FrameLayout exportGifButton;

  @NonNull
  public final ImageView exportTypeButton;

  @NonNull
  public final FrameLayout exportVideoButton;

  @NonNull
  public final TextView exportGifText;

  @NonNull
  public final TextView exportVideoText;

  @NonNull
  public final StateRadiusButton gifMark;

  @NonNull
  public final TextView infoView;

  @NonNull
  public final View maskView;

  @NonNull
  public final ImageView optionButton;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout panelLayout;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final LinearLayout typeView;

  @NonNull
  public final ImageView videoMark;

  private FragmentVideoExportBinding(@NonNull FrameLayout root,
      @NonNull FrameLayout exportGifButton, @NonNull ImageView exportTypeButton,
      @NonNull FrameLayout exportVideoButton, @NonNull TextView exportGifText,
      @NonNull TextView exportVideoText, @NonNull StateRadiusButton gifMark,
      @NonNull TextView infoView, @NonNull View maskView, @NonNull ImageView optionButton,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout panelLayout,
      @NonNull TextView titleView, @NonNull LinearLayout typeView, @NonNull ImageView videoMark) {
    this.root = root;
    this.exportGifButton = exportGifButton;
    this.exportTypeButton = exportTypeButton;
    this.exportVideoButton = exportVideoButton;
    this.exportGifText = exportGifText;
    this.exportVideoText = exportVideoText;
    this.gifMark = gifMark;
    this.infoView = infoView;
    this.maskView = maskView;
    this.optionButton = optionButton;
    this.recyclerView = recyclerView;
    this.panelLayout = panelLayout;
    this.titleView = titleView;
    this.typeView = typeView;
    this.videoMark = videoMark;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentVideoExportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoExportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params only. Attaching happens below, and a null parent with
    // attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_video_export, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoExportBinding bind(@NonNull View rootView) {
    // Each lookup breaks out with the id of the first missing required view.
    int id;
    missingId: {
      // Lookups run in field order, and the exception names only the first missing id.
      id = R.id.exportGifButton;
      FrameLayout exportGifButton = ViewBindings.findChildViewById(rootView, id);
      if (exportGifButton == null) {
        break missingId;
      }

      id = R.id.exportTypeButton;
      ImageView exportTypeButton = ViewBindings.findChildViewById(rootView, id);
      if (exportTypeButton == null) {
        break missingId;
      }

      id = R.id.exportVideoButton;
      FrameLayout exportVideoButton = ViewBindings.findChildViewById(rootView, id);
      if (exportVideoButton == null) {
        break missingId;
      }

      // The ids are spelled exprotGifText and exprotVideoText, unlike the fields. A layout id
      // renamed to match the field would no longer be found here.
      id = R.id.exprotGifText;
      TextView exportGifText = ViewBindings.findChildViewById(rootView, id);
      if (exportGifText == null) {
        break missingId;
      }

      id = R.id.exprotVideoText;
      TextView exportVideoText = ViewBindings.findChildViewById(rootView, id);
      if (exportVideoText == null) {
        break missingId;
      }

      id = R.id.gifMark;
      // The view under gifMark must be a StateRadiusButton or a subclass, or the assignment throws
      // ClassCastException.
      StateRadiusButton gifMark = ViewBindings.findChildViewById(rootView, id);
      if (gifMark == null) {
        break missingId;
      }

      id = R.id.infoView;
      TextView infoView = ViewBindings.findChildViewById(rootView, id);
      if (infoView == null) {
        break missingId;
      }

      id = R.id.maskView;
      // maskView is typed View, so any widget with this id is accepted.
      View maskView = ViewBindings.findChildViewById(rootView, id);
      if (maskView == null) {
        break missingId;
      }

      id = R.id.optionButton;
      ImageView optionButton = ViewBindings.findChildViewById(rootView, id);
      if (optionButton == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // panelLayout is looked up under rl_panel, so renaming the field does not change which view
      // is bound.
      id = R.id.rl_panel;
      RelativeLayout panelLayout = ViewBindings.findChildViewById(rootView, id);
      if (panelLayout == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.typeView;
      LinearLayout typeView = ViewBindings.findChildViewById(rootView, id);
      if (typeView == null) {
        break missingId;
      }

      id = R.id.videoMark;
      ImageView videoMark = ViewBindings.findChildViewById(rootView, id);
      if (videoMark == null) {
        break missingId;
      }

      // The root cast runs last. A root that is not a FrameLayout throws ClassCastException after
      // all children are found.
      return new FragmentVideoExportBinding((FrameLayout) rootView, exportGifButton, exportTypeButton,
          exportVideoButton, exportGifText, exportVideoText, gifMark, infoView, maskView,
          optionButton, recyclerView, panelLayout, titleView, typeView, videoMark);
    }
    // id still holds the failed lookup, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
