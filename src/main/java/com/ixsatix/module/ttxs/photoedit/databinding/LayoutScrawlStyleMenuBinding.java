/*
 * Inflates the scrawl style menu layout and keeps typed references to its tab indicator, size seek
 * view and style view pager inside a LinearLayout root. Both inflate overloads delegate to bind,
 * which looks up the three children in a fixed order and either builds the holder or throws,
 * naming the first missing id. Callers work with the fields directly; the holder stores no other
 * state.
 */
package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.imageedit.common.function.ImageMarkResourceScrollViewPager;
import com.ixsatix.module.ttxs.imageedit.module.scrawl.widget.ScrawlProgressSeekView;
import com.ixsatix.module.ttxs.imageedit.module.scrawl.widget.TypeTabIndicatorView;
import com.ixsatix.module.ttxs.photoedit.R;

public final class LayoutScrawlStyleMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final TypeTabIndicatorView indicatorContainer;

  @NonNull
  public final ScrawlProgressSeekView progressSize;

  @NonNull
  public final ImageMarkResourceScrollViewPager viewpagerStyle;

  private LayoutScrawlStyleMenuBinding(@NonNull LinearLayout root,
      @NonNull TypeTabIndicatorView indicatorContainer,
      @NonNull ScrawlProgressSeekView progressSize,
      @NonNull ImageMarkResourceScrollViewPager viewpagerStyle) {
    this.root = root;
    this.indicatorContainer = indicatorContainer;
    this.progressSize = progressSize;
    this.viewpagerStyle = viewpagerStyle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static LayoutScrawlStyleMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutScrawlStyleMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false means the view joins parent only through the addView
    // below, and only when attachToParent is true. A true flag then needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_scrawl_style_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutScrawlStyleMenuBinding bind(@NonNull View rootView) {
    int id;
    // Lookup order is indicator_container, progress_size, viewpager_style; the first null breaks
    // out with id still set to that entry.
    missingId: {
      id = R.id.indicator_container;
      TypeTabIndicatorView indicatorContainer = (TypeTabIndicatorView) ViewBindings.findChildViewById(rootView, id);
      if (indicatorContainer == null) {
        break missingId;
      }

      id = R.id.progress_size;
      ScrawlProgressSeekView progressSize = (ScrawlProgressSeekView) ViewBindings.findChildViewById(rootView, id);
      if (progressSize == null) {
        break missingId;
      }

      id = R.id.viewpager_style;
      ImageMarkResourceScrollViewPager viewpagerStyle =
          (ImageMarkResourceScrollViewPager) ViewBindings.findChildViewById(rootView, id);
      if (viewpagerStyle == null) {
        break missingId;
      }

      return new LayoutScrawlStyleMenuBinding((LinearLayout) rootView, indicatorContainer,
          progressSize, viewpagerStyle);
    }
    // Example: with the indicator and seek view present but no viewpager_style child, id is
    // R.id.viewpager_style and the exception message ends with its resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
