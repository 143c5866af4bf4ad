/*
 * Binds the image picker layout's views to typed fields so callers avoid repeated id lookups.
 * Either inflate overload builds the view tree and passes its root to bind. bind checks fifteen
 * child ids in a fixed order and stops at the first one that is missing. Because the constructor
 * is private and bind is the only caller, every field of a returned binding holds a located view.
 * The bottom menu is held as a nested binding, not as a plain view.
 */
package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.brucetoo.activityanimation.widget.MaterialProgressBar;
import com.ixsatix.foundation.imagepicker.databinding.PickerViewAlbumBottomMenuBinding;
import com.ixsatix.foundations.uikit.container.SuperLinearLayout;
import com.ixsatix.module.imagepicker.picker.panel.ImageFoldersView;
import com.ixsatix.module.ttxs.photoedit.R;

public final class FragmentImagePickerBinding implements ViewBinding {
  /**
   * Root of the layout, returned by getRoot. bind requires it to be a RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout operatorContainer;

  @NonNull
  public final LinearLayout selectPhotosContainer;

  @NonNull
  public final LinearLayout selectedMorePhotoContainer;

  @NonNull
  public final SuperLinearLayout selectedScaleContainer;

  @NonNull
  public final MaterialProgressBar loadingProgressBar;

  @NonNull
  public final LinearLayout albumFoldersContainer;

  /**
   * This is a binding, not a view. Its root is the child with id rl_main_bottom, and its own
   * fields give access to the views inside that menu.
   */
  @NonNull
  public final PickerViewAlbumBottomMenuBinding mainBottomMenu;

  @NonNull
  public final RelativeLayout singleHintContainer;

  @NonNull
  public final RecyclerView mainImagesRecyclerView;

  @NonNull
  public final RecyclerView selectedPhotosRecyclerView;

  @NonNull
  public final RecyclerView selectedScaleRecyclerView;

  @NonNull
  public final TextView selectedMorePhotoText;

  @NonNull
  public final TextView selectedPhotosEmptyHintText;

  @NonNull
  public final TextView singleHintText;

  @NonNull
  public final ImageFoldersView albumFoldersView;

