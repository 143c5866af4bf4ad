/*
 * Holds typed references to the views of the manual_matting_fragment layout, so callers reach them
 * without repeated ID lookups. Either inflate overload builds the view tree and hands it to bind.
 * bind looks up eighteen child views by ID in a fixed order, then passes them and the root, cast
 * to ConstraintLayout, to the private constructor. Every field is final and set once there, so a
 * binding is only ever built complete; if any required view is absent, bind throws instead of
 * returning a partial object.
 */
package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.photoedit.R;
import com.ixsatix.module.ttxs.photoedit.views.matting.view.ManualFrameLayout;
import com.nortavel.helper.widget.matting.MatImageView;

public final class ManualMattingFragmentBinding implements ViewBinding {
  /**
   * Top view of the inflated tree, private and reached only through getRoot; its type matches the
   * cast bind applies to the view it is given.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ManualFrameLayout backgroundFl;

  @NonNull
  public final FrameLayout bottomBar;

  @NonNull
  public final TextView icCancel;

  @NonNull
  public final TextView ivConfirm;

  @NonNull
  public final ImageView ivMattingHelp;

  @NonNull
  public final TextView ivMattingPreView;

  @NonNull
  public final ImageView ivMattingRedo;

  @NonNull
  public final ImageView ivMattingUndo;

  @NonNull
  public final MatImageView mattingView;

  @NonNull
  public final TextView previewBack;

  @NonNull
  public final ConstraintLayout shadowLy;

  @NonNull
  public final RecyclerView shadowRecyclerView;

  @NonNull
  public final TextView shadowTitle;

  @NonNull
  public final ConstraintLayout toolBar;

  @NonNull
  public final ConstraintLayout toolsLy;

  @NonNull
  public final TextView tvMatting;

  @NonNull
  public final TextView tvMattingEraser;

  @NonNull
  public final LinearLayout tvMattingSwitch;

  /**
   * Private, so every instance comes from bind, which has already checked each argument for null;
   * the constructor only stores the references.
   */
  private ManualMattingFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ManualFrameLayout backgroundFl, @NonNull FrameLayout bottomBar,
      @NonNull TextView icCancel, @NonNull TextView ivConfirm, @NonNull ImageView ivMattingHelp,
      @NonNull TextView ivMattingPreView, @NonNull ImageView ivMattingRedo,
      @NonNull ImageView ivMattingUndo, @NonNull MatImageView mattingView,
      @NonNull TextView previewBack, @NonNull ConstraintLayout shadowLy,
      @NonNull RecyclerView shadowRecyclerView, @NonNull TextView shadowTitle,
      @NonNull ConstraintLayout toolBar, @NonNull ConstraintLayout toolsLy,
      @NonNull TextView tvMatting, @NonNull TextView tvMattingEraser,
      @NonNull LinearLayout tvMattingSwitch) {
    this.rootView = rootView;
    this.backgroundFl = backgroundFl;
    this.bottomBar = bottomBar;
    this.icCancel = icCancel;
    this.ivConfirm = ivConfirm;
    this.ivMattingHelp = ivMattingHelp;
    this.ivMattingPreView = ivMattingPreView;
    this.ivMattingRedo = ivMattingRedo;
    this.ivMattingUndo = ivMattingUndo;
    this.mattingView = mattingView;
    this.previewBack = previewBack;
    this.shadowLy = shadowLy;
    this.shadowRecyclerView = shadowRecyclerView;
    this.shadowTitle = shadowTitle;
    this.toolBar = toolBar;
    this.toolsLy = toolsLy;
    this.tvMatting = tvMatting;
    this.tvMattingEraser = tvMattingEraser;
    this.tvMattingSwitch = tvMattingSwitch;
  }

  /**
   * Returns exactly the view that was passed to bind, with no lookup or copy, as the ViewBinding
   * interface requires.
   */
  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is neither given layout params from a container nor
   * attached; the caller must add getRoot() to a hierarchy itself.
   */
  @NonNull
  public static ManualMattingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManualMattingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root; false stops
    // the inflater from attaching, because the attach is done by hand just below.
    View root = inflater.inflate(R.layout.manual_matting_fragment, parent, false);
    // A true attachToParent needs a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after the optional attach, so the lookups search the same subtree whether or not
    // it was added to the parent.
    return bind(root);
  }

  @NonNull
  public static ManualMattingFragmentBinding bind(@NonNull View rootView) {
    // id is assigned before each lookup and left unchanged when that lookup fails, so after a
    // break it still holds the ID that was not found.
    int id;
    // A failed lookup breaks out of this labelled block, skipping the return and falling through
    // to the throw. Only the first missing ID in this order is reported: if both bottom_bar and
    // tool_bar are absent, the message names bottom_bar.
    missingId: {
      id = R.id.background_fl;
      ManualFrameLayout backgroundFl = ViewBindings.findChildViewById(rootView, id);
      if (backgroundFl == null) {
        break missingId;
      }

      id = R.id.bottom_bar;
      FrameLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.ic_cancel;
      TextView icCancel = ViewBindings.findChildViewById(rootView, id);
      if (icCancel == null) {
        break missingId;
      }

      id = R.id.iv_confirm;
      TextView ivConfirm = ViewBindings.findChildViewById(rootView, id);
      if (ivConfirm == null) {
        break missingId;
      }

      id = R.id.iv_matting_help;
      ImageView ivMattingHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivMattingHelp == null) {
        break missingId;
      }

      id = R.id.iv_mattingPreView;
      TextView ivMattingPreView = ViewBindings.findChildViewById(rootView, id);
      if (ivMattingPreView == null) {
        break missingId;
      }

      id = R.id.iv_matting_redo;
      ImageView ivMattingRedo = ViewBindings.findChildViewById(rootView, id);
      if (ivMattingRedo == null) {
        break missingId;
      }

      id = R.id.iv_matting_undo;
      ImageView ivMattingUndo = ViewBindings.findChildViewById(rootView, id);
      if (ivMattingUndo == null) {
        break missingId;
      }

      id = R.id.mattingView;
      MatImageView mattingView = ViewBindings.findChildViewById(rootView, id);
      if (mattingView == null) {
        break missingId;
      }

      id = R.id.preview_back;
      TextView previewBack = ViewBindings.findChildViewById(rootView, id);
      if (previewBack == null) {
        break missingId;
      }

      id = R.id.shadow_ly;
      ConstraintLayout shadowLy = ViewBindings.findChildViewById(rootView, id);
      if (shadowLy == null) {
        break missingId;
      }

      id = R.id.shadow_recycler_view;
      RecyclerView shadowRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (shadowRecyclerView == null) {
        break missingId;
      }

      id = R.id.shadow_title;
      TextView shadowTitle = ViewBindings.findChildViewById(rootView, id);
      if (shadowTitle == null) {
        break missingId;
      }

      id = R.id.tool_bar;
      ConstraintLayout toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.tools_ly;
      ConstraintLayout toolsLy = ViewBindings.findChildViewById(rootView, id);
      if (toolsLy == null) {
        break missingId;
      }

      id = R.id.tv_matting;
      TextView tvMatting = ViewBindings.findChildViewById(rootView, id);
      if (tvMatting == null) {
        break missingId;
      }

      id = R.id.tv_matting_eraser;
      TextView tvMattingEraser = ViewBindings.findChildViewById(rootView, id);
      if (tvMattingEraser == null) {
        break missingId;
      }

      id = R.id.tv_matting_switch;
      LinearLayout tvMattingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tvMattingSwitch == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups found a view; the cast throws ClassCastException if
      // rootView is not a ConstraintLayout.
      return new ManualMattingFragmentBinding((ConstraintLayout) rootView, backgroundFl, bottomBar,
          icCancel, ivConfirm, ivMattingHelp, ivMattingPreView, ivMattingRedo, ivMattingUndo,
          mattingView, previewBack, shadowLy, shadowRecyclerView, shadowTitle, toolBar, toolsLy,
          tvMatting, tvMattingEraser, tvMattingSwitch);
    }
    // Turns the numeric ID into its resource name so the message is readable; getResourceName
    // throws Resources.NotFoundException if the ID has no name.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException, and no binding object exists afterwards.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
