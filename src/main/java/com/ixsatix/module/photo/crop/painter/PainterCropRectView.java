/*
 * Keeps the crop rectangle for a photo crop view, lets the user resize it by dragging one of eight
 * handles, and draws its border, a rule-of-thirds grid and the handles. A touch enters through
 * onTouchEvent: ACTION_DOWN picks the handle under the finger, and each ACTION_MOVE applies the
 * finger's delta to that handle's edges, clamps them to limits and a minimum size taken partly
 * from the owning PainterCropView, then notifies the owner's callback and redraws. ACTION_UP or
 * ACTION_CANCEL ends a drag by calling the owner's resetCropRect. In free mode each edge moves on
 * its own; in any other ratio mode the rectangle's current width-to-height ratio is preserved.
 * applyRatio replaces the rectangle with the largest centred box of a preset ratio inside the
 * owner's available image area.
 */
package com.ixsatix.module.photo.crop.painter;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;

import androidx.annotation.IntRange;
import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.ixsatix.module.photo.crop.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Not a View itself: the owning PainterCropView calls onTouchEvent and draw, and all coordinates
 * here are the ones those events and that canvas use.
 */
public class PainterCropRectView {
    /**
     * Current crop bounds, compared directly against MotionEvent x/y and drawn straight onto the
     * canvas, so it lives in the same coordinate space as both.
     */
    private final RectF cropRect; // 裁剪区域
    /**
     * Scratch rectangle with two uses: hitTestHandle fills it with the hit box around a handle,
     * and dragCropEdge overwrites it with the limits from cropView.mapInitImageRect before
     * clamping; its content only means something right after it is filled.
     */
    private final RectF touchArea; // 触摸区域大小
    // 网格线画笔
    private final Paint gridPaint;
    // 边框画笔
    private final Paint borderPaint;
    // 边角画笔
    private final Paint cornerPaint;
    /**
     * Holds one of the Edge constants; Edge.NONE means no drag is in progress, which isDragging
     * and the return value of onTouchEvent depend on.
     */
    private int activeEdge; // 启用的编辑控制块
    /**
     * Position of the previous processed event; each move applies only the delta from here, so
     * ACTION_DOWN must set it before the first move.
     */
    private float lastTouchX; //上一次触摸的X坐标
    private float lastTouchY; //上一次触摸的Y坐标
    /**
     * Owner that supplies the clamp limits, an extra minimum size, the available image area and
     * the callback, and that is invalidated after every change.
     */
    @NonNull
    private PainterCropView cropView;
    /**
     * When true, touches are ignored and the handles are not drawn; the border and grid still are.
     */
    private boolean interactionDisabled;

    /**
     * 0 is free resizing; 1 to 5 select the presets in applyRatio; any non-zero value makes drags
     * keep the current width-to-height ratio.
     */
    private int ratioMode = 0; // 裁剪比例模式
    private float borderStrokeWidth; //边框线宽度
    private float gridStrokeWidth;  //网格线线宽
    /**
     * 52dp in pixels; drags use the larger of this and the owner's own limit.
     */
    private float minCropSize;      // 最小裁剪尺寸
    /**
     * Length in pixels of each handle bar drawn in draw, 20dp.
     */
    private float cornerLength;     // 边角长度

    // 比例模式 0 表示自由比例
    private boolean isFreeRatio() {
        return ratioMode == 0;
    }

    /**
     * Dimensions must be resolved before initPaints, since the border and grid widths it applies
     * come from initDimens; the rectangle starts empty until setCropRect or applyRatio fills it.
     */
    PainterCropRectView(@NonNull PainterCropView cropView) {
        activeEdge = Edge.NONE;
        cropRect = new RectF();
        touchArea = new RectF();
        borderPaint = new Paint();
        gridPaint = new Paint();
        cornerPaint = new Paint();
        this.cropView = cropView;

        initDimens();
        initPaints();
    }

    /**
     * Returns true only while a handle is held: false when interaction is disabled, when
     * ACTION_DOWN hit no handle, and after ACTION_UP or ACTION_CANCEL, because endDrag has cleared
     * activeEdge by then. Other actions, such as extra pointers going down, change no state.
     */
    boolean onTouchEvent(@NonNull MotionEvent event) {
        if (interactionDisabled) return false;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startDrag(event);
                break;
            case MotionEvent.ACTION_MOVE:
                dragCropEdge(event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                break;
        }
        return isDragging();
    }

