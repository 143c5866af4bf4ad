package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Binds item_scrawl_menu_shape: a RelativeLayout root with one required TextView.
 */
public final class ItemScrawlMenuShapeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView shapeItem;

  private ItemScrawlMenuShapeBinding(@NonNull RelativeLayout rootView,
      @NonNull TextView shapeItem) {
    this.rootView = rootView;
    this.shapeItem = shapeItem;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemScrawlMenuShapeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemScrawlMenuShapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_scrawl_menu_shape, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemScrawlMenuShapeBinding bind(@NonNull View rootView) {
    // id stays set after the block so the exception below can name it. With one lookup, it can
    // only be iv_scrawl_menu_shape_item.
    int id;
    missingId: {
      id = R.id.iv_scrawl_menu_shape_item;
      TextView shapeItem = ViewBindings.findChildViewById(rootView, id);
      if (shapeItem == null) {
        break missingId;
      }

      // A root other than a RelativeLayout throws ClassCastException here instead of the
      // missing-view exception.
      return new ItemScrawlMenuShapeBinding((RelativeLayout) rootView, shapeItem);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
