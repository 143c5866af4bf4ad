/*
 * Keeps the crop rectangle for a RotateCropView, draws it with a border, a rule-of-thirds grid and
 * eight handles, and resizes it when a handle is dragged. ACTION_DOWN picks the handle whose 40dp
 * hit square holds the touch; each ACTION_MOVE applies the pointer delta since the previous event,
 * limited by the image bounds from cropView.mapInitImageRect and by a minimum size; ACTION_UP or
 * ACTION_CANCEL ends the drag and calls cropView.onTouchFinished. In fixed-ratio modes the
 * width-to-height ratio the rectangle has at the start of each move is kept. setRatio rebuilds the
 * rectangle centred in the available area, then asks the view to fit it.
 */
package com.ixsatix.module.photo.crop.rotate.view;

import android.content.res.Resources;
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

public class CropViewRect {

    /**
     * Source-retention int markers for the eight handles; NONE means no handle is being dragged.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Edge {
        int NONE = 0;
        int TOP_LEFT = 1;
        int TOP_MID = 2;
        int TOP_RIGHT = 3;
        int MID_LEFT = 4;
        int MID_RIGHT = 5;
        int BOTTOM_LEFT = 6;
        int BOTTOM_MID = 7;
        int BOTTOM_RIGHT = 8;
    }

    /**
     * Set by startDrag and cleared by stopDrag; any value other than NONE makes onTouchEvent
     * report the touch as consumed.
     */
    @Edge
    private int dragEdge = Edge.NONE;

    /**
     * The crop area in the owning view's drawing coordinates; it is changed in place, and
     * copyCropRect hands out copies of its values.
     */
    private final RectF cropRect = new RectF();
    /**
     * Scratch rectangle shared by resizeCrop, which loads the image bounds into it, and
     * isTouchingPoint, which loads a hit square into it; resizeCrop copies the bounds into locals
     * right away.
     */
    private final RectF tempRect = new RectF();

    private float strokeWidth;
    private float cornerLength;
    private float gridStrokeWidth;
    /**
     * 52dp minimum for the shorter side of the crop window, enforced by the clamp helpers and by
     * the fixed-ratio branches.
     */
    private float minSize;
    /**
     * Pointer position from the previous processed event, so each move applies only the change
     * since that event.
     */
    private float lastTouchX;
    private float lastTouchY;

    private final Paint borderPaint = new Paint();
    private final Paint gridPaint = new Paint();
    private final Paint cornerPaint = new Paint();

    @NonNull
    private RotateCropView cropView;

    /**
     * When true, touches are ignored and the handles are not drawn, while the border and grid
     * still are.
     */
    private boolean disabled;


    /**
     * 裁剪模式：0 自由，1 1:1，2 4:3，3 3:4，4 16:9，5 9:16
     */
    private int ratioMode = 0;

    /**
     * Dimensions are read before the paints are built because initPaints uses strokeWidth and
     * gridStrokeWidth.
     */
    CropViewRect(@NonNull RotateCropView cropView) {
        this.cropView = cropView;
        initDimens();
        initPaints();
    }

    float getCenterX() {
        return cropRect.centerX();
    }

    float getCenterY() {
        return cropRect.centerY();
    }

    /**
     * The grid alpha starts at 0 in initPaints, so the grid stays invisible until
     * setGridLinePaintAlpha raises it.
     */
    @IntRange(from = 0, to = 255)
    int getGridLinePaintAlpha() {
        return gridPaint.getAlpha();
    }

    void copyCropRect(@NonNull RectF dest) {
        dest.set(cropRect.left, cropRect.top, cropRect.right, cropRect.bottom);
    }

