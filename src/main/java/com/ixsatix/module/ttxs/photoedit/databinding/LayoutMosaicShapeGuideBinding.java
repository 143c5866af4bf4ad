/*
 * Binds layout_mosaic_shape_guide, a RelativeLayout holding a GifImageView, a close ImageView and
 * two TextViews, to typed fields. inflate builds the tree from the layout and passes the root to
 * bind, which checks the four children in declaration order, then casts the root and constructs
 * the binding. Instances exist only when all four children were found.
 */
package com.ixsatix.module.ttxs.photoedit.databinding;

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

import com.ixsatix.module.ttxs.photoedit.R;

import pl.droidsonroids.gif.GifImageView;

public final class LayoutMosaicShapeGuideBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * A GifImageView from the android-gif-drawable library; bind assigns the lookup result to this
   * type, so a view of another class under this ID throws ClassCastException.
   */
  @NonNull
  public final GifImageView gifIvMosaicShapeGuide;

  @NonNull
  public final ImageView ivShapeGuideClose;

  @NonNull
  public final TextView tvShapeGuideTip;

  @NonNull
  public final TextView tvShapeGuideTitle;

  private LayoutMosaicShapeGuideBinding(@NonNull RelativeLayout rootView,
      @NonNull GifImageView gifIvMosaicShapeGuide, @NonNull ImageView ivShapeGuideClose,
      @NonNull TextView tvShapeGuideTip, @NonNull TextView tvShapeGuideTitle) {
    this.rootView = rootView;
    this.gifIvMosaicShapeGuide = gifIvMosaicShapeGuide;
    this.ivShapeGuideClose = ivShapeGuideClose;
    this.tvShapeGuideTip = tvShapeGuideTip;
    this.tvShapeGuideTitle = tvShapeGuideTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMosaicShapeGuideBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is not attached and gets no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMosaicShapeGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_mosaic_shape_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMosaicShapeGuideBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // These IDs are camelCase and match the field names exactly, so the error message names the
      // field directly, for example ":id/tvShapeGuideTip".
      id = R.id.gifIvMosaicShapeGuide;
      GifImageView gifIvMosaicShapeGuide = ViewBindings.findChildViewById(rootView, id);
      if (gifIvMosaicShapeGuide == null) {
        break missingId;
      }

      id = R.id.ivShapeGuideClose;
      ImageView ivShapeGuideClose = ViewBindings.findChildViewById(rootView, id);
      if (ivShapeGuideClose == null) {
        break missingId;
      }

      id = R.id.tvShapeGuideTip;
      TextView tvShapeGuideTip = ViewBindings.findChildViewById(rootView, id);
      if (tvShapeGuideTip == null) {
        break missingId;
      }

      id = R.id.tvShapeGuideTitle;
      TextView tvShapeGuideTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvShapeGuideTitle == null) {
        break missingId;
      }

      // Reached only after all four checks pass; the root must be a RelativeLayout for the cast to
      // succeed.
      return new LayoutMosaicShapeGuideBinding((RelativeLayout) rootView, gifIvMosaicShapeGuide,
          ivShapeGuideClose, tvShapeGuideTip, tvShapeGuideTitle);
    }
    // id holds whichever ID failed first; if both TextViews are absent, only tvShapeGuideTip is
    // reported, because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
