package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.imageedit.view.property.PhonePropertyLayout;
import com.ixsatix.module.ttxs.photoedit.R;

/** ViewBinding for {@code fragment_photo_edit_arrow_property_menu.xml}. */
public final class FragmentPhotoEditArrowPropertyMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  /**
   * This is the same object as root. bind passes the root view for both, because findChildViewById
   * only searches below the view it is given.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final PhonePropertyLayout propertyLayout;

  private FragmentPhotoEditArrowPropertyMenuBinding(@NonNull LinearLayout root,
      @NonNull LinearLayout rlImageMarkPropertyContainer,
      @NonNull PhonePropertyLayout llImageMarkPropertyBottomBar) {
    this.root = root;
    this.container = rlImageMarkPropertyContainer;
    this.propertyLayout = llImageMarkPropertyBottomBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentPhotoEditArrowPropertyMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null or addView throws NullPointerException.
   */
  @NonNull
  public static FragmentPhotoEditArrowPropertyMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_photo_edit_arrow_property_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only the bottom bar is looked up. The root is cast to LinearLayout before that lookup, so a
   * root of another type throws ClassCastException before any missing-view check.
   */
  @NonNull
  public static FragmentPhotoEditArrowPropertyMenuBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      LinearLayout rlImageMarkPropertyContainer = (LinearLayout) rootView;

      id = R.id.rl_image_mark_property_bottom_bar;
      PhonePropertyLayout llImageMarkPropertyBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (llImageMarkPropertyBottomBar == null) {
        break missingId;
      }

      return new FragmentPhotoEditArrowPropertyMenuBinding((LinearLayout) rootView,
          rlImageMarkPropertyContainer, llImageMarkPropertyBottomBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
