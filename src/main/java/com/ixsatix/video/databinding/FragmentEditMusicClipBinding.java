/*
 * Binds the fragment_edit_music_clip layout: a ConstraintLayout root with three required children,
 * a TextView, a RelativeLayout and an EditClipSliderView. The inflate overloads inflate the
 * layout, optionally attach it and hand it to bind. bind looks up the three ids in order and
 * returns a binding only when all are found. Otherwise it throws naming the first missing id.
 */
package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.video.R;
import com.ixsatix.video.clip.edit.view.panel.main.EditClipSliderView;

public final class FragmentEditMusicClipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final RelativeLayout panelView;

  @NonNull
  public final EditClipSliderView sliderView;

  private FragmentEditMusicClipBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView confirmButton, @NonNull RelativeLayout panelView,
      @NonNull EditClipSliderView sliderView) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.panelView = panelView;
    this.sliderView = sliderView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditMusicClipBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the view stays detached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditMusicClipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the return value, since attaching through the inflater
    // would return parent. The explicit addView attaches it, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_edit_music_clip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditMusicClipBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId: {
      // Order matters for the error: if confirmButton exists but panelView does not, id holds
      // R.id.panelView when the block exits and sliderView is never looked up.
      id = R.id.confirmButton;
      TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.panelView;
      RelativeLayout panelView = ViewBindings.findChildViewById(rootView, id);
      if (panelView == null) {
        break missingId;
      }

      id = R.id.sliderView;
      // A view with this id that is not an EditClipSliderView fails with ClassCastException
      // instead of the missing-view message.
      EditClipSliderView sliderView = ViewBindings.findChildViewById(rootView, id);
      if (sliderView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all three lookups pass, so a wrong root
      // type shows up only when every child exists.
      return new FragmentEditMusicClipBinding((ConstraintLayout) rootView, confirmButton, panelView,
          sliderView);
    }
    // id still holds the lookup that failed, and getResourceName turns it into a readable name for
    // the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
