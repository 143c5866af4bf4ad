/*
 * Draws a grid of colour swatches and lets the user pick one by tapping. Each entry is a hex
 * colour string, a linear gradient, or an image fetched from a URL. setColors wraps the entries in
 * ColorItem, waits for any images to load, then calls refreshItems to lay out, remeasure and
 * redraw. layoutItems computes each item's center and bounds from the measured width, and both
 * onDraw and the tap handler read those positions, so an item with no position is neither drawn
 * nor hit. A confirmed tap moves the single selection, redraws the old and new cells, and notifies
 * the item's own listener and then the view-wide one.
 */
package com.ixsatix.module.ttxs.imageedit.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.sdk.core.DensityUtil;
import com.ixsatix.foundations.sdk.core.StringUtils;
import com.ixsatix.foundations.uikit.colorpicker.ColorPickerBitmaps;
import com.ixsatix.gdcanvasview.effects.model.EffectGradient;
import com.ixsatix.gdcanvasview.effects.model.EffectImage;
import com.ixsatix.gdcanvasview.effects.model.GradientStop;
import com.ixsatix.module.ttxs.imageedit.util.ColorPickerLayoutInfo;
import com.ixsatix.module.ttxs.imageedit.util.ColorPickerUtil;
import com.ixsatix.module.ttxs.photoedit.R;
import com.ixsatix.painter.core.model.GradientInfo;
import com.ixsatix.painter.editor.common.ImageLoadCallback;
import com.ixsatix.painter.editor.core.editor.EditorHolder;
import com.ixsatix.module.ttxs.imageedit.util.GradientUtil;

import com.ixsatix.module.ttxs.imageedit.colorset.ColorSetItem;

import com.ixsatix.painter.core.utils.ColorFormatter;

import com.ixsatix.foundations.sdk.core.ColorParser;

import java.util.ArrayList;
import java.util.List;

import app.common.log.AppLogger;

import com.ixsatix.painter.core.utils.HandlerUtils;

/**
 * 文字颜色集合视图
 */
public class ColorSetListView extends View {
    private float horizontalSpacing;
    private float verticalSpacing;
    private float itemSize;
    private float itemRadius;
    private float cornerRadius;
    private float borderWidth;
    /**
     * Kept as a hex string and parsed each time a border is drawn.
     */
    private String borderColor;
    /**
     * Margin kept around the grid: it is added to the measured height, to each row's first item
     * and to the invalidate region of a tapped cell.
     */
    private float selectedStrokeWidth;
    /**
     * Null until the first setColors; after that the same list is cleared and refilled.
     */
    private List<ColorItem> colors;
    private final RectF tmpRect = new RectF();
    private GestureDetector gestureDetector;
    private ColorItem selectedItem;
    private Bitmap selectedIconLight;
    private Bitmap selectedIconDark;
    private ColorItemClickListener colorItemClickListener;
    /**
     * Number of rows; if it is not positive when items are laid out, layoutItems sets it to 3.
     */
    private int lineCount;
    /**
     * Items per row, taken from ColorPickerUtil while the view is being constructed.
     */
    private int lineItemCount;
    /**
     * Only the value 1 centres a short list; the default -1 and every other value keep it at the
     * start.
     */
    private int gravity = -1;
    private Paint fillPaint;
    private Paint textPaint;
    private Paint strokePaint;
    private Paint gradientPaint;
    /**
     * Drawn under colours whose alpha is below 255; opacityBackgroundRect covers the whole bitmap,
     * so it is stretched to fill each item's bounds.
     */
    private Bitmap opacityBackground;
    private Rect opacityBackgroundRect;

    public ColorSetListView(Context context) {
        this(context, null);
    }

    public ColorSetListView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ColorSetListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * The item's own listener is called first, with a null view, and then the view-wide listener,
     * with the item's index in colors and its raw value.
     */
    private void dispatchItemClick(int index, @NonNull ColorItem colorItem) {
        if (colorItem.clickListener != null) {
            colorItem.clickListener.onClick(null);
        }

        if (colorItemClickListener != null) {
            colorItemClickListener.onClick(index, colorItem.value);
        }
    }

