/*
 * A pull-to-refresh header for SmartRefreshLayout. It holds a centered ImageView that steps
 * through pull frames taken from an array resource, plus a tip TextView that stays hidden until
 * refreshing finishes. onPulling picks a frame from the drag percent. Entering Refreshing starts
 * an AnimationDrawable, and onFinish stops it, swaps the image for the tip text and returns a 500
 * ms delay. Pull and release progress are also forwarded to an optional HeaderStateListener.
 */
package com.ixsatix.video.clip.history.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ixsatix.foundations.uikit.R;
import com.ixsatix.foundations.sdk.core.DensityUtil;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;


/**
 * 历史记录下拉刷新
 */
public class HistoryRefreshHeader extends LinearLayout implements RefreshHeader {
  /**
   * startProgress and endProgress bound the drag percent in which onPulling steps through the
   * frames; outside this range it shows the last frame.
   */
  private final float startProgress = 0.5f;
  private final float endProgress = 1f;

  protected ImageView imageView;
  private HeaderStateListener stateListener;
  private AnimationDrawable animationDrawable;
  private TypedArray pullFrames;
  private TextView tipView;

  public HistoryRefreshHeader(Context context) {
    super(context);
    initView(context, null);
  }

  public HistoryRefreshHeader(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView(context, attrs);
  }

  public HistoryRefreshHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context, attrs);
  }

  private void initView(Context context, AttributeSet attrs) {
    // The frames are loaded once and then indexed by both onPulling and onStateChanged.
    pullFrames = getResources().obtainTypedArray(com.ixsatix.foundations.uikit.R.array.pullDownAnim);
    setGravity(Gravity.CENTER);
    tipView = new TextView(context);
    tipView.setTextSize(12);
    tipView.setTextColor(ContextCompat.getColor(context, R.color.black_9da3ac));
    tipView.setVisibility(GONE);
    imageView = new ImageView(context);
    addView(imageView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    addView(tipView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    setMinimumHeight(DensityUtil.dp2px(context, 60.0F));
  }

  /**
   * Forwarding is skipped when no listener has been registered through setOnStateChangeListener.
   */
  private void dispatchMoving(float percent, int offset, int headerHeight, int extendHeight) {
    if (stateListener != null) {
      stateListener.onMoving(percent, offset, headerHeight, extendHeight);
    }
  }

  private void dispatchReleasing(float percent, int offset, int headerHeight, int extendHeight) {
    if (stateListener != null) {
      stateListener.onReleasing(percent, offset, headerHeight, extendHeight);
    }
  }


  @Override
  public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {

  }

  @Override
  public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {

  }

  @Override
  public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {

  }

  @Override
  public void onHorizontalDrag(float percent, int offset, int height) {

  }

  @Override
  public void onReleasing(float percent, int offset, int height, int maxDragHeight) {
    dispatchReleasing(percent, offset, height, maxDragHeight);
  }

  @Override
  public void onPulling(float percent, int offset, int height, int maxDragHeight) {
    if (percent >= this.startProgress && percent <= this.endProgress) {
      // Worked example: percent 0.5 gives 50 % 50 = 0, 0.73 gives frame 23, and 1.0 gives 100 % 50
      // = 0 again. Indexes stay between 0 and 49.
      int pos = (int) (percent * 100) % 50;
      this.imageView.setImageResource(this.pullFrames.getResourceId(pos, 0));
    } else {
      this.imageView.setImageResource(this.pullFrames.getResourceId(this.pullFrames.length() - 1, 0));
    }
    // Listeners hear every pull update, whether or not the frame changed.
    dispatchMoving(percent, offset, height, maxDragHeight);
  }

  @Override
  public boolean isSupportHorizontalDrag() {
    return false;
  }

  @Override
  public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
    switch (newState) {
      case None:
      case PullDownToRefresh:
        // A 250 ms rebound while idle or pulling; Refreshing uses 600 ms.
        refreshLayout.setReboundDuration(250);
        tipView.setVisibility(GONE);
        imageView.setVisibility(VISIBLE);
        // Resets to the first pull frame and hides any tip left from the last onFinish.
        imageView.setImageResource(pullFrames.getResourceId(0, 0));
        break;
      case Refreshing:
        refreshLayout.setReboundDuration(600);
        imageView.setImageResource(R.drawable.anim_pull_refreshing);
        // The cast requires anim_pull_refreshing to resolve to an animation-list drawable;
        // otherwise it throws ClassCastException.
        animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.start();
        break;
    }
  }

  @NonNull
  @Override
  public View getView() {
    return this;
  }

  @Override
  public SpinnerStyle getSpinnerStyle() {
    // With Translate, the header moves along with the content as it is dragged.
    return SpinnerStyle.Translate;
  }

  @Override
  public void setPrimaryColors(int... colors) {

  }

  @Override
  public int onFinish(RefreshLayout refreshLayout, boolean success) {
    // The drawable is only set once Refreshing has been entered, so the null check covers a finish
    // without a refresh.
    if (animationDrawable != null && animationDrawable.isRunning()) {
      animationDrawable.stop();
    }
    imageView.setVisibility(GONE);
    tipView.setVisibility(VISIBLE);
    // Falls back to an empty tip when no context is available.
    final String tipString = (null != getContext()) ? getContext().getString(com.ixsatix.foundations.uikit.R.string.ui_display_new_content) : "";
    tipView.setText(tipString);
    // SmartRefreshLayout waits this many milliseconds before closing the header, which keeps the
    // tip visible for that time.
    return 500;
  }

  public void setOnStateChangeListener(HeaderStateListener listener) {
    this.stateListener = listener;
  }

  public interface HeaderStateListener {
    void onMoving(float percent, int offset, int height, int maxDragHeight);

    void onReleasing(float percent, int offset, int height, int maxDragHeight);
  }
}
