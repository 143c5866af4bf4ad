/*
 * Binds the views of a magnifier editing panel to typed fields so callers skip repeated lookups.
 * inflate adds the layout's views directly into a parent the caller supplies, then passes that
 * parent to bind, so the parent becomes the binding root. bind looks up each of the thirty-two
 * required children by resource id in a fixed order. It stops at the first child that is absent
 * and throws a NullPointerException naming that id; only when every lookup succeeds does it build
 * the binding through the private constructor.
 */
package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.video.R;
import com.ixsatix.video.clip.edit.view.panel.zoom.MagnifierOperateView;

public final class ViewEditBottomMagnifierTabBinding implements ViewBinding {
  /**
   * This is the view bind was called with; after inflate it is the caller's parent. bind searches
   * only below it, so it is never one of the looked-up children.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final View adjust;

  /**
   * Group is a ConstraintLayout helper, so setting its visibility also sets the visibility of
   * every view it references in the layout.
   */
  @NonNull
  public final Group adjustGroup;

  @NonNull
  public final View adjustBg;

  @NonNull
  public final View adjustColor;

  @NonNull
  public final View adjustLine;

  @NonNull
  public final View canvasHeight;

  @NonNull
  public final RecyclerView colorPick;

  @NonNull
  public final ImageView deleteMagnifierView;

  @NonNull
  public final View dongLayout;

  @NonNull
  public final TextView featherTextView;

  @NonNull
  public final View guideBg;

  /**
   * Like adjustGroup, this shows or hides the views it references as one unit.
   */
  @NonNull
  public final Group guideGroup;

  @NonNull
  public final ImageView guideImage;

  @NonNull
  public final View imageView10;

  @NonNull
  public final ImageView imageView2;

  @NonNull
  public final ImageView imageView3;

  @NonNull
  public final ImageView imageView4;

  @NonNull
  public final View imageView7;

  @NonNull
  public final SeekBar lineWidthSeekBar;

  @NonNull
  public final ImageView magnifierDone;

  @NonNull
  public final ImageView magnifierHelp;

  @NonNull
  public final RecyclerView magnifierStyleView;

  @NonNull
  public final View menuBg;

  /**
   * Declared with the project's own view class, so the layout must hold a MagnifierOperateView at
   * this id; otherwise the assignment in bind fails with a ClassCastException instead of the
   * missing-id error.
   */
  @NonNull
  public final MagnifierOperateView operateView;

  @NonNull
  public final SeekBar ratioSeekBar;

  @NonNull
  public final TextView ratioText;

  @NonNull
  public final ImageView redoButton;

  @NonNull
  public final TextView strokeWidthText;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView textView2;

  @NonNull
  public final TextView textView4;

  @NonNull
  public final ImageView undoButton;