    /**
     * itemRadius becomes positive only after layoutItems has run with a measured width and a
     * non-empty list, so nothing is drawn before the first successful layout.
     */
    private boolean isReadyToDraw() {
        if (lineCount <= 0 || getMeasuredWidth() <= 0 ||
                getMeasuredHeight() <= 0 || itemRadius <= 0 ||
                colors == null || colors.isEmpty()) {
            return false;
        }

        return true;
    }

    /**
     * Non-image items count as loaded. An image item keeps this false until its bitmap arrives or
     * its load fails.
     */
    private boolean areImagesLoaded() {
        for (ColorItem item : colors) {
            if (item.value instanceof EffectImage && item.image == null && !item.imageFailed) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns the view's own list rather than a copy, and null before setColors is first called.
     */
    @Nullable
    public List<ColorItem> getColors() {
        return colors;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!isReadyToDraw()) {
            return;
        }

        // Null entries and items layoutItems never placed are skipped. The value's type picks the
        // draw routine, and a value of any other type is not drawn.
        for (ColorItem item : colors) {
            if (item == null || item.center == null || item.value == null) {
                continue;
            }

            if (item.value instanceof String) {
                drawColorItem(canvas, item);
            } else if (item.value instanceof EffectGradient || item.value instanceof GradientInfo) {
                drawGradientItem(canvas, item);
            } else if (item.value instanceof EffectImage) {
                drawImageItem(canvas, item);
            }
        }
    }

    private void drawColorItem(Canvas canvas, ColorItem item) {
        AppLogger.log("woody", "drawTextItemSetColor: value = " + item.value);
        // The string is normalised and then converted to an int. alpha decides whether the opacity
        // bitmap is drawn, and isLightColor picks the tick icon.
        int color = ColorFormatter.toColorInt(ColorFormatter.normalize((String) item.value));
        int alpha = Color.alpha(color);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        boolean isLightColor = !ColorParser.isDarkColor(color);
        fillPaint.setShader(null);
        fillPaint.setColor(color);
        // 绘制边框
        drawSelectionBorder(canvas, item);

        // The border is painted first, then the opacity bitmap when alpha is below 255, then the
        // fill on top, so a translucent colour shows the bitmap through it.
        if (alpha != 255) {
            canvas.drawBitmap(opacityBackground, opacityBackgroundRect, item.bounds, null);
        }
        canvas.drawRoundRect(item.bounds, cornerRadius, cornerRadius, fillPaint);

        // Only the selected item gets the icon, centred by offsetting half its bitmap size from
        // item.center.
        if (!item.selected) {
            return;
        }
        // Light colours and the fully transparent value get the dark tick, and all other colours
        // get the light tick, to keep contrast.
        if (isLightColor || "#00000000".equals(item.value)) {
            // 浅色背景使用深色的 ”✓“
            canvas.drawBitmap(selectedIconDark,
                    item.center.x - selectedIconDark.getWidth() / 2f,
                    item.center.y - selectedIconDark.getHeight() / 2f, null);
        } else {
            // 深色背景使用浅色的 ”✓“
            canvas.drawBitmap(selectedIconLight,
                    item.center.x - selectedIconLight.getWidth() / 2f,
                    item.center.y - selectedIconLight.getHeight() / 2f, null);
        }
    }

    /**
     * Angle and stops come from either gradient model. The stops are turned into parallel colour
     * and offset arrays for a LinearGradient shader.
     */
    private void drawGradientItem(Canvas canvas, ColorItem item) {
        float angle = 0;
        List<GradientStop> stops = null;

        if (item.value instanceof EffectGradient) {
            EffectGradient gradient = (EffectGradient) item.value;
            angle = gradient.getAngle();
            stops = gradient.getStops();
        } else if (item.value instanceof GradientInfo) {
            GradientInfo gradient = (GradientInfo) item.value;
            angle = gradient.getAngle();
            stops = gradient.getStops();
        }

        // With fewer than two stops the method returns early, so nothing is drawn for this item,
        // not even its border.
        if (stops == null || stops.size() < 2) {
            return;
        }

        int[] colors = new int[stops.size()];
        float[] offsets = new float[stops.size()];

        for (int i = 0, c = stops.size(); i < c; i++) {
            // If a stop's colour fails to parse, its slot keeps the array default of 0 and the
            // loop goes on with the next stop.
            try {
                colors[i] = ColorParser.parseColor(ColorFormatter.normalize(stops.get(i).getColor()));
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            offsets[i] = stops.get(i).getOffset();
        }

        // The shader is built for a width by height area starting at the origin. The canvas is
        // then translated to the item's top-left so the gradient lines up with the cell.
        LinearGradient gradient = GradientUtil.createLinearGradient(
                item.bounds.width(), item.bounds.height(),
                angle, colors, offsets);
        gradientPaint.setShader(gradient);

        canvas.save();
        canvas.translate(item.bounds.left, item.bounds.top);
        tmpRect.set(0, 0, item.bounds.width(), item.bounds.height());
        canvas.drawRoundRect(tmpRect, cornerRadius, cornerRadius, gradientPaint);
        canvas.restore();

        // Only the selected item gets the icon. Its contrast is decided from the first stop only.
        int red = Color.red(colors[0]);
        int green = Color.green(colors[0]);
        int blue = Color.blue(colors[0]);
        // Contrast here follows colors[0] only, so a gradient that starts light gets the dark tick
        // whatever its later stops are.
        if (item.selected) {
            if (!ColorParser.isDarkColor(colors[0]) || "#00000000".equals(item.value)) {
                // 浅色背景使用深色的 ”✓“
                canvas.drawBitmap(selectedIconDark,
                        item.center.x - selectedIconLight.getWidth() / 2f,
                        item.center.y - selectedIconLight.getHeight() / 2f, null);
            } else {
                // 深色背景使用浅色的 ”✓“
                canvas.drawBitmap(selectedIconLight,
                        item.center.x - selectedIconLight.getWidth() / 2f,
                        item.center.y - selectedIconLight.getHeight() / 2f, null);
            }
        }

        // The border is drawn last, over the gradient, unlike in drawColorItem.
        drawSelectionBorder(canvas, item);
    }

    /**
     * A white rounded base is drawn first, so a cell whose image is still loading or failed to
     * load shows plain white. The bitmap is scaled to the bounds and rounded on every draw, and
     * the selected image item always gets the light tick.
     */
    private void drawImageItem(Canvas canvas, ColorItem item) {
        fillPaint.setShader(null);
        fillPaint.setColor(ColorParser.parseColor("#FFFFFF"));
        canvas.drawRoundRect(item.bounds, cornerRadius, cornerRadius, fillPaint);

        if (item.image != null) {
            Bitmap scaledImage = Bitmap.createScaledBitmap(item.image,
                    (int) item.bounds.width(), (int) item.bounds.height(),
                    true);
            Bitmap cornerImage = ColorPickerBitmaps.roundCorners(scaledImage, cornerRadius);

            if (cornerImage != null) {
                canvas.drawBitmap(cornerImage, null, item.bounds, null);
            }
        }
        if (item.selected) {
            canvas.drawBitmap(selectedIconLight,
                    item.center.x - selectedIconLight.getWidth() / 2f,
                    item.center.y - selectedIconLight.getHeight() / 2f, null);
        }
    }

    /**
     * Despite its name, this draws a 1dp border in borderColor around every item, whether selected
     * or not.
     */
    private void drawSelectionBorder(@NonNull Canvas canvas, @NonNull ColorItem item) {
        strokePaint.setColor(ColorParser.parseColor(borderColor));
        strokePaint.setStrokeWidth(borderWidth);
        RectF rectF = new RectF(item.bounds);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, strokePaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        layoutItems();

        // Height covers every row slot, even rows with no items. For example, itemSize 40,
        // lineCount 3, verticalSpacing 8 and selectedStrokeWidth 2 give 120 + 16 + 4 = 140 plus
        // padding. The width is left as measured.
        int measuredHeight = (int) (itemSize * lineCount +
                verticalSpacing * Math.max(lineCount - 1, 0) + selectedStrokeWidth * 2 + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getMeasuredWidth(), measuredHeight);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // All touch handling goes through the detector, and its result is returned as whether the
        // event was consumed.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Needs a measured width and at least one item, otherwise it returns without changing any
     * positions. refreshItems relies on onMeasure calling it again once the width is known.
     */
    public void layoutItems() {
        if (colors == null || colors.isEmpty() || getMeasuredWidth() <= 0) {
            return;
        }

        int colorCount = colors.size();
        // 计算单个色块大小
        if (lineCount <= 0) {
            lineCount = 3;
        }
        float contentWidth = getMeasuredWidth() - getPaddingStart() - getPaddingEnd();
        // Item size is the column width from ColorPickerUtil, so every item is a square whose
        // half-side is itemRadius.
        float columnWidth = ColorPickerUtil.calculateItemWidth(ColorPickerLayoutInfo.of(this), contentWidth);
        itemSize = columnWidth;
        itemRadius = itemSize / 2;
        // 处理颜色个数小于一行的情况
        float leftHorizontalOffset = 0;

        // Lists of fewer than 6 items can be centred. For example, contentWidth 300, columnWidth
        // 40, 3 items and spacing 8 span 136, so the offset is (300 - 136) / 2 = 82, applied only
        // when gravity is 1.
        if (colorCount < 6) {
            float colorColumnWidth = columnWidth * colorCount +
                    horizontalSpacing * (colorCount - 1);
            float horizontalOffset = (contentWidth - colorColumnWidth) / 2;

            if (gravity == 1) {
                leftHorizontalOffset = horizontalOffset;
            }
        }

        int start = 0;

        // Rows are filled in order with lineItemCount items each. The loop stops when items run
        // out, and items past lineCount rows get no position.
        for (int i = 0; i < lineCount; i++) {
            if (start >= colorCount) {
                return;
            }

            int end = start + lineItemCount;

            if (end > colorCount) {
                end = colorCount;
            }

            float horizontalOffset = getPaddingStart();
            // Row centre y: with paddingTop 0, selectedStrokeWidth 2, itemRadius 20 and
            // verticalSpacing 8, row 0 sits at 22 and row 1 at 2 + 60 + 8 = 70.
            float cy = getPaddingTop() + selectedStrokeWidth + itemRadius * (1 + 2 * i) + i * verticalSpacing;

            for (int j = start; j < end; j++) {
                ColorItem color = colors.get(j);
                // The first item in a row moves by leftHorizontalOffset + radius + stroke, and
                // each later one by a full diameter plus spacing. With start padding 0, radius 20,
                // stroke 2 and spacing 8, the centres fall at 22, 70 and 118.
                float spacing = j - start == 0 ? leftHorizontalOffset + itemRadius : itemRadius * 2;
                horizontalOffset += spacing + (j - start == 0 ? selectedStrokeWidth : horizontalSpacing);
                color.center = new PointF(horizontalOffset, cy);
                color.bounds = new RectF(
                        horizontalOffset - itemRadius,
                        cy - itemRadius,
                        horizontalOffset + itemRadius,
                        cy + itemRadius);
            }

            // start moves by lineItemCount, not by the items placed, which stays correct because
            // only the last row can be short.
            start += lineItemCount;
        }
    }

    private void init(@Nullable AttributeSet attrs) {
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        initPaints();
        initGestureDetector();
        // loadResources reads the column count through ColorPickerLayoutInfo.of(this) while the
        // view is still under construction.
        loadResources();
    }

    private void loadResources() {
        setLineItemCount(
                ColorPickerUtil.getColumnCount(ColorPickerLayoutInfo.of(this)));
        Resources resources = IxsatixApplication.getInstance().getResources();

        horizontalSpacing = resources.getDimensionPixelSize(R.dimen.image_mark_color_picker_item_horizontal_space);
        verticalSpacing = resources.getDimensionPixelSize(R.dimen.image_mark_color_picker_item_vertical_space);
        // Corner radius and border width come from dp values, and the spacings and selected stroke
        // width come from dimension resources.
        cornerRadius = DensityUtil.dp2px(getContext(), 4f);
        borderColor = "#E0E5EA";
        borderWidth = DensityUtil.dp2px(getContext(), 1f);
        selectedStrokeWidth = resources.getDimensionPixelSize(R.dimen.image_mark_color_picker_selected_stroke_width);
        selectedIconDark = BitmapFactory.decodeResource(getResources(), R.drawable.ic_edit_color_dark);
        selectedIconLight = BitmapFactory.decodeResource(getResources(), R.drawable.ic_edit_color_light);
        opacityBackground = BitmapFactory.decodeResource(getResources(), R.drawable.img_opacity);
        opacityBackgroundRect = new Rect(0, 0, opacityBackground.getWidth(), opacityBackground.getHeight());
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (colors == null || colors.isEmpty()) {
                    return true;
                }

                RectF rectF = new RectF();

                for (int i = 0; i < colors.size(); i++) {
                    ColorItem colorItem = colors.get(i);

                    if (colorItem == null || colorItem.center == null) {
                        continue;
                    }

                    rectF.set(
                            colorItem.center.x - itemRadius,
                            colorItem.center.y - itemRadius,
                            colorItem.center.x + itemRadius,
                            colorItem.center.y + itemRadius);

                    if (rectF.contains(e.getX(), e.getY())) {
                        // The previous selection is cleared and its cell, grown by
                        // selectedStrokeWidth, is redrawn before the new cell is marked, so only
                        // one item shows a tick.
                        if (selectedItem != null) {
                            selectedItem.selected = false;
                            postInvalidate(
                                    (int) (selectedItem.center.x - itemRadius - selectedStrokeWidth),
                                    (int) (selectedItem.center.y - itemRadius - selectedStrokeWidth),
                                    (int) (selectedItem.center.x + itemRadius + selectedStrokeWidth),
                                    (int) (selectedItem.center.y + itemRadius + selectedStrokeWidth));
                        }

                        colorItem.selected = true;
                        postInvalidate(
                                (int) (colorItem.center.x - itemRadius - selectedStrokeWidth),
                                (int) (colorItem.center.y - itemRadius - selectedStrokeWidth),
                                (int) (colorItem.center.x + itemRadius + selectedStrokeWidth),
                                (int) (colorItem.center.y + itemRadius + selectedStrokeWidth));
                        selectedItem = colorItem;
                        // The loop does not stop at a match, and index i is the item's position in
                        // colors.
                        dispatchItemClick(i, colorItem);
                    }
                }

                return true;
            }
        });
    }

