package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.photoedit.R;
import com.ixsatix.module.ttxs.photoedit.views.matting.view.MagnifierMattingView;
import com.ixsatix.module.ttxs.photoedit.views.matting.view.MattingImageView;
import com.ixsatix.module.ttxs.photoedit.views.matting.view.MattingPreView;
import com.ixsatix.module.ttxs.photoedit.views.matting.view.OverlayView;

/**
 * The root is the parent passed to inflate, holding the magnifier, image, preview and overlay
 * views side by side.
 */
public final class NewMattingViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final MagnifierMattingView magnifierView;

  @NonNull
  public final MattingImageView mattingImage;

  @NonNull
  public final MattingPreView mattingPreview;

  @NonNull
  public final OverlayView overlay;

  private NewMattingViewBinding(@NonNull View rootView,
      @NonNull MagnifierMattingView magnifierView, @NonNull MattingImageView mattingImage,
      @NonNull MattingPreView mattingPreview, @NonNull OverlayView overlay) {
    this.rootView = rootView;
    this.magnifierView = magnifierView;
    this.mattingImage = mattingImage;
    this.mattingPreview = mattingPreview;
    this.overlay = overlay;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static NewMattingViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // parent cannot be null, because inflation adds the layout's views directly into it rather
    // than creating a separate root.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Passing parent as root attaches the inflated views to it, so parent is bound below and
    // getRoot returns it.
    inflater.inflate(R.layout.new_matting_view, parent);
    return bind(parent);
  }

  @NonNull
  public static NewMattingViewBinding bind(@NonNull View rootView) {
    int id;
    // The four views are checked in declared order. If several are missing, only the first one's
    // ID appears in the exception.
    missingId: {
      id = R.id.magnifierMattingView;
      MagnifierMattingView magnifierView = ViewBindings.findChildViewById(rootView, id);
      if (magnifierView == null) {
        break missingId;
      }

      id = R.id.mattingImageView;
      MattingImageView mattingImage = ViewBindings.findChildViewById(rootView, id);
      if (mattingImage == null) {
        break missingId;
      }

      id = R.id.mattingPreView;
      MattingPreView mattingPreview = ViewBindings.findChildViewById(rootView, id);
      if (mattingPreview == null) {
        break missingId;
      }

      id = R.id.overlayView;
      OverlayView overlay = ViewBindings.findChildViewById(rootView, id);
      if (overlay == null) {
        break missingId;
      }

      // No cast is needed, since the root is kept as a plain View.
      return new NewMattingViewBinding(rootView, magnifierView, mattingImage, mattingPreview,
          overlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