    private void startDrag(@NonNull MotionEvent event) {
        // The start point is recorded even when no handle was hit; moves are then ignored until
        // the next ACTION_DOWN because activeEdge stays NONE.
        activeEdge = findTouchedEdge(event);
        lastTouchX = event.getX();
        lastTouchY = event.getY();
    }

    private void dragCropEdge(@NonNull MotionEvent event) {
        if (!isDragging()) {
            return;
        }
        // Looks up the pointer whose id is 0 rather than index 0; if that pointer is no longer
        // down, findPointerIndex gives -1 and this move is dropped.
        int pointerIndex = event.findPointerIndex(0);
        if (pointerIndex == -1) return;

        // Refills the scratch rectangle with the limits the edges are clamped to, discarding the
        // hit box left there by findTouchedEdge.
        cropView.mapInitImageRect(this.touchArea);
        final float limitLeft = touchArea.left;
        final float limitTop = touchArea.top;
        final float limitRight = touchArea.right;
        final float limitBottom = touchArea.bottom;

        float touchX = event.getX(pointerIndex);
        float touchY = event.getY(pointerIndex);

        // Delta since the previous event, not since ACTION_DOWN, so each move only nudges the
        // rectangle by what the finger moved in between.
        float offsetX = touchX - lastTouchX;
        float offsetY = touchY - lastTouchY;
        boolean isFreeRatio = isFreeRatio();
        // Snapshot of the edges before this move; the locked-ratio branches compare against these
        // while cropRect itself is being changed.
        float leftDiff = cropRect.left;
        float topDiff = cropRect.top;
        float rightDiff = cropRect.right;
        float bottomDiff = cropRect.bottom;
        float cropRectWidth = cropRect.width();
        float cropRectHeight = cropRect.height();
        // The ratio to keep is read from the rectangle as it is now, not from ratioMode's preset,
        // so any locked mode preserves whatever proportions the box already has.
        float cropRatio = cropRectWidth / cropRectHeight;
        boolean isRatioWidthger = cropRatio > 1;
        // Local value shadows the field: the larger of the owner's limit and the 52dp default.
        float minCropSize = Math.max(cropView.getLimitCropRectMinSize(), this.minCropSize);
        // The shorter side gets minCropSize and the longer one scales with the ratio. Example:
        // minCropSize 100 on a 2:1 box gives minCropWidth 200 and minCropHeight 100; on a 1:2 box
        // they become 100 and 200.
        float minCropWidth = isRatioWidthger ? minCropSize * cropRatio : minCropSize;
        float minCropHeight = isRatioWidthger ? minCropSize : minCropSize / cropRatio;
        switch (activeEdge) {
            case Edge.TOP_LEFT:
                // Free mode moves left and top independently, each clamped to its limit and to the
                // minimum size by the clamp helpers.
                if (isFreeRatio) {
                    cropRect.left += offsetX;
                    clampLeft(limitLeft, minCropSize);

                    cropRect.top += offsetY;
                    clampTop(limitTop, minCropSize);
                } else {
                    // In locked mode the top-left corner only moves when both deltas share a sign
                    // or one is zero, that is along the diagonal that grows or shrinks the box; a
                    // sideways drag is ignored, and because lastTouch is still updated below, that
                    // motion is discarded rather than saved up.
                    if (offsetX * offsetY >= 0) {
                        // Stops the corner at the left and top limits before the ratio is applied.
                        if (leftDiff + offsetX < limitLeft) {
                            offsetX = limitLeft - leftDiff;
                        }
                        if (topDiff + offsetY < limitTop) {
                            offsetY = limitTop - topDiff;
                        }
                        // Keeps the smaller delta relative to the ratio and derives the other from
                        // it. Example: a 200x100 box (ratio 2) with deltas (10, 2): 10/2 = 5 > 2,
                        // so offsetX becomes 4 and the box ends at 196x98, still 2:1.
                        if (Math.abs(offsetX / offsetY) > cropRatio) {
                            //注意直线只能是一个正交分解的的方向分量，做到有效移动。
                            offsetX = cropRatio * offsetY;
                        } else {
                            offsetY = cropRectHeight / cropRectWidth * offsetX;
                        }
                        cropRect.left += offsetX;
                        cropRect.top += offsetY;

                        // If shrinking went under the minimum, the corner is snapped so the
                        // bottom-right corner stays put and the box is exactly the minimum size.
                        if (cropRect.width() < minCropWidth) {
                            cropRect.left = cropRect.right - minCropWidth;
                            cropRect.top = cropRect.bottom - minCropHeight;
                        }
                    }
                }
                break;
            case Edge.TOP_MID:
                if (isFreeRatio) {
                    cropRect.top += offsetY;
                    clampTop(limitTop, minCropSize);
                } else {
                    // Locked mode: moving the top edge changes the height, and the width changes
                    // by the matching amount, split evenly between left and right so the box stays
                    // horizontally centred.
                    if (topDiff + offsetY < limitTop) {
                        offsetY = limitTop - topDiff;
                    }
                    float tempOffsetX = -(cropRectWidth / cropRectHeight) * offsetY;
                    //取一半是为了防止 左右两边都超出边界；
                    float halfOffsetX = tempOffsetX / 2f;
                    // If either side would pass its limit, the growth is capped at twice the
                    // smaller free distance and the top delta recomputed from it. Example: 200x100
                    // box, offsetY -10 gives 20 extra width; with 4 free on the left and 30 on the
                    // right, tempOffsetX becomes 8 and offsetY -4, ending at 208x104.
                    if (leftDiff - halfOffsetX < limitLeft || rightDiff + halfOffsetX > limitRight) {
                        float distLeft = leftDiff - limitLeft; //left -》limitLeft 的距离
                        float distRight = limitRight - rightDiff; //rightDiff -》limitRight 的距离
                        tempOffsetX = distLeft > distRight ? distRight * 2 : distLeft * 2; //取最小的，做一合适宽度修改
                        offsetY = -(cropRectHeight / cropRectWidth) * tempOffsetX;
                    }
                    cropRect.left -= (tempOffsetX / 2f);
                    cropRect.right += (tempOffsetX / 2f);
                    cropRect.top += offsetY;
                    // Under the minimum, the bottom stays fixed and the width is reset to the
                    // minimum about the current horizontal centre.
                    if (cropRect.width() < minCropWidth) {
                        cropRect.top = cropRect.bottom - minCropHeight;
                        //此时宽度禁止缩小 所以只能强制扩大
                        float contCenter = (cropRect.left + cropRect.right) / 2f;
                        cropRect.left = contCenter - minCropWidth / 2f;
                        cropRect.right = contCenter + minCropWidth / 2f;
                    }
                }
                break;
            case Edge.TOP_RIGHT:
                if (isFreeRatio) {
                    cropRect.right += offsetX;
                    clampRight(limitRight, minCropSize);

                    cropRect.top += offsetY;
                    clampTop(limitTop, minCropSize);
                } else {
                    // For this corner the growing diagonal has opposite signs: right moving out
                    // (positive) goes with top moving out (negative).
                    if (offsetX * offsetY <= 0) {
                        if (rightDiff + offsetX > limitRight) {
                            offsetX = limitRight - rightDiff;
                        }
                        if (topDiff + offsetY < limitTop) {
                            offsetY = limitTop - topDiff;
                        }
                        // Same choice of the smaller delta as the top-left case, with signs
                        // flipped. Example: 200x100 box, deltas (-10, 2): 5 > 2, so offsetX
                        // becomes -4, giving 196x98.
                        if (Math.abs(offsetX / offsetY) > cropRatio) {
                            offsetX = -(cropRectWidth / cropRectHeight) * offsetY;
                        } else {
                            offsetY = -(cropRectHeight / cropRectWidth) * offsetX;
                        }
                        cropRect.right += offsetX;
                        cropRect.top += offsetY;
                        // Snaps to the minimum size with the bottom-left corner fixed.
                        if (cropRect.width() < minCropWidth) {
                            cropRect.right = cropRect.left + minCropWidth;
                            cropRect.top = cropRect.bottom - minCropHeight;
                        }
                    }
                }
                break;
            case Edge.MID_LEFT:
                if (isFreeRatio) {
                    cropRect.left += offsetX;
                    clampLeft(limitLeft, minCropSize);
                } else {
                    // Locked mode mirrors the top-edge case on the other axis: the left edge moves
                    // and the height changes by the matching amount, split between top and bottom
                    // to keep the box vertically centred.
                    if (leftDiff + offsetX < limitLeft) {
                        offsetX = limitLeft - leftDiff;
                    }
                    float tempOffsetY = (cropRectHeight / cropRectWidth) * offsetX;
                    //取一半是为了防止 上下两边都超出边界；
                    float halfOffsetY = tempOffsetY / 2f;
                    // Example: 200x100 box, offsetX -10 gives tempOffsetY -5, so top and bottom
                    // each move out 2.5; if only 1 is free above and 20 below, tempOffsetY becomes
                    // -2 and offsetX -4, ending at 204x102.
                    if (topDiff + halfOffsetY < limitTop || bottomDiff - halfOffsetY > limitBottom) {
                        float distTop = topDiff - limitTop; //top -》limitTop 的距离
                        float distBottom = limitBottom - bottomDiff; //bottom -》limitBottom 的距离
                        tempOffsetY = distTop > distBottom ? -distBottom * 2 : -distTop * 2; //取最小的，做一合适宽度修改
                        offsetX = cropRatio * tempOffsetY;
                    }
                    cropRect.top += (tempOffsetY / 2f);
                    cropRect.bottom -= (tempOffsetY / 2f);
                    cropRect.left += offsetX;
                    // Under the minimum, the right edge stays fixed and the height is reset about
                    // the current vertical centre.
                    if (cropRect.width() < minCropWidth) {
                        cropRect.left = cropRect.right - minCropWidth;
                        //此时宽度禁止缩小 所以只能强制扩大
                        float contCenter = (cropRect.top + cropRect.bottom) / 2f;
                        cropRect.top = contCenter - minCropHeight / 2f;
                        cropRect.bottom = contCenter + minCropHeight / 2f;
                    }
                }
                break;
            case Edge.MID_RIGHT:
                if (isFreeRatio) {
                    cropRect.right += offsetX;
                    clampRight(limitRight, minCropSize);
                } else {
                    if (rightDiff + offsetX > limitRight) {
                        offsetX = limitRight - rightDiff;
                    }
                    // Sign flipped against the left-edge case because a positive offsetX here
                    // widens the box.
                    float tempOffsetY = -(cropRectHeight / cropRectWidth) * offsetX;
                    //取一半是为了防止 上下两边都超出边界；
                    float halfOffsetY = tempOffsetY / 2f;
                    if (topDiff + halfOffsetY < limitTop || bottomDiff - halfOffsetY > limitBottom) {
                        float distTop = topDiff - limitTop; //top -》limitTop 的距离
                        float distBottom = limitBottom - bottomDiff; //bottom -》limitBottom 的距离
                        tempOffsetY = distTop > distBottom ? -distBottom * 2 : -distTop * 2; //取最小的，做一合适宽度修改
                        offsetX = -(cropRectWidth / cropRectHeight) * tempOffsetY;
                    }
                    cropRect.top += (tempOffsetY / 2f);
                    cropRect.bottom -= (tempOffsetY / 2f);
                    cropRect.right += offsetX;
                    // Under the minimum, the left edge stays fixed and the height is re-centred at
                    // the minimum.
                    if (cropRect.width() < minCropWidth) {
                        cropRect.right = cropRect.left + minCropWidth;
                        //此时宽度禁止缩小 所以只能强制扩大
                        float contCenter = (cropRect.top + cropRect.bottom) / 2f;
                        cropRect.top = contCenter - minCropHeight / 2f;
                        cropRect.bottom = contCenter + minCropHeight / 2f;
                    }
                }
                break;
            case Edge.BOTTOM_LEFT:
                if (isFreeRatio) {
                    cropRect.left += offsetX;
                    clampLeft(limitLeft, minCropSize);

                    cropRect.bottom += offsetY;
                    clampBottom(limitBottom, minCropSize);
                } else {
                    // The growing diagonal for this corner has opposite signs: left moving out
                    // (negative) pairs with bottom moving out (positive).
                    if (offsetX * offsetY <= 0) {
                        if (leftDiff + offsetX < limitLeft) {
                            offsetX = limitLeft - leftDiff;
                        }
                        if (bottomDiff + offsetY > limitBottom) {
                            offsetY = limitBottom - bottomDiff;
                        }
                        if (Math.abs(offsetX / offsetY) > cropRatio) {
                            offsetX = -(cropRectWidth / cropRectHeight) * offsetY;
                        } else {
                            offsetY = -(cropRectHeight / cropRectWidth) * offsetX;
                        }
                        cropRect.left += offsetX;
                        cropRect.bottom += offsetY;
                        // Unlike the top corners, this check also fires on height; it snaps with
                        // the top-right corner fixed.
                        if (cropRect.width() < minCropWidth
                                || cropRect.height() < minCropHeight) {
                            cropRect.left = cropRect.right - minCropWidth;
                            cropRect.bottom = cropRect.top + minCropHeight;
                        }
                    }
                }
                break;
            case Edge.BOTTOM_MID:
                if (isFreeRatio) {
                    cropRect.bottom += offsetY;
                    clampBottom(limitBottom, minCropSize);
                } else {
                    if (bottomDiff + offsetY > limitBottom) {
                        offsetY = limitBottom - bottomDiff;
                    }
                    // A positive offsetY lowers the bottom and widens the box by ratio times that,
                    // shared between both sides; limit handling matches the top edge.
                    float tempOffsetX = cropRatio * offsetY;
                    //取一半是为了防止 左右两边都超出边界；
                    float halfOffsetX = tempOffsetX / 2f;
                    if (leftDiff - halfOffsetX < limitLeft || rightDiff + halfOffsetX > limitRight) {
                        float distLeft = leftDiff - limitLeft; //left -》limitLeft 的距离
                        float distRight = limitRight - rightDiff; //rightDiff -》limitRight 的距离
                        tempOffsetX = distLeft > distRight ? distRight * 2 : distLeft * 2; //取最小的，做一合适宽度修改
                        offsetY = (cropRectHeight / cropRectWidth) * tempOffsetX;
                    }
                    cropRect.left -= (tempOffsetX / 2f);
                    cropRect.right += (tempOffsetX / 2f);
                    cropRect.bottom += offsetY;
                    // Under the minimum, the top stays fixed and the width is re-centred at the
                    // minimum.
                    if (cropRect.width() < minCropWidth) {
                        cropRect.bottom = cropRect.top + minCropHeight;
                        //此时宽度禁止缩小 所以只能强制扩大
                        float contCenter = (cropRect.left + cropRect.right) / 2f;
                        cropRect.left = contCenter - minCropWidth / 2f;
                        cropRect.right = contCenter + minCropWidth / 2f;
                    }
                }
                break;
            case Edge.BOTTOM_RIGHT:
                if (isFreeRatio) {
                    cropRect.right += offsetX;
                    clampRight(limitRight, minCropSize);

                    cropRect.bottom += offsetY;
                    clampBottom(limitBottom, minCropSize);
                } else {
                    // Same-sign diagonal as the top-left corner, with the top-left corner as the
                    // fixed point when snapping.
                    if (offsetX * offsetY >= 0) {
                        if (rightDiff + offsetX > limitRight) {
                            offsetX = limitRight - rightDiff;
                        }
                        if (bottomDiff + offsetY > limitBottom) {
                            offsetY = limitBottom - bottomDiff;
                        }
                        if (Math.abs(offsetX / offsetY) > cropRatio) {
                            offsetX = cropRatio * offsetY;
                        } else {
                            offsetY = cropRectHeight / cropRectWidth * offsetX;
                        }
                        cropRect.right += offsetX;
                        cropRect.bottom += offsetY;
                        if (cropRect.width() < minCropWidth
                                || cropRect.height() < minCropHeight) {
                            cropRect.right = cropRect.left + minCropWidth;
                            cropRect.bottom = cropRect.top + minCropHeight;
                        }
                    }
                }
                break;
            default:
                break;
        }

        // Updated on every move while dragging, including moves a locked corner ignored.
        lastTouchX = touchX;
        lastTouchY = touchY;
        // The owner's callback may be absent, so it is checked before notifying.
        if (cropView.getCallback() != null) {
            cropView.getCallback().onCropRectChanged();
        }
        cropView.invalidate();
    }