    private void initPaints() {
        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(ColorParser.parseColor("#000000"));
        textPaint.setTextSize(DensityUtil.sp2px(getContext(), 12f));

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);

        gradientPaint = new Paint();
        gradientPaint.setAntiAlias(true);
        gradientPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Image items with an empty URL are marked failed at once. Every other image is requested from
     * the editor's image loader.
     */
    private void loadEffectImages() {
        for (ColorItem item : colors) {
            if (!(item.value instanceof EffectImage)) {
                continue;
            }

            String url = ((EffectImage) item.value).getImage();

            if (StringUtils.isEmpty(url)) {
                item.imageFailed = true;
                continue;
            }

            // Both callbacks move to the UI thread before touching the item. A failure is stored
            // the same way as a null bitmap.
            EditorHolder.getInstance().getImageLoader().loadBitmap(url, new ImageLoadCallback() {
                private void setImage(ColorItem item, Bitmap bitmap) {
                    item.image = bitmap;
                    item.imageFailed = bitmap == null;

                    // The refresh waits until every image item has a bitmap or has failed.
                    if (areImagesLoaded()) {
                        refreshItems();
                    }
                }

                @Override
                public void onSuccess(@Nullable Bitmap bitmap) {
                    HandlerUtils.runOnUiThread(() -> setImage(item, bitmap));
                }

                @Override
                public void onFailure(@Nullable String failedReason) {
                    HandlerUtils.runOnUiThread(() -> setImage(item, null));
                }
            });
        }

        // This check catches the case where every image item was already settled, for example when
        // all URLs were empty, so no callback would trigger the refresh.
        if (areImagesLoaded()) {
            refreshItems();
        }
    }

