/*
 * Binds the two-step tips layout to typed fields: a close image, two step images, a navigation
 * container, step texts and a row container. Inflation and binding share one path, since each
 * inflate overload returns bind applied to the new root. bind resolves eight descendants by id in
 * order and throws at the first absent one, naming its resource. The root here is a LinearLayout,
 * so getRoot and the constructor expect that type.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.foundations.sdk.imageloader.widget.IxsatixImageView;
import com.ixsatix.video.R;
import com.ixsatix.video.clip.edit.view.AutoScaleTextView;

public final class FragmentEditStrokeTipsBinding implements ViewBinding {
  /**
   * The root is typed as LinearLayout because bind casts the layout root to that class. A layout
   * with a different root type fails that cast.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeView;

  @NonNull
  public final IxsatixImageView imgStep1;

  @NonNull
  public final IxsatixImageView imgStep2;

  @NonNull
  public final ConstraintLayout navigationLayout;

  @NonNull
  public final TextView textStep1;

  @NonNull
  public final TextView textStep1Desc;

  /**
   * The declared type is the app's AutoScaleTextView, so the view with id textStep2 must be that
   * class or a subclass of it.
   */
  @NonNull
  public final AutoScaleTextView textStep2;

  /**
   * This field is filled from the id textStep2_ll. The underscore in the resource id maps to this
   * camel-case field name.
   */
  @NonNull
  public final LinearLayout textStep2Ll;

  private FragmentEditStrokeTipsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView closeView, @NonNull IxsatixImageView imgStep1,
      @NonNull IxsatixImageView imgStep2, @NonNull ConstraintLayout navigationLayout,
      @NonNull TextView textStep1, @NonNull TextView textStep1Desc,
      @NonNull AutoScaleTextView textStep2, @NonNull LinearLayout textStep2Ll) {
    this.rootView = rootView;
    this.closeView = closeView;
    this.imgStep1 = imgStep1;
    this.imgStep2 = imgStep2;
    this.navigationLayout = navigationLayout;
    this.textStep1 = textStep1;
    this.textStep1Desc = textStep1Desc;
    this.textStep2 = textStep2;
    this.textStep2Ll = textStep2Ll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditStrokeTipsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, with no parent to supply layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  @SuppressWarnings("unused")
  public static FragmentEditStrokeTipsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching gives the root layout params from parent. The
    // manual addView below then makes the attach optional, which requires a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_edit_stroke_tips, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  @SuppressWarnings("unused")
  public static FragmentEditStrokeTipsBinding bind(@NonNull View rootView) {
    // Each failed lookup breaks out to report the first missing view id.
    int id;
    missingId: {
      id = R.id.closeView;
      ImageView closeView = ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.imgStep1;
      // Both step images use the same lookup pattern. Because the generic return is cast to
      // IxsatixImageView at this assignment, a plain ImageView with this id fails with
      // ClassCastException, not with the missing-id error.
      IxsatixImageView imgStep1 = ViewBindings.findChildViewById(rootView, id);
      if (imgStep1 == null) {
        break missingId;
      }

      id = R.id.imgStep2;
      IxsatixImageView imgStep2 = ViewBindings.findChildViewById(rootView, id);
      if (imgStep2 == null) {
        break missingId;
      }

      id = R.id.navigationLayout;
      ConstraintLayout navigationLayout = ViewBindings.findChildViewById(rootView, id);
      if (navigationLayout == null) {
        break missingId;
      }

      id = R.id.textStep1;
      TextView textStep1 = ViewBindings.findChildViewById(rootView, id);
      if (textStep1 == null) {
        break missingId;
      }

      id = R.id.textStep1Desc;
      TextView textStep1Desc = ViewBindings.findChildViewById(rootView, id);
      if (textStep1Desc == null) {
        break missingId;
      }

      id = R.id.textStep2;
      AutoScaleTextView textStep2 = ViewBindings.findChildViewById(rootView, id);
      if (textStep2 == null) {
        break missingId;
      }

      id = R.id.textStep2_ll;
      LinearLayout textStep2Ll = ViewBindings.findChildViewById(rootView, id);
      if (textStep2Ll == null) {
        break missingId;
      }

      // The constructor runs only after all eight lookups return non-null, so every public field
      // of the holder is set.
      return new FragmentEditStrokeTipsBinding((LinearLayout) rootView, closeView, imgStep1,
          imgStep2, navigationLayout, textStep1, textStep1Desc, textStep2, textStep2Ll);
    }
    // For example, if imgStep2 is missing, the block exits right after that lookup with id equal
    // to R.id.imgStep2, and that name appears in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