    /**
     * 判断触摸区域是否在边角上
     */
    private boolean hitTestHandle(@NonNull MotionEvent event, float x, float y) {
        // The hit box is a 40dp square (20dp each side) centred on the handle point, converted to
        // pixels on each call and written into the shared touchArea.
        final float touchLength = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 20, cropView.getContext().getResources().getDisplayMetrics()); //设置含边角感应区域的一半的大小
        touchArea.set(x - touchLength, y - touchLength,
                x + touchLength, y + touchLength);
        return touchArea.contains(event.getX(), event.getY());
    }

    private int findTouchedEdge(@NonNull MotionEvent event) {
        // Tested in a fixed order and the first hit wins, which matters when the box is small and
        // the 40dp hit boxes overlap: on a box 30dp wide the top-left and top-middle boxes
        // overlap, and a touch in both picks TOP_LEFT.
        if (hitTestHandle(event, cropRect.left, cropRect.top)) {
            return Edge.TOP_LEFT;
        } else if (hitTestHandle(event, (cropRect.left + cropRect.right) / 2f, cropRect.top)) {
            return Edge.TOP_MID;
        } else if (hitTestHandle(event, cropRect.right, cropRect.top)) {
            return Edge.TOP_RIGHT;
        } else if (hitTestHandle(event, cropRect.left, (cropRect.top + cropRect.bottom) / 2f)) {
            return Edge.MID_LEFT;
        } else if (hitTestHandle(event, cropRect.right, (cropRect.top + cropRect.bottom) / 2f)) {
            return Edge.MID_RIGHT;
        } else if (hitTestHandle(event, cropRect.left, cropRect.bottom)) {
            return Edge.BOTTOM_LEFT;
        } else if (hitTestHandle(event, (cropRect.left + cropRect.right) / 2f, cropRect.bottom)) {
            return Edge.BOTTOM_MID;
        } else if (hitTestHandle(event, cropRect.right, cropRect.bottom)) {
            return Edge.BOTTOM_RIGHT;
        }
        return Edge.NONE;
    }

    private void endDrag() {
        if (!isDragging()) {
            return;
        }
        // Only a real drag ends with the owner's resetCropRect; an ACTION_UP after a down that hit
        // no handle leaves the owner untouched.
        cropView.resetCropRect();
        activeEdge = Edge.NONE;
    }

    /**
     * 裁剪框底部过低的边界处理
     */
    private void clampBottom(float bottomLimit, float minCropSize) {
        // The limit is checked first; only when the edge is inside it is the minimum height
        // enforced, by pushing the bottom back down from the top. Example: top 100, bottom 130,
        // minCropSize 52, limit 500 gives bottom 152.
        if (cropRect.bottom > bottomLimit) {
            cropRect.bottom = bottomLimit;
        } else {
            if (cropRect.height() < minCropSize) {
                cropRect.bottom = cropRect.top + minCropSize;
            }
        }
    }

    /**
     * 裁剪框左边偏右过的边界处理
     */
    private void clampLeft(float leftLimit, float minCropSize) {
        // The limit wins first; otherwise a too-narrow box gets its left edge pulled back from the
        // right edge.
        if (cropRect.left < leftLimit) {
            cropRect.left = leftLimit;
        } else {
            if (cropRect.width() < minCropSize) {
                cropRect.left = cropRect.right - minCropSize;
            }
        }
    }

    /**
     * 裁剪框右边偏左过的边界处理
     */
    private void clampRight(float rightLimit, float minCropSize) {
        // The limit wins first; otherwise a too-narrow box gets its right edge pushed out from the
        // left edge.
        if (cropRect.right > rightLimit) {
            cropRect.right = rightLimit;
        } else {
            if (cropRect.width() < minCropSize) {
                cropRect.right = cropRect.left + minCropSize;
            }
        }
    }

    /**
     * 裁剪框顶部过低的边界处理
     */
    private void clampTop(float topLimit, float minCropSize) {
        // The limit wins first; otherwise a too-short box gets its top edge pulled back up from
        // the bottom.
        if (cropRect.top < topLimit) {
            cropRect.top = topLimit;
        } else {
            if (cropRect.height() < minCropSize) {
                cropRect.top = cropRect.bottom - minCropSize;
            }
        }
    }

    private boolean isDragging() {
        return activeEdge != Edge.NONE;
    }

    private void initDimens() {
        DisplayMetrics displayMetrics = cropView.getContext().getResources().getDisplayMetrics();
        // Converts dp to pixels for the current density; at density 3 the minimum crop size is
        // 156px and the handle length 60px.
        minCropSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52.f, displayMetrics);
        borderStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, displayMetrics);
        cornerLength = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20.f, displayMetrics);
        gridStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, .5f, displayMetrics);
    }

    /**
     * 裁剪视图初始化
     */
    private void initPaints() {
        // 颜色自己调整
        int color = cropView.getContext().getResources().getColor(R.color.white);

        // All three paints share one resource color; the border is stroked, while grid lines and
        // handle bars are drawn with drawLine, which always strokes and uses the stroke width
        // whatever the style.
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(color);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderStrokeWidth);

        gridPaint.setAntiAlias(true);
        gridPaint.setColor(color);
        // Alpha is set after setColor because setColor also sets alpha; starting at 0 keeps the
        // grid invisible until setGridLinePaintAlpha raises it.
        gridPaint.setAlpha(0);
        gridPaint.setStyle(Paint.Style.FILL);
        gridPaint.setStrokeWidth(gridStrokeWidth);

        cornerPaint.setAntiAlias(true);
        cornerPaint.setColor(color);
        cornerPaint.setStyle(Paint.Style.FILL);
        cornerPaint.setStrokeCap(Paint.Cap.BUTT);
        // Handle bars are twice as thick as the border, a difference draw relies on to offset them
        // inward.
        cornerPaint.setStrokeWidth(borderPaint.getStrokeWidth() * 2);
    }

   public int getRatioMode() {
        return ratioMode;
    }

    /**
     * Changes the mode without reshaping the rectangle, unlike applyRatio; the next locked drag
     * keeps whatever ratio the box already has.
     */
    void setRatioMode(int ratioMode) {
        this.ratioMode = ratioMode;
        cropView.invalidate();
    }

    void draw(@NonNull Canvas canvas) {
        //画方形
        canvas.drawRect(cropRect, borderPaint);

        //画网格
        final float left = cropRect.left;
        final float top = cropRect.top;
        final float right = cropRect.right;
        final float bottom = cropRect.bottom;

        final float cropWidth = cropRect.width();
        final float cropHeight = cropRect.height();

        // Two horizontal and two vertical lines at one and two thirds of the box, drawn with
        // gridPaint's current alpha.
        float oneThirdHeight = cropRect.height() / 3f;
        canvas.drawLine(left, top + oneThirdHeight, left + cropWidth, top + oneThirdHeight, gridPaint);
        canvas.drawLine(left, top + 2 * oneThirdHeight, left + cropWidth, top + 2 * oneThirdHeight, gridPaint);

        float oneThirdWidth = cropRect.width() / 3f;
        canvas.drawLine(left + oneThirdWidth, top, left + oneThirdWidth, top + cropHeight, gridPaint);
        canvas.drawLine(left + 2 * oneThirdWidth, top, left + 2 * oneThirdWidth, top + cropHeight, gridPaint);

        float strokeWidth = cornerPaint.getStrokeWidth();
        float borderRadius = strokeWidth / 2;
        // Shifts each handle bar inward so its outer edge lines up with the outer edge of the
        // border stroke. Example: border 1.5 and handle 3 give borderRadius 1.5 and borderOffset
        // 0.75, so a bar centred at top + 0.75 reaches up to top - 0.75, as the border does.
        float borderOffset = borderRadius - borderPaint.getStrokeWidth() / 2;
        if (!interactionDisabled) {
            canvas.drawLine(left, top + borderOffset, left + cornerLength, top + borderOffset, cornerPaint);
            // Vertical bars start at the outer edge of the horizontal bar, so with BUTT caps the
            // outer corner square is still filled.
            canvas.drawLine(left + borderOffset, top - borderRadius + borderOffset, left + borderOffset, top + borderOffset + cornerLength, cornerPaint);

            canvas.drawLine(right - cornerLength, top + borderOffset, right, top + borderOffset, cornerPaint);
            canvas.drawLine(right - borderOffset, top - borderRadius + borderOffset, right - borderOffset, top + borderOffset + cornerLength, cornerPaint);

            canvas.drawLine(left, bottom - borderOffset, left + cornerLength, bottom - borderOffset, cornerPaint);
            canvas.drawLine(left + borderOffset, bottom - cornerLength + borderOffset, left + borderOffset, bottom + borderRadius - borderOffset, cornerPaint);

            canvas.drawLine(right - cornerLength, bottom - borderOffset, right, bottom - borderOffset, cornerPaint);
            canvas.drawLine(right - borderOffset, bottom - cornerLength + borderOffset, right - borderOffset, bottom + borderRadius - borderOffset, cornerPaint);
            // Mid-edge handles are bars of cornerLength centred on each side's midpoint.
            canvas.drawLine(left + cropWidth / 2 - cornerLength / 2, top + borderOffset, left + cropWidth / 2 + cornerLength / 2, top + borderOffset, cornerPaint);
            canvas.drawLine(left + borderOffset, top + cropHeight / 2 - cornerLength / 2, left + borderOffset, top + cropHeight / 2 + cornerLength / 2, cornerPaint);
            canvas.drawLine(left + cropWidth / 2 - cornerLength / 2, bottom - borderOffset, left + cropWidth / 2 + cornerLength / 2, bottom - borderOffset, cornerPaint);
            canvas.drawLine(right - borderOffset, top + cropHeight / 2 - cornerLength / 2, right - borderOffset, top + cropHeight / 2 + cornerLength / 2, cornerPaint);
        }
    }

    void setInteractionDisabled(boolean disabled) {
        // Only sets the flag; no redraw is requested here, so the handles change on the next draw.
        interactionDisabled = disabled;
    }

    @Keep
    void setGridLinePaintAlpha(@IntRange(from = 0, to = 255) int a) {
        // Redraws after each change so the new grid alpha shows; @Keep preserves the method
        // through code shrinking.
        gridPaint.setAlpha(a);
        cropView.invalidate();
    }

    @IntRange(from = 0, to = 255)
    int getGridAlpha() {
        return gridPaint.getAlpha();
    }

    void setCropRect(float left, float top, float right, float bottom) {
        // Neither setter clamps, orders or redraws; the caller is responsible for valid bounds and
        // invalidation.
        cropRect.set(left, top, right, bottom);
    }

    void setCropRect(RectF rectF) {
        cropRect.set(rectF);
    }

    void copyCropRectTo(@NonNull RectF rectF) {
        // Copies into the caller's rect so callers never hold the live cropRect.
        rectF.set(cropRect.left, cropRect.top, cropRect.right, cropRect.bottom);
    }

    /**
     * 根据给定模式对裁剪宽高进行调整
     *
     * @param animate 是否采用动画的形式应用最终的比例
     */
    void applyRatio(int newMode, boolean animate) {
        // Reapplying the current mode does nothing, not even a redraw.
        if (ratioMode == newMode) {
            return;
        } else {
            ratioMode = newMode;
        }
        // Modes 1 to 5 map to 1:1, 4:3, 3:4, 16:9 and 9:16; mode 0 keeps the current rectangle but
        // still notifies and refits below.
        float ratioW = .0f;
        float ratioH = .0f;
        switch (newMode) {
            case 1:
                ratioW = 1f;
                ratioH = 1f;
                break;
            case 2:
                ratioW = 4f;
                ratioH = 3f;
                break;
            case 3:
                ratioW = 3f;
                ratioH = 4f;
                break;
            case 4:
                ratioW = 16f;
                ratioH = 9f;
                break;
            case 5:
                ratioW = 9f;
                ratioH = 16f;
                break;
        }
        if (newMode != 0) {
            float availableWidth = cropView.getImageAvailableWidth();
            float availableHeight = cropView.getImageAvailableHeight();
            // Largest box of that ratio that fits the available area, centred in it. Example: area
            // 1000x800 and 16:9: scale is min(62.5, 88.9) = 62.5, giving 1000x562.5 with a top
            // margin of 118.75.
            float scale = Math.min(availableWidth / ratioW, availableHeight / ratioH);
            float width = scale * ratioW;
            float height = scale * ratioH;
            float left = cropView.getImageAvailableStartX() + (availableWidth - width) / 2f;
            float right = left + width;
            float top = cropView.getImageAvailableStartY() + (availableHeight - height) / 2f;
            float bottom = top + height;
            setCropRect(left, top, right, bottom);
        }
        // The rectangle is updated before the owner is told of the change and asked to fit its
        // transform to it.
        cropView.invalidate();
        cropView.notifyCropChanged(48);
        cropView.fitTransformToCrop(animate, 48, true);
    }

    float getCropHeight() {
        return cropRect.height();
    }

    float getCropWidth() {
        return cropRect.width();
    }

    float getCropCenterX() {
        return cropRect.centerX();
    }

    float getCropCenterY() {
        return cropRect.centerY();
    }


    /**
     * Handle ids numbered row by row, top-left 1 to bottom-right 8, with 0 for no handle; the
     * annotation exists only in source, so the values travel as plain ints.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Edge {
        int NONE = 0;
        //边缘
        int MID_LEFT = 4;
        int MID_RIGHT = 5;
        //顶部
        int TOP_LEFT = 1;
        int TOP_MID = 2;
        int TOP_RIGHT = 3;
        //底部
        int BOTTOM_LEFT = 6;
        int BOTTOM_MID = 7;
        int BOTTOM_RIGHT = 8;
    }
}
