/*
 * Builds one title view per adapter index into a horizontal row inside a scroll view, with the
 * adapter's indicator in a layer behind the row. setAdapter and each adapter change run build,
 * which recreates the views and reselects the current index. onLayout then records every title's
 * bounds in positionDataList, hands them to the indicator and scrolls. After that, onPageScrolled
 * moves the titles, indicator and scroll in step with a swipe, and onPageSelected records
 * currentIndex and sets the selected state.
 */
package com.ixsatix.foundations.uikit.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.ixsatix.foundations.uikit.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.ixsatix.foundations.uikit.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import com.ixsatix.foundations.uikit.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.ixsatix.foundations.uikit.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.ixsatix.foundations.uikit.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

import helper.ExportTypeChecker;
import navigator.IndicatorNavigator;

/**
 * A scrolling row of tab titles from an adapter, with the adapter's indicator under them. It follows
 * a pager: the selected title is told so, the indicator moves with a swipe, and the row scrolls so
 * the current title sits at scrollPivotX of the width.
 */
public class CommonNavigator extends FrameLayout implements IndicatorNavigator {
    private final HorizontalScrollView scrollView;
    private final LinearLayout titleContainer;
    /**
     * The indicator layer is added to the content frame before the titles, so it draws beneath
     * them and scrolls with them.
     */
    private final FrameLayout indicatorContainer;
    private CommonNavigatorAdapter adapter;
    private IPagerIndicator indicator;
    /**
     * Bounds of each title, rebuilt on every layout. The list is empty between build and the next
     * layout, which makes scrollTo do nothing.
     */
    private final List<PositionData> positionDataList = new ArrayList<>();
    /**
     * Fraction of the navigator's width at which the current title's centre is kept: 0.5 centres
     * it, and 0 puts it at the left edge.
     */
    private float scrollPivotX = 0.5f;
    private int leftPadding;
    private int rightPadding;
    private int currentIndex;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            build();
        }
    };

    public CommonNavigator(Context context) {
        super(context);
        scrollView = new HorizontalScrollView(context);
        scrollView.setHorizontalScrollBarEnabled(false);
        FrameLayout content = new FrameLayout(context);
        indicatorContainer = new FrameLayout(context);
        titleContainer = new LinearLayout(context);
        titleContainer.setOrientation(LinearLayout.HORIZONTAL);
        content.addView(indicatorContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Wrapping the title row's width lets it grow past the navigator's width, so the scroll
        // view can scroll it.
        content.addView(titleContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        scrollView.addView(content, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public CommonNavigatorAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(CommonNavigatorAdapter adapter) {
        // Setting the same adapter again does nothing. To refresh it, call its
        // notifyDataSetChanged, which reaches build through observer.
        if (this.adapter == adapter) {
            return;
        }
        // Unregistering the old adapter stops its changes from rebuilding this navigator.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Also runs with a null adapter, which leaves the navigator empty.
        build();
    }

    public float getScrollPivotX() {
        return scrollPivotX;
    }

    public void setScrollPivotX(float scrollPivotX) {
        this.scrollPivotX = scrollPivotX;
    }

    public int getLeftPadding() {
        return leftPadding;
    }

    public void setLeftPadding(int leftPadding) {
        this.leftPadding = leftPadding;
        titleContainer.setPadding(leftPadding, 0, rightPadding, 0);
    }

    public int getRightPadding() {
        return rightPadding;
    }

    public void setRightPadding(int rightPadding) {
        this.rightPadding = rightPadding;
        titleContainer.setPadding(leftPadding, 0, rightPadding, 0);
    }

    private void build() {
        titleContainer.removeAllViews();
        indicatorContainer.removeAllViews();
        positionDataList.clear();
        indicator = null;
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            IPagerTitleView title = adapter.getTitleView(getContext(), i);
            if (title instanceof View) {
                titleContainer.addView((View) title, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            }
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator instanceof View) {
            indicatorContainer.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // Clamps to the last index, or to 0 when there are no titles: currentIndex 5 with count 3
        // becomes min(5, 2) = 2, and with count 0 it becomes 0.
        currentIndex = Math.min(currentIndex, Math.max(count - 1, 0));
        // Only selection states are set here; the indicator and the scroll wait for onLayout, when
        // bounds are known.
        select(currentIndex);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Recomputed on every layout pass, since child bounds are only valid after layout.
        positionDataList.clear();
        for (int i = 0; i < titleContainer.getChildCount(); i++) {
            View v = titleContainer.getChildAt(i);
            PositionData data = new PositionData();
            data.mLeft = v.getLeft();
            data.mTop = v.getTop();
            data.mRight = v.getRight();
            data.mBottom = v.getBottom();
            // Measurable titles give the bounds of their content; other titles use their whole
            // bounds as content.
            if (v instanceof IMeasurablePagerTitleView) {
                IMeasurablePagerTitleView measurable = (IMeasurablePagerTitleView) v;
                data.mContentLeft = measurable.getContentLeft();
                data.mContentTop = measurable.getContentTop();
                data.mContentRight = measurable.getContentRight();
                data.mContentBottom = measurable.getContentBottom();
            } else {
                data.mContentLeft = data.mLeft;
                data.mContentTop = data.mTop;
                data.mContentRight = data.mRight;
                data.mContentBottom = data.mBottom;
            }
            positionDataList.add(data);
        }
        if (indicator != null) {
            indicator.setPositionData(positionDataList);
            if (!positionDataList.isEmpty()) {
                indicator.onPageScrolled(currentIndex, 0f, 0);
            }
        }
        // Puts the current title at scrollPivotX once bounds are known.
        scrollTo(currentIndex, 0f);
    }

    private void select(int index) {
        int count = titleContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            // Every child was added by build from an IPagerTitleView, so the cast holds.
            IPagerTitleView title = (IPagerTitleView) titleContainer.getChildAt(i);
            if (i == index) {
                title.onSelected(i, count);
            } else {
                title.onDeselected(i, count);
            }
        }
    }

    private void scrollTo(int position, float offset) {
        if (positionDataList.isEmpty()) {
            return;
        }
        PositionData current = ExportTypeChecker.getPositionData(positionDataList, position);
        PositionData next = ExportTypeChecker.getPositionData(positionDataList, position + 1);
        // Example: a current title from 50 to 150 (centre 100) and a next one from 250 to 350
        // (centre 300) at offset 0.25 give a centre of 150. At width 400 and pivot 0.5 the target
        // is 150 - 200 = -50, which HorizontalScrollView clamps to 0.
        float currentCenter = (current.mLeft + current.mRight) / 2f;
        float nextCenter = (next.mLeft + next.mRight) / 2f;
        float center = currentCenter + (nextCenter - currentCenter) * offset;
        scrollView.scrollTo((int) (center - getWidth() * scrollPivotX), 0);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        int count = titleContainer.getChildCount();
        // Positions outside the titles skip the title callbacks but still reach the indicator and
        // the scroll.
        if (position >= 0 && position < count) {
            ((IPagerTitleView) titleContainer.getChildAt(position)).onLeave(position, count, positionOffset, true);
            if (position + 1 < count) {
                ((IPagerTitleView) titleContainer.getChildAt(position + 1)).onEnter(position + 1, count, positionOffset, true);
            }
        }
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        scrollTo(position, positionOffset);
    }

    @Override
    public void onPageSelected(int position) {
        // Recorded so that a rebuild or the next layout restores this page.
        currentIndex = position;
        select(position);
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }

    @Override
    public void onAttached() {
        // Rebuilds from the adapter when attached, so the title views match its current count.
        build();
    }

    @Override
    public void onDetached() {
    }
}
