package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.foundations.sdk.imageloader.widget.IxsatixImageView;
import com.ixsatix.video.R;

/**
 * The root LinearLayout is also exposed as rootLayout, so rootView and rootLayout are the same
 * object. Only gifView and guideGifView are looked up as children.
 */
public final class FragmentEditGuideBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IxsatixImageView gifView;

  @NonNull
  public final FrameLayout guideGifView;

  @NonNull
  public final LinearLayout rootLayout;

  private FragmentEditGuideBinding(@NonNull LinearLayout rootView, @NonNull IxsatixImageView gifView,
      @NonNull FrameLayout guideGifView, @NonNull LinearLayout rootLayout) {
    this.rootView = rootView;
    this.gifView = gifView;
    this.guideGifView = guideGifView;
    this.rootLayout = rootLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind() gets the layout's own root. Attaching afterwards needs a
    // non-null parent, or addView throws NullPointerException.
    View root = inflater.inflate(R.layout.fragment_edit_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditGuideBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    LinearLayout rootLayout = (LinearLayout) rootView;

    // The cast above runs before any lookup, so a root that is not a LinearLayout throws
    // ClassCastException even if children are also missing.
    int id;
    missingId: {
      id = R.id.gifView;
      IxsatixImageView gifView = ViewBindings.findChildViewById(rootView, id);
      if (gifView == null) {
        break missingId;
      }

      id = R.id.guideGifView;
      FrameLayout guideGifView = ViewBindings.findChildViewById(rootView, id);
      if (guideGifView == null) {
        break missingId;
      }

      return new FragmentEditGuideBinding((LinearLayout) rootView, gifView, guideGifView,
          rootLayout);
    }
    // Holds the id of whichever of gifView or guideGifView was looked up last and not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
