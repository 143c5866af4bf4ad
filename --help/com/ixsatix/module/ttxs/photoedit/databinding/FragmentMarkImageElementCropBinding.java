package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Holds the views of fragment_mark_image_element_crop. rlBottomLayout is the binding of an
 * included layout, not a plain view.
 */
public final class FragmentMarkImageElementCropBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final IclMarkCropImageRuleLayoutBinding rlBottomLayout;

  @NonNull
  public final TextView tvReset;

  @NonNull
  public final ViewStub vsPhotoTemplateGuideView;

  private FragmentMarkImageElementCropBinding(@NonNull RelativeLayout rootView,
      @NonNull IclMarkCropImageRuleLayoutBinding rlBottomLayout, @NonNull TextView tvReset,
      @NonNull ViewStub vsPhotoTemplateGuideView) {
    this.rootView = rootView;
    this.rlBottomLayout = rlBottomLayout;
    this.tvReset = tvReset;
    this.vsPhotoTemplateGuideView = vsPhotoTemplateGuideView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMarkImageElementCropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMarkImageElementCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_mark_image_element_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Call this before the ViewStub is inflated. An inflated stub leaves the hierarchy, so its
   * lookup would fail and this method would throw.
   */
  @NonNull
  public static FragmentMarkImageElementCropBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.rl_bottom_layout;
      View rlBottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (rlBottomLayout == null) {
        break missingId;
      }
      // The nested bind runs before the remaining lookups. A view missing inside the included
      // layout therefore throws from there, before tv_reset and the stub are checked.
      IclMarkCropImageRuleLayoutBinding binding_rlBottomLayout = IclMarkCropImageRuleLayoutBinding.bind(rlBottomLayout);

      id = R.id.tv_reset;
      TextView tvReset = ViewBindings.findChildViewById(rootView, id);
      if (tvReset == null) {
        break missingId;
      }

      id = R.id.vs_photo_template_guide_view;
      ViewStub vsPhotoTemplateGuideView = ViewBindings.findChildViewById(rootView, id);
      if (vsPhotoTemplateGuideView == null) {
        break missingId;
      }

      return new FragmentMarkImageElementCropBinding((RelativeLayout) rootView,
          binding_rlBottomLayout, tvReset, vsPhotoTemplateGuideView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
