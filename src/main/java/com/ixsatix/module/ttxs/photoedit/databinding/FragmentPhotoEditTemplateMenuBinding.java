/*
 * Inflates or wraps the template-menu layout and holds its root and its one required child, the
 * template data view. inflate always builds the view detached and then adds it to the parent
 * itself when asked; bind looks up the data view beneath the given root and fails at once when the
 * layout lacks it.
 */
package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.imageedit.module.template.TemplateDataView;
import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Binds the views of fragment_photo_edit_template_menu: the template panel's lists.
 */
public final class FragmentPhotoEditTemplateMenuBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TemplateDataView dataView;

  private FragmentPhotoEditTemplateMenuBinding(@NonNull ConstraintLayout root,
      @NonNull TemplateDataView dataView) {
    this.root = root;
    this.dataView = dataView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentPhotoEditTemplateMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPhotoEditTemplateMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the returned view is the layout's own root, which bind
    // then casts; attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_photo_edit_template_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPhotoEditTemplateMenuBinding bind(@NonNull View rootView) {
    int id = R.id.data_view;
    TemplateDataView dataView = ViewBindings.findChildViewById(rootView, id);
    // A missing child throws with the resource name of the id, so a layout without data_view fails
    // at bind time rather than at first use.
    if (dataView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast holds only while the layout's root element is a ConstraintLayout.
    return new FragmentPhotoEditTemplateMenuBinding((ConstraintLayout) rootView, dataView);
  }
}
