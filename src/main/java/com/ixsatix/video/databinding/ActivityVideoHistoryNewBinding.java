/*
 * Holds typed references to the views of the activity_video_history_new layout, whose root is a
 * CoordinatorLayout. The inflate overloads turn the layout resource into a view tree and pass its
 * root to bind. bind looks up each required child by resource ID and stops at the first one that
 * is absent, throwing with that ID's resource name; otherwise it hands every view it found to the
 * private constructor. Callers reach the whole tree through getRoot and single views through the
 * public final fields, which do not change after construction.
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
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.video.R;
import com.ixsatix.video.clip.history.view.HistoryClassicsFooter;
import com.ixsatix.video.clip.history.view.HistoryRefreshHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Instances are created only by bind, so every field of a returned binding is non-null. The
 * binding keeps references to views only, not to the inflater or the parent.
 */
public final class ActivityVideoHistoryNewBinding implements ViewBinding {
  /**
   * Exposed only through getRoot. It is the same object as coordinatorLayout, because bind casts
   * the root view to fill both.
   */
  @NonNull
  private final CoordinatorLayout rootView;

  /**
   * Typed as plain View, so bind accepts whatever widget class the layout places under this ID.
   */
  @NonNull
  public final View bottomMenuBgLeft;

  @NonNull
  public final View bottomMenuBgRight;

  /**
   * A ConstraintLayout Group. Changing its visibility applies to every view it references, so one
   * call can show or hide several views together.
   */
  @NonNull
  public final Group bottomMenuGroup;

  @NonNull
  public final ConstraintLayout bottomOptionLayout;

  @NonNull
  public final ConstraintLayout clHead;

  @NonNull
  public final View clHeadLoginBg;

  @NonNull
  public final TextView clHeadTipBt;

  @NonNull
  public final TextView clHeadTipText;

  @NonNull
  public final View clHeadTipsBg;

  /**
   * Also a Group, as are loginLayout and tipsLayout. Toggling any of them affects the views it
   * references rather than a single view.
   */
  @NonNull
  public final Group contentEmpty;

  /**
   * Not found by ID but taken from the root view in bind, so this field and getRoot return the
   * same instance.
   */
  @NonNull
  public final CoordinatorLayout coordinatorLayout;

  @NonNull
  public final LinearLayout copy;

  @NonNull
  public final ImageView copyIv;

  @NonNull
  public final TextView copyText;

  @NonNull
  public final LinearLayout delete;

  @NonNull
  public final ImageView deleteIv;

  @NonNull
  public final TextView deleteText;

  @NonNull
  public final AppCompatImageView editAllBt;

  @NonNull
  public final AppCompatImageView imageView11;

  @NonNull
  public final AppCompatImageView imageView5;

  @NonNull
  public final ImageView imageView6;

  @NonNull
  public final TextView imageView7;

  @NonNull
  public final AppCompatImageView ivStyleSwitch;

  @NonNull
  public final ConstraintLayout llContainer;

  @NonNull
  public final LinearLayout llCreateNew;

  @NonNull
  public final LinearLayout llLoginText;

  @NonNull
  public final TextView loginBt;

  @NonNull
  public final Group loginLayout;

  @NonNull
  public final HistoryClassicsFooter refreshFooter;

  @NonNull
  public final HistoryRefreshHeader refreshHeader;

  /**
   * The refresh layout, its header and its footer are held as three separate fields. Each is
   * looked up directly from the root.
   */
  @NonNull
  public final SmartRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView rvView;

  @NonNull
  public final TextView selectAll;

  @NonNull
  public final LinearLayout smartCaptions;

  @NonNull
  public final ImageView smartCaptionsIco;

  @NonNull
  public final TextView smartCaptionsTitle;

  @NonNull
  public final LinearLayout smartRemove;

  @NonNull
  public final ImageView smartRemoveIco;

  @NonNull
  public final TextView smartRemoveTitle;

  @NonNull
  public final Group tipsLayout;

  @NonNull
  public final TextView title;

  @NonNull
  public final LinearLayout utilsLayout;

  @NonNull
  public final View utilsLayoutLine;

  @NonNull
  public final LinearLayout videoCut;

  @NonNull
  public final ImageView videoCutIco;