  /**
   * Private, so instances come only from bind, which has already checked that every argument was
   * found. The constructor stores the views and does no checks of its own.
   */
  private ViewEditBottomMagnifierTabBinding(@NonNull View rootView, @NonNull View adjust,
      @NonNull Group adjustGroup, @NonNull View adjustBg, @NonNull View adjustColor,
      @NonNull View adjustLine, @NonNull View canvasHeight, @NonNull RecyclerView colorPick,
      @NonNull ImageView deleteMagnifierView, @NonNull View dongLayout,
      @NonNull TextView featherTextView, @NonNull View guideBg, @NonNull Group guideGroup,
      @NonNull ImageView guideImage, @NonNull View imageView10, @NonNull ImageView imageView2,
      @NonNull ImageView imageView3, @NonNull ImageView imageView4, @NonNull View imageView7,
      @NonNull SeekBar lineWidthSeekBar, @NonNull ImageView magnifierDone,
      @NonNull ImageView magnifierHelp, @NonNull RecyclerView magnifierStyleView,
      @NonNull View menuBg, @NonNull MagnifierOperateView operateView,
      @NonNull SeekBar ratioSeekBar, @NonNull TextView ratioText, @NonNull ImageView redoButton,
      @NonNull TextView strokeWidthText, @NonNull TextView textView, @NonNull TextView textView2,
      @NonNull TextView textView4, @NonNull ImageView undoButton) {
    this.rootView = rootView;
    this.adjust = adjust;
    this.adjustGroup = adjustGroup;
    this.adjustBg = adjustBg;
    this.adjustColor = adjustColor;
    this.adjustLine = adjustLine;
    this.canvasHeight = canvasHeight;
    this.colorPick = colorPick;
    this.deleteMagnifierView = deleteMagnifierView;
    this.dongLayout = dongLayout;
    this.featherTextView = featherTextView;
    this.guideBg = guideBg;
    this.guideGroup = guideGroup;
    this.guideImage = guideImage;
    this.imageView10 = imageView10;
    this.imageView2 = imageView2;
    this.imageView3 = imageView3;
    this.imageView4 = imageView4;
    this.imageView7 = imageView7;
    this.lineWidthSeekBar = lineWidthSeekBar;
    this.magnifierDone = magnifierDone;
    this.magnifierHelp = magnifierHelp;
    this.magnifierStyleView = magnifierStyleView;
    this.menuBg = menuBg;
    this.operateView = operateView;
    this.ratioSeekBar = ratioSeekBar;
    this.ratioText = ratioText;
    this.redoButton = redoButton;
    this.strokeWidthText = strokeWidthText;
    this.textView = textView;
    this.textView2 = textView2;
    this.textView4 = textView4;
    this.undoButton = undoButton;
  }

