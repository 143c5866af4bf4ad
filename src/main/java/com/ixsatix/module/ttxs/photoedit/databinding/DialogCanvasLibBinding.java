/*
 * Gives typed access to the views of the canvas dialog layout. Both inflate methods build the tree
 * from R.layout.dialog_canvas_lib and pass its root to bind, which looks up ten required child
 * views by id and keeps them in final fields. A binding exists only once every lookup has
 * succeeded, so callers can use each field without a null check. A missing view ends bind with a
 * NullPointerException naming that view's resource, and a root that is not a RelativeLayout fails
 * at the cast.
 */
package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.foundations.uikit.widget.DrawableCenterRadioButton;
import com.ixsatix.module.ttxs.photoedit.R;

public final class DialogCanvasLibBinding implements ViewBinding {
  /**
   * Root of the inflated tree, kept private and exposed only through getRoot, which returns it
   * typed as RelativeLayout.
   */
  @NonNull
  private final RelativeLayout rootLayout;

  @NonNull
  public final EditText editHeight;

  @NonNull
  public final EditText editWidth;

  @NonNull
  public final LinearLayout parentLinearLayout;

  @NonNull
  public final DrawableCenterRadioButton tab1Button;

  @NonNull
  public final DrawableCenterRadioButton tab16x9Button;

  @NonNull
  public final DrawableCenterRadioButton tabCustomButton;

  @NonNull
  public final RadioGroup tabGroup;

  @NonNull
  public final RelativeLayout parentRelativeLayout;

  @NonNull
  public final TextView createText;

  @NonNull
  public final TextView titleText;

  /**
   * Private, so instances come only from bind after every view has been found; it only stores the
   * references it is given.
   */
  private DialogCanvasLibBinding(@NonNull RelativeLayout rootLayout, @NonNull EditText editHeight,
      @NonNull EditText editWidth, @NonNull LinearLayout parentLinearLayout,
      @NonNull DrawableCenterRadioButton tab1Button,
      @NonNull DrawableCenterRadioButton tab16x9Button,
      @NonNull DrawableCenterRadioButton tabCustomButton, @NonNull RadioGroup tabGroup,
      @NonNull RelativeLayout parentRelativeLayout, @NonNull TextView createText,
      @NonNull TextView titleText) {
    this.rootLayout = rootLayout;
    this.editHeight = editHeight;
    this.editWidth = editWidth;
    this.parentLinearLayout = parentLinearLayout;
    this.tab1Button = tab1Button;
    this.tab16x9Button = tab16x9Button;
    this.tabCustomButton = tabCustomButton;
    this.tabGroup = tabGroup;
    this.parentRelativeLayout = parentRelativeLayout;
    this.createText = createText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and stays detached
   * until the caller adds it somewhere.
   */
  @NonNull
  public static DialogCanvasLibBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent must be non-null when attachToParent is true, since it is dereferenced to add the root.
   */
  @NonNull
  public static DialogCanvasLibBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params for that parent
    // while still returning the inflated root itself; inflating with attachToRoot true would
    // return the parent instead, which bind cannot use as the root.
    View root = inflater.inflate(R.layout.dialog_canvas_lib, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Also works on a tree inflated elsewhere, as long as it holds all ten ids; rootView must be a
   * RelativeLayout because it is cast once the lookups pass.
   */
  @NonNull
  public static DialogCanvasLibBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // id always holds the id being checked, so after a break it names the failing view; the checks
    // run in a fixed order, so if both the height field and the title are missing, the message
    // names only the height field.
    missingId: {
      id = R.id.et_dialogCanvas_edit_height;
      EditText editHeight = ViewBindings.findChildViewById(rootView, id);
      if (editHeight == null) {
        break missingId;
      }

      id = R.id.et_dialogCanvas_edit_width;
      EditText editWidth = ViewBindings.findChildViewById(rootView, id);
      if (editWidth == null) {
        break missingId;
      }

      id = R.id.ll_dialogCanvas_parent;
      LinearLayout parentLinearLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentLinearLayout == null) {
        break missingId;
      }

      id = R.id.rb_dialogCanvas_tab_1_1;
      DrawableCenterRadioButton tab1Button = ViewBindings.findChildViewById(rootView, id);
      if (tab1Button == null) {
        break missingId;
      }

      id = R.id.rb_dialogCanvas_tab_16_9;
      DrawableCenterRadioButton tab16x9Button = ViewBindings.findChildViewById(rootView, id);
      if (tab16x9Button == null) {
        break missingId;
      }

      id = R.id.rb_dialogCanvas_tab_custom;
      DrawableCenterRadioButton tabCustomButton = ViewBindings.findChildViewById(rootView, id);
      if (tabCustomButton == null) {
        break missingId;
      }

      id = R.id.rg_dialogCanvas_tab;
      RadioGroup tabGroup = ViewBindings.findChildViewById(rootView, id);
      if (tabGroup == null) {
        break missingId;
      }

      id = R.id.rl_dialogCanvas_parent;
      RelativeLayout parentRelativeLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentRelativeLayout == null) {
        break missingId;
      }

      id = R.id.tv_dialogCanvas_create;
      TextView createText = ViewBindings.findChildViewById(rootView, id);
      if (createText == null) {
        break missingId;
      }

      id = R.id.tv_dialogCanvas_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only when all ten lookups returned non-null views.
      return new DialogCanvasLibBinding((RelativeLayout) rootView, editHeight, editWidth,
          parentLinearLayout, tab1Button, tab16x9Button, tabCustomButton, tabGroup,
          parentRelativeLayout, createText, titleText);
    }
    // getResourceName turns the numeric id into its full resource name for the message; this runs
    // only on the failure path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
