/*
 * Holds typed references to the photo pick layout: a folder list and its container, a loading row
 * with a progress bar, and a resource list. The inflate methods create the tree and hand it to
 * bind, which resolves the five children by id in a fixed order. A missing child stops bind with a
 * NullPointerException naming the first id not found, so later ids are not checked.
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

import com.brucetoo.activityanimation.widget.MaterialProgressBar;
import com.ixsatix.module.imagepicker.picker.panel.ImageFoldersView;
import com.ixsatix.module.ttxs.imageedit.common.function.ImageMarkResourceRecyclerView;
import com.ixsatix.module.ttxs.photoedit.R;

public final class FragmentPhotoPickBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageFoldersView folders;

  @NonNull
  public final LinearLayout foldersContainer;

  @NonNull
  public final LinearLayout resourceLoading;

  @NonNull
  public final MaterialProgressBar resourceProgress;

  @NonNull
  public final ImageMarkResourceRecyclerView resourceList;

  private FragmentPhotoPickBinding(@NonNull FrameLayout rootView,
      @NonNull ImageFoldersView folders, @NonNull LinearLayout foldersContainer,
      @NonNull LinearLayout resourceLoading, @NonNull MaterialProgressBar resourceProgress,
      @NonNull ImageMarkResourceRecyclerView resourceList) {
    this.rootView = rootView;
    this.folders = folders;
    this.foldersContainer = foldersContainer;
    this.resourceLoading = resourceLoading;
    this.resourceProgress = resourceProgress;
    this.resourceList = resourceList;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPhotoPickBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the root gets no layout params from a container and is
    // returned unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhotoPickBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false even when asked to attach, then adds the root itself. A null
    // parent with attachToParent true makes addView throw.
    View root = inflater.inflate(R.layout.fragment_photo_pick, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhotoPickBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each null check jump to the error path with id left at the failing
    // lookup.
    missingId: {
      id = R.id.album_folders;
      ImageFoldersView folders = ViewBindings.findChildViewById(rootView, id);
      if (folders == null) {
        break missingId;
      }

      id = R.id.album_folders_container;
      LinearLayout foldersContainer = ViewBindings.findChildViewById(rootView, id);
      if (foldersContainer == null) {
        break missingId;
      }

      id = R.id.ll_image_mark_category_resource_loading;
      LinearLayout resourceLoading = ViewBindings.findChildViewById(rootView, id);
      if (resourceLoading == null) {
        break missingId;
      }

      id = R.id.pb_image_mark_category_resource_loading;
      MaterialProgressBar resourceProgress = ViewBindings.findChildViewById(rootView, id);
      if (resourceProgress == null) {
        break missingId;
      }

      id = R.id.rv_image_mark_resource;
      ImageMarkResourceRecyclerView resourceList = ViewBindings.findChildViewById(rootView, id);
      if (resourceList == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups pass, so a root that is not a FrameLayout
      // throws ClassCastException.
      return new FragmentPhotoPickBinding((FrameLayout) rootView, folders, foldersContainer,
          resourceLoading, resourceProgress, resourceList);
    }
    // Turns the numeric id into its resource name so the exception message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
