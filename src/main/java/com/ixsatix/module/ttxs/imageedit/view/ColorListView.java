/*
 * Shows a palette of colour strings as rows of circles in a staggered pattern, where full rows of
 * lineItemCount alternate with rows one shorter that are shifted half a step right, and reports
 * the colour a user taps. setColors builds the ColorItem list and marks the preselected entry;
 * layoutItems, run from setColors and onSizeChanged, sizes the circles from the width and stores
 * each centre in its item. onMeasure derives the height from the row count, onDraw paints each
 * item at its stored centre, and a GestureDetector hit-tests taps against those centres, moves the
 * selection and calls the listener. All drawing shares one fill paint and one stroke paint whose
 * settings each draw step rewrites.
 */
package com.ixsatix.module.ttxs.imageedit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.foundations.sdk.core.DensityUtil;
import com.ixsatix.module.ttxs.photoedit.R;

import com.ixsatix.foundations.sdk.core.ColorParser;

import java.util.ArrayList;
import java.util.List;

public class ColorListView extends View {

    /**
     * Last size from onSizeChanged; layoutItems does nothing and canDraw is false while either is
     * zero.
     */
    private int viewWidth;

    private int viewHeight;

    private final static int DEFAULT_LINE_ITEM_COUNT = 7;

    /**
     * 行内元素个数
     */
    private int lineItemCount;

    /**
     * 奇数行行内元素个数
     */
    private int oddRowItemCount;

    /**
     * Horizontal gap between neighbouring circles, 12dp by default; it also sets the half-step
     * offset of the shorter rows.
     */
    private float itemSpacing;

    private float rowSpacing;

    /**
     * 元素半径
     */
    private float circleRadius;

    /**
     * 行数
     */
    private int rowCount;

    private Paint fillPaint;

    private float defaultTextWidth;

    private Paint.FontMetricsInt fontMetrics;

    private Paint textPaint;

    /**
     * Colour string for the outline of unselected white items and of the transparent item.
     */
    private String borderColor;

    private float borderWidth;

    private Paint strokePaint;

    /**
     * Colour string of the selection ring, not of the selected palette entry.
     */
    private String selectedColor;

    private float selectedBorderWidth;


    /**
     * Null until setColors; each entry's position stays null until layoutItems runs with a known
     * size.
     */
    private List<ColorItem> items;

    /**
     * Item whose ring is currently drawn; a tap clears its flag before selecting another.
     */
    private ColorItem selectedItem;

    private GestureDetector gestureDetector;

    private ColorListView.OnColorItemClickListener listener;

    public interface OnColorItemClickListener {
        void onClick(String color);
    }

    public ColorListView(Context context) {
        super(context);
        init(null);
    }

    public ColorListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public ColorListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void dispatchClick(String color) {
        if (listener == null) {
            return;
        }
        listener.onClick(color);
    }

    /**
     * Layout must already have produced a radius and a row count, so nothing is drawn until both
     * setColors and a size change have happened.
     */
    private boolean canDraw() {
        return !(rowCount <= 0 || viewWidth <= 0 || viewHeight <= 0 || circleRadius <= 0 ||
                lineItemCount <= 0 || items == null || items.isEmpty());

    }