  @NonNull
  public final TextView videoCutTitle;

  @NonNull
  public final LinearLayout videoSpeed;

  @NonNull
  public final ImageView videoSpeedIco;

  @NonNull
  public final TextView videoSpeedTitle;

  /**
   * Private, so bind is the only way to create an instance. It receives views that bind has
   * already checked for null and stores each one unchanged in the field of the same name.
   */
  private ActivityVideoHistoryNewBinding(@NonNull CoordinatorLayout rootView,
      @NonNull View bottomMenuBgLeft, @NonNull View bottomMenuBgRight,
      @NonNull Group bottomMenuGroup, @NonNull ConstraintLayout bottomOptionLayout,
      @NonNull ConstraintLayout clHead, @NonNull View clHeadLoginBg, @NonNull TextView clHeadTipBt,
      @NonNull TextView clHeadTipText, @NonNull View clHeadTipsBg, @NonNull Group contentEmpty,
      @NonNull CoordinatorLayout coordinatorLayout, @NonNull LinearLayout copy,
      @NonNull ImageView copyIv, @NonNull TextView copyText, @NonNull LinearLayout delete,
      @NonNull ImageView deleteIv, @NonNull TextView deleteText,
      @NonNull AppCompatImageView editAllBt, @NonNull AppCompatImageView imageView11,
      @NonNull AppCompatImageView imageView5, @NonNull ImageView imageView6,
      @NonNull TextView imageView7, @NonNull AppCompatImageView ivStyleSwitch,
      @NonNull ConstraintLayout llContainer, @NonNull LinearLayout llCreateNew,
      @NonNull LinearLayout llLoginText, @NonNull TextView loginBt, @NonNull Group loginLayout,
      @NonNull HistoryClassicsFooter refreshFooter, @NonNull HistoryRefreshHeader refreshHeader,
      @NonNull SmartRefreshLayout refreshLayout, @NonNull RecyclerView rvView,
      @NonNull TextView selectAll, @NonNull LinearLayout smartCaptions,
      @NonNull ImageView smartCaptionsIco, @NonNull TextView smartCaptionsTitle,
      @NonNull LinearLayout smartRemove, @NonNull ImageView smartRemoveIco,
      @NonNull TextView smartRemoveTitle, @NonNull Group tipsLayout, @NonNull TextView title,
      @NonNull LinearLayout utilsLayout, @NonNull View utilsLayoutLine,
      @NonNull LinearLayout videoCut, @NonNull ImageView videoCutIco,
      @NonNull TextView videoCutTitle, @NonNull LinearLayout videoSpeed,
      @NonNull ImageView videoSpeedIco, @NonNull TextView videoSpeedTitle) {
    // These are plain assignments with no checks; non-null values are guaranteed only because bind
    // returns before reaching here if any lookup fails.
    this.rootView = rootView;
    this.bottomMenuBgLeft = bottomMenuBgLeft;
    this.bottomMenuBgRight = bottomMenuBgRight;
    this.bottomMenuGroup = bottomMenuGroup;
    this.bottomOptionLayout = bottomOptionLayout;
    this.clHead = clHead;
    this.clHeadLoginBg = clHeadLoginBg;
    this.clHeadTipBt = clHeadTipBt;
    this.clHeadTipText = clHeadTipText;
    this.clHeadTipsBg = clHeadTipsBg;
    this.contentEmpty = contentEmpty;
    this.coordinatorLayout = coordinatorLayout;
    this.copy = copy;
    this.copyIv = copyIv;
    this.copyText = copyText;
    this.delete = delete;
    this.deleteIv = deleteIv;
    this.deleteText = deleteText;
    this.editAllBt = editAllBt;
    this.imageView11 = imageView11;
    this.imageView5 = imageView5;
    this.imageView6 = imageView6;
    this.imageView7 = imageView7;
    this.ivStyleSwitch = ivStyleSwitch;
    this.llContainer = llContainer;
    this.llCreateNew = llCreateNew;
    this.llLoginText = llLoginText;
    this.loginBt = loginBt;
    this.loginLayout = loginLayout;
    this.refreshFooter = refreshFooter;
    this.refreshHeader = refreshHeader;
    this.refreshLayout = refreshLayout;
    this.rvView = rvView;
    this.selectAll = selectAll;
    this.smartCaptions = smartCaptions;
    this.smartCaptionsIco = smartCaptionsIco;
    this.smartCaptionsTitle = smartCaptionsTitle;
    this.smartRemove = smartRemove;
    this.smartRemoveIco = smartRemoveIco;
    this.smartRemoveTitle = smartRemoveTitle;
    this.tipsLayout = tipsLayout;
    this.title = title;
    this.utilsLayout = utilsLayout;
    this.utilsLayoutLine = utilsLayoutLine;
    this.videoCut = videoCut;
    this.videoCutIco = videoCutIco;
    this.videoCutTitle = videoCutTitle;
    this.videoSpeed = videoSpeed;
    this.videoSpeedIco = videoSpeedIco;
    this.videoSpeedTitle = videoSpeedTitle;
  }

