/*
 * Draws a grid of rounded colour swatches in a custom View and turns taps on them into colour
 * callbacks. Callers pass items to setItems and configure the view through setters. onMeasure
 * calls layoutItems, which gives each item a center and bounds in up to three rows. onDraw paints
 * each item by kind: a pipet item, the "#111111" default item, the "#222222" palette item or a
 * plain colour. A GestureDetector sends single taps to handleItemClick, which then moves the
 * checked flag and repaints only the affected areas. selectedColor is shared state: setters seed
 * it, each colour pick updates it, and it becomes the start colour of the picker dialog.
 */
package com.ixsatix.module.ttxs.imageedit.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.sdk.core.DensityUtil;
import com.ixsatix.foundations.uikit.colorpicker.PSColorPickerDialog;
import com.ixsatix.module.ttxs.imageedit.util.ColorPickerUtil;
import com.ixsatix.module.ttxs.imageedit.util.ColorPickerLayoutInfo;
import com.ixsatix.module.ttxs.imageedit.util.ColorIconUtil;
import com.ixsatix.module.ttxs.imageedit.util.template.PipetTrackUtil;
import com.ixsatix.module.ttxs.photoedit.R;

import com.ixsatix.painter.core.utils.ColorFormatter;
import app.common.log.AppLogger;
import com.ixsatix.foundations.sdk.core.ColorParser;

import java.util.ArrayList;
import java.util.List;

/**
 * 颜色选择列表 View
 */
public class ColorPickerListView extends View {

    /**
     * Items in display order. layoutItems fills in their center and bounds, and both drawing and
     * tap handling skip any item whose center is still null.
     */
    private List<ColorItem> items;
    private Paint fillPaint;
    private Paint textPaint;
    private Paint strokePaint;
    private Paint borderPaint;
    private Paint shadowPaint;

    private GestureDetector gestureDetector;

