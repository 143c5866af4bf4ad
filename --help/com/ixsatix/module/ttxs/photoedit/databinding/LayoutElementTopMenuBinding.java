package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.imageedit.view.BadgeButton;
import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Binds layout_element_top_menu: a header RelativeLayout, two RecyclerViews and a BadgeButton
 * under a LinearLayout root.
 */
public final class LayoutElementTopMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout header;

  @NonNull
  public final RecyclerView content;

  @NonNull
  public final RecyclerView headerList;

  @NonNull
  public final BadgeButton more;

  private LayoutElementTopMenuBinding(@NonNull LinearLayout rootView,
      @NonNull RelativeLayout header, @NonNull RecyclerView content,
      @NonNull RecyclerView headerList, @NonNull BadgeButton more) {
    this.rootView = rootView;
    this.header = header;
    this.content = content;
    this.headerList = headerList;
    this.more = more;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutElementTopMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutElementTopMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflate: the parent gives layout params only, and attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.layout_element_top_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutElementTopMenuBinding bind(@NonNull View rootView) {
    int id;
    // When several views are missing, the lookup order decides which ID is reported: header,
    // content, headerList, then more.
    missingId: {
      id = R.id.ll_elementTopMenu_header;
      RelativeLayout header = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.rcv_elementTopMenu_content;
      RecyclerView content = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.rcv_elementTopMenu_header;
      // content and headerList are both RecyclerViews, so swapping their IDs would still pass the
      // cast and silently swap the lists.
      RecyclerView headerList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (headerList == null) {
        break missingId;
      }

      id = R.id.tv_elementTopMenu_more;
      BadgeButton more = (BadgeButton) ViewBindings.findChildViewById(rootView, id);
      if (more == null) {
        break missingId;
      }

      return new LayoutElementTopMenuBinding((LinearLayout) rootView, header, content, headerList,
          more);
    }
    // Resolves the ID to its resource name so the exception text names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
