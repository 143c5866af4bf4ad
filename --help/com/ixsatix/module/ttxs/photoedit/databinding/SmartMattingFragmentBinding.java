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
import com.ixsatix.module.ttxs.photoedit.views.matting.view.NewMattingView;

/**
 * Binding for smart_matting_fragment. The constructor is private and all eighteen child fields are
 * non-null, because bind() throws before construction if any of them is absent.
 */
public final class SmartMattingFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout bottomBar;

  @NonNull
  public final TextView icNewMattingCancel;

  /**
   * The field is mattingPreView, while the layout ID is iv_mattingPreView. Search by the ID when
   * tracing this view.
   */
  @NonNull
  public final TextView mattingPreView;

  /**
   * Typed as TextView, so the view declared under iv_newMatting_download must be a TextView or
   * subclass, or the lookup's assignment throws ClassCastException.
   */
  @NonNull
  public final TextView ivNewMattingDownload;

  @NonNull
  public final ImageView ivNewMattingHelp;

  @NonNull
  public final ImageView ivNewMattingRedo;

  @NonNull
  public final ImageView ivNewMattingUndo;

  @NonNull
  public final NewMattingView newMattingView;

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
  public final TextView tvMattingDrop;

  @NonNull
  public final TextView tvMattingEraser;

  @NonNull
  public final TextView tvMattingKeep;

  /**
   * Typed as LinearLayout, so the view under tv_newMatting_switch must be a LinearLayout or
   * subclass for bind() to succeed.
   */
  @NonNull
  public final LinearLayout tvNewMattingSwitch;

  private SmartMattingFragmentBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout bottomBar,
      @NonNull TextView icNewMattingCancel, @NonNull TextView mattingPreView,
      @NonNull TextView ivNewMattingDownload, @NonNull ImageView ivNewMattingHelp,
      @NonNull ImageView ivNewMattingRedo, @NonNull ImageView ivNewMattingUndo,
      @NonNull NewMattingView newMattingView, @NonNull TextView previewBack,
      @NonNull ConstraintLayout shadowLy, @NonNull RecyclerView shadowRecyclerView,
      @NonNull TextView shadowTitle, @NonNull ConstraintLayout toolBar, @NonNull ConstraintLayout toolsLy,
      @NonNull TextView tvMattingDrop, @NonNull TextView tvMattingEraser, @NonNull TextView tvMattingKeep,
      @NonNull LinearLayout tvNewMattingSwitch) {
    this.rootView = rootView;
    this.bottomBar = bottomBar;
    this.icNewMattingCancel = icNewMattingCancel;
    this.mattingPreView = mattingPreView;
    this.ivNewMattingDownload = ivNewMattingDownload;
    this.ivNewMattingHelp = ivNewMattingHelp;
    this.ivNewMattingRedo = ivNewMattingRedo;
    this.ivNewMattingUndo = ivNewMattingUndo;
    this.newMattingView = newMattingView;
    this.previewBack = previewBack;
    this.shadowLy = shadowLy;
    this.shadowRecyclerView = shadowRecyclerView;
    this.shadowTitle = shadowTitle;
    this.toolBar = toolBar;
    this.toolsLy = toolsLy;
    this.tvMattingDrop = tvMattingDrop;
    this.tvMattingEraser = tvMattingEraser;
    this.tvMattingKeep = tvMattingKeep;
    this.tvNewMattingSwitch = tvNewMattingSwitch;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SmartMattingFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The layout is inflated against parent without attaching, so the root gets the parent's layout
   * params. It is added by hand, so the binding wraps the inflated ConstraintLayout, not the
   * parent. true with a null parent throws at addView.
   */
  @NonNull
  public static SmartMattingFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.smart_matting_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Children are checked in a fixed order, and only the first missing one is reported. The root
   * must be a ConstraintLayout. That cast happens only after all eighteen lookups succeed.
   */
  @NonNull
  public static SmartMattingFragmentBinding bind(@NonNull View rootView) {
    // A missing child breaks out of the block so that its ID can be reported.
    int id;
    missingId: {
      id = R.id.bottom_bar;
      FrameLayout bottomBar = ViewBindings.findChildViewById(rootView, id);
      if (bottomBar == null) {
        break missingId;
      }

      id = R.id.ic_newMatting_cancel;
      TextView icNewMattingCancel = ViewBindings.findChildViewById(rootView, id);
      if (icNewMattingCancel == null) {
        break missingId;
      }

      id = R.id.iv_mattingPreView;
      TextView mattingPreView = ViewBindings.findChildViewById(rootView, id);
      if (mattingPreView == null) {
        break missingId;
      }

      id = R.id.iv_newMatting_download;
      TextView ivNewMattingDownload = ViewBindings.findChildViewById(rootView, id);
      if (ivNewMattingDownload == null) {
        break missingId;
      }

      id = R.id.iv_newMatting_help;
      ImageView ivNewMattingHelp = ViewBindings.findChildViewById(rootView, id);
      if (ivNewMattingHelp == null) {
        break missingId;
      }

      id = R.id.iv_newMatting_redo;
      ImageView ivNewMattingRedo = ViewBindings.findChildViewById(rootView, id);
      if (ivNewMattingRedo == null) {
        break missingId;
      }

      id = R.id.iv_newMatting_undo;
      ImageView ivNewMattingUndo = ViewBindings.findChildViewById(rootView, id);
      if (ivNewMattingUndo == null) {
        break missingId;
      }

      // The declared view must be a NewMattingView or subclass. Any other widget under this ID
      // fails with ClassCastException rather than the missing-view message.
      id = R.id.newMattingView;
      NewMattingView newMattingView = ViewBindings.findChildViewById(rootView, id);
      if (newMattingView == null) {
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

      id = R.id.tv_matting_drop;
      TextView tvMattingDrop = ViewBindings.findChildViewById(rootView, id);
      if (tvMattingDrop == null) {
        break missingId;
      }

      id = R.id.tv_matting_eraser;
      TextView tvMattingEraser = ViewBindings.findChildViewById(rootView, id);
      if (tvMattingEraser == null) {
        break missingId;
      }

      id = R.id.tv_matting_keep;
      TextView tvMattingKeep = ViewBindings.findChildViewById(rootView, id);
      if (tvMattingKeep == null) {
        break missingId;
      }

      id = R.id.tv_newMatting_switch;
      LinearLayout tvNewMattingSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tvNewMattingSwitch == null) {
        break missingId;
      }

      return new SmartMattingFragmentBinding((ConstraintLayout) rootView, bottomBar, icNewMattingCancel,
          mattingPreView, ivNewMattingDownload, ivNewMattingHelp, ivNewMattingRedo, ivNewMattingUndo,
          newMattingView, previewBack, shadowLy, shadowRecyclerView, shadowTitle, toolBar, toolsLy,
          tvMattingDrop, tvMattingEraser, tvMattingKeep, tvNewMattingSwitch);
    }
    // id still holds the last ID tried, which is the one that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
