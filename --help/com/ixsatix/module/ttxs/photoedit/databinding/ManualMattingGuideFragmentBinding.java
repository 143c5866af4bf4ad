package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.photoedit.R;
import com.ixsatix.module.ttxs.photoedit.views.matting.view.ManualMattingCircleView;

/**
 * Typed handles for manual_matting_guide_fragment, whose root is a FrameLayout. avatarBg, bg,
 * bgFirst and fingerIcon are typed only as View, so callers need a cast for subclass methods. All
 * fields are non-null once constructed.
 */
public final class ManualMattingGuideFragmentBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final View avatarBg;

  @NonNull
  public final View bg;

  @NonNull
  public final View bgFirst;

  @NonNull
  public final View fingerIcon;

  @NonNull
  public final ConstraintLayout finishLy;

  @NonNull
  public final ManualMattingCircleView guideCircleLine;

  @NonNull
  public final TextView keepTextBtn;

  @NonNull
  public final TextView keepTextTv;

  @NonNull
  public final TextView mattingFinishNote;

  @NonNull
  public final Button skipBtn;

  @NonNull
  public final Button startMattingBtn;

  @NonNull
  public final ConstraintLayout stepOne;

  @NonNull
  public final ConstraintLayout stepThree;

  @NonNull
  public final ConstraintLayout stepTwo;

  @NonNull
  public final TextView title;

  @NonNull
  public final ConstraintLayout toolsFirst;

  @NonNull
  public final ConstraintLayout toolsSecond;

  /**
   * Private; bind() is the only caller and passes views it has already null-checked.
   */
  private ManualMattingGuideFragmentBinding(@NonNull FrameLayout rootView, @NonNull View avatarBg,
      @NonNull View bg, @NonNull View bgFirst, @NonNull View fingerIcon,
      @NonNull ConstraintLayout finishLy, @NonNull ManualMattingCircleView guideCircleLine,
      @NonNull TextView keepTextBtn, @NonNull TextView keepTextTv,
      @NonNull TextView mattingFinishNote, @NonNull Button skipBtn,
      @NonNull Button startMattingBtn, @NonNull ConstraintLayout stepOne,
      @NonNull ConstraintLayout stepThree, @NonNull ConstraintLayout stepTwo,
      @NonNull TextView title, @NonNull ConstraintLayout toolsFirst,
      @NonNull ConstraintLayout toolsSecond) {
    this.rootView = rootView;
    this.avatarBg = avatarBg;
    this.bg = bg;
    this.bgFirst = bgFirst;
    this.fingerIcon = fingerIcon;
    this.finishLy = finishLy;
    this.guideCircleLine = guideCircleLine;
    this.keepTextBtn = keepTextBtn;
    this.keepTextTv = keepTextTv;
    this.mattingFinishNote = mattingFinishNote;
    this.skipBtn = skipBtn;
    this.startMattingBtn = startMattingBtn;
    this.stepOne = stepOne;
    this.stepThree = stepThree;
    this.stepTwo = stepTwo;
    this.title = title;
    this.toolsFirst = toolsFirst;
    this.toolsSecond = toolsSecond;
  }

  /**
   * Returns the inflated FrameLayout root, not any parent given to inflate().
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManualMattingGuideFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is used only for layout params during inflation, and the root is attached afterwards by
   * addView. If attachToParent is true and parent is null, this throws NullPointerException.
   */
  @NonNull
  public static ManualMattingGuideFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.manual_matting_guide_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a FrameLayout. The cast comes last, so a wrong root type throws
   * ClassCastException only after every child was found.
   */
  @NonNull
  public static ManualMattingGuideFragmentBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up. On a break it names the first missing view in this
    // order, and the views after it are never checked.
    int id;
    missingId: {
      id = R.id.avatar_bg;
      View avatarBg = ViewBindings.findChildViewById(rootView, id);
      if (avatarBg == null) {
        break missingId;
      }

      id = R.id.bg;
      View bg = ViewBindings.findChildViewById(rootView, id);
      if (bg == null) {
        break missingId;
      }

      id = R.id.bg_first;
      View bgFirst = ViewBindings.findChildViewById(rootView, id);
      if (bgFirst == null) {
        break missingId;
      }

      id = R.id.finger_icon;
      View fingerIcon = ViewBindings.findChildViewById(rootView, id);
      if (fingerIcon == null) {
        break missingId;
      }

      id = R.id.finish_ly;
      ConstraintLayout finishLy = ViewBindings.findChildViewById(rootView, id);
      if (finishLy == null) {
        break missingId;
      }

      id = R.id.guide_circle_line;
      ManualMattingCircleView guideCircleLine = ViewBindings.findChildViewById(rootView, id);
      if (guideCircleLine == null) {
        break missingId;
      }

      id = R.id.keep_text_btn;
      TextView keepTextBtn = ViewBindings.findChildViewById(rootView, id);
      if (keepTextBtn == null) {
        break missingId;
      }

      id = R.id.keep_text_tv;
      TextView keepTextTv = ViewBindings.findChildViewById(rootView, id);
      if (keepTextTv == null) {
        break missingId;
      }

      id = R.id.matting_finish_note;
      TextView mattingFinishNote = ViewBindings.findChildViewById(rootView, id);
      if (mattingFinishNote == null) {
        break missingId;
      }

      id = R.id.skip_btn;
      // skip_btn and start_matting_btn must be Button instances or subclasses. The lookup's cast
      // rejects other view types with ClassCastException.
      Button skipBtn = ViewBindings.findChildViewById(rootView, id);
      if (skipBtn == null) {
        break missingId;
      }

      id = R.id.start_matting_btn;
      Button startMattingBtn = ViewBindings.findChildViewById(rootView, id);
      if (startMattingBtn == null) {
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

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.tools_first;
      ConstraintLayout toolsFirst = ViewBindings.findChildViewById(rootView, id);
      if (toolsFirst == null) {
        break missingId;
      }

      id = R.id.tools_second;
      ConstraintLayout toolsSecond = ViewBindings.findChildViewById(rootView, id);
      if (toolsSecond == null) {
        break missingId;
      }

      return new ManualMattingGuideFragmentBinding((FrameLayout) rootView, avatarBg, bg, bgFirst,
          fingerIcon, finishLy, guideCircleLine, keepTextBtn, keepTextTv, mattingFinishNote,
          skipBtn, startMattingBtn, stepOne, stepThree, stepTwo, title, toolsFirst, toolsSecond);
    }
    // The message carries the resource name, such as "<package>:id/skip_btn", rather than the
    // integer. getResourceName throws Resources.NotFoundException if the id has no name in these
    // resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
