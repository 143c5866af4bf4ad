package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.foundations.sdk.imageloader.widget.IxsatixImageView;
import com.ixsatix.video.R;

/**
 * View binding for a history item. The root must be a RelativeLayout that contains all seven child
 * ids.
 */
public final class ItemVideoHistoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final IxsatixImageView givBottomMask;

  @NonNull
  public final IxsatixImageView givTopMask;

  @NonNull
  public final IxsatixImageView ivCover;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final TextView tvDuration;

  @NonNull
  public final TextView tvException;

  @NonNull
  public final TextView tvUpdateTime;

  private ItemVideoHistoryBinding(@NonNull RelativeLayout rootView,
      @NonNull IxsatixImageView givBottomMask, @NonNull IxsatixImageView givTopMask,
      @NonNull IxsatixImageView ivCover, @NonNull ImageView ivDelete, @NonNull TextView tvDuration,
      @NonNull TextView tvException, @NonNull TextView tvUpdateTime) {
    this.rootView = rootView;
    this.givBottomMask = givBottomMask;
    this.givTopMask = givTopMask;
    this.ivCover = ivCover;
    this.ivDelete = ivDelete;
    this.tvDuration = tvDuration;
    this.tvException = tvException;
    this.tvUpdateTime = tvUpdateTime;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemVideoHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemVideoHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated without attaching, then added by hand, so the returned root is always
    // the layout root. Passing attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.item_video_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemVideoHistoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // Lookups run in a fixed order, and id is set before each one. The exception therefore names
    // the first missing view, even if later ones are missing too.
    missingId: {
      id = R.id.giv_bottom_mask;
      IxsatixImageView givBottomMask = ViewBindings.findChildViewById(rootView, id);
      if (givBottomMask == null) {
        break missingId;
      }

      id = R.id.giv_top_mask;
      IxsatixImageView givTopMask = ViewBindings.findChildViewById(rootView, id);
      if (givTopMask == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      IxsatixImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.tv_duration;
      TextView tvDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvDuration == null) {
        break missingId;
      }

      id = R.id.tv_exception;
      TextView tvException = ViewBindings.findChildViewById(rootView, id);
      if (tvException == null) {
        break missingId;
      }

      id = R.id.tv_update_time;
      TextView tvUpdateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvUpdateTime == null) {
        break missingId;
      }

      // This cast fails if the layout's root element is not a RelativeLayout.
      return new ItemVideoHistoryBinding((RelativeLayout) rootView, givBottomMask, givTopMask,
          ivCover, ivDelete, tvDuration, tvException, tvUpdateTime);
    }
    // This converts the numeric id into its resource name so the failure message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
