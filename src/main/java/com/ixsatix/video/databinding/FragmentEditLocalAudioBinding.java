/*
 * Binds the fragment_edit_local_audio layout: a LinearLayout root with seven required children,
 * mostly TextViews, plus a LinearLayout and an EditExposeRecyclerView. The root is also exposed as
 * the container field. The inflate overloads inflate the layout, optionally attach it and delegate
 * to bind. bind resolves each child by id in a fixed order and throws naming the first missing
 * one. The container cast sits between lookups, so the kind of failure depends on how far the
 * lookups got.
 */
package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.video.R;
import com.ixsatix.video.clip.edit.view.EditExposeRecyclerView;

public final class FragmentEditLocalAudioBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout buttonLayout;

  /**
   * Not a separate child: bind fills it with the root view itself, so it is the same object
   * getRoot() returns.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView emptyView;

  @NonNull
  public final TextView importTitle;

  @NonNull
  public final TextView localImportBtn;

  @NonNull
  public final TextView managerTv;

  @NonNull
  public final EditExposeRecyclerView recyclerView;

  @NonNull
  public final TextView videoImportBtn;

  @NonNull
  public final TextView wifiImportBtn;

  private FragmentEditLocalAudioBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout buttonLayout, @NonNull LinearLayout container,
      @NonNull TextView emptyView, @NonNull TextView importTitle, @NonNull TextView localImportBtn,
      @NonNull TextView managerTv, @NonNull EditExposeRecyclerView recyclerView,
      @NonNull TextView videoImportBtn, @NonNull TextView wifiImportBtn) {
    this.rootView = rootView;
    this.buttonLayout = buttonLayout;
    this.container = container;
    this.emptyView = emptyView;
    this.importTitle = importTitle;
    this.localImportBtn = localImportBtn;
    this.managerTv = managerTv;
    this.recyclerView = recyclerView;
    this.videoImportBtn = videoImportBtn;
    this.wifiImportBtn = wifiImportBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentEditLocalAudioBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the view is left detached and gets no layout params from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentEditLocalAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflated root as the returned view, since attaching through the inflater
    // would return parent instead. addView attaches afterwards, which needs a non-null parent
    // whenever attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_edit_local_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentEditLocalAudioBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required child view that is missing.
    int id;
    missingId: {
      // If buttonLayout is missing, the block is left with id set to R.id.buttonLayout, and the
      // container cast and all later lookups are skipped.
      id = R.id.buttonLayout;
      LinearLayout buttonLayout = ViewBindings.findChildViewById(rootView, id);
      if (buttonLayout == null) {
        break missingId;
      }

      // Cast only after buttonLayout is found. A root that is not a LinearLayout throws
      // ClassCastException here, but only when buttonLayout exists; otherwise the missing-view
      // error comes first.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.emptyView;
      TextView emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.importTitle;
      TextView importTitle = ViewBindings.findChildViewById(rootView, id);
      if (importTitle == null) {
        break missingId;
      }

      id = R.id.localImportBtn;
      TextView localImportBtn = ViewBindings.findChildViewById(rootView, id);
      if (localImportBtn == null) {
        break missingId;
      }

      id = R.id.managerTv;
      TextView managerTv = ViewBindings.findChildViewById(rootView, id);
      if (managerTv == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      // A view with this id that is not an EditExposeRecyclerView fails with ClassCastException
      // rather than the missing-view error.
      EditExposeRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.videoImportBtn;
      TextView videoImportBtn = ViewBindings.findChildViewById(rootView, id);
      if (videoImportBtn == null) {
        break missingId;
      }

      id = R.id.wifiImportBtn;
      TextView wifiImportBtn = ViewBindings.findChildViewById(rootView, id);
      if (wifiImportBtn == null) {
        break missingId;
      }

      // rootView and container are the same object; both are passed so getRoot() and the container
      // field agree.
      return new FragmentEditLocalAudioBinding((LinearLayout) rootView, buttonLayout, container,
          emptyView, importTitle, localImportBtn, managerTv, recyclerView, videoImportBtn,
          wifiImportBtn);
    }
    // id holds the first failed lookup. For example, if emptyView is found but importTitle is not,
    // the message names R.id.importTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
