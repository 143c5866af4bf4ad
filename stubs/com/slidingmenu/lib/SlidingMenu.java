// Stand-in for SlidingMenu (not served): the content above and a menu behind it on each side; showing a menu
// brings it over the content, showing the content hides the menus. No drag, shadow or fade is drawn.
package com.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int LEFT = 0;
    public static final int LEFT_RIGHT = 2;
    public static final int TOUCHMODE_FULLSCREEN = 1;

    public interface OnClosedListener {
        void onClosed();
    }

    private View mContent;
    private View mMenu;
    private View mSecondaryMenu;
    private int mMode = LEFT;
    private OnClosedListener mOnClosedListener;

    public SlidingMenu(Context context) {
        super(context);
    }

    private void put(View old, View view) {
        if (old != null) removeView(old);
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        view.setVisibility(GONE);
        addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setContent(View view) {
        if (mContent != null) removeView(mContent);
        if (view.getParent() != null) ((ViewGroup) view.getParent()).removeView(view);
        mContent = view;
        addView(view, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(View view) {
        if (view == mMenu) return;
        put(mMenu, view);
        mMenu = view;
    }

    public void setSecondaryMenu(View view) {
        if (view == mSecondaryMenu) return;
        put(mSecondaryMenu, view);
        mSecondaryMenu = view;
    }

    public View getSecondaryMenu() {
        return mSecondaryMenu;
    }

    /**
     * Any mode value is kept here, while the real setMode throws IllegalStateException unless it
     * is LEFT, RIGHT or LEFT_RIGHT.
     */
    public void setMode(int mode) {
        mMode = mode;
        if (mode == LEFT && mSecondaryMenu != null) mSecondaryMenu.setVisibility(GONE);
    }

    /**
     * Ignored here; the real menu uses the touch mode to choose where a drag may open it.
     */
    public void setTouchModeAbove(int mode) {

    }

    public void showMenu() {
        if (mMenu == null) return;
        if (mSecondaryMenu != null) mSecondaryMenu.setVisibility(GONE);
        mMenu.setVisibility(VISIBLE);
        mMenu.bringToFront();
    }

    public void showSecondaryMenu() {
        if (mSecondaryMenu == null || mMode != LEFT_RIGHT) return;
        if (mMenu != null) mMenu.setVisibility(GONE);
        mSecondaryMenu.setVisibility(VISIBLE);
        mSecondaryMenu.bringToFront();
    }

    public void showContent() {
        boolean wasOpen = isMenuShowing() || isSecondaryMenuShowing();
        if (mMenu != null) mMenu.setVisibility(GONE);
        if (mSecondaryMenu != null) mSecondaryMenu.setVisibility(GONE);
        // The menu reports closed once its (here instant) closing has run, after what is already queued.
        if (wasOpen) post(new Runnable() {
            @Override
            public void run() {
                if (mOnClosedListener != null) mOnClosedListener.onClosed();
            }
        });
    }

    public void toggle() {
        if (isMenuShowing() || isSecondaryMenuShowing()) showContent();
        else showMenu();
    }

    /**
     * Only the primary menu counts here; the real method is also true while the secondary menu is
     * open.
     */
    public boolean isMenuShowing() {
        return mMenu != null && mMenu.getVisibility() == VISIBLE;
    }

    public boolean isSecondaryMenuShowing() {
        return mSecondaryMenu != null && mSecondaryMenu.getVisibility() == VISIBLE;
    }

    public void setOnClosedListener(OnClosedListener listener) {
        mOnClosedListener = listener;
    }

    public void setShadowDrawable(int resId) {
    }

    public void setSecondaryShadowDrawable(int resId) {
    }

    public void setShadowWidthRes(int resId) {
    }

    public void setBehindOffsetRes(int resId) {
    }

    public void setFadeDegree(float degree) {
    }

    public void setBehindScrollScale(float scale) {
    }
}
