/*
 * Wraps the inflated mosaic menu layout and keeps typed references to its root and to the children
 * found in it, so callers reach them without repeated lookups. Either inflate overload inflates
 * the layout resource and hands the root to bind. bind looks up each required child by id in a
 * fixed order, binds the two included sub-layouts through their own binding classes, and only then
 * calls the private constructor. Every field is final and set once in the constructor, so a built
 * binding never changes. A missing view stops bind with a NullPointerException that names the
 * first absent id.
 */
package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.imageedit.common.function.ImageMarkCategoryView;
import com.ixsatix.module.ttxs.imageedit.common.function.ImageMarkResourceViewPager;
import com.ixsatix.module.ttxs.imageedit.view.GDIndicatorSeekBar;
import com.ixsatix.module.ttxs.imageedit.view.MarkFloatToolbar;
import com.ixsatix.module.ttxs.imageedit.view.MosaicAiButtonLinearLayout;
import com.ixsatix.module.ttxs.imageedit.view.MosaicBrushWidthCircleView;
import com.ixsatix.module.ttxs.imageedit.view.property.SimplePropertyLayout;
import com.ixsatix.module.ttxs.photoedit.R;

/** ViewBinding for {@code fragment_mosaic_menu.xml}. */
public final class FragmentMosaicMenuBinding implements ViewBinding {
  /**
   * The layout's top-level view, returned by getRoot. bind casts the root to ConstraintLayout, so
   * the layout's root element must be one.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final SimplePropertyLayout bottomShapeTab;

  @NonNull
  public final MosaicBrushWidthCircleView brushWidthPreview;

  @NonNull
  public final FrameLayout brushSizeLayout;

  /**
   * Bound from the id fl_photo_edit_delete_bar_container. The field name differs from the id, so
   * search the layout by the id when tracing this view.
   */
  @NonNull
  public final FrameLayout deleteBarContainer;

  @NonNull
  public final FrameLayout topBarLayout;

  @NonNull
  public final ImageView helpEntrance;

  @NonNull
  public final MosaicAiButtonLinearLayout aiMosaicLayout;

  @NonNull
  public final LinearLayout mosaicStyleLayout;

  @NonNull
  public final LinearLayout mosaicBottomBar;

  /**
   * Distinct from root even though both are ConstraintLayouts: findChildViewById only searches the
   * root's descendants, so this is a descendant found by ll_photo_edit_mosaic_menu_root.
   */
  @NonNull
  public final ConstraintLayout mosaicMenuRoot;

  @NonNull
  public final ImageMarkCategoryView categoryView;

  @NonNull
  public final GDIndicatorSeekBar brushSizeSeekBar;

  @NonNull
  public final MarkFloatToolbar toolbar;

  @NonNull
  public final View mosaicStyleShadow;

  @NonNull
  public final View bottomDivider;

  /**
   * Binding for the included layout whose root has the id vgAdjust. Its own fields reach the views
   * inside that include.
   */
  @NonNull
  public final FragmentMosaicMenuAdjustBinding adjustBinding;

  /**
   * Binding for the included layout found by vgConfirm, built the same way as adjustBinding.
   */
  @NonNull
  public final CommonBtnConfirmWithShadowBinding confirmBinding;

  @NonNull
  public final ImageMarkResourceViewPager resourcePager;

  /**
   * Holds the stub itself. Once the stub is inflated it removes itself from the hierarchy, so the
   * inflated guide view comes from the stub's inflate call, not from this field.
   */
  @NonNull
  public final ViewStub guideStub;

