package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Holds the views of fragment_watermark_edit_font. Every field is set once in bind and is never
 * null.
 */
public final class FragmentWatermarkEditFontBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout containerLayout;

  @NonNull
  public final ViewPager2 fontPager;

  @NonNull
  public final RecyclerView fontTypeList;

  @NonNull
  public final View lineView;

  private FragmentWatermarkEditFontBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout containerLayout, @NonNull ViewPager2 fontPager,
      @NonNull RecyclerView fontTypeList, @NonNull View lineView) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.fontPager = fontPager;
    this.fontTypeList = fontTypeList;
    this.lineView = lineView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWatermarkEditFontBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWatermarkEditFontBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the parent only supplies layout params. Attaching
    // happens below, so bind always receives this layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.fragment_watermark_edit_font, parent, false);
    // A true attachToParent requires a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWatermarkEditFontBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // containerLayout is the root itself. The root must be a LinearLayout, or this cast throws
      // ClassCastException before any lookup runs.
      LinearLayout containerLayout = (LinearLayout) rootView;

      id = R.id.tab_fonts_layout;
      ViewPager2 fontPager = ViewBindings.findChildViewById(rootView, id);
      if (fontPager == null) {
        break missingId;
      }

      id = R.id.tab_fonts_type_layout;
      RecyclerView fontTypeList = ViewBindings.findChildViewById(rootView, id);
      if (fontTypeList == null) {
        break missingId;
      }

      id = R.id.view_line;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      return new FragmentWatermarkEditFontBinding((LinearLayout) rootView, containerLayout,
          fontPager, fontTypeList, lineView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
