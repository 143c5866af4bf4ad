/*
 * Tab title text view for the music pager: text is centred, single-line and ellipsized, and its
 * colour switches between normal and selected as the navigator calls onSelected and onDeselected.
 * It also reports the bounds of its drawn text so a pager indicator can fit a background around
 * the text rather than around the whole view. Left and right include getLeft(), so they are in the
 * parent's coordinates, while top and bottom are measured from the view's own top.
 */
package com.ixsatix.video.clip.music.view;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

import com.ixsatix.video.R;

import com.ixsatix.foundations.sdk.core.DisplayUtils;

import com.ixsatix.foundations.uikit.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;

public class MusicTabTitleView extends AppCompatTextView implements IMeasurablePagerTitleView {

    // 普通Title颜色和选中Title颜色
    protected int normalColor = getResources().getColor(R.color.gray_5D6675);
    protected int selectedColor = getResources().getColor(R.color.black_212832);

    public MusicTabTitleView(Context context) {
        this(context, null);
    }

    public MusicTabTitleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicTabTitleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setGravity(Gravity.CENTER);
        // 14dp of horizontal padding on each side gives the title room inside the indicator
        // background.
        int padding = DisplayUtils.dpToPx(getContext(), 14f);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * Entering and leaving do nothing, so the colour changes all at once on selection rather than
     * fading.
     */
    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean isFromLeft) {
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(selectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(normalColor);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean isToRight) {
    }

    @Override
    public int getContentBottom() {
        // Uses the full font height from top to bottom. Example: view height 40 and text height 20
        // give 20 + 10 = 30, and getContentTop gives 10.
        Paint.FontMetrics fm = getPaint().getFontMetrics();
        float textHeight = fm.bottom - fm.top;
        return (int) (getHeight() / 2 + textHeight / 2);
    }

    @Override
    public int getContentLeft() {
        // Text width is measured from the actual glyph bounds. Example: getLeft 100, width 80 and
        // text width 40 give 100 + 40 - 20 = 120, and getContentRight gives 160. Integer division
        // drops odd halves.
        Rect bound = new Rect();
        getPaint().getTextBounds(getText().toString(), 0, getText().length(), bound);
        int textWidth = bound.width();
        return getLeft() + getWidth() / 2 - textWidth / 2;
    }

    @Override
    public int getContentRight() {
        Rect bound = new Rect();
        getPaint().getTextBounds(getText().toString(), 0, getText().length(), bound);
        int textWidth = bound.width();
        return getLeft() + getWidth() / 2 + textWidth / 2;
    }

    @Override
    public int getContentTop() {
        Paint.FontMetrics fm = getPaint().getFontMetrics();
        float textHeight = fm.bottom - fm.top;
        return (int) (getHeight() / 2 - textHeight / 2);
    }
}
