package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.imageedit.module.scrawl.widget.PaintMenuPanelBottomLayout;
import com.ixsatix.module.ttxs.imageedit.view.MarkFloatToolbar;
import com.ixsatix.module.ttxs.photoedit.R;

/** ViewBinding for {@code fragment_photo_edit_arrow_menu.xml}. */
public final class FragmentPhotoEditArrowMenuBinding implements ViewBinding {
  /**
   * The cast in bind requires a FrameLayout root. menuContent is a separate child FrameLayout.
   */
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final FrameLayout menuContent;

  @NonNull
  public final LinearLayout panelRoot;

  /**
   * Found by id rl_image_mark_property_bottom_bar. The arrow property menu binding looks up the
   * same id as a PhonePropertyLayout, so the id alone does not fix the view type.
   */
  @NonNull
  public final PaintMenuPanelBottomLayout bottomBar;

  @NonNull
  public final RecyclerView styleRecycler;

  @NonNull
  public final MarkFloatToolbar toolbar;

  @NonNull
  public final LinearLayout animatorLayout;

  /**
   * Fields are renamed from their ids, e.g. vPhotoEditArrowMenuToolBar becomes toolbar and
   * valueAnimatorLayout becomes animatorLayout. Two parameters are LinearLayouts, so the argument
   * order in bind must match.
   */
  private FragmentPhotoEditArrowMenuBinding(@NonNull FrameLayout root,
      @NonNull FrameLayout flPhotoEditArrowMenuContent, @NonNull LinearLayout llPhotoEditArrowPanelRoot,
      @NonNull PaintMenuPanelBottomLayout rlImageMarkPropertyBottomBar,
      @NonNull RecyclerView rvPhotoEditArrowMenuStyle,
      @NonNull MarkFloatToolbar vPhotoEditArrowMenuToolBar,
      @NonNull LinearLayout valueAnimatorLayout) {
    this.root = root;
    this.menuContent = flPhotoEditArrowMenuContent;
    this.panelRoot = llPhotoEditArrowPanelRoot;
    this.bottomBar = rlImageMarkPropertyBottomBar;
    this.styleRecycler = rvPhotoEditArrowMenuStyle;
    this.toolbar = vPhotoEditArrowMenuToolBar;
    this.animatorLayout = valueAnimatorLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentPhotoEditArrowMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * With attachToParent true, parent must be non-null. It also supplies layout params during
   * inflation.
   */
  @NonNull
  public static FragmentPhotoEditArrowMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_photo_edit_arrow_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The first child not found ends the lookup. Its resource name goes into the thrown
   * NullPointerException.
   */
  @NonNull
  public static FragmentPhotoEditArrowMenuBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.fl_photo_edit_arrow_menu_content;
      FrameLayout flPhotoEditArrowMenuContent = ViewBindings.findChildViewById(rootView, id);
      if (flPhotoEditArrowMenuContent == null) {
        break missingId;
      }

      id = R.id.ll_photo_edit_arrow_panel_root;
      LinearLayout llPhotoEditArrowPanelRoot = ViewBindings.findChildViewById(rootView, id);
      if (llPhotoEditArrowPanelRoot == null) {
        break missingId;
      }

      id = R.id.rl_image_mark_property_bottom_bar;
      PaintMenuPanelBottomLayout rlImageMarkPropertyBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (rlImageMarkPropertyBottomBar == null) {
        break missingId;
      }

      id = R.id.rv_photo_edit_arrow_menu_style;
      RecyclerView rvPhotoEditArrowMenuStyle = ViewBindings.findChildViewById(rootView, id);
      if (rvPhotoEditArrowMenuStyle == null) {
        break missingId;
      }

      id = R.id.v_photo_edit_arrow_menu_tool_bar;
      MarkFloatToolbar vPhotoEditArrowMenuToolBar = ViewBindings.findChildViewById(rootView, id);
      if (vPhotoEditArrowMenuToolBar == null) {
        break missingId;
      }

      id = R.id.value_animator_layout;
      LinearLayout valueAnimatorLayout = ViewBindings.findChildViewById(rootView, id);
      if (valueAnimatorLayout == null) {
        break missingId;
      }

      return new FragmentPhotoEditArrowMenuBinding((FrameLayout) rootView,
          flPhotoEditArrowMenuContent, llPhotoEditArrowPanelRoot, rlImageMarkPropertyBottomBar,
          rvPhotoEditArrowMenuStyle, vPhotoEditArrowMenuToolBar, valueAnimatorLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
