/*
 * Wraps the views of the smart matting guide layout so callers can reach 27 named descendants of a
 * FrameLayout root through typed final fields instead of separate findViewById calls. Both inflate
 * overloads inflate R.layout.smart_matting_guide_fragment and hand the root to bind, which looks
 * up every required id in a fixed order and only then calls the private constructor. A caller can
 * also skip inflation and call bind on a view hierarchy it already has. Once built, the binding
 * holds no mutable state: every field is assigned exactly once, so the same view references stay
 * valid for the life of the binding.
 */
package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.photoedit.R;
import com.ixsatix.module.ttxs.photoedit.views.matting.view.SmartGuideKeepLineView;

public final class SmartMattingGuideFragmentBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot. bind casts the view it receives to FrameLayout
   * before storing it here, so a layout whose root is another type fails in bind with a
   * ClassCastException.
   */
  @NonNull
  private final FrameLayout rootView;

  /**
   * Each public field holds the view that bind found under one R.id. None can be null, because the
   * constructor runs only after every lookup has succeeded.
   */
  @NonNull
  public final View bgFirst;

  @NonNull
  public final View bgSecond;

  @NonNull
  public final FrameLayout clearLy;

  @NonNull
  public final View firstFingerIcon;

  @NonNull
  public final TextView firstKeepBtn;

  @NonNull
  public final TextView firstKeepTv;

  @NonNull
  public final ConstraintLayout firstTools;

  @NonNull
  public final View fourBg;

  @NonNull
  public final ConstraintLayout fourTools;

  /**
   * bind assigns the lookup result to this type, so the view with id keep_line_view must be a
   * SmartGuideKeepLineView or a subclass of it, or bind throws a ClassCastException.
   */
  @NonNull
  public final SmartGuideKeepLineView keepLineView;

  @NonNull
  public final TextView mattingFinishNote;

  @NonNull
  public final View secondFingerIcon;

  @NonNull
  public final TextView secondKeepBtn;

  @NonNull
  public final ConstraintLayout secondTools;

  @NonNull
  public final ImageView secondUndo;

  @NonNull
  public final Button skipBtn;

  @NonNull
  public final Button startMattingBtn;

  @NonNull
  public final ConstraintLayout stepFour;

  @NonNull
  public final ConstraintLayout stepOne;

  @NonNull
  public final ConstraintLayout stepThree;

  @NonNull
  public final ConstraintLayout stepTwo;

  @NonNull
  public final View threeBg;

  @NonNull
  public final TextView threeClearBtn;

  @NonNull
  public final TextView threeClearTv;

  @NonNull
  public final ConstraintLayout threeTools;

  @NonNull
  public final ImageView threeUndoIv;

  @NonNull
  public final TextView title;

  /**
   * Private, so the static bind method is the only way to build an instance, and it passes views
   * in the same order as the fields.
   */
  private SmartMattingGuideFragmentBinding(@NonNull FrameLayout rootView, @NonNull View bgFirst,
      @NonNull View bgSecond, @NonNull FrameLayout clearLy, @NonNull View firstFingerIcon,
      @NonNull TextView firstKeepBtn, @NonNull TextView firstKeepTv,
      @NonNull ConstraintLayout firstTools, @NonNull View fourBg,
      @NonNull ConstraintLayout fourTools, @NonNull SmartGuideKeepLineView keepLineView,
      @NonNull TextView mattingFinishNote, @NonNull View secondFingerIcon,
      @NonNull TextView secondKeepBtn, @NonNull ConstraintLayout secondTools,
      @NonNull ImageView secondUndo, @NonNull Button skipBtn, @NonNull Button startMattingBtn,
      @NonNull ConstraintLayout stepFour, @NonNull ConstraintLayout stepOne,
      @NonNull ConstraintLayout stepThree, @NonNull ConstraintLayout stepTwo,
      @NonNull View threeBg, @NonNull TextView threeClearBtn, @NonNull TextView threeClearTv,
      @NonNull ConstraintLayout threeTools, @NonNull ImageView threeUndoIv,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.bgFirst = bgFirst;
    this.bgSecond = bgSecond;
    this.clearLy = clearLy;
    this.firstFingerIcon = firstFingerIcon;
    this.firstKeepBtn = firstKeepBtn;
    this.firstKeepTv = firstKeepTv;
    this.firstTools = firstTools;
    this.fourBg = fourBg;
    this.fourTools = fourTools;
    this.keepLineView = keepLineView;
    this.mattingFinishNote = mattingFinishNote;
    this.secondFingerIcon = secondFingerIcon;
    this.secondKeepBtn = secondKeepBtn;
    this.secondTools = secondTools;
    this.secondUndo = secondUndo;
    this.skipBtn = skipBtn;
    this.startMattingBtn = startMattingBtn;
    this.stepFour = stepFour;
    this.stepOne = stepOne;
    this.stepThree = stepThree;
    this.stepTwo = stepTwo;
    this.threeBg = threeBg;
    this.threeClearBtn = threeClearBtn;
    this.threeClearTv = threeClearTv;
    this.threeTools = threeTools;
    this.threeUndoIv = threeUndoIv;
    this.title = title;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent and no attachment, so the returned root is detached and has no parent to
   * resolve its layout parameters against.
   */
  @NonNull
  public static SmartMattingGuideFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Reads the layout parameters from parent when one is given, which matters for a fragment or
   * list item that will later be placed inside that parent.
   */
  @NonNull
  public static SmartMattingGuideFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false, so LayoutInflater returns the new root itself and
    // not the parent; attaching is left to the explicit addView below.
    View root = inflater.inflate(R.layout.smart_matting_guide_fragment, parent, false);
    // If attachToParent is true, parent must not be null, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any addView, so if a required id is missing, the root is already in parent
    // when the exception leaves this method.
    return bind(root);
  }

  /**
   * Takes a hierarchy that is already inflated, whether from inflate or elsewhere, and succeeds
   * only if all 27 ids resolve. The first id that fails to resolve, in the order below, is the one
   * named in the exception.
   */
  @NonNull
  public static SmartMattingGuideFragmentBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Any failed check jumps past the return to the throw after the block. The return at the end
    // of the block is the only way out without an exception.
    missingId: {
      id = R.id.bg_first;
      // ViewBindings.findChildViewById searches the descendants of rootView and returns null when
      // none has this id. The cast to the declared type is checked at the assignment.
      View bgFirst = ViewBindings.findChildViewById(rootView, id);
      if (bgFirst == null) {
        break missingId;
      }

      id = R.id.bg_second;
      View bgSecond = ViewBindings.findChildViewById(rootView, id);
      if (bgSecond == null) {
        break missingId;
      }

      id = R.id.clear_ly;
      FrameLayout clearLy = ViewBindings.findChildViewById(rootView, id);
      if (clearLy == null) {
        break missingId;
      }

      id = R.id.first_finger_icon;
      View firstFingerIcon = ViewBindings.findChildViewById(rootView, id);
      if (firstFingerIcon == null) {
        break missingId;
      }

      id = R.id.first_keep_btn;
      TextView firstKeepBtn = ViewBindings.findChildViewById(rootView, id);
      if (firstKeepBtn == null) {
        break missingId;
      }

      id = R.id.first_keep_tv;
      TextView firstKeepTv = ViewBindings.findChildViewById(rootView, id);
      if (firstKeepTv == null) {
        break missingId;
      }

      id = R.id.first_tools;
      ConstraintLayout firstTools = ViewBindings.findChildViewById(rootView, id);
      if (firstTools == null) {
        break missingId;
      }

      id = R.id.four_bg;
      View fourBg = ViewBindings.findChildViewById(rootView, id);
      if (fourBg == null) {
        break missingId;
      }

      id = R.id.four_tools;
      ConstraintLayout fourTools = ViewBindings.findChildViewById(rootView, id);
      if (fourTools == null) {
        break missingId;
      }

      id = R.id.keep_line_view;
      SmartGuideKeepLineView keepLineView = ViewBindings.findChildViewById(rootView, id);
      if (keepLineView == null) {
        break missingId;
      }

      id = R.id.matting_finish_note;
      TextView mattingFinishNote = ViewBindings.findChildViewById(rootView, id);
      if (mattingFinishNote == null) {
        break missingId;
      }

      id = R.id.second_finger_icon;
      View secondFingerIcon = ViewBindings.findChildViewById(rootView, id);
      if (secondFingerIcon == null) {
        break missingId;
      }

      id = R.id.second_keep_btn;
      TextView secondKeepBtn = ViewBindings.findChildViewById(rootView, id);
      if (secondKeepBtn == null) {
        break missingId;
      }

      id = R.id.second_tools;
      ConstraintLayout secondTools = ViewBindings.findChildViewById(rootView, id);
      if (secondTools == null) {
        break missingId;
      }

      id = R.id.second_undo;
      ImageView secondUndo = ViewBindings.findChildViewById(rootView, id);
      if (secondUndo == null) {
        break missingId;
      }

      id = R.id.skip_btn;
      Button skipBtn = ViewBindings.findChildViewById(rootView, id);
      if (skipBtn == null) {
        break missingId;
      }

      id = R.id.start_matting_btn;
      Button startMattingBtn = ViewBindings.findChildViewById(rootView, id);
      if (startMattingBtn == null) {
        break missingId;
      }

      id = R.id.step_four;
      ConstraintLayout stepFour = ViewBindings.findChildViewById(rootView, id);
      if (stepFour == null) {
        break missingId;
      }

      id = R.id.step_one;
      ConstraintLayout stepOne = ViewBindings.findChildViewById(rootView, id);
      if (stepOne == null) {
        break missingId;
      }

      id = R.id.step_three;
      ConstraintLayout stepThree = ViewBindings.findChildViewById(rootView, id);
      if (stepThree == null) {
        break missingId;
      }

      id = R.id.step_two;
      ConstraintLayout stepTwo = ViewBindings.findChildViewById(rootView, id);
      if (stepTwo == null) {
        break missingId;
      }

      id = R.id.three_bg;
      View threeBg = ViewBindings.findChildViewById(rootView, id);
      if (threeBg == null) {
        break missingId;
      }

      id = R.id.three_clear_btn;
      TextView threeClearBtn = ViewBindings.findChildViewById(rootView, id);
      if (threeClearBtn == null) {
        break missingId;
      }

      id = R.id.three_clear_tv;
      TextView threeClearTv = ViewBindings.findChildViewById(rootView, id);
      if (threeClearTv == null) {
        break missingId;
      }

      id = R.id.three_tools;
      ConstraintLayout threeTools = ViewBindings.findChildViewById(rootView, id);
      if (threeTools == null) {
        break missingId;
      }

      id = R.id.three_undo_iv;
      ImageView threeUndoIv = ViewBindings.findChildViewById(rootView, id);
      if (threeUndoIv == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // Reached only when all 27 lookups returned views. rootView itself must be a FrameLayout
      // here, or the cast throws.
      return new SmartMattingGuideFragmentBinding((FrameLayout) rootView, bgFirst, bgSecond,
          clearLy, firstFingerIcon, firstKeepBtn, firstKeepTv, firstTools, fourBg, fourTools,
          keepLineView, mattingFinishNote, secondFingerIcon, secondKeepBtn, secondTools, secondUndo,
          skipBtn, startMattingBtn, stepFour, stepOne, stepThree, stepTwo, threeBg, threeClearBtn,
          threeClearTv, threeTools, threeUndoIv, title);
    }
    // For example, if bg_first through step_four resolve but step_one does not, id still holds
    // R.id.step_one, and getResourceName turns it into its package:id/step_one name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    // Reports a missing view as a NullPointerException that names the id. Callers never get a
    // binding with null fields.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