    /**
     * Draws a transparent item as an outlined circle crossed by a red diagonal from lower left to
     * upper right, clipped to the circle.
     */
    private void drawEmptyItem(@NonNull Canvas canvas, @NonNull ColorItem item) {
        strokePaint.setColor(ColorParser.parseColor(borderColor));
        strokePaint.setStrokeWidth(borderWidth);
        // Insetting the radius by half the stroke width keeps the stroke, which is centred on the
        // path, inside the circle's bounds.
        canvas.drawCircle(item.position.x, item.position.y, circleRadius - borderWidth / 2, strokePaint);

        // The offscreen layer covers only this circle's square and starts empty, so the PorterDuff
        // steps below combine with the layer's own pixels rather than what is already on the
        // canvas.
        int count = canvas.saveLayer(
                new RectF(
                        item.position.x - circleRadius,
                        item.position.y - circleRadius,
                        item.position.x + circleRadius,
                        item.position.y + circleRadius
                ),
                strokePaint,
                Canvas.ALL_SAVE_FLAG
        );

        strokePaint.setColor(Color.WHITE);
        strokePaint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(item.position.x, item.position.y, circleRadius, strokePaint);
        // SRC_OUT keeps the source only where the layer is empty, so the rectangle wipes the white
        // disc and leaves white only in the four corners outside the circle.
        strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        canvas.drawRect(
                item.position.x - circleRadius,
                item.position.y - circleRadius,
                item.position.x + circleRadius,
                item.position.y + circleRadius,
                strokePaint);
        // The line also uses SRC_OUT, so it appears only where the layer is now empty, inside the
        // circle; the white corners block it.
        strokePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        strokePaint.setColor(Color.RED);
        strokePaint.setStyle(Paint.Style.STROKE);
        canvas.drawLine(
                item.position.x - circleRadius, item.position.y + circleRadius,
                item.position.x + circleRadius, item.position.y - circleRadius,
                strokePaint);
        // The shared paint must leave here with no xfermode and with STROKE style, because the
        // other draw methods set only its colour and width.
        strokePaint.setXfermode(null);
        canvas.restoreToCount(count);
    }

    /**
     * With ring width w and radius r, the outer ring spans r−w to r; the white ring, centred at
     * r−1.5w, spans r−2w to r−w, so the two touch without overlapping. Transparent items get only
     * the outer ring.
     */
    private void drawSelectionRing(@NonNull Canvas canvas, @NonNull ColorItem item) {
        if (!item.selected) {
            return;
        }
        strokePaint.setStrokeWidth(selectedBorderWidth);
        if (ColorParser.parseColor(item.colorValue) != Color.TRANSPARENT) {
            strokePaint.setColor(Color.WHITE);
            canvas.drawCircle(
                    item.position.x,
                    item.position.y,
                    circleRadius - selectedBorderWidth * 1.5f,
                    strokePaint);

        }
        strokePaint.setColor(ColorParser.parseColor(selectedColor));
        canvas.drawCircle(
                item.position.x,
                item.position.y,
                circleRadius - selectedBorderWidth / 2,
                strokePaint);
    }

    /**
     * Only an unselected item whose colour parses to opaque white gets an outline in borderColor;
     * a selected item gets its ring from drawSelectionRing instead.
     */
    private void drawUnselectedBorder(@NonNull Canvas canvas, @NonNull ColorItem item) {
        if (!item.selected && ColorParser.parseColor(item.colorValue) == Color.WHITE) {
            strokePaint.setColor(ColorParser.parseColor(borderColor));
            strokePaint.setStrokeWidth(borderWidth);
            canvas.drawCircle(item.position.x, item.position.y, circleRadius - borderWidth / 2, strokePaint);
        }
    }

    /**
     * Splits the width inside the paddings among lineItemCount circles and the gaps between them,
     * truncating to int. For example, 1080px with no padding, 7 items and 36px spacing gives (1080
     * − 216) / 7 = 123, a radius of 61.5.
     */
    private int calculateItemSize(int width) {
        float dx = width - getPaddingStart() - getPaddingEnd();
        return (int) (1f * (dx - (lineItemCount - 1) * itemSpacing) / lineItemCount);
    }

    /**
     * Rows alternate between lineItemCount and oddRowItemCount, starting with a full row. Each
     * full pair adds two rows and the remainder recurses: with 7 and 6, 20 items give 20/13*2 = 2
     * rows plus 7 left over, which fill one more row, so 3.
     */
    private int calculateRowCount(int itemCount) {
        if (itemCount <= 0) {
            return 0;
        }
        if (itemCount >= lineItemCount + oddRowItemCount) {
            return itemCount / (lineItemCount + oddRowItemCount) * 2 +
                    calculateRowCount(itemCount % (lineItemCount + oddRowItemCount));
        }
        return itemCount >= lineItemCount ?
                calculateRowCount(itemCount % lineItemCount) + 1 :
                1;
    }

