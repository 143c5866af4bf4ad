package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.imageedit.view.property.TitlePropertyLayout;
import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Typed references to the views of fragment_mark_watermark_editor. The private constructor means
 * instances come only from inflate or bind.
 */
public final class FragmentMarkWatermarkEditorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ConstraintLayout clMarkWatermarkEditorPanel;

  @NonNull
  public final FrameLayout rootLayout;

  @NonNull
  public final FrameLayout flMarkWatermarkEditorTabContent;

  @NonNull
  public final TitlePropertyLayout mttlMarkWatermarkEditorTabLayout;

  private FragmentMarkWatermarkEditorBinding(@NonNull FrameLayout rootView,
      @NonNull ConstraintLayout clMarkWatermarkEditorPanel, @NonNull FrameLayout rootLayout,
      @NonNull FrameLayout flMarkWatermarkEditorTabContent,
      @NonNull TitlePropertyLayout mttlMarkWatermarkEditorTabLayout) {
    this.rootView = rootView;
    this.clMarkWatermarkEditorPanel = clMarkWatermarkEditorPanel;
    this.rootLayout = rootLayout;
    this.flMarkWatermarkEditorTabContent = flMarkWatermarkEditorTabContent;
    this.mttlMarkWatermarkEditorTabLayout = mttlMarkWatermarkEditorTabLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMarkWatermarkEditorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMarkWatermarkEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the result is the layout root. A true attachToParent with a
    // null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.fragment_mark_watermark_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMarkWatermarkEditorBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // id keeps the last id tried, so the error below names the first missing view. rootView must
    // be a FrameLayout, or the casts throw ClassCastException.
    missingId: {
      id = R.id.cl_mark_watermark_editor_panel;
      ConstraintLayout clMarkWatermarkEditorPanel = ViewBindings.findChildViewById(rootView, id);
      if (clMarkWatermarkEditorPanel == null) {
        break missingId;
      }

      // The root itself backs rootLayout, so this step sets no id and cannot fail as missing.
      FrameLayout rootLayout = (FrameLayout) rootView;

      id = R.id.fl_mark_watermark_editor_tab_content;
      FrameLayout flMarkWatermarkEditorTabContent = ViewBindings.findChildViewById(rootView, id);
      if (flMarkWatermarkEditorTabContent == null) {
        break missingId;
      }

      id = R.id.mttl_mark_watermark_editor_tab_layout;
      TitlePropertyLayout mttlMarkWatermarkEditorTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (mttlMarkWatermarkEditorTabLayout == null) {
        break missingId;
      }

      return new FragmentMarkWatermarkEditorBinding((FrameLayout) rootView,
          clMarkWatermarkEditorPanel, rootLayout, flMarkWatermarkEditorTabContent,
          mttlMarkWatermarkEditorTabLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
