package com.ixsatix.module.xsbcamera.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixsatix.foundation.imagepicker.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换相机菜单选项
 */
public class TextSelectorView extends LinearLayout {
    private int selectedColor, unselectedColor;
    private int selectedIndex = 0;
    private int pendingIndex;
    /**
     * At most one step is queued while animating. pendingDirection true means that step moves to
     * the previous label.
     */
    boolean pendingDirection = false;//pending（悬而未决）
    private int pendingCount = 0;
    private final List labels = new ArrayList();
    private int animDuration = 300;
    private SelectionListener translateListener;
    private boolean animating = false;
    /**
     * Set when an animation ends and cleared by the next onLayout or a label click. selectNext and
     * selectPrevious do nothing while it is set.
     */
    private boolean locked = false;


    public TextSelectorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectedColor = context.getResources().getColor(R.color.white);
        unselectedColor = context.getResources().getColor(R.color.white_t40_ffffff);
    }

    /* 删除字符 */
    private void removeLabels() {
        for (int i = 0; i < labels.size(); i++) {
            removeView((View) labels.get(i));
        }
        labels.clear();
    }

    /* 更新选中字体 */
    private void updateLabelColors() {
        for (int i = 0; i < getChildCount(); i++) {
            if (i == selectedIndex) {
                ((TextView) getChildAt(i)).setTextColor(selectedColor);
            } else {
                ((TextView) getChildAt(i)).setTextColor(unselectedColor);
            }
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Every child is drawn through drawLabel so its distance-based scale is applied on each
        // draw.
        int childCount = getChildCount();
        for (int i = 0; i < childCount; i++) {
            drawLabel(canvas, i);
        }
    }

    /* 设置默认字符 */
    public void setLabels(String[] labels) {
        removeLabels();
        for (int i = 0; i < labels.length; i++) {
            final TextView label = new TextView(getContext());
            label.setText(labels[i]);
            // All labels start in the selected color. updateLabelColors corrects this on the first
            // draw.
            label.setTextColor(selectedColor);
            label.setLines(1);
            final int labelIndex = i;
            label.setTextSize(16f);
            label.getPaint().setFakeBoldText(true);
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click moves only one step toward the clicked label, however far away it
                    // is.
                    if (selectedIndex > labelIndex) {
                        selectPrevious();
                    } else if (selectedIndex < labelIndex) {
                        selectNext();
                    }
                    // Unlocks after the attempt, so a click that arrives while locked is dropped
                    // but the next one goes through.
                    locked = false;

                }
            });
            LayoutParams rlp = new LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            rlp.setMargins(20, 0, 20, 0);
            addView(label, rlp);
            this.labels.add(label);
        }
    }

    public void selectNext() {
        if (!locked) {
            if (selectedIndex < getChildCount() - 1) {
                if (animating) {
                    // Only one step can be queued. Further calls during an animation are dropped.
                    if (pendingCount < 1) {
                        pendingCount++;
                        pendingDirection = false;
                        pendingIndex = selectedIndex + 1;
                        return;
                    } else {
                        return;
                    }
                }
                // selectedIndex must be updated before animateTo, because animateTo reports
                // selectedIndex to the listener.
                int prevSelectedIndex = selectedIndex;
                selectedIndex = selectedIndex + 1;
                animateTo(selectedIndex, prevSelectedIndex);
                updateLabelColors();
            }
        }
    }

    public void selectPrevious() {
        if (!locked) {
            if (selectedIndex > 0) {
                if (animating) {
                    if (pendingCount < 1) {
                        pendingCount++;
                        pendingDirection = true;
                        pendingIndex = selectedIndex - 1;
                        return;
                    } else {
                        return;
                    }
                }
                int prevSelectedIndex = selectedIndex;
                selectedIndex = selectedIndex - 1;
                animateTo(selectedIndex, prevSelectedIndex);
                updateLabelColors();
            }
        }
    }

    public void animateTo(int index, int prevIndex) {
        View centerChild = getChildAt(index);
        int childWidth = centerChild.getWidth();
        int childCount = getChildCount();
        // This is the offset that centers the target label in this view. For example, with width
        // 400 and a child at left 250 with width 60: 200 - 280 = -80.
        int xTranslationForCenter = (getWidth() / 2) - (centerChild.getLeft() + (childWidth / 2));

        // Each step away from the selection shrinks a label to 10% less width (see drawLabel).
        // These offsets close the gaps that shrink leaves.
        int suggestedWidthForDrawing = (int) (childWidth * 0.1f);
        for (int i = 0; i < childCount; i++) {
            int translation = suggestedWidthForDrawing / 2;
            if (i < index) {
                translation = -translation;

                for (int j = i; j < index; j++) {
                    if (index < prevIndex) {
                        translation -= (i == j ? (int) (getChildAt(j).getWidth() * 0.1f / 2f) : (int) (getChildAt(j).getWidth() * 0.1f));
                    } else {
                        translation += (i == j ? (int) (getChildAt(j).getWidth() * 0.1f / 2f) : (int) (getChildAt(j).getWidth() * 0.1f));
                    }
                }
            } else if (i > index) {
                for (int j = index + 1; j <= i; j++) {
                    if (index < prevIndex) {
                        translation -= (j == i ? (int) (getChildAt(j).getWidth() * 0.1f / 2f) : (int) (getChildAt(j).getWidth() * 0.1f));
                    } else {
                        translation += (j == i ? (int) (getChildAt(j).getWidth() * 0.1f / 2f) : (int) (getChildAt(j).getWidth() * 0.1f));
                    }
                }
            } else {
                translation = 0;
            }
            // fillAfter holds children at their end position until onAnimationEnd clears the
            // animation and onLayout places them for real.
            Animation anim = new TranslateAnimation(0, xTranslationForCenter + translation, 0, 0);
            anim.setDuration(animDuration);
            anim.setFillAfter(true);
            if (i == index) {
                anim.setAnimationListener(new SelectionAnimationListener());
            }
            // Set before starting, so calls made during the animation are queued instead of
            // starting a second one.
            animating = true;
            getChildAt(i).startAnimation(anim);
        }
        // translateListener must be set before the first selection change, because it is called
        // without a null check.
        translateListener.onSelectedChanged(selectedIndex);
    }

    public void drawLabel(Canvas canvas, int index) {
        TextView child = (TextView) getChildAt(index);
        int delta = Math.abs(index - selectedIndex);
        // Scale is 1 - 0.1 × distance, so two steps away gives 0.8. Ten or more steps away gives 0
        // or less.
        float scale = 1 - (delta * 0.1f);
        child.setScaleX(scale);
        drawChild(canvas, getChildAt(index), getDrawingTime());
        updateLabelColors();
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Requires a child at selectedIndex. setLabels must have supplied at least selectedIndex +
        // 1 labels before layout.
        View centerChild = getChildAt(selectedIndex);
        int xTranslationForCenter = (getWidth() / 2) - (centerChild.getLeft() + (centerChild.getWidth() / 2));
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (i == selectedIndex) {
                child.layout(child.getLeft() + xTranslationForCenter, child.getTop(), child.getRight() + xTranslationForCenter, child.getBottom());
            } else {
                // Non-selected labels are pulled toward the center by half their own shrink plus
                // the full shrink of every label between them and the selection.
                float factor = 0.1f * Math.abs(i - selectedIndex);
                int translationForCenter = (int) (child.getWidth() * factor / 2);
                if (i < selectedIndex) {
                    for (int j = i + 1; j < selectedIndex; j++) {
                        int addOn = (int) (getChildAt(j).getWidth() * Math.abs(j - selectedIndex) * 0.1f);
                        translationForCenter += addOn;
                    }
                } else {
                    for (int j = i - 1; j > selectedIndex; j--) {
                        int addOn = (int) (getChildAt(j).getWidth() * Math.abs(j - selectedIndex) * 0.1f);
                        translationForCenter += addOn;
                    }
                    translationForCenter = -translationForCenter;
                }
                child.layout(child.getLeft() + xTranslationForCenter + translationForCenter, child.getTop(), child.getRight()
                        + xTranslationForCenter + translationForCenter, child.getBottom());
            }
        }
        // The new positions are now applied, so input is accepted again.
        locked = false;
    }

    public void setTranslateListener(SelectionListener listener) {
        this.translateListener = listener;
    }

    public interface SelectionListener {
        void onSelectedChanged(int selectedPosition);
    }

    class SelectionAnimationListener implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {
            animating = true;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).clearAnimation();
            }
            // Released by the onLayout that requestLayout triggers below.
            locked = true;//禁止当前页面触摸事件
            requestLayout();
            animating = false;

            if (pendingCount > 0) {
                // Posted so the queued step starts after this end callback returns. pendingIndex
                // was computed from the index at queue time.
                post(new Runnable() {
                    @Override
                    public void run() {
                        pendingCount--;
                        selectedIndex = pendingIndex;
                        // The previous index is rebuilt from the direction. For example, a
                        // "previous" step queued from 2 gives pendingIndex 1 and prev 2.
                        int tempprevSelectedIndex = pendingDirection ? pendingIndex + 1 : pendingIndex - 1;
                        animateTo(pendingIndex, tempprevSelectedIndex);
                        updateLabelColors();
                    }
                });
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }
}
