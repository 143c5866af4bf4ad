/*
 * Binds fragment_erase_ing, a ConstraintLayout root with fifteen required child views, among them
 * lines, close controls, tips, an error mask, progress views, a retry button and titles. bind
 * looks them up in field order and stops on the first absent one with a NullPointerException that
 * names it. Otherwise the fifteen children and the root go to final fields. The root is held
 * twice, as the private rootView behind getRoot and as the public root field, which are the same
 * object.
 */
package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.video.R;
import com.ixsatix.video.clip.edit.view.ProgressImageMaskView;
import com.ixsatix.video.clip.edit.view.TextBannerView;

public final class FragmentEraseIngBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final View bottomLine;

  @NonNull
  public final ImageView closeIc;

  @NonNull
  public final View closeView;

  @NonNull
  public final TextView enterEditTips;

  @NonNull
  public final View errorMask;

  @NonNull
  public final View marginView;

  @NonNull
  public final LinearLayout progressLayout;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final ProgressImageMaskView progressView;

  @NonNull
  public final TextView retryButton;

  /**
   * Same object as rootView: bind casts the passed root and uses it for both. No lookup is made
   * for it, so it can never be reported missing.
   */
  @NonNull
  public final ConstraintLayout root;

  /**
   * A ConstraintLayout Group that sets visibility for all the views it references at once.
   */
  @NonNull
  public final Group tipsGroup;

  @NonNull
  public final TextBannerView tipsText;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView titleTips;

  @NonNull
  public final View topLine;

  /**
   * Seventeen parameters in field order, and bind passes the same root object as both rootView and
   * root.
   */
  private FragmentEraseIngBinding(@NonNull ConstraintLayout rootView, @NonNull View bottomLine,
      @NonNull ImageView closeIc, @NonNull View closeView, @NonNull TextView enterEditTips,
      @NonNull View errorMask, @NonNull View marginView, @NonNull LinearLayout progressLayout,
      @NonNull TextView progressText, @NonNull ProgressImageMaskView progressView,
      @NonNull TextView retryButton, @NonNull ConstraintLayout root, @NonNull Group tipsGroup,
      @NonNull TextBannerView tipsText, @NonNull TextView title, @NonNull TextView titleTips,
      @NonNull View topLine) {
    this.rootView = rootView;
    this.bottomLine = bottomLine;
    this.closeIc = closeIc;
    this.closeView = closeView;
    this.enterEditTips = enterEditTips;
    this.errorMask = errorMask;
    this.marginView = marginView;
    this.progressLayout = progressLayout;
    this.progressText = progressText;
    this.progressView = progressView;
    this.retryButton = retryButton;
    this.root = root;
    this.tipsGroup = tipsGroup;
    this.tipsText = tipsText;
    this.title = title;
    this.titleTips = titleTips;
    this.topLine = topLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEraseIngBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEraseIngBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches here; attachToParent true needs a non-null parent for the addView
    // call.
    View root = inflater.inflate(R.layout.fragment_erase_ing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEraseIngBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a failure reports the earliest absent view. For
    // example, if both progress_text and title are missing, the message names progress_text.
    missingId: {
      id = R.id.bottom_line;
      View bottomLine = ViewBindings.findChildViewById(rootView, id);
      if (bottomLine == null) {
        break missingId;
      }

      id = R.id.close_ic;
      ImageView closeIc = ViewBindings.findChildViewById(rootView, id);
      if (closeIc == null) {
        break missingId;
      }

      id = R.id.close_view;
      View closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.enter_edit_tips;
      TextView enterEditTips = ViewBindings.findChildViewById(rootView, id);
      if (enterEditTips == null) {
        break missingId;
      }

      id = R.id.error_mask;
      View errorMask = ViewBindings.findChildViewById(rootView, id);
      if (errorMask == null) {
        break missingId;
      }

      id = R.id.margin_view;
      View marginView = ViewBindings.findChildViewById(rootView, id);
      if (marginView == null) {
        break missingId;
      }

      id = R.id.progress_layout;
      LinearLayout progressLayout = ViewBindings.findChildViewById(rootView, id);
      if (progressLayout == null) {
        break missingId;
      }

      id = R.id.progress_text;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.progress_view;
      ProgressImageMaskView progressView = ViewBindings.findChildViewById(rootView, id);
      if (progressView == null) {
        break missingId;
      }

      id = R.id.retryButton;
      TextView retryButton = ViewBindings.findChildViewById(rootView, id);
      if (retryButton == null) {
        break missingId;
      }

      // This cast runs mid-sequence, before tips_group is checked. A root that is not a
      // ConstraintLayout throws ClassCastException here, even if a later view is also missing.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.tips_group;
      Group tipsGroup = ViewBindings.findChildViewById(rootView, id);
      if (tipsGroup == null) {
        break missingId;
      }

      id = R.id.tips_text;
      TextBannerView tipsText = ViewBindings.findChildViewById(rootView, id);
      if (tipsText == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.title_tips;
      TextView titleTips = ViewBindings.findChildViewById(rootView, id);
      if (titleTips == null) {
        break missingId;
      }

      id = R.id.top_line;
      View topLine = ViewBindings.findChildViewById(rootView, id);
      if (topLine == null) {
        break missingId;
      }

      // Repeats the earlier cast on the same object, so it cannot fail at this point.
      return new FragmentEraseIngBinding((ConstraintLayout) rootView, bottomLine, closeIc,
          closeView, enterEditTips, errorMask, marginView, progressLayout, progressText,
          progressView, retryButton, root, tipsGroup, tipsText, title, titleTips, topLine);
    }
    // Reached only through a break. The resource name of the id left in id becomes the message,
    // and the views after it are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