    /**
     * Half the item width, set by layoutItems. Drawing stays idle while it is zero, and
     * hit-testing and partial invalidation use it as half the side of each square.
     */
    private float itemRadius;
    private float horizontalSpace;
    private float verticalSpace;
    private float cornerRadius;
    private float itemGap;
    /**
     * Width of the default-item label in textPaint, measured once in initPaints. It is the
     * horizontal offset for both the default label and the pipet fallback label.
     */
    private float textWidth;
    private String borderColor;
    private float borderWidth;
    private float selectedStrokeWidth;
    private float shadowStrokeWidth;
    /**
     * Start colour for the picker dialog. setDefaultARGBColor, setSelectedARGBColor,
     * setCustomColor, taps on the default item and every notifyColorSelected call update it.
     */
    private String selectedColor = "#FFFFFF";
    /**
     * Height of one row, equal to the item width computed in layoutItems. onMeasure multiplies it
     * by rowCount.
     */
    private float contentHeight;
    /**
     * Number of items per row. layoutItems starts a new row after this many.
     */
    private int lineItemCount;
    private int rowCount;
    private FragmentManager fragmentManager;
    private OnColorItemClickListener colorItemClickListener;
    private OnPipetItemClickListener pipetItemClickListener;
    private String defaultBgUrl;
    private String defaultColorId;
    private String defaultARGBColor;
    private DialogInterface.OnDismissListener dismissListener;
    private OnDefaultColorSetListener defaultColorSetListener;
    /**
     * The item whose checked flag is set. A tap clears it before marking the new item, and
     * setItems takes it from the last checked item passed in.
     */
    private ColorItem selectedItem;
    private PSColorPickerDialog.DialogShowListener dialogShowListener;
    /**
     * Decoded once at construction and drawn beneath pipet colours whose alpha is not 255, with
     * opacityRect as the source area.
     */
    private final Bitmap opacityBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.img_opacity);
    private Rect opacityRect = new Rect();
    /**
     * Set on every touch event; handleItemClick logs the time elapsed from it to the click
     * dispatch.
     */
    private long lastTouchTime;
    private boolean alphaEnabled = true;
    private int customPanelHeight;
    private OnColorPaletteClickListener paletteClickListener;
    /**
     * Passed inverted to the dialog as its show-shadow flag.
     */
    private boolean alreadyExistShadow = false;

    /**
     * Tracking data, kept only when setItems received a pipet item; the pipet click tracking reads
     * it.
     */
    private @Nullable
    PipetInfo pipetInfo;



    public ColorPickerListView(Context context) {
        super(context);
        initView();
    }


    public ColorPickerListView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ColorPickerListView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    /**
     * Order matters here: loadDimensions must run before initPaints, because borderPaint takes
     * selectedStrokeWidth, and opacityRect is inset by that same width.
     */
    private void initView() {
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        initGestureDetector();
        loadDimensions();
        initPaints();
        // The source is the full bitmap, trimmed by selectedStrokeWidth (truncated to whole
        // pixels) on each edge. For example, a 60x60 bitmap with a 3px stroke gives the rect
        // (3,3,57,57).
        opacityRect.set(0, 0, opacityBitmap.getWidth(), opacityBitmap.getHeight());
        opacityRect.inset((int) selectedStrokeWidth, (int) selectedStrokeWidth);
    }

    /**
     * The column count comes from ColorPickerUtil, and the spacing and selection stroke come from
     * dimension resources read through the application's Resources. Corner radius, border width
     * and shadow width are fixed dp values converted to pixels.
     */
    private void loadDimensions() {
        setLineItemCount(ColorPickerUtil.getColumnCount(ColorPickerLayoutInfo.of(this)));
        Resources resources = IxsatixApplication.getInstance().getResources();
        horizontalSpace = resources.getDimensionPixelSize(R.dimen.image_mark_color_picker_item_horizontal_space);
        verticalSpace = resources.getDimensionPixelSize(R.dimen.image_mark_color_picker_item_vertical_space);
        cornerRadius = DensityUtil.dp2px(getContext(), 4.0F);
        borderColor = "#E0E5EA";
        borderWidth = DensityUtil.dp2px(getContext(), 1.0F);
        selectedStrokeWidth = resources.getDimensionPixelSize(R.dimen.image_mark_color_picker_selected_stroke_width);
        shadowStrokeWidth = DensityUtil.dp2px(getContext(), 1.0F);
        itemGap = DensityUtil.dp2px(getContext(), 4.0F);
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {

            // Returning true claims the gesture, so the detector goes on to deliver onSingleTapUp.
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            // Hit-tests the tap against a square of side 2 * itemRadius around each laid-out item.
            // On a hit it dispatches the click and moves the checked state to that item. The tap
            // is reported as consumed in every case.
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (items != null && !items.isEmpty()) {
                    RectF itemRect = new RectF();
                    for (int i = 0; i < items.size(); i++) {
                        ColorItem item = items.get(i);
                        if (item != null && item.center != null) {
                            itemRect.set(item.center.x - itemRadius, item.center.y - itemRadius,
                                    item.center.x + itemRadius, item.center.y + itemRadius);
                            // The early return only applies to plain swatches. Pipet, default and
                            // palette items fire their callbacks again on every repeated tap.
                            if (itemRect.contains(e.getX(), e.getY())) {
                                //相同颜色，重复点击的情况下，无需回调listener.
                                if (selectedItem == item
                                        && !selectedItem.pipet
                                        && !"#222222".equals(item.color)
                                        && !"#111111".equals(item.color)) {
                                    return true;
                                }

                                handleItemClick(item);

                                // The previous selection is cleared and repainted in its own dirty
                                // rect before the new item is marked. This way only two small
                                // areas are redrawn.
                                if (selectedItem != null) {
                                    selectedItem.checked = false;
                                    invalidateItem(selectedItem);
                                }
                                item.checked = true;
                                invalidateItem(item);
                                selectedItem = item;
                            }
                        }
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
        textPaint.setColor(ColorParser.parseColor("#212832"));
        float defaultTextSize = ColorPickerUtil.getDefaultTextSize(ColorPickerLayoutInfo.of(this));
        textPaint.setTextSize(defaultTextSize);
        // The label paint takes its typeface from a freshly created TextView.
        TextView textView = new TextView(getContext());
        textPaint.setTypeface(textView.getTypeface());
        // Measured only once here. Changing the text size later would leave textWidth stale.
        textWidth = textPaint.measureText(getResources().getString(R.string.photo_edit_text_default_resource));

        // drawItemBorder sets the colour and width of this paint at draw time.
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(ColorParser.parseColor("#1D4AF3"));
        borderPaint.setStrokeWidth(selectedStrokeWidth);

        // Draws the white ring just inside the selection border.
        shadowPaint = new Paint();
        shadowPaint.setAntiAlias(true);
        shadowPaint.setStyle(Paint.Style.STROKE);
        shadowPaint.setColor(Color.WHITE);
        shadowPaint.setStrokeWidth(shadowStrokeWidth);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Calls PipetTrackUtil.cancelExposure when the view leaves the window.
        PipetTrackUtil.cancelExposure();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (!isReadyToDraw()) {
            return;
        }

        // Items are drawn in list order, and the pipet flag is tested first. A pipet item whose
        // colour is "#111111" or "#222222" is therefore still drawn as a pipet.
        for (ColorItem item : items) {
            if (item == null || item.center == null || TextUtils.isEmpty(item.color)) {
                continue;
            }

            if (item.pipet) {
                drawPipetItem(canvas, item);
                drawItemBorder(canvas, item);
            } else if ("#111111".equals(item.color)) {
                drawDefaultTextItem(canvas, item);
                drawItemBorder(canvas, item);
            } else if ("#222222".equals(item.color)) {
                drawGradientItem(canvas, item);
            } else {
                // Clears any sweep shader left on fillPaint by an earlier gradient item, so the
                // solid colour shows.
                fillPaint.setShader(null);
                fillPaint.setColor(ColorParser.parseColor(item.color));
                canvas.drawRoundRect(item.bounds, cornerRadius, cornerRadius, fillPaint);
                drawItemBorder(canvas, item);
            }

            // The selection border is drawn last so it sits on top; drawSelectionBorder itself
            // skips the three special kinds.
            drawSelectionBorder(canvas, item);
        }
    }

    /**
     * rowCount and itemRadius stay zero until layoutItems has run with a measured width and a
     * non-empty list. Nothing is drawn before that first successful layout.
     */
    private boolean isReadyToDraw() {
        return rowCount > 0 && getMeasuredWidth() > 0 && getMeasuredHeight() > 0
                && itemRadius > 0 && items != null && !items.isEmpty();
    }

    private void drawItemBackground(Canvas canvas, ColorItem item) {
        if ("#111111".equals(item.color)) {
            // Uses whatever colour and shader fillPaint already holds; the caller sets the colour
            // and clears the shader first.
            canvas.drawRoundRect(item.bounds, cornerRadius, cornerRadius, fillPaint);
        }
    }

    /**
     * Fills the square with a light grey, then draws the default label, centred vertically through
     * centerTextBaseline.
     */
    private void drawDefaultTextItem(Canvas canvas, ColorItem item) {
        fillPaint.setShader(null);
        fillPaint.setColor(ColorParser.parseColor("#f6f7f9"));
        drawItemBackground(canvas, item);
        String defaultText = getResources().getString(R.string.photo_edit_text_default_resource);
        PointF center = item.center;
        canvas.drawText(defaultText, center.x - textWidth / 2, centerTextBaseline(center.y), textPaint);
    }

    /**
     * When the parsed colour's alpha is below 255, opacityBitmap is drawn first so the translucent
     * fill lies over it. A colour with alpha 128 gets the bitmap; a fully opaque one does not.
     */
    private void drawPipetItem(@Nullable Canvas canvas, ColorItem item) {
        if (canvas == null) {
            return;
        }
        fillPaint.setShader(null);
        fillPaint.setColor(ColorParser.parseColor(item.color));
        int alpha = Color.alpha(fillPaint.getColor());
        RectF bounds = item.bounds;

        if (alpha != 255) {
            canvas.drawBitmap(opacityBitmap, opacityRect, bounds, null);
        }

        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);

        // If an icon is cached for this colour it replaces the text; otherwise a fixed label is
        // centred in the item.
        Bitmap iconBitmap = ColorIconUtil.getCachedIcon(fillPaint.getColor());
        if (iconBitmap == null) {
            canvas.drawText("取色", bounds.centerX() - textWidth / 2, centerTextBaseline(bounds.centerY()), textPaint);
        } else {
            //绘制小图标
            float size = com.ixsatix.foundations.framework.ext.DpConversionsKt.dpToPx(20);
            // The icon is a 20dp square centred in the bounds. For example, 48px bounds and a 40px
            // icon give an offset of 4px on each side.
            float left = bounds.left + (bounds.width() - size) / 2;
            float top = bounds.top + (bounds.height() - size) / 2;
            RectF rectF = new RectF(left, top, left + size, top + size);
            canvas.drawBitmap(iconBitmap, null, rectF, null);
        }
    }

    /**
     * Only checked plain swatches get the ring. It is a white shadow ring inset by
     * selectedStrokeWidth - 1 with half the corner radius, then the coloured border on the item's
     * own bounds. A stroke straddles its path, so half of the border lies outside the bounds, and
     * invalidateItem pads its rect for that.
     */
    private void drawSelectionBorder(@NonNull Canvas canvas, @NonNull ColorItem item) {
        if (item.checked
                && !"#111111".equals(item.color)
                && !"#222222".equals(item.color)
                && !item.pipet) {
            RectF shadowRectF = new RectF(item.bounds);
            RectF borderRectF = new RectF(item.bounds);
            shadowRectF.inset(selectedStrokeWidth - 1, selectedStrokeWidth - 1);
            canvas.drawRoundRect(shadowRectF, cornerRadius / 2, cornerRadius / 2, shadowPaint);
            canvas.drawRoundRect(borderRectF, cornerRadius, cornerRadius, borderPaint);
        }
    }

    private void drawGradientItem(@NonNull Canvas canvas, @NonNull ColorItem item) {
        // The colours are reread from resources and a new shader is built each time this item is
        // drawn.
        String[] colors = getResources().getStringArray(R.array.photo_edit_sweep_gradient_color);
        int[] colorValues = new int[colors.length];
        for (int i = 0; i < colors.length; i++) {
            colorValues[i] = ColorParser.parseColor(colors[i]);
        }

        // With null positions, the colours are spread evenly around the item's center.
        SweepGradient shader = new SweepGradient(item.center.x, item.center.y, colorValues, null);
        // The shader stays on fillPaint after this; plain swatches, pipet and default items clear
        // it before drawing.
        fillPaint.setShader(shader);
        RectF bounds = item.bounds;
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, fillPaint);
    }

    /**
     * Adds a thin grey outline only to the default item and to colours that parse exactly to
     * opaque white (0xFFFFFFFF). A translucent white gets no outline.
     */
    private void drawItemBorder(@NonNull Canvas canvas, @NonNull ColorItem item) {
        if (ColorParser.parseColor(item.color) == Color.WHITE || "#111111".equals(item.color)) {
            strokePaint.setColor(ColorParser.parseColor(borderColor));
            strokePaint.setStrokeWidth(borderWidth);
            RectF rectF = new RectF(item.bounds);
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, strokePaint);
        }
    }

    /**
     * In font metrics, top is negative and bottom positive, so subtracting their integer average
     * from cy puts the text's middle at cy. For example, top -30 and bottom 8 give a baseline of
     * cy + 11.
     */
    private float centerTextBaseline(float cy) {
        return cy - (textPaint.getFontMetricsInt().bottom + textPaint.getFontMetricsInt().top) / 2;
    }

    /**
     * The dirty rect is the item square padded by selectedStrokeWidth on every side so it covers
     * the selection stroke. postInvalidate also accepts calls from other threads.
     */
    private void invalidateItem(ColorItem item) {
        int left = (int) (item.center.x - itemRadius - selectedStrokeWidth);
        int top = (int) (item.center.y - itemRadius - selectedStrokeWidth);
        int right = (int) (item.center.x + itemRadius + selectedStrokeWidth);
        int bottom = (int) (item.center.y + itemRadius + selectedStrokeWidth);
        postInvalidate(left, top, right, bottom);
    }

    /**
     * Each call builds a new dialog, starting from selectedColor and using the FragmentManager
     * given to setFragmentManager. The dialog's show callback, its dismissal and the colour it
     * returns go back through notifyDialogShow, notifyDismiss and notifyColorSelected.
     */
    private void showColorPickerDialog() {
        new PSColorPickerDialog()
                .setIsShowShadow(!alreadyExistShadow)
                .setCustomPanelHeight(customPanelHeight)
                .setOnDialogShowListener(() -> this.notifyDialogShow())
                .setOnDismissListener(dialog -> notifyDismiss(dialog))
                .setSelectedColor(selectedColor)
                .setAlphaEnabled(alphaEnabled)
                .setOnColorSelectedListener(color -> notifyColorSelected(color))
                .show(fragmentManager);
    }

    /**
     * Stores info and reports exposure only when the new list has a pipet item and info is
     * non-null. Otherwise pipetInfo keeps its previous value.
     */
    private void applyPipetInfo(@Nullable PipetInfo info, boolean includePipet) {
        if (!includePipet) {
            return;
        }
        if (info == null) {
            return;
        }
        pipetInfo = info;
        PipetTrackUtil.exposeUpload(info.colorText, info.selected);
    }

    /**
     * A non-empty background URL takes precedence. Otherwise ColorFormatter converts the default
     * colour from ARGB to RGBA order.
     */
    private String getDefaultRGBAColorOrUrl() {
        return !TextUtils.isEmpty(defaultBgUrl) ? defaultBgUrl : ColorFormatter.convertARGB2RGBA(defaultARGBColor);
    }

    /**
     * Nothing happens without an OnColorItemClickListener, even for pipet and palette items whose
     * own listeners are set. The caller still moves the checked state afterwards.
     */
    private void handleItemClick(ColorItem item) {
        if (colorItemClickListener == null) {
            return;
        }
        String colorItem = item.color;
        if (item.pipet) {
            if (pipetItemClickListener != null) {
                pipetItemClickListener.onClick();
            }
            trackPipetBtnClick();
        } else if ("#111111".equals(colorItem)) {
            // The default item goes to defaultColorSetListener with the id from setDefaultColorId
            // when that listener is set, and otherwise to the colour listener as a URL or RGBA
            // colour.
            if (defaultColorSetListener != null) {
                defaultColorSetListener.onDefaultClick(defaultColorId);
            } else {
                colorItemClickListener.onClick(getDefaultRGBAColorOrUrl());
            }
            if (!TextUtils.isEmpty(defaultBgUrl)) {
                // Integer.toHexString drops leading zeros: an int of 0xFFFFFFFF becomes
                // "#ffffffff", but an alpha byte below 0x10 yields fewer than eight digits.
                selectedColor = "#" + Integer.toHexString(ContextCompat.getColor(getContext(), R.color.white));
            } else {
                selectedColor = defaultARGBColor;
            }
        } else if ("#222222".equals(colorItem)) {
            // The palette listener is notified before the dialog is built and shown.
            if (paletteClickListener != null) {
                paletteClickListener.OnColorPaletteClick();
            }
            showColorPickerDialog();
        } else {
            notifyColorSelected(colorItem);
        }
        // Logs the time from the last touch event to this dispatch.
        AppLogger.debug("devuser", "onClick trigger time : " + (System.currentTimeMillis() - lastTouchTime) + " ms");
    }

    private void notifyDialogShow() {
        if (dialogShowListener != null) {
            dialogShowListener.onDialogShow();
        }
    }

    /**
     * Listeners receive null as the DialogInterface argument.
     */
    private void notifyDismiss(DialogInterface dialog) {
        if (dismissListener != null) {
            dismissListener.onDismiss(null);
        }
    }

    /**
     * Stores the colour as given but passes the listener its RGBA form from ColorFormatter.
     */
    private void notifyColorSelected(String color) {
        selectedColor = color;
        if (colorItemClickListener != null) {
            colorItemClickListener.onClick(ColorFormatter.convertARGB2RGBA(color));
        }

    }

    /**
     * Runs only after setItems has stored a PipetInfo.
     */
    private void trackPipetBtnClick() {
        if (pipetInfo == null) {
            return;
        }

        PipetTrackUtil.trackButtonClick(pipetInfo.colorText, pipetInfo.selected);
    }

    /**
     * Copies the references into an internal list that is reused across calls. The items
     * themselves are shared, so layoutItems writes center and bounds into the caller's objects. No
     * layout or redraw is requested here. If several items are checked the last one wins, and if
     * none is, selectedItem keeps its old value.
     */
    public void setItems(@NonNull List<ColorItem> items, @Nullable PipetInfo info) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.clear();
        boolean includePipet = false;
        for (ColorItem item : items) {
            if (item.pipet) {
                includePipet = true;
            }
            if (item.checked) {
                selectedItem = item;
            }
            this.items.add(item);
        }
        applyPipetInfo(info, includePipet);
    }

    /**
     * Overwrites, in place, the colour of the item at index 2 when the list has at least three
     * items, and repaints only that item. The caller's list order decides which item sits there.
     */
    public void setCustomColor(@NonNull String color) {
        selectedColor = color;
        if (items != null && items.size() > 2) {
            ColorItem item = items.get(2);
            item.color = color;
            //重新绘制该色块
            invalidateItem(item);
        }
    }


    /**
     * Clears every checked flag and repaints the whole view, not just the old selection.
     */
    public void clearSelection() {
        if (items != null && items.size() > 0) {
            for (ColorItem item : items) {
                item.checked = false;
            }
        }
        selectedItem = null;
        invalidate();
    }


    /**
     * Keeps the width from the parent's spec and derives the height as rows times item size, plus
     * two vertical spaces, two stroke widths and padding. For example, 3 rows of 40px,
     * verticalSpace 8 and stroke 2 with no padding give 120 + 16 + 4 = 140. layoutItems runs after
     * super.onMeasure so that the measured width is available.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        layoutItems();
        int desiredHeight = (int) (contentHeight * rowCount
                + verticalSpace * 2 + selectedStrokeWidth * 2 + getPaddingTop() + getPaddingBottom());
        setMeasuredDimension(getMeasuredWidth(), desiredHeight);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Records the touch time for the latency log in handleItemClick.
        lastTouchTime = System.currentTimeMillis();
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * 设置透明度选择框是否启用
     *
     * @param alphaEnabled true/false
     */
    public void setAlphaEnabled(boolean alphaEnabled) {
        // Passed to each new picker dialog through setAlphaEnabled.
        this.alphaEnabled = alphaEnabled;
    }

    /**
     * 当前界面是存在shadow
     */
    public void setAlreadyExistShadow(boolean alreadyExistShadow) {
        this.alreadyExistShadow = alreadyExistShadow;
    }

    /**
     * 设置颜色面板的自定义面板的高度
     */
    public void setCustomPanelHeight(int customPanelHeight) {
        // Passed to each new picker dialog; it does not affect this view's own size.
        this.customPanelHeight = customPanelHeight;
    }

    /**
     * Also resets selectedColor, so the next dialog starts from this colour.
     */
    public void setDefaultARGBColor(@NonNull String defaultARGBColor) {
        this.defaultARGBColor = defaultARGBColor;
        selectedColor = defaultARGBColor;
    }

    /**
     * @param defaultBgUrl 当默认元素为纯色时，defaultBgUrl可为空。
     */
    public void setDefaultBgUrl(String defaultBgUrl) {
        this.defaultBgUrl = defaultBgUrl;
    }

    public void setDefaultColorId(String defaultColorId) {
        this.defaultColorId = defaultColorId;
    }

    public void setDefaultColorSetListener(OnDefaultColorSetListener listener) {
        defaultColorSetListener = listener;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Takes effect on the next layoutItems call; initView seeds it from ColorPickerUtil.
     */
    public void setLineItemCount(int lineItemCount) {
        this.lineItemCount = lineItemCount;
    }

    public void setOnColorItemClickListener(OnColorItemClickListener listener) {
        colorItemClickListener = listener;
    }

    public void setOnColorPaletteClickListener(OnColorPaletteClickListener listener) {
        paletteClickListener = listener;
    }

    public void setOnDialogShowListener(PSColorPickerDialog.DialogShowListener listener) {
        dialogShowListener = listener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    public void setOnPipetItemClickListener(OnPipetItemClickListener listener) {
        pipetItemClickListener = listener;
    }

    public void setSelectedARGBColor(String selectedColor) {
        this.selectedColor = selectedColor;
    }


    /**
     * Uses three rows on every run, so items beyond 3 * lineItemCount get no center and are
     * skipped by drawing and hit-testing. ColorPickerUtil derives the item width from the content
     * width, and each item is a square of that side.
     */
    public void layoutItems() {
        if (items == null || items.isEmpty() || getMeasuredWidth() <= 0) {
            return;
        }

        int totalItems = items.size();
        rowCount = 3;
        float itemWidth = getMeasuredWidth() - getPaddingStart() - getPaddingEnd();
        itemWidth = ColorPickerUtil.calculateItemWidth(ColorPickerLayoutInfo.of(this), itemWidth);
        contentHeight = itemWidth;
        itemGap = itemWidth / (1f * 11);
        itemRadius = itemWidth / 2;

        int itemIndex = 0;
        for (int i = 0; i < rowCount && itemIndex < totalItems; i++) {
            int startIndex = itemIndex;
            int endIndex = itemIndex + lineItemCount;
            if (endIndex > totalItems) {
                endIndex = totalItems;
            }

            float cx = getPaddingStart();
            // cy = paddingTop + stroke + i * (2r + verticalSpace) + r. With r 20, space 8, stroke
            // 2 and no padding, the rows sit at 22, 70 and 118.
            float cy = getPaddingTop() + selectedStrokeWidth + i * (itemRadius * 2) + i * verticalSpace + itemRadius;

            for (int j = startIndex; j < endIndex; j++) {
                ColorItem item = items.get(j);
                // The first item is offset from the start padding by its radius plus the stroke
                // width, and each later one by a full width plus horizontalSpace. With r 20,
                // stroke 2 and space 6, the centers are 22, 68 and 114.
                if (j == startIndex) {
                    cx = cx + itemRadius + selectedStrokeWidth;
                } else {
                    cx = cx + itemRadius * 2 + horizontalSpace;
                }

                item.center = new PointF(cx, cy);
                item.bounds = new RectF(cx - itemRadius, cy - itemRadius, cx + itemRadius, cy + itemRadius);
                itemIndex++;
            }
        }
    }


    /**
     * color is parsed by ColorParser and compared as exact text against "#111111" and "#222222",
     * so its spelling decides the item's kind. center and bounds stay null until layoutItems runs.
     */
    public static class ColorItem {
        public String color;
        public boolean pipet;
        public boolean checked;
        public PointF center;
        public RectF bounds;

        public ColorItem(String color) {
            this.color = color;
        }

        public ColorItem(String color, boolean pipet) {
            this.color = color;
            this.pipet = pipet;
        }
    }

    /**
     * Receives either an RGBA colour string or the default background URL.
     */
    public interface OnColorItemClickListener {
        void onClick(@Nullable String color);
    }

    public interface OnColorPaletteClickListener {
        void OnColorPaletteClick();
    }

    public interface OnPipetItemClickListener {
        void onClick();
    }

    /**
     * Passed to PipetTrackUtil on exposure in setItems and on each pipet click.
     */
    public static class PipetInfo {
        private final String colorText;
        private final boolean selected;

        public PipetInfo(@NonNull String colorText, boolean selected) {
            this.colorText = colorText;
            this.selected = selected;
        }

    }

    /**
     * Receives the value passed to setDefaultColorId.
     */
    public interface OnDefaultColorSetListener {
        void onDefaultClick(String colorOrUrl);
    }
}
