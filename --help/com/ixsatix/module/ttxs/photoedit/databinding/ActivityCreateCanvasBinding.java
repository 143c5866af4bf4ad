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
import com.ixsatix.module.imagepicker.view.PickerTitleBarView;
import com.ixsatix.module.ttxs.photoedit.R;

/**
 * View binding for R.layout.activity_create_canvas with seventeen required child views. Any one
 * missing makes bind throw, so every field is non-null once built.
 */
public final class ActivityCreateCanvasBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageFoldersView albumFolders;

  @NonNull
  public final RelativeLayout mainBottomLayout;

  @NonNull
  public final ImageView galleryArrow;

  @NonNull
  public final ImageView menuConfirm;

  @NonNull
  public final LinearLayout openGalleryLayout;

  @NonNull
  public final PickerTitleBarView pickerTitleBar;

  @NonNull
  public final LinearLayout albumFoldersContainer;

  @NonNull
  public final RecyclerView selectedPhotosList;

  @NonNull
  public final ImageView templateCloseButton;

  @NonNull
  public final LinearLayout topContainer;

  @NonNull
  public final TextView albumText;

  @NonNull
  public final TextView canvasText;

  @NonNull
  public final TextView galleryNameText;

  @NonNull
  public final TextView emptyHintText;

  @NonNull
  public final TextView videoFilterText;

  /**
   * Typed as plain View, so any view type under view_divider binds.
   */
  @NonNull
  public final View dividerView;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Private. Only bind creates instances, after every lookup has succeeded.
   */
  private ActivityCreateCanvasBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageFoldersView albumFolders, @NonNull RelativeLayout mainBottomLayout,
      @NonNull ImageView galleryArrow, @NonNull ImageView menuConfirm,
      @NonNull LinearLayout openGalleryLayout, @NonNull PickerTitleBarView pickerTitleBar,
      @NonNull LinearLayout albumFoldersContainer, @NonNull RecyclerView selectedPhotosList,
      @NonNull ImageView templateCloseButton, @NonNull LinearLayout topContainer,
      @NonNull TextView albumText, @NonNull TextView canvasText, @NonNull TextView galleryNameText,
      @NonNull TextView emptyHintText, @NonNull TextView videoFilterText, @NonNull View dividerView,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.albumFolders = albumFolders;
    this.mainBottomLayout = mainBottomLayout;
    this.galleryArrow = galleryArrow;
    this.menuConfirm = menuConfirm;
    this.openGalleryLayout = openGalleryLayout;
    this.pickerTitleBar = pickerTitleBar;
    this.albumFoldersContainer = albumFoldersContainer;
    this.selectedPhotosList = selectedPhotosList;
    this.templateCloseButton = templateCloseButton;
    this.topContainer = topContainer;
    this.albumText = albumText;
    this.canvasText = canvasText;
    this.galleryNameText = galleryNameText;
    this.emptyHintText = emptyHintText;
    this.videoFilterText = videoFilterText;
    this.dividerView = dividerView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityCreateCanvasBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Always inflated unattached and then added by hand, so the returned binding wraps the new root
   * rather than parent. attachToParent true needs a non-null parent.
   */
  @NonNull
  public static ActivityCreateCanvasBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_create_canvas, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a RelativeLayout because of the cast. Lookups search only below rootView, in
   * the fixed order below. A lookup matches by ID alone and the assignment casts, so a view of
   * another type under an ID fails with ClassCastException, not the missing-view error.
   */
  @NonNull
  public static ActivityCreateCanvasBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its ID.
    int id;
    // A break skips the return, and id still holds the ID that failed. The code below turns it
    // into its resource name.
    missingId: {
      id = R.id.album_folders;
      ImageFoldersView albumFolders = ViewBindings.findChildViewById(rootView, id);
      if (albumFolders == null) {
        break missingId;
      }

      id = R.id.clMainBottom;
      RelativeLayout mainBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (mainBottomLayout == null) {
        break missingId;
      }

      id = R.id.iv_gallery_arrow;
      ImageView galleryArrow = ViewBindings.findChildViewById(rootView, id);
      if (galleryArrow == null) {
        break missingId;
      }

      id = R.id.iv_menu_confirm;
      ImageView menuConfirm = ViewBindings.findChildViewById(rootView, id);
      if (menuConfirm == null) {
        break missingId;
      }

      id = R.id.ll_open_gallery;
      LinearLayout openGalleryLayout = ViewBindings.findChildViewById(rootView, id);
      if (openGalleryLayout == null) {
        break missingId;
      }

      // Same ID as in ActivityCreateCanvasAndPickerBinding, but bound here as PickerTitleBarView.
      // The two layouts use different classes under it.
      id = R.id.picker_title;
      PickerTitleBarView pickerTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (pickerTitleBar == null) {
        break missingId;
      }

      id = R.id.rl_album_folders_container;
      LinearLayout albumFoldersContainer = ViewBindings.findChildViewById(rootView, id);
      if (albumFoldersContainer == null) {
        break missingId;
      }

      id = R.id.rv_selected_photos;
      RecyclerView selectedPhotosList = ViewBindings.findChildViewById(rootView, id);
      if (selectedPhotosList == null) {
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
      TextView albumText = ViewBindings.findChildViewById(rootView, id);
      if (albumText == null) {
        break missingId;
      }

      id = R.id.tv_canvas;
      TextView canvasText = ViewBindings.findChildViewById(rootView, id);
      if (canvasText == null) {
        break missingId;
      }

      id = R.id.tv_gallery_name;
      TextView galleryNameText = ViewBindings.findChildViewById(rootView, id);
      if (galleryNameText == null) {
        break missingId;
      }

      id = R.id.tv_selected_photos_empty_hint;
      TextView emptyHintText = ViewBindings.findChildViewById(rootView, id);
      if (emptyHintText == null) {
        break missingId;
      }

      id = R.id.tv_video_filter;
      TextView videoFilterText = ViewBindings.findChildViewById(rootView, id);
      if (videoFilterText == null) {
        break missingId;
      }

      id = R.id.view_divider;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityCreateCanvasBinding((RelativeLayout) rootView, albumFolders,
          mainBottomLayout, galleryArrow, menuConfirm, openGalleryLayout, pickerTitleBar,
          albumFoldersContainer, selectedPhotosList, templateCloseButton, topContainer, albumText,
          canvasText, galleryNameText, emptyHintText, videoFilterText, dividerView, viewPager);
    }
    // The name comes back in package:id/name form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
