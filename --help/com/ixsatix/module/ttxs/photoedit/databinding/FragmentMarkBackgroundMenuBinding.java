package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.ixsatix.module.ttxs.imageedit.view.ElementBottomMenuView;
import com.ixsatix.module.ttxs.imageedit.view.MarkFloatToolbar;
import com.ixsatix.module.ttxs.imageedit.view.TextImageButton;
import com.ixsatix.module.ttxs.imageedit.view.property.PhonePropertyLayout;
import com.ixsatix.module.ttxs.photoedit.R;
import com.google.android.material.tabs.TabLayout;

/**
 * Holds the views of fragment_mark_background_menu. They are looked up once in bind, so callers
 * read fields instead of calling findViewById. Every field is non-null once an instance exists.
 */
public final class FragmentMarkBackgroundMenuBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ElementBottomMenuView bottomBar;

  @NonNull
  public final FrameLayout flBackgroundContent;

  @NonNull
  public final FrameLayout flBackgroundMenuOutBottomLayout;

  @NonNull
  public final LinearLayout llBackgroundColor;

  @NonNull
  public final LinearLayout llBackgroundImage;

  @NonNull
  public final ConstraintLayout llPhotoEditBackgroundMenuRoot;

  @NonNull
  public final MarkFloatToolbar mftToolbar;

  @NonNull
  public final PhonePropertyLayout mtlImageFunctionTab;

  @NonNull
  public final RelativeLayout rlImageTile;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final TextImageButton tvTileBox;

  @NonNull
  public final TextImageButton tvTileFill;

  @NonNull
  public final View viewLine;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private, so instances come only from bind, which has already null-checked every argument.
   */
  private FragmentMarkBackgroundMenuBinding(@NonNull FrameLayout rootView,
      @NonNull ElementBottomMenuView bottomBar, @NonNull FrameLayout flBackgroundContent,
      @NonNull FrameLayout flBackgroundMenuOutBottomLayout,
      @NonNull LinearLayout llBackgroundColor, @NonNull LinearLayout llBackgroundImage,
      @NonNull ConstraintLayout llPhotoEditBackgroundMenuRoot,
      @NonNull MarkFloatToolbar mftToolbar, @NonNull PhonePropertyLayout mtlImageFunctionTab,
      @NonNull RelativeLayout rlImageTile, @NonNull TabLayout tabLayout,
      @NonNull TextImageButton tvTileBox, @NonNull TextImageButton tvTileFill,
      @NonNull View viewLine, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.flBackgroundContent = flBackgroundContent;
    this.flBackgroundMenuOutBottomLayout = flBackgroundMenuOutBottomLayout;
    this.llBackgroundColor = llBackgroundColor;
    this.llBackgroundImage = llBackgroundImage;
    this.llPhotoEditBackgroundMenuRoot = llPhotoEditBackgroundMenuRoot;
    this.mftToolbar = mftToolbar;
    this.mtlImageFunctionTab = mtlImageFunctionTab;
    this.rlImageTile = rlImageTile;
    this.tabLayout = tabLayout;
    this.tvTileBox = tvTileBox;
    this.tvTileFill = tvTileFill;
    this.viewLine = viewLine;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMarkBackgroundMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, or addView throws NullPointerException.
   * Inflating with attach set to false and adding the view afterwards means bind receives the
   * inflated root rather than the parent.
   */
  @NonNull
  public static FragmentMarkBackgroundMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mark_background_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMarkBackgroundMenuBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // Lookups run in this order, so when several views are missing, the exception names the first
    // one in this sequence.
    missingId: {
      id = R.id.bottomBar;
      ElementBottomMenuView bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.flBackgroundContent;
      FrameLayout flBackgroundContent = ViewBindings.findChildViewById(rootView, id);
      if (flBackgroundContent == null) {
        break missingId;
      }

      // This view is not looked up by id. It is the root itself, cast, so it is the same object
      // getRoot() returns. A root that is not a FrameLayout throws ClassCastException here instead
      // of the missing-view exception.
      FrameLayout flBackgroundMenuOutBottomLayout = (FrameLayout) rootView;

      id = R.id.llBackgroundColor;
      LinearLayout llBackgroundColor = ViewBindings.findChildViewById(rootView, id);
      if (llBackgroundColor == null) {
        break missingId;
      }

      id = R.id.llBackgroundImage;
      LinearLayout llBackgroundImage = ViewBindings.findChildViewById(rootView, id);
      if (llBackgroundImage == null) {
        break missingId;
      }

      id = R.id.ll_photo_edit_background_menu_root;
      ConstraintLayout llPhotoEditBackgroundMenuRoot = ViewBindings.findChildViewById(rootView, id);
      if (llPhotoEditBackgroundMenuRoot == null) {
        break missingId;
      }

      id = R.id.mftToolbar;
      MarkFloatToolbar mftToolbar = ViewBindings.findChildViewById(rootView, id);
      if (mftToolbar == null) {
        break missingId;
      }

      id = R.id.mtlImageFunctionTab;
      PhonePropertyLayout mtlImageFunctionTab = ViewBindings.findChildViewById(rootView, id);
      if (mtlImageFunctionTab == null) {
        break missingId;
      }

      id = R.id.rlImageTile;
      RelativeLayout rlImageTile = ViewBindings.findChildViewById(rootView, id);
      if (rlImageTile == null) {
        break missingId;
      }

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.tvTileBox;
      TextImageButton tvTileBox = ViewBindings.findChildViewById(rootView, id);
      if (tvTileBox == null) {
        break missingId;
      }

      id = R.id.tvTileFill;
      TextImageButton tvTileFill = ViewBindings.findChildViewById(rootView, id);
      if (tvTileFill == null) {
        break missingId;
      }

      id = R.id.viewLine;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The root is cast again here; it is the same object as flBackgroundMenuOutBottomLayout.
      return new FragmentMarkBackgroundMenuBinding((FrameLayout) rootView, bottomBar,
          flBackgroundContent, flBackgroundMenuOutBottomLayout, llBackgroundColor,
          llBackgroundImage, llPhotoEditBackgroundMenuRoot, mftToolbar, mtlImageFunctionTab,
          rlImageTile, tabLayout, tvTileBox, tvTileFill, viewLine, viewPager);
    }
    // Reached only through a break, so id holds the id of the first missing view. getResourceName
    // turns that id into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