    /**
     * Each call replaces all items with fresh ColorItem objects, so earlier positions, images and
     * selection flags are not carried over.
     */
    public void setColors(@Nullable List<ColorSetItem> colorList) {
        if (this.colors == null) {
            colors = new ArrayList<>();
        }

        this.colors.clear();

        boolean hasEffectImage = false;

        if (colorList != null) {
            for (ColorSetItem item : colorList) {
                ColorItem colorItem = new ColorItem(item.getValue(), item.getClickListener());
                colors.add(colorItem);

                if (colorItem.selected) {
                    selectedItem = colorItem;
                }

                if (item.getValue() instanceof EffectImage) {
                    hasEffectImage = true;
                }
            }
        }

        // When any image entry is present, the refresh is left to loadEffectImages, which runs it
        // once every image has loaded or failed.
        if (hasEffectImage) {
            loadEffectImages();
        } else {
            refreshItems();
        }
    }

    /**
     * Read only in layoutItems, so a change shows at the next layout or refreshItems.
     */
    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    /**
     * Also read only during layout and measure, so a change needs refreshItems or a new layout
     * pass to take effect.
     */
    public void setLineCount(int lineCount) {
        this.lineCount = lineCount;
    }

    public void setLineItemCount(int count) {
        lineItemCount = count;
    }

