package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.foundations.sdk.imageloader.widget.IxsatixImageView;
import com.ixsatix.video.R;

/**
 * Binding for item_tips_list: a LinearLayout root with an image card and two padding views, all
 * required.
 */
public final class ItemTipsListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final IxsatixImageView cardView;

  /**
   * Declared as plain View, so any view type carrying this id binds here.
   */
  @NonNull
  public final View paddingBottomView;

  @NonNull
  public final View paddingTopView;

  private ItemTipsListBinding(@NonNull LinearLayout rootView, @NonNull IxsatixImageView cardView,
      @NonNull View paddingBottomView, @NonNull View paddingTopView) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.paddingBottomView = paddingBottomView;
    this.paddingTopView = paddingTopView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTipsListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTipsListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is deferred until after inflation, so bind gets the inflated root regardless of
    // parent.
    View root = inflater.inflate(R.layout.item_tips_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTipsListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup overwrites id before testing, and the first null exits the block. The
      // exception therefore names the first missing child in this order.
      id = R.id.cardView;
      IxsatixImageView cardView = ViewBindings.findChildViewById(rootView, id);
      if (cardView == null) {
        break missingId;
      }

      id = R.id.paddingBottomView;
      View paddingBottomView = ViewBindings.findChildViewById(rootView, id);
      if (paddingBottomView == null) {
        break missingId;
      }

      id = R.id.paddingTopView;
      View paddingTopView = ViewBindings.findChildViewById(rootView, id);
      if (paddingTopView == null) {
        break missingId;
      }

      // A root that is not a LinearLayout fails this cast with ClassCastException.
      return new ItemTipsListBinding((LinearLayout) rootView, cardView, paddingBottomView,
          paddingTopView);
    }
    // Only reached after a failed lookup. The name of the resource id goes into the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
