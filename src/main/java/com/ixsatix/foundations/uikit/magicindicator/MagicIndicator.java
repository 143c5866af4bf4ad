/*
 * Container that hosts a single IndicatorNavigator and passes the three page-change callbacks on
 * to it. setNavigator detaches the old navigator, removes all child views, and, when the new one
 * is a View, adds it full-size and calls onAttached.
 */
package com.ixsatix.foundations.uikit.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import navigator.IndicatorNavigator;

/**
 * 外部调用只需要调用setNavigator即可。
 */
public class MagicIndicator extends FrameLayout {

    private IndicatorNavigator navigator;

    public MagicIndicator(Context context) {
        super(context);
    }

    public MagicIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public IndicatorNavigator getNavigator() {
        return navigator;
    }

    public void setNavigator(IndicatorNavigator navigator) {
        // Setting the same instance again does nothing, so it is not detached and re-added.
        if (this.navigator == navigator) {
            return;
        }
        // The old navigator hears onDetached before it is replaced or its view removed.
        if (this.navigator != null) {
            this.navigator.onDetached();
        }
        this.navigator = navigator;
        // Removes every child, including views not added through setNavigator.
        removeAllViews();
        // A navigator that is not a View is still stored and gets page callbacks, but it is never
        // added to the layout and never gets onAttached.
        if (this.navigator instanceof View) {
            LayoutParams lp = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT);
            addView((View) this.navigator, lp);
            this.navigator.onAttached();
        }
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Each forwarding method does nothing while no navigator is set.
        if (navigator != null) {
            navigator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    public void onPageSelected(int position) {
        if (navigator != null) {
            navigator.onPageSelected(position);
        }
    }

    public void onPageScrollStateChanged(int state) {
        if (navigator != null) {
            navigator.onPageScrollStateChanged(state);
        }
    }
}