    public void setOnColorItemClickListener(@Nullable ColorItemClickListener colorItemClickListener) {
        this.colorItemClickListener = colorItemClickListener;
    }

    /**
     * Re-lays out, requests a new measure pass so the measured height follows the items, and
     * redraws.
     */
    public void refreshItems() {
        // layoutItems does nothing until the view has a measured width. The requestLayout below
        // then leads to onMeasure, which lays the items out again.
        layoutItems();
        requestLayout();
        invalidate();
    }

    /**
     * 设置颜色选中的 ✓ 的大小
     *
     * @param size size
     */
    public void setIconSize(int size) {
        // Non-positive sizes are ignored. Otherwise both ticks are rescaled from their current
        // bitmaps to a size by size square.
        if (size > 0) {
            selectedIconDark = Bitmap.createScaledBitmap(selectedIconDark, size, size, true);
            selectedIconLight = Bitmap.createScaledBitmap(selectedIconLight, size, size, true);
            refreshItems();
        }
    }

    /**
     * index is the position in the view's item list, and item is the raw value passed to
     * setColors.
     */
    public interface ColorItemClickListener {
        void onClick(int index, Object item);
    }

    /**
     * value is a hex String, an EffectGradient or GradientInfo, or an EffectImage. layoutItems
     * sets center and bounds, the image loader sets image and imageFailed, and taps set selected.
     */
    private static class ColorItem {
        public Object value;
        public PointF center;
        public RectF bounds;
        public Bitmap image;
        public boolean imageFailed;
        public boolean selected;
        public View.OnClickListener clickListener;

        public ColorItem(Object color, View.OnClickListener clickListener) {
            value = color;
            this.clickListener = clickListener;
        }
    }
}