    /**
     * Returns true while a handle drag is active, so a down event that misses every handle returns
     * false and leaves the touch to the caller.
     */
    boolean onTouchEvent(@NonNull MotionEvent event) {
        if (disabled) return false;

        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                startDrag(event);
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                resizeCrop(event);
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                stopDrag();
                break;
            }
        }

        return isDragging();
    }

    /**
     * Drawn in order: border, then grid, then handles, so the handles paint over the other two.
     */
    void draw(@NonNull Canvas canvas) {
        // Crop window border
        canvas.drawRect(cropRect, borderPaint);

        float left = cropRect.left;
        float top = cropRect.top;
        float right = cropRect.right;
        float bottom = cropRect.bottom;
        float cropWidth = cropRect.width();
        float cropHeight = cropRect.height();

        // Dividers
        float oneThirdCropHeight = cropHeight / 3;
        // For a 300px-tall window the horizontal grid lines fall at top + 100 and top + 200; the
        // vertical lines split the width the same way.
        float twoThirdCropHeight = 2 * cropHeight / 3;
        float oneThirdCropWidth = cropWidth / 3;
        float twoThirdCropWidth = 2 * cropWidth / 3;
        canvas.drawLine(left, top + oneThirdCropHeight, right, top + oneThirdCropHeight, gridPaint);
        canvas.drawLine(left, top + twoThirdCropHeight, right, top + twoThirdCropHeight, gridPaint);
        canvas.drawLine(left + oneThirdCropWidth, top, left + oneThirdCropWidth, bottom, gridPaint);
        canvas.drawLine(left + twoThirdCropWidth, top, left + twoThirdCropWidth, bottom, gridPaint);

        // The corner stroke is twice the border stroke, so diff equals half the border stroke.
        // Shifting the centre line of each handle inward by diff lines up its outer edge with the
        // outer edge of the border; with a 3px border, diff is 1.5 and the 6px handle's outer edge
        // sits at top - 1.5, as the border's does.
        float diff = cornerPaint.getStrokeWidth() / 2 - borderPaint.getStrokeWidth() / 2;

        if (!disabled) {
            // 左上
            canvas.drawLine(left, top + diff, left + cornerLength, top + diff, cornerPaint);
            // The vertical leg starts half a corner stroke above its offset line so it covers the
            // square where it meets the horizontal leg, which has butt caps.
            canvas.drawLine(left + diff, top - cornerPaint.getStrokeWidth() / 2 + diff,
                    left + diff, top + cornerLength + diff, cornerPaint);
            // 右上
            canvas.drawLine(right - cornerLength, top + diff, right, top + diff, cornerPaint);
            canvas.drawLine(right - diff, top - cornerPaint.getStrokeWidth() / 2 + diff,
                    right - diff, top + cornerLength + diff, cornerPaint);
            // 左下
            canvas.drawLine(left, bottom - diff, left + cornerLength, bottom - diff, cornerPaint);
            canvas.drawLine(left + diff, bottom - cornerLength + diff,
                    left + diff, bottom + cornerPaint.getStrokeWidth() / 2 - diff, cornerPaint);
            // 右下
            canvas.drawLine(right - cornerLength, bottom - diff, right, bottom - diff, cornerPaint);
            canvas.drawLine(right - diff, bottom - cornerLength + diff,
                    right - diff, bottom + cornerPaint.getStrokeWidth() / 2 - diff, cornerPaint);

            // 上中
            canvas.drawLine(left + cropWidth / 2 - cornerLength / 2, top + diff, left + cropWidth / 2 + cornerLength / 2, top + diff, cornerPaint);
            // 左中
            canvas.drawLine(left + diff, top + cropHeight / 2 - cornerLength / 2, left + diff, top + cropHeight / 2 + cornerLength / 2, cornerPaint);
            // 下中
            canvas.drawLine(left + cropWidth / 2 - cornerLength / 2, bottom - diff, left + cropWidth / 2 + cornerLength / 2, bottom - diff, cornerPaint);
            // 右中
            canvas.drawLine(right - diff, top + cropHeight / 2 - cornerLength / 2, right - diff, top + cropHeight / 2 + cornerLength / 2, cornerPaint);
        }
    }

    /**
     * Only records the mode and redraws; unlike setRatio, it does not reshape or refit the
     * rectangle.
     */
    void setRatioMode(int mode) {
        this.ratioMode = mode;
        this.cropView.invalidate();
    }

    /**
     * No invalidate here, so the change shows on the next redraw.
     */
    void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    @Keep
    void setGridLinePaintAlpha(@IntRange(from = 0, to = 255) int gridLineAlpha) {
        gridPaint.setAlpha(gridLineAlpha);
        cropView.invalidate();
    }

    /**
     * Sets the rectangle as given, with no clamping to the image and no ratio check.
     */
    void setCropRect(float left, float top, float right, float bottom) {
        this.cropRect.set(left, top, right, bottom);
    }


    /**
     * Returns early when the mode is unchanged, so reapplying the current mode neither recentres
     * nor refits. Mode 0 keeps the current rectangle and only refits it.
     */
    void setRatio(int ratioMode, boolean animate) {
        if (this.ratioMode == ratioMode) {
            return;
        }
        this.ratioMode = ratioMode;

        float ratioWidth = 0f;
        float ratioHeight = 0f;

        if (ratioMode == 1) {
            ratioWidth = 1f;
            ratioHeight = 1f;
        } else if (ratioMode == 2) {
            ratioWidth = 4f;
            ratioHeight = 3f;
        } else if (ratioMode == 3) {
            ratioWidth = 3f;
            ratioHeight = 4f;
        } else if (ratioMode == 4) {
            ratioHeight = 9f;
            ratioWidth = 16f;
        } else if (ratioMode == 5) {
            ratioHeight = 16f;
            ratioWidth = 9f;
        }

        if (ratioMode != 0) {
            float availableWidth = cropView.getImageAvailableWidth();
            float availableHeight = cropView.getImageAvailableHeight();
            float scaleWidth = availableWidth / ratioWidth;
            float scaleHeight = availableHeight / ratioHeight;
            // The smaller scale makes the ratio box fit both dimensions. Example: a 1000x800 area
            // at 16:9 gives scales 62.5 and about 88.9, so the box is 1000x562.5, placed (800 -
            // 562.5) / 2 = 118.75 below the top of the area.
            float scale = Math.min(scaleWidth, scaleHeight);
            // 目标宽高
            float cropWidth = ratioWidth * scale;
            float cropHeight = ratioHeight * scale;
            // 以下计算为从可用区域中心居中
            float cropStartX = cropView.getImageAvailableStartX() + (availableWidth - cropWidth) / 2;
            float cropStartY = cropView.getImageAvailableStartY() + (availableHeight - cropHeight) / 2;
            cropRect.set(cropStartX, cropStartY, cropStartX + cropWidth, cropStartY + cropHeight);
        }

        cropView.invalidate();
        // The redraw is requested first; cropView.fitToCrop then adjusts the view to the new
        // rectangle, animated if asked.
        cropView.fitToCrop(animate);
    }

    private boolean isFreeRatio() {
        return ratioMode == 0;
    }

    private boolean isDragging() {
        return dragEdge != Edge.NONE;
    }

    /**
     * The touch position is stored even when no handle is hit; dragEdge stays NONE and later moves
     * are ignored.
     */
    private void startDrag(@NonNull MotionEvent event) {
        dragEdge = findTouchedEdge(event);
        lastTouchX = event.getX();
        lastTouchY = event.getY();
    }

    private void stopDrag() {
        // onTouchFinished is called only when a handle was being dragged.
        if (!isDragging()) return;

        cropView.onTouchFinished();

        dragEdge = Edge.NONE;
    }

    @Edge
    private int findTouchedEdge(@NonNull MotionEvent event) {
        if (isTouchingPoint(event, cropRect.left, cropRect.top)) { // top left
            return Edge.TOP_LEFT;
        }
        if (isTouchingPoint(event, (cropRect.left + cropRect.right) / 2, cropRect.top)) { // top mid
            return Edge.TOP_MID;
        }
        if (isTouchingPoint(event, cropRect.right, cropRect.top)) { // top right
            return Edge.TOP_RIGHT;
        }

        if (isTouchingPoint(event, cropRect.left, (cropRect.top + cropRect.bottom) / 2)) { // mid left
            return Edge.MID_LEFT;
        }
        if (isTouchingPoint(event, cropRect.right, (cropRect.top + cropRect.bottom) / 2)) { // mid right
            return Edge.MID_RIGHT;
        }

        if (isTouchingPoint(event, cropRect.left, cropRect.bottom)) { // bottom left
            return Edge.BOTTOM_LEFT;
        }
        if (isTouchingPoint(event, (cropRect.left + cropRect.right) / 2, cropRect.bottom)) { // bottom mid
            return Edge.BOTTOM_MID;
        }
        if (isTouchingPoint(event, cropRect.right, cropRect.bottom)) { // bottom right
            return Edge.BOTTOM_RIGHT;
        }
        return Edge.NONE;
    }

    private void initDimens() {
        Resources resources = cropView.getContext().getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        this.minSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 52, metrics);

        this.strokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, metrics);
        this.cornerLength = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, metrics);
        this.gridStrokeWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, metrics);
    }

    private void initPaints() {
        Resources resources = cropView.getContext().getResources();
        int color = resources.getColor(R.color.white);
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(color);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(strokeWidth);

        gridPaint.setAntiAlias(true);
        gridPaint.setColor(color);
        // setColor also resets the alpha, so this setAlpha(0) must come after it.
        gridPaint.setAlpha(0);
        gridPaint.setStyle(Paint.Style.FILL);
        gridPaint.setStrokeWidth(gridStrokeWidth);

        cornerPaint.setAntiAlias(true);
        cornerPaint.setColor(color);
        cornerPaint.setStyle(Paint.Style.FILL);
        cornerPaint.setStrokeCap(Paint.Cap.BUTT);
        // Twice the border width: 1.5dp gives 3dp handles, which the diff offset in draw relies
        // on.
        cornerPaint.setStrokeWidth(borderPaint.getStrokeWidth() * 2);
    }

    private void resizeCrop(@NonNull MotionEvent event) {
        if (!isDragging()) return;

        // Tracks pointer id 0 only; if that pointer is not in the event, the move is skipped and
        // lastTouchX/lastTouchY keep their old values.
        int pointerIndex = event.findPointerIndex(0);
        if (pointerIndex == -1) return;

        // Fills tempRect with the bounds that every edge below is kept inside.
        cropView.mapInitImageRect(tempRect);

        float bitmapLeft = tempRect.left;
        float bitmapTop = tempRect.top;
        float bitmapRight = tempRect.right;
        float bitmapBottom = tempRect.bottom;

        float xTouch = event.getX(pointerIndex);
        float yTouch = event.getY(pointerIndex);

        float deltaX = xTouch - lastTouchX;
        float deltaY = yTouch - lastTouchY;

        boolean freeRatio = isFreeRatio();

        float cropTop = cropRect.top;
        float cropLeft = cropRect.left;
        float cropBottom = cropRect.bottom;
        float cropRight = cropRect.right;
        float cropWidth = cropRect.width();
        float cropHeight = cropRect.height();

        // Fixed modes keep whatever ratio the rectangle has now rather than reading ratioMode, so
        // the shape set by setRatio is preserved.
        float ratio = cropWidth / cropHeight;

        boolean cropLandscape = ratio > 1f;

        // The shorter side gets minSize and the longer side scales with the ratio. Example: at
        // 16:9, with minSize 52, minWidth is about 92.4 and minHeight is 52; at 9:16 they swap.
        float minWidth = cropLandscape ? minSize * ratio : minSize;
        float minHeight = cropLandscape ? minSize : minSize / ratio;

        switch (dragEdge) {
            case Edge.NONE:
                return;
            case Edge.TOP_LEFT: {
                if (freeRatio) {
                    cropRect.left += deltaX;
                    clampLeft(bitmapLeft);
                    cropRect.top += deltaY;
                    clampTop(bitmapTop);
                } else {
                    // The top-left corner moves only when both deltas share a sign (diagonal along
                    // the corner); other moves are dropped, but the stored touch still advances.
                    if (deltaX * deltaY >= 0) {
                        float nextLeft = cropLeft + deltaX;
                        float nextTop = cropTop + deltaY;

                        if (nextLeft < bitmapLeft) {
                            deltaX = bitmapLeft - cropLeft;
                        }

                        if (nextTop < bitmapTop) {
                            deltaY = bitmapTop - cropTop;
                        }

                        // Derives one delta from the other to keep the ratio. Example: with ratio
                        // 1, dx 10 and dy 4, |2.5| > 1, so dx becomes 4. When dy is 0 and dx is
                        // not, the quotient is infinite and dx becomes 0, so purely horizontal
                        // moves do not resize.
                        if (Math.abs(deltaX / deltaY) > ratio) {
                            deltaX = ratio * deltaY;
                        } else {
                            deltaY = cropHeight / cropWidth * deltaX;
                        }

                        cropRect.left += deltaX;
                        cropRect.top += deltaY;

                        // If the corner passed the minimum, the window is reset to the minimum
                        // size, anchored at the opposite corner.
                        if (cropRect.width() < minWidth) {
                            cropRect.left = cropRect.right - minWidth;
                            cropRect.top = cropRect.bottom - minHeight;
                        }
                    }
                }
                break;
            }
            case Edge.MID_LEFT: {
                if (freeRatio) {
                    cropRect.left += deltaX;
                    clampLeft(bitmapLeft);
                } else {
                    // Moving the left edge by deltaX changes the height by deltaX / ratio, split
                    // evenly between top and bottom, which keeps the ratio and the vertical
                    // centre. Example: ratio 2 and deltaX -20 give nextHeight -10, so top moves up
                    // 5 and bottom moves down 5.
                    float nextLeft = cropLeft + deltaX;
                    float nextHeight = deltaX / ratio;
                    float nextHYValue = nextHeight / 2;

                    if (nextLeft < bitmapLeft) {
                        deltaX = bitmapLeft - cropLeft;
                        nextHeight = deltaX / ratio;
                        nextHYValue = nextHeight / 2;
                    }

                    // If the vertical growth would cross the image top or bottom, the height
                    // change is capped at twice the smaller gap, and deltaX is recomputed from it.
                    if (cropTop + nextHYValue < bitmapTop ||
                            cropBottom - nextHYValue > bitmapBottom) {
                        float minTopDiff = cropTop - bitmapTop;
                        float minBottomDiff = bitmapBottom - cropBottom;
                        nextHeight = minTopDiff > minBottomDiff ? -minBottomDiff * 2 : -minTopDiff * 2;
                        deltaX = ratio * nextHeight;
                    }

                    cropRect.top += nextHeight / 2;
                    cropRect.bottom -= nextHeight / 2;
                    cropRect.left += deltaX;

                    if (cropRect.width() < minWidth) {
                        cropRect.left = cropRect.right - minWidth;
                        float centerY = (cropRect.top + cropRect.bottom) / 2;
                        cropRect.top = centerY - minHeight / 2;
                        cropRect.bottom = centerY + minHeight / 2;
                    }
                }
                break;
            }
            case Edge.BOTTOM_LEFT: {
                if (freeRatio) {
                    cropRect.left += deltaX;
                    clampLeft(bitmapLeft);

                    cropRect.bottom += deltaY;
                    clampBottom(bitmapBottom);
                } else {
                    // Bottom-left needs opposite-sign deltas: down-left grows the window and
                    // up-right shrinks it.
                    if (deltaX * deltaY <= 0) {
                        float nextLeft = cropLeft + deltaX;
                        float nextBottom = cropBottom + deltaY;

                        if (nextLeft < bitmapLeft) {
                            deltaX = bitmapLeft - cropLeft;
                        }

                        if (nextBottom > bitmapBottom) {
                            deltaY = bitmapBottom - cropBottom;
                        }

                        if (Math.abs(deltaX / deltaY) > ratio) {
                            deltaX = -cropWidth / cropHeight * deltaY;
                        } else {
                            deltaY = -cropHeight / cropWidth * deltaX;
                        }

                        cropRect.left += deltaX;
                        cropRect.bottom += deltaY;

                        // Checks both sides and resets to the minimum size anchored at the
                        // top-right corner.
                        if (cropRect.width() < minWidth || cropRect.height() < minHeight) {
                            cropRect.left = cropRect.right - minWidth;
                            cropRect.bottom = cropRect.top + minHeight;
                        }
                    }
                }
                break;
            }
            case Edge.BOTTOM_MID: {
                if (freeRatio) {
                    cropRect.bottom += deltaY;
                    clampBottom(bitmapBottom);
                } else {
                    // Moving the bottom by deltaY changes the width by deltaY * ratio, half on
                    // each side. Example: ratio 1.5 and deltaY 10 widen the window by 15, 7.5 per
                    // side.
                    float nextBottom = cropBottom + deltaY;
                    float nextWidth = deltaY * ratio;
                    float nextWXValue = nextWidth / 2;

                    if (nextBottom > bitmapBottom) {
                        deltaY = bitmapBottom - cropBottom;
                        nextWidth = deltaY * ratio;
                        nextWXValue = nextWidth / 2;
                    }

                    if (cropLeft - nextWXValue < bitmapLeft ||
                            cropRight + nextWXValue > bitmapRight) {
                        float minLeftDiff = cropLeft - bitmapLeft;
                        float minRightDiff = bitmapRight - cropRight;
                        // Caps the widening at twice the smaller horizontal gap to the image, then
                        // derives deltaY from it.
                        nextWidth = minLeftDiff > minRightDiff ? minRightDiff * 2 : minLeftDiff * 2;
                        deltaY = nextWidth / ratio;
                    }
                    cropRect.left -= nextWidth / 2;
                    cropRect.right += nextWidth / 2;
                    cropRect.bottom += deltaY;

                    if (cropRect.width() < minWidth) {
                        cropRect.bottom = cropRect.top + minHeight;
                        float centerX = (cropRect.left + cropRect.right) / 2;
                        cropRect.left = centerX - minWidth / 2;
                        cropRect.right = centerX + minWidth / 2;
                    }
                }
                break;
            }
            case Edge.BOTTOM_RIGHT: {
                if (freeRatio) {
                    cropRect.right += deltaX;
                    clampRight(bitmapRight);
                    cropRect.bottom += deltaY;
                    clampBottom(bitmapBottom);
                } else {
                    if (deltaX * deltaY >= 0) {
                        float nextRight = cropRight + deltaX;
                        float nextBottom = cropBottom + deltaY;
                        if (nextRight > bitmapRight) {
                            deltaX = bitmapRight - cropRight;
                        }
                        if (nextBottom > bitmapBottom) {
                            deltaY = bitmapBottom - cropBottom;
                        }
                        if (Math.abs(deltaX / deltaY) > ratio) {
                            deltaX = ratio * deltaY;
                        } else {
                            deltaY = cropHeight / cropWidth * deltaX;
                        }

                        cropRect.right += deltaX;
                        cropRect.bottom += deltaY;

                        if (cropRect.width() < minWidth || cropRect.height() < minHeight) {
                            cropRect.right = cropRect.left + minWidth;
                            cropRect.bottom = cropRect.top + minHeight;
                        }
                    }
                }
                break;
            }
            case Edge.MID_RIGHT: {
                if (freeRatio) {
                    cropRect.right += deltaX;
                    clampRight(bitmapRight);
                } else {
                    float nextRight = cropRight + deltaX;
                    // The sign is flipped from the left-edge case: a positive deltaX grows the
                    // window, so the negative nextHeight pushes top and bottom outward.
                    float nextHeight = -deltaX / ratio;
                    float nextHYValue = nextHeight / 2;

                    if (nextRight > bitmapRight) {
                        deltaX = bitmapRight - cropRight;
                        nextHeight = -deltaX / ratio;
                        nextHYValue = nextHeight / 2;
                    }

                    if (cropTop + nextHYValue < bitmapTop ||
                            cropBottom - nextHYValue > bitmapBottom) {
                        float minTopDiff = cropTop - bitmapTop;
                        float minBottomDiff = bitmapBottom - cropBottom;
                        nextHeight = minTopDiff > minBottomDiff ? -minBottomDiff * 2 : -minTopDiff * 2;
                        deltaX = -ratio * nextHeight;
                    }

                    cropRect.top += nextHeight / 2;
                    cropRect.bottom -= nextHeight / 2;
                    cropRect.right += deltaX;

                    if (cropRect.width() < minWidth) {
                        cropRect.right = cropRect.left + minWidth;
                        float centerY = (cropRect.top + cropRect.bottom) / 2;
                        cropRect.top = centerY - minHeight / 2;
                        cropRect.bottom = centerY + minHeight / 2;
                    }
                }
                break;
            }
            case Edge.TOP_RIGHT: {
                if (freeRatio) {
                    cropRect.right += deltaX;
                    clampRight(bitmapRight);

                    cropRect.top += deltaY;
                    clampTop(bitmapTop);
                } else {
                    // Top-right needs opposite-sign deltas, up-right or down-left.
                    if (deltaX * deltaY <= 0) {
                        float nextRight = cropRight + deltaX;
                        float nextTop = cropTop + deltaY;

                        if (nextRight > bitmapRight) {
                            deltaX = bitmapRight - cropRight;
                        }

                        if (nextTop < bitmapTop) {
                            deltaY = bitmapTop - cropTop;
                        }

                        if (Math.abs(deltaX / deltaY) > ratio) {
                            deltaX = -cropWidth / cropHeight * deltaY;
                        } else {
                            deltaY = -cropHeight / cropWidth * deltaX;
                        }

                        cropRect.right += deltaX;
                        cropRect.top += deltaY;

                        if (cropRect.width() < minWidth) {
                            cropRect.right = cropRect.left + minWidth;
                            cropRect.top = cropRect.bottom - minHeight;
                        }
                    }
                }
                break;
            }
            case Edge.TOP_MID: {
                if (freeRatio) {
                    cropRect.top += deltaY;
                    clampTop(bitmapTop);
                } else {
                    float nextTop = cropTop + deltaY;
                    // Moving the top upward (negative deltaY) gives a positive nextWidth, widening
                    // the window on both sides.
                    float nextWidth = -deltaY * ratio;
                    float nextWXValue = nextWidth / 2;

                    if (nextTop < bitmapTop) {
                        deltaY = bitmapTop - cropTop;
                        nextWidth = -deltaY * ratio;
                        nextWXValue = nextWidth / 2;
                    }

                    if (cropLeft - nextWXValue < bitmapLeft ||
                            cropRight + nextWXValue > bitmapRight) {
                        float minLeftDiff = cropLeft - bitmapLeft;
                        float minRightDiff = bitmapRight - cropRight;
                        nextWidth = minLeftDiff > minRightDiff ? minRightDiff * 2 : minLeftDiff * 2;
                        deltaY = -nextWidth / ratio;
                    }

                    cropRect.left -= nextWidth / 2;
                    cropRect.right += nextWidth / 2;
                    cropRect.top += deltaY;

                    if (cropRect.width() < minWidth) {
                        cropRect.top = cropRect.bottom - minHeight;
                        float centerX = (cropRect.left + cropRect.right) / 2;
                        cropRect.left = centerX - minWidth / 2;
                        cropRect.right = centerX + minWidth / 2;
                    }
                }
                break;
            }
        }
        // Updated after every processed move, including moves a fixed-ratio branch rejected, so a
        // rejected gesture does not carry over into the next delta.
        lastTouchX = xTouch;
        lastTouchY = yTouch;
        cropView.invalidate();
    }

    /**
     * The image edge is applied first; the minimum size is enforced only when the edge is already
     * inside the image, by moving the dragged edge away from the fixed one.
     */
    private void clampBottom(float bitmapBottom) {
        if (cropRect.bottom > bitmapBottom) {
            cropRect.bottom = bitmapBottom;
        } else if (cropRect.height() < minSize) {
            cropRect.bottom = cropRect.top + minSize;
        }
    }

    private void clampLeft(float bitmapLeft) {
        if (cropRect.left < bitmapLeft) {
            cropRect.left = bitmapLeft;
        } else if (cropRect.width() < minSize) {
            cropRect.left = cropRect.right - minSize;
        }
    }

    private void clampRight(float bitmapRight) {
        if (cropRect.right > bitmapRight) {
            cropRect.right = bitmapRight;
        } else if (cropRect.width() < minSize) {
            cropRect.right = cropRect.left + minSize;
        }
    }

    private void clampTop(float bitmapTop) {
        if (cropRect.top < bitmapTop) {
            cropRect.top = bitmapTop;
        } else if (cropRect.height() < minSize) {
            cropRect.top = cropRect.bottom - minSize;
        }
    }

    /**
     * Builds a 40dp square centred on the point, in tempRect, and tests the event's first pointer
     * against it; the 20dp radius is recomputed on each call.
     */
    private boolean isTouchingPoint(@NonNull MotionEvent event, float baseX, float baseY) {
        float rx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                cropView.getContext().getResources().getDisplayMetrics());
        tempRect.set(baseX - rx, baseY - rx, baseX + rx, baseY + rx);
        return tempRect.contains(event.getX(), event.getY());
    }

}
