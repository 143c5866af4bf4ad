/*
 * Binds the fragment_text_edit_poster layout, with thirty-four required descendants, to public
 * final fields. inflate builds the tree and passes the root to bind, which checks each id in turn
 * inside one labeled block and throws NullPointerException naming the first missing one. The root
 * is a ConstraintLayout kept privately for getRoot and publicly as rootContainer. Fields are set
 * once in the private constructor and never reassigned, so a binding stays tied to the tree it was
 * built from.
 */
package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.ixsatix.module.ttxs.imageedit.view.ColorPickerListView;
import com.ixsatix.module.ttxs.imageedit.view.ColorSetListView;
import com.ixsatix.module.ttxs.imageedit.view.GDSeekBar;
import com.ixsatix.module.ttxs.imageedit.view.property.TitlePropertyLayout;
import com.ixsatix.module.ttxs.photoedit.R;

public final class FragmentTextEditPosterBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot; the same object as rootContainer.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bgView;

  /**
   * Not looked up by id; bind gets it by casting the root, so unlike every other public field it
   * is not a descendant.
   */
  @NonNull
  public final ConstraintLayout rootContainer;

  @NonNull
  public final ConstraintLayout styleEffectLayout;

  @NonNull
  public final View colorLine;

  /**
   * The only EditText among the fields; bound from et_text_edit_content.
   */
  @NonNull
  public final EditText contentEditText;

  @NonNull
  public final FrameLayout colorPickLayout;

  @NonNull
  public final FrameLayout colorStrengthLayout;

  @NonNull
  public final LinearLayout fontSizeSeekbarLayout;

  @NonNull
  public final ImageView typoAlignIcon;

  @NonNull
  public final ImageView typoBoldIcon;

  @NonNull
  public final ImageView typoColumnSpaceIcon;

  @NonNull
  public final ImageView typoDeleteLineIcon;

  @NonNull
  public final ImageView typoDirectionIcon;

  /**
   * Bound from the id iv_text_edit_typo_italy, whose spelling differs from the field name; search
   * the layout for that id when changing it.
   */
  @NonNull
  public final ImageView typoItalicIcon;

  @NonNull
  public final ImageView typoRowSpaceIcon;

  @NonNull
  public final ImageView typoUnderlineIcon;

  @NonNull
  public final LinearLayout colorTitleLayout;

  @NonNull
  public final LinearLayout tabFontsTypeLayout;

  @NonNull
  public final LinearLayout styleFontSizeLayout;

  @NonNull
  public final RecyclerView effectRecyclerView;

  /**
   * A platform SeekBar, while effectStrengthSeekBar below is a GDSeekBar; code handling both
   * cannot assume one type.
   */
  @NonNull
  public final SeekBar typoSizeSeekBar;

  @NonNull
  public final GDSeekBar effectStrengthSeekBar;

  @NonNull
  public final ScrollView styleScrollView;

  @NonNull
  public final ScrollView tabColorScrollView;

  /**
   * Bound from tab_fonts_layout even though the field holds a ViewPager2.
   */
  @NonNull
  public final ViewPager2 tabFontsViewPager;

  /**
   * Bound from tab_fonts_type_layout, while the similar id ll_tab_fonts_type_layout binds the
   * LinearLayout tabFontsTypeLayout; mixing the two ids gives a ClassCastException in bind.
   */
  @NonNull
  public final RecyclerView tabFontsTypeRecyclerView;

  @NonNull
  public final TitlePropertyLayout tabTitleLayout;

  @NonNull
  public final ColorPickerListView colorPickerListView;

  @NonNull
  public final ColorSetListView colorSetListView;

  @NonNull
  public final TextView colorTextView;

  @NonNull
  public final TextView strengthTextView;

  @NonNull
  public final TextView effectStrengthTextView;

  @NonNull
  public final TextView textSizeValueView;

  @NonNull
  public final View viewLine;

  /**
   * A ViewStub stays in the tree only until inflated, since inflating replaces it in its parent;
   * after that this field still points to the detached stub, so use the view that inflate returns.
   */
  @NonNull
  public final ViewStub guideViewStub;

  /**
   * Private so only bind constructs it. Argument order must match the call in bind exactly: many
   * neighbours share a type, for example eight ImageView parameters in a row, so a swap would
   * still compile and wire the wrong icon.
   */
  private FragmentTextEditPosterBinding(@NonNull ConstraintLayout rootView, @NonNull View bgView,
      @NonNull ConstraintLayout rootContainer, @NonNull ConstraintLayout styleEffectLayout,
      @NonNull View colorLine, @NonNull EditText contentEditText,
      @NonNull FrameLayout colorPickLayout, @NonNull FrameLayout colorStrengthLayout,
      @NonNull LinearLayout fontSizeSeekbarLayout, @NonNull ImageView typoAlignIcon,
      @NonNull ImageView typoBoldIcon, @NonNull ImageView typoColumnSpaceIcon,
      @NonNull ImageView typoDeleteLineIcon, @NonNull ImageView typoDirectionIcon,
      @NonNull ImageView typoItalicIcon, @NonNull ImageView typoRowSpaceIcon,
      @NonNull ImageView typoUnderlineIcon, @NonNull LinearLayout colorTitleLayout,
      @NonNull LinearLayout tabFontsTypeLayout, @NonNull LinearLayout styleFontSizeLayout,
      @NonNull RecyclerView effectRecyclerView, @NonNull SeekBar typoSizeSeekBar,
      @NonNull GDSeekBar effectStrengthSeekBar, @NonNull ScrollView styleScrollView,
      @NonNull ScrollView tabColorScrollView, @NonNull ViewPager2 tabFontsViewPager,
      @NonNull RecyclerView tabFontsTypeRecyclerView, @NonNull TitlePropertyLayout tabTitleLayout,
      @NonNull ColorPickerListView colorPickerListView, @NonNull ColorSetListView colorSetListView,
      @NonNull TextView colorTextView, @NonNull TextView strengthTextView,
      @NonNull TextView effectStrengthTextView, @NonNull TextView textSizeValueView,
      @NonNull View viewLine, @NonNull ViewStub guideViewStub) {
    this.rootView = rootView;
    this.bgView = bgView;
    this.rootContainer = rootContainer;
    this.styleEffectLayout = styleEffectLayout;
    this.colorLine = colorLine;
    this.contentEditText = contentEditText;
    this.colorPickLayout = colorPickLayout;
    this.colorStrengthLayout = colorStrengthLayout;
    this.fontSizeSeekbarLayout = fontSizeSeekbarLayout;
    this.typoAlignIcon = typoAlignIcon;
    this.typoBoldIcon = typoBoldIcon;
    this.typoColumnSpaceIcon = typoColumnSpaceIcon;
    this.typoDeleteLineIcon = typoDeleteLineIcon;
    this.typoDirectionIcon = typoDirectionIcon;
    this.typoItalicIcon = typoItalicIcon;
    this.typoRowSpaceIcon = typoRowSpaceIcon;
    this.typoUnderlineIcon = typoUnderlineIcon;
    this.colorTitleLayout = colorTitleLayout;
    this.tabFontsTypeLayout = tabFontsTypeLayout;
    this.styleFontSizeLayout = styleFontSizeLayout;
    this.effectRecyclerView = effectRecyclerView;
    this.typoSizeSeekBar = typoSizeSeekBar;
    this.effectStrengthSeekBar = effectStrengthSeekBar;
    this.styleScrollView = styleScrollView;
    this.tabColorScrollView = tabColorScrollView;
    this.tabFontsViewPager = tabFontsViewPager;
    this.tabFontsTypeRecyclerView = tabFontsTypeRecyclerView;
    this.tabTitleLayout = tabTitleLayout;
    this.colorPickerListView = colorPickerListView;
    this.colorSetListView = colorSetListView;
    this.colorTextView = colorTextView;
    this.strengthTextView = strengthTextView;
    this.effectStrengthTextView = effectStrengthTextView;
    this.textSizeValueView = textSizeValueView;
    this.viewLine = viewLine;
    this.guideViewStub = guideViewStub;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the same instance as rootContainer.
    return rootView;
  }

  @NonNull
  public static FragmentTextEditPosterBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the root is not attached and gets no parent layout params; the caller
    // adds it to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTextEditPosterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is handled here rather than by the inflater so bind always receives the layout
    // root itself; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_text_edit_poster, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTextEditPosterBinding bind(@NonNull View rootView) {
    // Declared outside the block so its last value survives a break and can be reported after it.
    int id;
    // All thirty-four lookups share one exit: the first null breaks out, the remaining ids are
    // never tried, and the constructor is skipped.
    missingId: {
      id = R.id.bg_view;
      // findChildViewById searches the root's descendants only, so a view carrying this id on the
      // root itself would not be found.
      View bgView = ViewBindings.findChildViewById(rootView, id);
      if (bgView == null) {
        break missingId;
      }

      // This cast sits after the bg_view check. A root that is not a ConstraintLayout throws
      // ClassCastException only when bg_view exists; when bg_view is missing, the
      // NullPointerException for it comes first.
      ConstraintLayout rootContainer = (ConstraintLayout) rootView;

      id = R.id.cl_text_edit_style_effect;
      ConstraintLayout styleEffectLayout = ViewBindings.findChildViewById(rootView, id);
      if (styleEffectLayout == null) {
        break missingId;
      }

      id = R.id.color_line;
      View colorLine = ViewBindings.findChildViewById(rootView, id);
      if (colorLine == null) {
        break missingId;
      }

      id = R.id.et_text_edit_content;
      EditText contentEditText = ViewBindings.findChildViewById(rootView, id);
      if (contentEditText == null) {
        break missingId;
      }

      id = R.id.fl_color_pick;
      FrameLayout colorPickLayout = ViewBindings.findChildViewById(rootView, id);
      if (colorPickLayout == null) {
        break missingId;
      }

      id = R.id.fl_color_strength;
      FrameLayout colorStrengthLayout = ViewBindings.findChildViewById(rootView, id);
      if (colorStrengthLayout == null) {
        break missingId;
      }

      id = R.id.font_size_seekbar_layout;
      LinearLayout fontSizeSeekbarLayout = ViewBindings.findChildViewById(rootView, id);
      if (fontSizeSeekbarLayout == null) {
        break missingId;
      }

      // Eight ImageView lookups follow, from iv_text_edit_typo_align through
      // iv_text_edit_typo_underline; each id is required on its own, so removing any one icon from
      // the layout makes bind throw.
      id = R.id.iv_text_edit_typo_align;
      ImageView typoAlignIcon = ViewBindings.findChildViewById(rootView, id);
      if (typoAlignIcon == null) {
        break missingId;
      }

      id = R.id.iv_text_edit_typo_bold;
      ImageView typoBoldIcon = ViewBindings.findChildViewById(rootView, id);
      if (typoBoldIcon == null) {
        break missingId;
      }

      id = R.id.iv_text_edit_typo_column_space;
      ImageView typoColumnSpaceIcon = ViewBindings.findChildViewById(rootView, id);
      if (typoColumnSpaceIcon == null) {
        break missingId;
      }

      id = R.id.iv_text_edit_typo_deleteline;
      ImageView typoDeleteLineIcon = ViewBindings.findChildViewById(rootView, id);
      if (typoDeleteLineIcon == null) {
        break missingId;
      }

      id = R.id.iv_text_edit_typo_direction;
      ImageView typoDirectionIcon = ViewBindings.findChildViewById(rootView, id);
      if (typoDirectionIcon == null) {
        break missingId;
      }

      id = R.id.iv_text_edit_typo_italy;
      ImageView typoItalicIcon = ViewBindings.findChildViewById(rootView, id);
      if (typoItalicIcon == null) {
        break missingId;
      }

      id = R.id.iv_text_edit_typo_row_space;
      ImageView typoRowSpaceIcon = ViewBindings.findChildViewById(rootView, id);
      if (typoRowSpaceIcon == null) {
        break missingId;
      }

      id = R.id.iv_text_edit_typo_underline;
      ImageView typoUnderlineIcon = ViewBindings.findChildViewById(rootView, id);
      if (typoUnderlineIcon == null) {
        break missingId;
      }

      id = R.id.ll_color_title;
      LinearLayout colorTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (colorTitleLayout == null) {
        break missingId;
      }

      id = R.id.ll_tab_fonts_type_layout;
      LinearLayout tabFontsTypeLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabFontsTypeLayout == null) {
        break missingId;
      }

      id = R.id.ll_text_edit_style_font_size;
      LinearLayout styleFontSizeLayout = ViewBindings.findChildViewById(rootView, id);
      if (styleFontSizeLayout == null) {
        break missingId;
      }

      id = R.id.rv_effect;
      RecyclerView effectRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (effectRecyclerView == null) {
        break missingId;
      }

      id = R.id.sb_text_edit_typo_size;
      SeekBar typoSizeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (typoSizeSeekBar == null) {
        break missingId;
      }

      // The generic result of findChildViewById is cast at this assignment, so the view under
      // sb_text_effect_strength must be a GDSeekBar or subclass; any other class throws
      // ClassCastException here, not a missing-view error.
      id = R.id.sb_text_effect_strength;
      GDSeekBar effectStrengthSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (effectStrengthSeekBar == null) {
        break missingId;
      }

      id = R.id.style_layout;
      ScrollView styleScrollView = ViewBindings.findChildViewById(rootView, id);
      if (styleScrollView == null) {
        break missingId;
      }

      id = R.id.tab_color_layout;
      ScrollView tabColorScrollView = ViewBindings.findChildViewById(rootView, id);
      if (tabColorScrollView == null) {
        break missingId;
      }

      id = R.id.tab_fonts_layout;
      ViewPager2 tabFontsViewPager = ViewBindings.findChildViewById(rootView, id);
      if (tabFontsViewPager == null) {
        break missingId;
      }

      id = R.id.tab_fonts_type_layout;
      RecyclerView tabFontsTypeRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (tabFontsTypeRecyclerView == null) {
        break missingId;
      }

      id = R.id.tab_title_layout;
      TitlePropertyLayout tabTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabTitleLayout == null) {
        break missingId;
      }

      // The same R.id values are used by the SVG menu binding; lookups are scoped to this root, so
      // the two bindings never see each other's views.
      id = R.id.text_color_pick_listview;
      ColorPickerListView colorPickerListView = ViewBindings.findChildViewById(rootView, id);
      if (colorPickerListView == null) {
        break missingId;
      }

      id = R.id.text_color_set_listview;
      ColorSetListView colorSetListView = ViewBindings.findChildViewById(rootView, id);
      if (colorSetListView == null) {
        break missingId;
      }

      id = R.id.tv_color;
      TextView colorTextView = ViewBindings.findChildViewById(rootView, id);
      if (colorTextView == null) {
        break missingId;
      }

      id = R.id.tv_strength;
      TextView strengthTextView = ViewBindings.findChildViewById(rootView, id);
      if (strengthTextView == null) {
        break missingId;
      }

      id = R.id.tv_text_effect_strength;
      TextView effectStrengthTextView = ViewBindings.findChildViewById(rootView, id);
      if (effectStrengthTextView == null) {
        break missingId;
      }

      id = R.id.tv_text_size_value;
      TextView textSizeValueView = ViewBindings.findChildViewById(rootView, id);
      if (textSizeValueView == null) {
        break missingId;
      }

      // view_line is a separate id from color_line above, and both bind plain View fields.
      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // Last lookup; if it is the only missing view, id ends as vs_photo_template_guide_view and
      // the message names it after thirty-three successful lookups.
      id = R.id.vs_photo_template_guide_view;
      ViewStub guideViewStub = ViewBindings.findChildViewById(rootView, id);
      if (guideViewStub == null) {
        break missingId;
      }

      // The rootView and rootContainer arguments are the same root object, so getRoot and
      // rootContainer always agree.
      return new FragmentTextEditPosterBinding((ConstraintLayout) rootView, bgView, rootContainer,
          styleEffectLayout, colorLine, contentEditText, colorPickLayout, colorStrengthLayout,
          fontSizeSeekbarLayout, typoAlignIcon, typoBoldIcon, typoColumnSpaceIcon,
          typoDeleteLineIcon, typoDirectionIcon, typoItalicIcon, typoRowSpaceIcon, typoUnderlineIcon,
          colorTitleLayout, tabFontsTypeLayout, styleFontSizeLayout, effectRecyclerView,
          typoSizeSeekBar, effectStrengthSeekBar, styleScrollView, tabColorScrollView,
          tabFontsViewPager, tabFontsTypeRecyclerView, tabTitleLayout, colorPickerListView,
          colorSetListView, colorTextView, strengthTextView, effectStrengthTextView,
          textSizeValueView, viewLine, guideViewStub);
    }
    // Runs only after a break; getResourceName yields the package:type/name of the failing id so
    // the message identifies the view instead of a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
