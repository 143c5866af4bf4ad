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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.ixsatix.module.imagepicker.picker.panel.ImageFoldersView;
import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Holds the typed child views of fragment_create_canvas. Each is found once in bind, and every
 * field is non-null because bind throws instead of building a binding with a gap.
 */
public final class FragmentCreateCanvasBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageFoldersView albumFolders;

  @NonNull
  public final RelativeLayout clMainBottom;

  @NonNull
  public final ImageView ivGalleryArrow;

  @NonNull
  public final ImageView ivMenuConfirm;

  @NonNull
  public final LinearLayout llOpenGallery;

  @NonNull
  public final LinearLayout rlAlbumFoldersContainer;

  @NonNull
  public final RecyclerView rvSelectedPhotos;

  @NonNull
  public final ImageView templateCloseButton;

  @NonNull
  public final LinearLayout topContainer;

  @NonNull
  public final TextView tvAlbum;

  @NonNull
  public final TextView tvCanvas;

  @NonNull
  public final TextView tvGalleryName;

  @NonNull
  public final TextView tvSelectedPhotosEmptyHint;

  @NonNull
  public final TextView tvVideoFilter;

  @NonNull
  public final View viewDivider;

  @NonNull
  public final ViewPager2 viewPager;

  private FragmentCreateCanvasBinding(@NonNull RelativeLayout rootView, @NonNull ImageFoldersView albumFolders,
      @NonNull RelativeLayout clMainBottom, @NonNull ImageView ivGalleryArrow, @NonNull ImageView ivMenuConfirm,
      @NonNull LinearLayout llOpenGallery, @NonNull LinearLayout rlAlbumFoldersContainer,
      @NonNull RecyclerView rvSelectedPhotos, @NonNull ImageView templateCloseButton,
      @NonNull LinearLayout topContainer, @NonNull TextView tvAlbum, @NonNull TextView tvCanvas,
      @NonNull TextView tvGalleryName, @NonNull TextView tvSelectedPhotosEmptyHint,
      @NonNull TextView tvVideoFilter, @NonNull View viewDivider, @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.albumFolders = albumFolders;
    this.clMainBottom = clMainBottom;
    this.ivGalleryArrow = ivGalleryArrow;
    this.ivMenuConfirm = ivMenuConfirm;
    this.llOpenGallery = llOpenGallery;
    this.rlAlbumFoldersContainer = rlAlbumFoldersContainer;
    this.rvSelectedPhotos = rvSelectedPhotos;
    this.templateCloseButton = templateCloseButton;
    this.topContainer = topContainer;
    this.tvAlbum = tvAlbum;
    this.tvCanvas = tvCanvas;
    this.tvGalleryName = tvGalleryName;
    this.tvSelectedPhotosEmptyHint = tvSelectedPhotosEmptyHint;
    this.tvVideoFilter = tvVideoFilter;
    this.viewDivider = viewDivider;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCreateCanvasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCreateCanvasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach. When attachToParent is true the root is added by hand
    // below, so the binding always wraps the inflated root rather than the parent. Passing true
    // with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_create_canvas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the children in the order listed, and the first one that is absent decides which id
   * is reported. rootView must be this layout's RelativeLayout root. Otherwise the cast at the end
   * throws ClassCastException, but only after every lookup has succeeded.
   */
  @NonNull
  public static FragmentCreateCanvasBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block with its id kept for the error below.
    int id;
    missingId: {
      id = R.id.album_folders;
      // findChildViewById searches below rootView and never matches rootView itself, so a root
      // carrying this id does not count.
      ImageFoldersView albumFolders = ViewBindings.findChildViewById(rootView, id);
      if (albumFolders == null) {
        break missingId;
      }

      id = R.id.clMainBottom;
      RelativeLayout clMainBottom = ViewBindings.findChildViewById(rootView, id);
      if (clMainBottom == null) {
        break missingId;
      }

      id = R.id.iv_gallery_arrow;
      ImageView ivGalleryArrow = ViewBindings.findChildViewById(rootView, id);
      if (ivGalleryArrow == null) {
        break missingId;
      }

      id = R.id.iv_menu_confirm;
      ImageView ivMenuConfirm = ViewBindings.findChildViewById(rootView, id);
      if (ivMenuConfirm == null) {
        break missingId;
      }

      id = R.id.ll_open_gallery;
      LinearLayout llOpenGallery = ViewBindings.findChildViewById(rootView, id);
      if (llOpenGallery == null) {
        break missingId;
      }

      id = R.id.rl_album_folders_container;
      LinearLayout rlAlbumFoldersContainer = ViewBindings.findChildViewById(rootView, id);
      if (rlAlbumFoldersContainer == null) {
        break missingId;
      }

      id = R.id.rv_selected_photos;
      RecyclerView rvSelectedPhotos = ViewBindings.findChildViewById(rootView, id);
      if (rvSelectedPhotos == null) {
        break missingId;
      }

      id = R.id.template_close_button;
      ImageView templateCloseButton = ViewBindings.findChildViewById(rootView, id);
      if (templateCloseButton == null) {
        break missingId;
      }

      id = R.id.top_container;
      LinearLayout topContainer = ViewBindings.findChildViewById(rootView, id);
      if (topContainer == null) {
        break missingId;
      }

      id = R.id.tv_album;
      TextView tvAlbum = ViewBindings.findChildViewById(rootView, id);
      if (tvAlbum == null) {
        break missingId;
      }

      id = R.id.tv_canvas;
      TextView tvCanvas = ViewBindings.findChildViewById(rootView, id);
      if (tvCanvas == null) {
        break missingId;
      }

      id = R.id.tv_gallery_name;
      TextView tvGalleryName = ViewBindings.findChildViewById(rootView, id);
      if (tvGalleryName == null) {
        break missingId;
      }

      id = R.id.tv_selected_photos_empty_hint;
      TextView tvSelectedPhotosEmptyHint = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedPhotosEmptyHint == null) {
        break missingId;
      }

      id = R.id.tv_video_filter;
      TextView tvVideoFilter = ViewBindings.findChildViewById(rootView, id);
      if (tvVideoFilter == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View viewDivider = ViewBindings.findChildViewById(rootView, id);
      if (viewDivider == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast runs only here, after all sixteen children were found, so a missing child is
      // reported ahead of a wrong root type.
      return new FragmentCreateCanvasBinding((RelativeLayout) rootView, albumFolders, clMainBottom,
          ivGalleryArrow, ivMenuConfirm, llOpenGallery, rlAlbumFoldersContainer, rvSelectedPhotos,
          templateCloseButton, topContainer, tvAlbum, tvCanvas, tvGalleryName,
          tvSelectedPhotosEmptyHint, tvVideoFilter, viewDivider, viewPager);
    }
    // Turns the numeric id into its resource name for the message, so the error names the view
    // instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    // This is unchecked, so callers are not made to handle it. A layout edited without a required
    // view fails on the first bind.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