  /**
   * Returns the root narrowed to CoordinatorLayout, so callers can use the whole tree as that type
   * without a cast.
   */
  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout params from a parent and is not attached
   * anywhere; the caller must place getRoot into a window or container itself.
   */
  @NonNull
  public static ActivityVideoHistoryNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When parent is non-null, the inflater uses it to build the root's layout params. Attaching, if
   * requested, happens afterwards through addView.
   */
  @NonNull
  public static ActivityVideoHistoryNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching. Attaching through the inflater would make
    // it return parent instead of the layout's own root, and bind needs that root as its
    // CoordinatorLayout.
    View root = inflater.inflate(R.layout.activity_video_history_new, parent, false);
    // When attachToParent is true, parent must be non-null, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding runs after attaching, so if a view is missing, the exception is thrown with the root
    // already added to parent.
    return bind(root);
  }

  /**
   * Does not inflate anything, so it works on any tree whose root is a CoordinatorLayout and that
   * contains every ID looked up below, wherever that tree came from.
   */
  @NonNull
  public static ActivityVideoHistoryNewBinding bind(@NonNull View rootView) {
    // Assigned before each lookup, so after a break it still holds the ID whose lookup failed.
    int id;
    // A labeled block. Any failed lookup breaks out to the error path after the block and skips
    // the constructor; reaching the return inside means all lookups succeeded.
    missingId: {
      // findChildViewById searches the root's children and their descendants, not the root itself,
      // and returns null when no view carries the ID.
      id = R.id.bottomMenuBgLeft;
      View bottomMenuBgLeft = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenuBgLeft == null) {
        break missingId;
      }

      id = R.id.bottomMenuBgRight;
      View bottomMenuBgRight = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenuBgRight == null) {
        break missingId;
      }

      id = R.id.bottomMenuGroup;
      // The result type is taken from the variable. If the layout puts a view of another class
      // under this ID, the assignment throws ClassCastException instead of yielding null.
      Group bottomMenuGroup = ViewBindings.findChildViewById(rootView, id);
      if (bottomMenuGroup == null) {
        break missingId;
      }

      id = R.id.bottomOptionLayout;
      ConstraintLayout bottomOptionLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomOptionLayout == null) {
        break missingId;
      }

      id = R.id.cl_head;
      ConstraintLayout clHead = ViewBindings.findChildViewById(rootView, id);
      if (clHead == null) {
        break missingId;
      }

      id = R.id.cl_head_login_bg;
      View clHeadLoginBg = ViewBindings.findChildViewById(rootView, id);
      if (clHeadLoginBg == null) {
        break missingId;
      }

      id = R.id.cl_head_tip_bt;
      TextView clHeadTipBt = ViewBindings.findChildViewById(rootView, id);
      if (clHeadTipBt == null) {
        break missingId;
      }

      id = R.id.cl_head_tip_text;
      TextView clHeadTipText = ViewBindings.findChildViewById(rootView, id);
      if (clHeadTipText == null) {
        break missingId;
      }

      id = R.id.cl_head_tips_bg;
      View clHeadTipsBg = ViewBindings.findChildViewById(rootView, id);
      if (clHeadTipsBg == null) {
        break missingId;
      }

      id = R.id.contentEmpty;
      Group contentEmpty = ViewBindings.findChildViewById(rootView, id);
      if (contentEmpty == null) {
        break missingId;
      }

      // The root is cast rather than looked up. A root that is not a CoordinatorLayout throws
      // ClassCastException here, after the first ten lookups have already succeeded.
      CoordinatorLayout coordinatorLayout = (CoordinatorLayout) rootView;

      id = R.id.copy;
      LinearLayout copy = ViewBindings.findChildViewById(rootView, id);
      if (copy == null) {
        break missingId;
      }

      id = R.id.copyIv;
      ImageView copyIv = ViewBindings.findChildViewById(rootView, id);
      if (copyIv == null) {
        break missingId;
      }

      id = R.id.copyText;
      TextView copyText = ViewBindings.findChildViewById(rootView, id);
      if (copyText == null) {
        break missingId;
      }

      id = R.id.delete;
      LinearLayout delete = ViewBindings.findChildViewById(rootView, id);
      if (delete == null) {
        break missingId;
      }

      id = R.id.deleteIv;
      ImageView deleteIv = ViewBindings.findChildViewById(rootView, id);
      if (deleteIv == null) {
        break missingId;
      }

      id = R.id.deleteText;
      TextView deleteText = ViewBindings.findChildViewById(rootView, id);
      if (deleteText == null) {
        break missingId;
      }

      id = R.id.editAllBt;
      AppCompatImageView editAllBt = ViewBindings.findChildViewById(rootView, id);
      if (editAllBt == null) {
        break missingId;
      }

      id = R.id.imageView11;
      AppCompatImageView imageView11 = ViewBindings.findChildViewById(rootView, id);
      if (imageView11 == null) {
        break missingId;
      }

      id = R.id.imageView5;
      AppCompatImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
      if (imageView5 == null) {
        break missingId;
      }

      id = R.id.imageView6;
      ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
      if (imageView6 == null) {
        break missingId;
      }

      // Declared as TextView, so the view under this ID must be a TextView or a subclass for the
      // assignment to succeed.
      id = R.id.imageView7;
      TextView imageView7 = ViewBindings.findChildViewById(rootView, id);
      if (imageView7 == null) {
        break missingId;
      }

      id = R.id.iv_style_switch;
      AppCompatImageView ivStyleSwitch = ViewBindings.findChildViewById(rootView, id);
      if (ivStyleSwitch == null) {
        break missingId;
      }

      id = R.id.ll_container;
      ConstraintLayout llContainer = ViewBindings.findChildViewById(rootView, id);
      if (llContainer == null) {
        break missingId;
      }

      id = R.id.ll_create_new;
      LinearLayout llCreateNew = ViewBindings.findChildViewById(rootView, id);
      if (llCreateNew == null) {
        break missingId;
      }

      id = R.id.ll_login_text;
      LinearLayout llLoginText = ViewBindings.findChildViewById(rootView, id);
      if (llLoginText == null) {
        break missingId;
      }

      id = R.id.loginBt;
      TextView loginBt = ViewBindings.findChildViewById(rootView, id);
      if (loginBt == null) {
        break missingId;
      }

      id = R.id.loginLayout;
      Group loginLayout = ViewBindings.findChildViewById(rootView, id);
      if (loginLayout == null) {
        break missingId;
      }

      id = R.id.refreshFooter;
      HistoryClassicsFooter refreshFooter = ViewBindings.findChildViewById(rootView, id);
      if (refreshFooter == null) {
        break missingId;
      }

      id = R.id.refreshHeader;
      HistoryRefreshHeader refreshHeader = ViewBindings.findChildViewById(rootView, id);
      if (refreshHeader == null) {
        break missingId;
      }

      // Each of these views is looked up from the root, so the check passes however they are
      // nested, as long as each ID exists somewhere below the root.
      id = R.id.refreshLayout;
      SmartRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.rv_view;
      RecyclerView rvView = ViewBindings.findChildViewById(rootView, id);
      if (rvView == null) {
        break missingId;
      }

      id = R.id.selectAll;
      TextView selectAll = ViewBindings.findChildViewById(rootView, id);
      if (selectAll == null) {
        break missingId;
      }

      id = R.id.smart_captions;
      LinearLayout smartCaptions = ViewBindings.findChildViewById(rootView, id);
      if (smartCaptions == null) {
        break missingId;
      }

      id = R.id.smart_captions_ico;
      ImageView smartCaptionsIco = ViewBindings.findChildViewById(rootView, id);
      if (smartCaptionsIco == null) {
        break missingId;
      }

      id = R.id.smart_captions_title;
      TextView smartCaptionsTitle = ViewBindings.findChildViewById(rootView, id);
      if (smartCaptionsTitle == null) {
        break missingId;
      }

      id = R.id.smart_remove;
      LinearLayout smartRemove = ViewBindings.findChildViewById(rootView, id);
      if (smartRemove == null) {
        break missingId;
      }

      id = R.id.smart_remove_ico;
      ImageView smartRemoveIco = ViewBindings.findChildViewById(rootView, id);
      if (smartRemoveIco == null) {
        break missingId;
      }

      id = R.id.smart_remove_title;
      TextView smartRemoveTitle = ViewBindings.findChildViewById(rootView, id);
      if (smartRemoveTitle == null) {
        break missingId;
      }

      id = R.id.tipsLayout;
      Group tipsLayout = ViewBindings.findChildViewById(rootView, id);
      if (tipsLayout == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.utils_layout;
      LinearLayout utilsLayout = ViewBindings.findChildViewById(rootView, id);
      if (utilsLayout == null) {
        break missingId;
      }

      id = R.id.utils_layout_line;
      View utilsLayoutLine = ViewBindings.findChildViewById(rootView, id);
      if (utilsLayoutLine == null) {
        break missingId;
      }

      id = R.id.video_cut;
      LinearLayout videoCut = ViewBindings.findChildViewById(rootView, id);
      if (videoCut == null) {
        break missingId;
      }

      id = R.id.video_cut_ico;
      ImageView videoCutIco = ViewBindings.findChildViewById(rootView, id);
      if (videoCutIco == null) {
        break missingId;
      }

      id = R.id.video_cut_title;
      TextView videoCutTitle = ViewBindings.findChildViewById(rootView, id);
      if (videoCutTitle == null) {
        break missingId;
      }

      id = R.id.video_speed;
      LinearLayout videoSpeed = ViewBindings.findChildViewById(rootView, id);
      if (videoSpeed == null) {
        break missingId;
      }

      id = R.id.video_speed_ico;
      ImageView videoSpeedIco = ViewBindings.findChildViewById(rootView, id);
      if (videoSpeedIco == null) {
        break missingId;
      }

      // This is the last lookup. If it fails, id still holds video_speed_title when the error path
      // runs.
      id = R.id.video_speed_title;
      TextView videoSpeedTitle = ViewBindings.findChildViewById(rootView, id);
      if (videoSpeedTitle == null) {
        break missingId;
      }

      // The root is cast a second time for the rootView argument. Both casts yield the same object
      // that was stored in coordinatorLayout.
      return new ActivityVideoHistoryNewBinding((CoordinatorLayout) rootView, bottomMenuBgLeft,
          bottomMenuBgRight, bottomMenuGroup, bottomOptionLayout, clHead, clHeadLoginBg,
          clHeadTipBt, clHeadTipText, clHeadTipsBg, contentEmpty, coordinatorLayout, copy, copyIv,
          copyText, delete, deleteIv, deleteText, editAllBt, imageView11, imageView5, imageView6,
          imageView7, ivStyleSwitch, llContainer, llCreateNew, llLoginText, loginBt, loginLayout,
          refreshFooter, refreshHeader, refreshLayout, rvView, selectAll, smartCaptions,
          smartCaptionsIco, smartCaptionsTitle, smartRemove, smartRemoveIco, smartRemoveTitle,
          tipsLayout, title, utilsLayout, utilsLayoutLine, videoCut, videoCutIco, videoCutTitle,
          videoSpeed, videoSpeedIco, videoSpeedTitle);
    }
    // Reached only through a break. For example, if bottomMenuBgLeft exists but bottomMenuBgRight
    // does not, id was last set to R.id.bottomMenuBgRight, and getResourceName turns it into the
    // full package, type and entry name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    // Only the first missing view is reported, because later lookups never run after the break. A
    // NullPointerException signals the absence even though no null was dereferenced.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