  /**
   * Only bind calls this, and only after every lookup has succeeded, so the NonNull annotations
   * hold for every field. Parameters keep id-style names, and the assignments below map them to
   * the shorter field names.
   */
  private FragmentMosaicMenuBinding(@NonNull ConstraintLayout root,
      @NonNull SimplePropertyLayout bottomShapeTab,
      @NonNull MosaicBrushWidthCircleView brushWidthPreview,
      @NonNull FrameLayout brushSizeLayout, @NonNull FrameLayout flPhotoEditDeleteBar,
      @NonNull FrameLayout topBarLayout, @NonNull ImageView helpEntrance,
      @NonNull MosaicAiButtonLinearLayout aiMosaicLayout,
      @NonNull LinearLayout mosaicStyleLayout, @NonNull LinearLayout llPhotoEditMosaicBottomBar,
      @NonNull ConstraintLayout llPhotoEditMosaicMenuRoot,
      @NonNull ImageMarkCategoryView categoryView, @NonNull GDIndicatorSeekBar brushSizeSeekBar,
      @NonNull MarkFloatToolbar toolbar, @NonNull View vMosaicStyleShadow,
      @NonNull View vPhotoEditMosaicBottomDivider,
      @NonNull FragmentMosaicMenuAdjustBinding adjustBinding,
      @NonNull CommonBtnConfirmWithShadowBinding confirmBinding,
      @NonNull ImageMarkResourceViewPager resourcePager, @NonNull ViewStub vsMosaicGuide) {
    this.root = root;
    this.bottomShapeTab = bottomShapeTab;
    this.brushWidthPreview = brushWidthPreview;
    this.brushSizeLayout = brushSizeLayout;
    this.deleteBarContainer = flPhotoEditDeleteBar;
    this.topBarLayout = topBarLayout;
    this.helpEntrance = helpEntrance;
    this.aiMosaicLayout = aiMosaicLayout;
    this.mosaicStyleLayout = mosaicStyleLayout;
    this.mosaicBottomBar = llPhotoEditMosaicBottomBar;
    this.mosaicMenuRoot = llPhotoEditMosaicMenuRoot;
    this.categoryView = categoryView;
    this.brushSizeSeekBar = brushSizeSeekBar;
    this.toolbar = toolbar;
    this.mosaicStyleShadow = vMosaicStyleShadow;
    this.bottomDivider = vPhotoEditMosaicBottomDivider;
    this.adjustBinding = adjustBinding;
    this.confirmBinding = confirmBinding;
    this.resourcePager = resourcePager;
    this.guideStub = vsMosaicGuide;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  /**
   * With no parent, the root's layout_ attributes are not turned into layout params until a
   * container adds the view.
   */
  @NonNull
  public static FragmentMosaicMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMosaicMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached, so bind sees the standalone root and a given parent only supplies
    // layout params. The attach step below calls addView on parent, so attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.fragment_mosaic_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any root built from this layout, for example a view that was inflated elsewhere. It
   * does no inflation itself.
   */
  @NonNull
  public static FragmentMosaicMenuBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    // Each failed lookup breaks out of this block with id still holding the id that failed. The
    // return inside the block is reached only when all lookups succeed, so the code after the
    // block runs only on failure.
    missingId: {
      // The first miss stops the search. If both cvBrushWidthPreview and flTopBar are absent, the
      // exception names only cvBrushWidthPreview.
      id = R.id.bottom_shape_tab;
      SimplePropertyLayout bottomShapeTab = ViewBindings.findChildViewById(rootView, id);
      if (bottomShapeTab == null) {
        break missingId;
      }

      id = R.id.cvBrushWidthPreview;
      MosaicBrushWidthCircleView brushWidthPreview = ViewBindings.findChildViewById(rootView, id);
      if (brushWidthPreview == null) {
        break missingId;
      }

      id = R.id.flBrushSize;
      FrameLayout brushSizeLayout = ViewBindings.findChildViewById(rootView, id);
      if (brushSizeLayout == null) {
        break missingId;
      }

      id = R.id.fl_photo_edit_delete_bar_container;
      FrameLayout flPhotoEditDeleteBar = ViewBindings.findChildViewById(rootView, id);
      if (flPhotoEditDeleteBar == null) {
        break missingId;
      }

      id = R.id.flTopBar;
      FrameLayout topBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (topBarLayout == null) {
        break missingId;
      }

      id = R.id.ivHelpEntrance;
      ImageView helpEntrance = ViewBindings.findChildViewById(rootView, id);
      if (helpEntrance == null) {
        break missingId;
      }

      id = R.id.llAiMosaic;
      MosaicAiButtonLinearLayout aiMosaicLayout = ViewBindings.findChildViewById(rootView, id);
      if (aiMosaicLayout == null) {
        break missingId;
      }

      id = R.id.llMosaicStyle;
      LinearLayout mosaicStyleLayout = ViewBindings.findChildViewById(rootView, id);
      if (mosaicStyleLayout == null) {
        break missingId;
      }

      id = R.id.ll_photo_edit_mosaic_bottom_bar;
      LinearLayout llPhotoEditMosaicBottomBar = ViewBindings.findChildViewById(rootView, id);
      if (llPhotoEditMosaicBottomBar == null) {
        break missingId;
      }

      id = R.id.ll_photo_edit_mosaic_menu_root;
      ConstraintLayout llPhotoEditMosaicMenuRoot = ViewBindings.findChildViewById(rootView, id);
      if (llPhotoEditMosaicMenuRoot == null) {
        break missingId;
      }

      id = R.id.rvCategory;
      ImageMarkCategoryView categoryView = ViewBindings.findChildViewById(rootView, id);
      if (categoryView == null) {
        break missingId;
      }

      id = R.id.svBrushSize;
      GDIndicatorSeekBar brushSizeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (brushSizeSeekBar == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MarkFloatToolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.vMosaicStyleShadow;
      View vMosaicStyleShadow = ViewBindings.findChildViewById(rootView, id);
      if (vMosaicStyleShadow == null) {
        break missingId;
      }

      id = R.id.v_photo_edit_mosaic_bottom_divider;
      View vPhotoEditMosaicBottomDivider = ViewBindings.findChildViewById(rootView, id);
      if (vPhotoEditMosaicBottomDivider == null) {
        break missingId;
      }

      id = R.id.vgAdjust;
      // Looked up as a plain View because the nested binding's bind takes it as that binding's own
      // root.
      View vgAdjust = ViewBindings.findChildViewById(rootView, id);
      if (vgAdjust == null) {
        break missingId;
      }
      // The nested bind receives the included root itself, so the include's inner views are
      // resolved relative to it rather than to this layout's root.
      FragmentMosaicMenuAdjustBinding adjustBinding = FragmentMosaicMenuAdjustBinding.bind(vgAdjust);

      id = R.id.vgConfirm;
      View vgConfirm = ViewBindings.findChildViewById(rootView, id);
      if (vgConfirm == null) {
        break missingId;
      }
      CommonBtnConfirmWithShadowBinding confirmBinding = CommonBtnConfirmWithShadowBinding.bind(vgConfirm);

      id = R.id.vpResource;
      ImageMarkResourceViewPager resourcePager = ViewBindings.findChildViewById(rootView, id);
      if (resourcePager == null) {
        break missingId;
      }

      id = R.id.vsMosaicGuide;
      // Found like any other child. This works only while the stub has not been inflated, because
      // an inflated stub is no longer in the hierarchy.
      ViewStub vsMosaicGuide = ViewBindings.findChildViewById(rootView, id);
      if (vsMosaicGuide == null) {
        break missingId;
      }

      // The root cast is unchecked. A root of another type fails here with ClassCastException even
      // though every child was found.
      return new FragmentMosaicMenuBinding((ConstraintLayout) rootView, bottomShapeTab,
          brushWidthPreview, brushSizeLayout, flPhotoEditDeleteBar, topBarLayout, helpEntrance,
          aiMosaicLayout, mosaicStyleLayout, llPhotoEditMosaicBottomBar, llPhotoEditMosaicMenuRoot,
          categoryView, brushSizeSeekBar, toolbar, vMosaicStyleShadow, vPhotoEditMosaicBottomDivider,
          adjustBinding, confirmBinding, resourcePager, vsMosaicGuide);
    }
    // Reached only through a break. getResourceName turns the numeric id into its
    // package:type/entry form for the message, for example a name ending in id/vsMosaicGuide.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