  /**
   * Only bind calls this, after every lookup has succeeded, so no argument is ever null here.
   */
  private FragmentImagePickerBinding(@NonNull RelativeLayout rootView,
      @NonNull LinearLayout operatorContainer, @NonNull LinearLayout selectPhotosContainer,
      @NonNull LinearLayout selectedMorePhotoContainer,
      @NonNull SuperLinearLayout selectedScaleContainer,
      @NonNull MaterialProgressBar loadingProgressBar,
      @NonNull LinearLayout albumFoldersContainer,
      @NonNull PickerViewAlbumBottomMenuBinding mainBottomMenu,
      @NonNull RelativeLayout singleHintContainer,
      @NonNull RecyclerView mainImagesRecyclerView,
      @NonNull RecyclerView selectedPhotosRecyclerView,
      @NonNull RecyclerView selectedScaleRecyclerView, @NonNull TextView selectedMorePhotoText,
      @NonNull TextView selectedPhotosEmptyHintText, @NonNull TextView singleHintText,
      @NonNull ImageFoldersView albumFoldersView) {
    this.rootView = rootView;
    this.operatorContainer = operatorContainer;
    this.selectPhotosContainer = selectPhotosContainer;
    this.selectedMorePhotoContainer = selectedMorePhotoContainer;
    this.selectedScaleContainer = selectedScaleContainer;
    this.loadingProgressBar = loadingProgressBar;
    this.albumFoldersContainer = albumFoldersContainer;
    this.mainBottomMenu = mainBottomMenu;
    this.singleHintContainer = singleHintContainer;
    this.mainImagesRecyclerView = mainImagesRecyclerView;
    this.selectedPhotosRecyclerView = selectedPhotosRecyclerView;
    this.selectedScaleRecyclerView = selectedScaleRecyclerView;
    this.selectedMorePhotoText = selectedMorePhotoText;
    this.selectedPhotosEmptyHintText = selectedPhotosEmptyHintText;
    this.singleHintText = singleHintText;
    this.albumFoldersView = albumFoldersView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a container and is not
   * attached to one.
   */
  @NonNull
  public static FragmentImagePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The parent may be null only when attachToParent is false, because adding the root calls a
   * method on the parent.
   */
  @NonNull
  public static FragmentImagePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false here means the parent only supplies layout params. Attaching is done by the
    // explicit addView below, so the root is never added twice.
    View root = inflater.inflate(R.layout.fragment_image_picker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Takes the root of an already inflated fragment_image_picker layout, for example one built by
   * inflate or supplied by a fragment. It throws NullPointerException for the first required id in
   * lookup order that cannot be found under that root.
   */
  @NonNull
  public static FragmentImagePickerBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup. After a break it still holds the id that failed, and the
    // error message is built from it.
    int id;
    // Each failed lookup breaks out of this labelled block to the throw below. A successful pass
    // always ends in the return, so the code after the block runs only on failure.
    missingId: {
      id = R.id.ll_operator_container;
      LinearLayout operatorContainer = ViewBindings.findChildViewById(rootView, id);
      if (operatorContainer == null) {
        break missingId;
      }

      id = R.id.ll_select_photos_container;
      LinearLayout selectPhotosContainer = ViewBindings.findChildViewById(rootView, id);
      if (selectPhotosContainer == null) {
        break missingId;
      }

      id = R.id.ll_selected_more_photo;
      LinearLayout selectedMorePhotoContainer = ViewBindings.findChildViewById(rootView, id);
      if (selectedMorePhotoContainer == null) {
        break missingId;
      }

      id = R.id.ll_selected_scale;
      SuperLinearLayout selectedScaleContainer = ViewBindings.findChildViewById(rootView, id);
      if (selectedScaleContainer == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      MaterialProgressBar loadingProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (loadingProgressBar == null) {
        break missingId;
      }

      id = R.id.rl_album_folders_container;
      LinearLayout albumFoldersContainer = ViewBindings.findChildViewById(rootView, id);
      if (albumFoldersContainer == null) {
        break missingId;
      }

      id = R.id.rl_main_bottom;
      View mainBottomMenu = ViewBindings.findChildViewById(rootView, id);
      if (mainBottomMenu == null) {
        break missingId;
      }
      // The nested binding is built as soon as its root is found, before rl_single_hint and the
      // later ids are checked. Anything it throws propagates before any missing-id error for those
      // later views.
      PickerViewAlbumBottomMenuBinding binding_mainBottomMenu = PickerViewAlbumBottomMenuBinding.bind(mainBottomMenu);

      id = R.id.rl_single_hint;
      RelativeLayout singleHintContainer = ViewBindings.findChildViewById(rootView, id);
      if (singleHintContainer == null) {
        break missingId;
      }

      id = R.id.rv_main_images;
      RecyclerView mainImagesRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (mainImagesRecyclerView == null) {
        break missingId;
      }

      id = R.id.rv_selected_photos;
      RecyclerView selectedPhotosRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (selectedPhotosRecyclerView == null) {
        break missingId;
      }

      id = R.id.rv_selected_scale;
      RecyclerView selectedScaleRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (selectedScaleRecyclerView == null) {
        break missingId;
      }

      id = R.id.tv_selected_more_photo;
      TextView selectedMorePhotoText = ViewBindings.findChildViewById(rootView, id);
      if (selectedMorePhotoText == null) {
        break missingId;
      }

      id = R.id.tv_selected_photos_empty_hint;
      TextView selectedPhotosEmptyHintText = ViewBindings.findChildViewById(rootView, id);
      if (selectedPhotosEmptyHintText == null) {
        break missingId;
      }

      id = R.id.tv_single_hint;
      TextView singleHintText = ViewBindings.findChildViewById(rootView, id);
      if (singleHintText == null) {
        break missingId;
      }

      id = R.id.v_album_folders;
      ImageFoldersView albumFoldersView = ViewBindings.findChildViewById(rootView, id);
      if (albumFoldersView == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root is not a RelativeLayout, even when
      // all fifteen children were found.
      return new FragmentImagePickerBinding((RelativeLayout) rootView, operatorContainer,
          selectPhotosContainer, selectedMorePhotoContainer, selectedScaleContainer,
          loadingProgressBar, albumFoldersContainer, binding_mainBottomMenu, singleHintContainer,
          mainImagesRecyclerView, selectedPhotosRecyclerView, selectedScaleRecyclerView,
          selectedMorePhotoText, selectedPhotosEmptyHintText, singleHintText, albumFoldersView);
    }
    // getResourceName turns the numeric id into its package:type/name form. For example, if
    // tv_single_hint is absent, the message ends in id/tv_single_hint.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