  /**
   * After inflate, this returns the caller's parent rather than a view created from this layout.
   * That parent may also hold views that are not part of this panel.
   */
  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * Takes no attach flag: the layout is always inflated into parent. The explicit check throws a
   * NullPointerException named parent before any inflation happens.
   */
  @NonNull
  public static ViewEditBottomMagnifierTabBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null root and no attach flag, LayoutInflater attaches the inflated views to
    // parent. The returned view is discarded because bind searches parent directly.
    inflater.inflate(R.layout.view_edit_bottom_magnifier_tab, parent);
    // Because the parent is bound rather than an inflated view, children that parent already held
    // before inflation can also match these id lookups.
    return bind(parent);
  }

  /**
   * Works on any view that already contains these children. findChildViewById searches only the
   * children of rootView, so a rootView that is not a ViewGroup makes the first lookup fail.
   */
  @NonNull
  public static ViewEditBottomMagnifierTabBinding bind(@NonNull View rootView) {
    // Holds the id currently being looked up, so after a break it still names the view that was
    // not found.
    int id;
    // Each failed lookup breaks out of this labeled block to the shared error code below. Success
    // returns from inside the block, so the code after it runs only on failure.
    missingId: {
      // The lookups run in this fixed order, so when several views are absent only the first in
      // the sequence is reported. For example, if both adJust and undoButton are missing, the
      // message names adJust.
      id = R.id.adJust;
      View adjust = ViewBindings.findChildViewById(rootView, id);
      if (adjust == null) {
        break missingId;
      }

      id = R.id.adJustGroup;
      Group adjustGroup = ViewBindings.findChildViewById(rootView, id);
      if (adjustGroup == null) {
        break missingId;
      }

      id = R.id.adjustBg;
      View adjustBg = ViewBindings.findChildViewById(rootView, id);
      if (adjustBg == null) {
        break missingId;
      }

      id = R.id.adjustColor;
      View adjustColor = ViewBindings.findChildViewById(rootView, id);
      if (adjustColor == null) {
        break missingId;
      }

      id = R.id.adjustLine;
      View adjustLine = ViewBindings.findChildViewById(rootView, id);
      if (adjustLine == null) {
        break missingId;
      }

      id = R.id.canvasHeight;
      View canvasHeight = ViewBindings.findChildViewById(rootView, id);
      if (canvasHeight == null) {
        break missingId;
      }

      id = R.id.colorPick;
      RecyclerView colorPick = ViewBindings.findChildViewById(rootView, id);
      if (colorPick == null) {
        break missingId;
      }

      id = R.id.deleteMagnifierView;
      ImageView deleteMagnifierView = ViewBindings.findChildViewById(rootView, id);
      if (deleteMagnifierView == null) {
        break missingId;
      }

      id = R.id.dongLayout;
      View dongLayout = ViewBindings.findChildViewById(rootView, id);
      if (dongLayout == null) {
        break missingId;
      }

      id = R.id.featherTextView;
      TextView featherTextView = ViewBindings.findChildViewById(rootView, id);
      if (featherTextView == null) {
        break missingId;
      }

      id = R.id.guideBg;
      View guideBg = ViewBindings.findChildViewById(rootView, id);
      if (guideBg == null) {
        break missingId;
      }

      id = R.id.guideGroup;
      Group guideGroup = ViewBindings.findChildViewById(rootView, id);
      if (guideGroup == null) {
        break missingId;
      }

      id = R.id.guideImage;
      ImageView guideImage = ViewBindings.findChildViewById(rootView, id);
      if (guideImage == null) {
        break missingId;
      }

      id = R.id.imageView10;
      View imageView10 = ViewBindings.findChildViewById(rootView, id);
      if (imageView10 == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.imageView3;
      ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
      if (imageView3 == null) {
        break missingId;
      }

      id = R.id.imageView4;
      ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
      if (imageView4 == null) {
        break missingId;
      }

      id = R.id.imageView7;
      View imageView7 = ViewBindings.findChildViewById(rootView, id);
      if (imageView7 == null) {
        break missingId;
      }

      id = R.id.lineWidthSeekBar;
      SeekBar lineWidthSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (lineWidthSeekBar == null) {
        break missingId;
      }

      id = R.id.magnifierDone;
      ImageView magnifierDone = ViewBindings.findChildViewById(rootView, id);
      if (magnifierDone == null) {
        break missingId;
      }

      id = R.id.magnifierHelp;
      ImageView magnifierHelp = ViewBindings.findChildViewById(rootView, id);
      if (magnifierHelp == null) {
        break missingId;
      }

      id = R.id.magnifierStyleView;
      RecyclerView magnifierStyleView = ViewBindings.findChildViewById(rootView, id);
      if (magnifierStyleView == null) {
        break missingId;
      }

      // The field is called menuBg but the resource id is menu_bg; an error message would show the
      // resource name.
      id = R.id.menu_bg;
      View menuBg = ViewBindings.findChildViewById(rootView, id);
      if (menuBg == null) {
        break missingId;
      }

      id = R.id.operateView;
      MagnifierOperateView operateView = ViewBindings.findChildViewById(rootView, id);
      if (operateView == null) {
        break missingId;
      }

      id = R.id.ratioSeekBar;
      SeekBar ratioSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (ratioSeekBar == null) {
        break missingId;
      }

      id = R.id.ratioText;
      TextView ratioText = ViewBindings.findChildViewById(rootView, id);
      if (ratioText == null) {
        break missingId;
      }

      id = R.id.redoButton;
      ImageView redoButton = ViewBindings.findChildViewById(rootView, id);
      if (redoButton == null) {
        break missingId;
      }

      id = R.id.strokeWidthText;
      TextView strokeWidthText = ViewBindings.findChildViewById(rootView, id);
      if (strokeWidthText == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = R.id.textView4;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = R.id.undoButton;
      ImageView undoButton = ViewBindings.findChildViewById(rootView, id);
      if (undoButton == null) {
        break missingId;
      }

      // Reached only when all thirty-two lookups returned non-null, so every field of the new
      // binding holds a real view.
      return new ViewEditBottomMagnifierTabBinding(rootView, adjust, adjustGroup, adjustBg,
          adjustColor, adjustLine, canvasHeight, colorPick, deleteMagnifierView, dongLayout,
          featherTextView, guideBg, guideGroup, guideImage, imageView10, imageView2, imageView3,
          imageView4, imageView7, lineWidthSeekBar, magnifierDone, magnifierHelp,
          magnifierStyleView, menuBg, operateView, ratioSeekBar, ratioText, redoButton,
          strokeWidthText, textView, textView2, textView4, undoButton);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message names
    // the missing view instead of printing a number.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is a NullPointerException, so a layout that lacks a required view surfaces as
    // that exception type to any caller.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
