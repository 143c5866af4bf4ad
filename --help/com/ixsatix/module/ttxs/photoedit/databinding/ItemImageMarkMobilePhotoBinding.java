package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.imagepicker.view.SquareImageView;
import com.ixsatix.module.imagepicker.view.SquareRelativeLayout;
import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Binding for item_image_mark_mobile_photo. Five children are required, and the root must be a
 * SquareRelativeLayout.
 */
public final class ItemImageMarkMobilePhotoBinding implements ViewBinding {
  @NonNull
  private final SquareRelativeLayout rootView;

  @NonNull
  public final ImageView checkIcon;

  @NonNull
  public final ImageView gifIcon;

  @NonNull
  public final SquareImageView photoImage;

  @NonNull
  public final ImageView visitIcon;

  /**
   * The same object as rootView, not a separately looked-up child.
   */
  @NonNull
  public final SquareRelativeLayout itemLayout;

  @NonNull
  public final TextView videoDurationText;

  private ItemImageMarkMobilePhotoBinding(@NonNull SquareRelativeLayout rootView,
      @NonNull ImageView checkIcon, @NonNull ImageView gifIcon,
      @NonNull SquareImageView photoImage, @NonNull ImageView visitIcon,
      @NonNull SquareRelativeLayout itemLayout, @NonNull TextView videoDurationText) {
    this.rootView = rootView;
    this.checkIcon = checkIcon;
    this.gifIcon = gifIcon;
    this.photoImage = photoImage;
    this.visitIcon = visitIcon;
    this.itemLayout = itemLayout;
    this.videoDurationText = videoDurationText;
  }

  @Override
  @NonNull
  public SquareRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemImageMarkMobilePhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemImageMarkMobilePhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach false and attaches afterwards. attachToParent true with a null parent
    // throws NullPointerException at addView.
    View root = inflater.inflate(R.layout.item_image_mark_mobile_photo, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemImageMarkMobilePhotoBinding bind(@NonNull View rootView) {
    int id;
    // The break leaves id at the first lookup that returned null, and the message below names it.
    missingId: {
      id = R.id.iv_item_check;
      ImageView checkIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkIcon == null) {
        break missingId;
      }

      id = R.id.iv_item_gif;
      ImageView gifIcon = ViewBindings.findChildViewById(rootView, id);
      if (gifIcon == null) {
        break missingId;
      }

      id = R.id.iv_item_image;
      SquareImageView photoImage = ViewBindings.findChildViewById(rootView, id);
      if (photoImage == null) {
        break missingId;
      }

      id = R.id.iv_item_visit;
      ImageView visitIcon = ViewBindings.findChildViewById(rootView, id);
      if (visitIcon == null) {
        break missingId;
      }

      // This cast sits between lookups. A missing iv_item_* view is reported before a wrong root
      // type, but a wrong root type throws ClassCastException before a missing
      // tv_item_video_duration is checked.
      SquareRelativeLayout itemLayout = (SquareRelativeLayout) rootView;

      id = R.id.tv_item_video_duration;
      TextView videoDurationText = ViewBindings.findChildViewById(rootView, id);
      if (videoDurationText == null) {
        break missingId;
      }

      return new ItemImageMarkMobilePhotoBinding((SquareRelativeLayout) rootView, checkIcon, gifIcon,
          photoImage, visitIcon, itemLayout, videoDurationText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
