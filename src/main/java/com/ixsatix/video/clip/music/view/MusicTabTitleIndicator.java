/*
 * Pager indicator that paints a rounded, filled background behind the current tab title and slides
 * it toward the next tab while the pager scrolls. The navigator hands it each title's content
 * bounds through setPositionData. onPageScrolled then blends the current and next bounds into one
 * shared rect, pads it, sets the corner radius and invalidates. onDraw only paints that stored
 * rect, so until a scroll event arrives the rect is all zeros and nothing visible is drawn.
 */
package com.ixsatix.video.clip.music.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import helper.ExportTypeChecker;

import com.ixsatix.foundations.sdk.core.DisplayUtils;
import com.ixsatix.foundations.uikit.magicindicator.buildins.commonnavigator.model.PositionData;

import com.ixsatix.foundations.uikit.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;

import java.util.List;

public class MusicTabTitleIndicator extends View implements IPagerIndicator {

    private List<PositionData> positionDataList;
    private Paint paint;

    private final RectF rect = new RectF();
    /**
     * 背景色
     */
    private final int color;
    /**
     * Linear interpolators make both edges move in direct proportion to the scroll offset.
     */
    private final Interpolator rightInterpolator = new LinearInterpolator();
    private final Interpolator leftInterpolator = new LinearInterpolator();

    /**
     * Padding values are in pixels, converted from 4dp vertically and 10dp horizontally in
     * initIndicator.
     */
    private int verticalPadding;
    private int horizontalPadding;
    private float radius;

    public MusicTabTitleIndicator(Context context) {
        super(context);
        this.color = Color.parseColor("#EDEFF3");
        initIndicator(context);
    }

    private void initIndicator(Context context) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.FILL);
        verticalPadding = DisplayUtils.dpToPx(context, 4);
        horizontalPadding = DisplayUtils.dpToPx(context, 10);
    }

    @Override
    public void setPositionData(List<PositionData> dataList) {
        positionDataList = dataList;
    }

    public Paint getPaint() {
        return paint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setColor(color);
        // The radius is half the rect height, so the ends are fully round, like a pill.
        canvas.drawRoundRect(rect, radius, radius, paint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Without position data there is nothing to anchor the rect to, so the previous rect is
        // kept.
        if (positionDataList == null || positionDataList.isEmpty()) {
            return;
        }

        // 计算锚点位置
        PositionData current = ExportTypeChecker.getPositionData(positionDataList, position);
        PositionData next = ExportTypeChecker.getPositionData(positionDataList, position + 1);

        // Example: current left 100, next left 200, padding 20px, offset 0.5 gives 100 - 20 + 100
        // * 0.5 = 130.
        rect.left = current.mContentLeft - horizontalPadding + (next.mContentLeft - current.mContentLeft) * leftInterpolator.getInterpolation(positionOffset);

        // Top and bottom come only from the current tab, so the rect slides sideways but does not
        // change height during a scroll.
        rect.top = current.mContentTop - verticalPadding;

        rect.right = current.mContentRight + horizontalPadding + (next.mContentRight - current.mContentRight) * rightInterpolator.getInterpolation(positionOffset);

        rect.bottom = current.mContentBottom + verticalPadding;

        radius = rect.height() / 2;

        // invalidate schedules onDraw, which paints the rect computed above.
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