    private void init(@Nullable AttributeSet attrs) {
        // The whole view is rendered through a software layer, and the saveLayer compositing in
        // drawEmptyItem runs inside it.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        initPaints();
        initGestureDetector();
        initDimensions();
    }

    private void initDimensions() {
        setLineItemCount(DEFAULT_LINE_ITEM_COUNT);
        itemSpacing = DensityUtil.dp2px(getContext(), 12f);
        rowSpacing = DensityUtil.dp2px(getContext(), 12f);
        borderColor = "#99A0AA";
        borderWidth = DensityUtil.dp2px(getContext(), 1f);
        selectedColor = "#2254F4";
        selectedBorderWidth = DensityUtil.dp2px(getContext(), 2f);
    }


    private void initGestureDetector() {
        gestureDetector = new GestureDetector(
                getContext(),
                new GestureDetector.SimpleOnGestureListener() {

                    // Returning true on down keeps the detector tracking the gesture, which
                    // onSingleTapUp depends on.
                    @Override
                    public boolean onDown(MotionEvent e) {
                        return true;
                    }


                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        if (items == null || items.isEmpty()) {
                            return true;
                        }
                        RectF rect = new RectF();
                        for (ColorItem item : items) {
                            if (item == null || item.position == null) {
                                continue;
                            }
                            // Hit-testing uses the circle's bounding square, so a tap just outside
                            // the round edge near a corner still selects the item; the first match
                            // in list order wins.
                            rect.set(
                                    item.position.x - circleRadius,
                                    item.position.y - circleRadius,
                                    item.position.x + circleRadius,
                                    item.position.y + circleRadius);
                            if (!rect.contains(e.getX(), e.getY())) {
                                continue;
                            }

                            // Tapping the current selection changes nothing and does not notify
                            // the listener.
                            if (selectedItem == item) {
                                return true;
                            }
                            if (selectedItem != null) {
                                selectedItem.selected = false;
                                // Only the old item's square, widened by the ring width, is
                                // redrawn.
                                postInvalidate(
                                        (int) (selectedItem.position.x - circleRadius - selectedBorderWidth),
                                        (int) (selectedItem.position.y - circleRadius - selectedBorderWidth),
                                        (int) (selectedItem.position.x + circleRadius + selectedBorderWidth),
                                        (int) (selectedItem.position.y + circleRadius + selectedBorderWidth));
                            }

                            item.selected = true;

                            postInvalidate(
                                    (int) (item.position.x - circleRadius - selectedBorderWidth),
                                    (int) (item.position.y - circleRadius - selectedBorderWidth),
                                    (int) (item.position.x + circleRadius + selectedBorderWidth),
                                    (int) (item.position.y + circleRadius + selectedBorderWidth));

                            // The field and flags are updated before the listener runs, so a
                            // listener that reads this view sees the new selection.
                            selectedItem = item;
                            dispatchClick(item.colorValue);
                            return true;
                        }
                        // Taps outside every circle are consumed without changing the selection.
                        return true;
                    }
                }
        );
    }

    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(ColorParser.parseColor("#000000"));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, getResources().getDisplayMetrics()));
        defaultTextWidth = textPaint.measureText(getResources().getString(R.string.photo_edit_text_default_resource));
        fontMetrics = textPaint.getFontMetricsInt();

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    private void layoutItems() {
        if (items == null || items.isEmpty() || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        int size = items.size();
        // This overwrites any row count that measureHeight stored.
        rowCount = calculateRowCount(size);

        circleRadius = calculateItemSize(viewWidth) / 2f;

        float dy;
        float dx;
        PointF point;
        boolean oddRow;
        ColorItem item;
        int curLineItemCount;
        for (int i = 0, row = 0; row < rowCount && i < size; row++) {
            // Rows with an even index (first, third, and so on) hold lineItemCount and start at
            // the left padding; the others hold oddRowItemCount.
            oddRow = row % 2 == 0;
            // Exclusive end index of this row in items, capped at the list size so that a short
            // last row stops early.
            curLineItemCount = i + (oddRow ? lineItemCount : oddRowItemCount) > size ? size : i + (oddRow ?
                    lineItemCount : oddRowItemCount);
            dx = getPaddingStart();
            // The centre of row 0 sits one radius below the top padding; each later row adds a
            // diameter plus rowSpacing.
            dy = getPaddingTop() + (row * 2 + 1) * circleRadius + row * rowSpacing;
            for (int count = 0; i < curLineItemCount; i++, count++) {
                // The first circle of a full row sits one radius in. The first circle of a shorter
                // row sits at (r + 3r + spacing) / 2 = 2r + spacing/2, midway between the first
                // two centres of a full row, which produces the stagger. Each later circle moves
                // by one diameter plus spacing.
                float move = count == 0 ?
                        oddRow ? circleRadius : (circleRadius + (circleRadius * 2 + itemSpacing + circleRadius)) / 2 :
                        circleRadius * 2 + itemSpacing;

                dx += move;
                point = new PointF(dx, dy);
                item = items.get(i);
                item.position = point;
            }
        }
        invalidate();
    }

    /**
     * Returns 0 while there are no items, so the view takes no height until a measure pass runs
     * after setColors.
     */
    private int measureHeight(int heightMeasureSpec, int width) {
        if (items == null || items.isEmpty() || lineItemCount == 0) {
            return 0;
        }
        float size = calculateItemSize(width);
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // EXACTLY takes the full offered height. AT_MOST and UNSPECIFIED compute one from the
        // rows, with AT_MOST capped at the offered height.
        if (MeasureSpec.EXACTLY == mode) {
            return height;
        }
        rowCount = calculateRowCount(items.size());
        // Counts one diameter and one rowSpacing per row and leaves out padding: a size of 123,
        // 36px spacing and 3 rows give 477.
        int wanted = (int) (size * rowCount + rowSpacing * rowCount);
        return MeasureSpec.AT_MOST == mode ? Math.min(wanted, height) : wanted;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!canDraw()) {
            return;
        }

        for (ColorItem item : items) {
            if (item == null || item.position == null || TextUtils.isEmpty(item.colorValue)) {
                continue;
            }
            // A colour that parses to transparent is drawn as the crossed item instead of a filled
            // disc.
            if (ColorParser.parseColor(item.colorValue) != Color.TRANSPARENT) {
                fillPaint.setColor(ColorParser.parseColor(item.colorValue));
                canvas.drawCircle(item.position.x, item.position.y, circleRadius, fillPaint);
                drawUnselectedBorder(canvas, item);
            } else {
                drawEmptyItem(canvas, item);
            }
            // The ring is drawn last so that it lies on top of the fill or the border.
            drawSelectionRing(canvas, item);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = measureHeight(heightMeasureSpec, width);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // Positions depend on the width, so the items are laid out again whenever the size
        // changes.
        layoutItems();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every event goes to the detector; because onDown returns true, the view claims each
        // gesture that starts on it.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Shorter rows always hold one fewer. The new count takes effect at the next layoutItems run,
     * from setColors or a size change.
     */
    public void setLineItemCount(int lineItemCount) {
        this.lineItemCount = lineItemCount;
        oddRowItemCount = lineItemCount - 1;
    }

    public void setOnColorItemClickListener(OnColorItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Rebuilds the list in place. Each item whose parsed colour equals the parsed selectedColor is
     * marked selected, and selectedItem ends up on the last such item.
     */
    public void setColors(String[] colors, String selectedColor) {
        if (items == null) {
            items = new ArrayList<>();
        }
        items.clear();

        if (colors != null) {
            for (String color : colors) {
                ColorItem item = new ColorItem(color, ColorParser.parseColor(color) == ColorParser.parseColor(selectedColor));
                items.add(item);
                if (item.selected) {
                    this.selectedItem = item;
                }
            }
        }
        // Positions are computed now if the view already has a size; otherwise onSizeChanged
        // computes them later.
        layoutItems();
    }

    /**
     * One palette entry: its colour string, its selection flag and the centre assigned by
     * layoutItems.
     */
    private static class ColorItem {

        public PointF position;

        public boolean selected;

        public String colorValue;

        public ColorItem(String colorValue, boolean selected) {
            this.colorValue = colorValue;
            this.selected = selected;
        }

    }
}
