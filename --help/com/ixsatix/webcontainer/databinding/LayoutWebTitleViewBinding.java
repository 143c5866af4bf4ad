package com.ixsatix.webcontainer.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.foundations.uikit.titleview.IxsatixTitleView;
import com.ixsatix.foundations.uikit.titleview.StateRadiusButton;
import com.ixsatix.foundations.uikit.titleview.TitleBarView;
import com.ixsatix.webcontainer.R;

/**
 * Binding for the web title bar. The root TitleBarView is exposed both through getRoot() and as
 * titleBar.
 */
public final class LayoutWebTitleViewBinding implements ViewBinding {
  @NonNull
  private final TitleBarView rootView;

  @NonNull
  public final LinearLayout customLeftContainer;

  @NonNull
  public final LinearLayout customRightContainer;

  @NonNull
  public final LinearLayout customTitleContainer;

  @NonNull
  public final IxsatixTitleView titleBarTitle;

  @NonNull
  public final TextView titleSubTitle;

  @NonNull
  public final ImageView leftIcon;

  @NonNull
  public final ImageView leftSubIcon;

  @NonNull
  public final StateRadiusButton leftText;

  @NonNull
  public final ImageView rightIcon;

  @NonNull
  public final StateRadiusButton rightText;

  @NonNull
  public final TitleBarView titleBar;

  @NonNull
  public final View viewLine;

  private LayoutWebTitleViewBinding(@NonNull TitleBarView rootView,
      @NonNull LinearLayout customLeftContainer, @NonNull LinearLayout customRightContainer,
      @NonNull LinearLayout customTitleContainer, @NonNull IxsatixTitleView titleBarTitle,
      @NonNull TextView titleSubTitle, @NonNull ImageView leftIcon, @NonNull ImageView leftSubIcon,
      @NonNull StateRadiusButton leftText, @NonNull ImageView rightIcon,
      @NonNull StateRadiusButton rightText, @NonNull TitleBarView titleBar,
      @NonNull View viewLine) {
    this.rootView = rootView;
    this.customLeftContainer = customLeftContainer;
    this.customRightContainer = customRightContainer;
    this.customTitleContainer = customTitleContainer;
    this.titleBarTitle = titleBarTitle;
    this.titleSubTitle = titleSubTitle;
    this.leftIcon = leftIcon;
    this.leftSubIcon = leftSubIcon;
    this.leftText = leftText;
    this.rightIcon = rightIcon;
    this.rightText = rightText;
    this.titleBar = titleBar;
    this.viewLine = viewLine;
  }

  @Override
  @NonNull
  public TitleBarView getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWebTitleViewBinding bind(@NonNull View rootView) {
    // This cast runs before any child lookup. A root of another class therefore fails with
    // ClassCastException, not with the missing-view exception.
    TitleBarView contentView = (TitleBarView) rootView;

    int id;
    // Lookup order decides which id is reported when several are absent: the first one reached in
    // this sequence.
    missingId: {
      id = R.id.titleBar_custom_left;
      LinearLayout customLeftContainer = ViewBindings.findChildViewById(rootView, id);
      if (customLeftContainer == null) {
        break missingId;
      }

      id = R.id.titleBar_custom_right;
      LinearLayout customRightContainer = ViewBindings.findChildViewById(rootView, id);
      if (customRightContainer == null) {
        break missingId;
      }

      id = R.id.titleBar_custom_title;
      LinearLayout customTitleContainer = ViewBindings.findChildViewById(rootView, id);
      if (customTitleContainer == null) {
        break missingId;
      }

      id = R.id.titleBarTitle;
      // findChildViewById is generic and unchecked. A view with this id but a different class
      // fails with ClassCastException at this assignment.
      IxsatixTitleView titleBarTitle = ViewBindings.findChildViewById(rootView, id);
      if (titleBarTitle == null) {
        break missingId;
      }

      id = R.id.titleSubTitle;
      TextView titleSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (titleSubTitle == null) {
        break missingId;
      }

      id = R.id.toolbar_custom_left_icon;
      ImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftIcon == null) {
        break missingId;
      }

      id = R.id.toolbar_custom_left_sub_icon;
      ImageView leftSubIcon = ViewBindings.findChildViewById(rootView, id);
      if (leftSubIcon == null) {
        break missingId;
      }

      id = R.id.toolbar_custom_left_text;
      StateRadiusButton leftText = ViewBindings.findChildViewById(rootView, id);
      if (leftText == null) {
        break missingId;
      }

      id = R.id.toolbar_custom_right_icon;
      ImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
      if (rightIcon == null) {
        break missingId;
      }

      id = R.id.toolbar_custom_right_text;
      StateRadiusButton rightText = ViewBindings.findChildViewById(rootView, id);
      if (rightText == null) {
        break missingId;
      }

      id = R.id.view_line;
      View viewLine = ViewBindings.findChildViewById(rootView, id);
      if (viewLine == null) {
        break missingId;
      }

      // contentView fills both rootView and titleBar, so getRoot() and titleBar are the same
      // object.
      return new LayoutWebTitleViewBinding(contentView, customLeftContainer,
          customRightContainer, customTitleContainer, titleBarTitle, titleSubTitle, leftIcon,
          leftSubIcon, leftText, rightIcon, rightText, contentView, viewLine);
    }
    // Reports the id of the first absent view as "package:type/entry".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
