package com.ixsatix.painter.editor.element.text.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.painter.core.paint.renderer.ElementRenderer;
import com.ixsatix.painter.core.view.BaseElementView;
import com.ixsatix.painter.core.view.EditRender;
import com.ixsatix.painter.editor.element.text.model.TextElementModel;
import com.ixsatix.painter.editor.element.text.render.TextElementRenderer;
import com.ixsatix.painter.editor.view.editstatus.EditStatusRender;
import com.ixsatix.painter.editor.view.editstatus.EditStatusConfig;
import com.ixsatix.painter.editor.view.editstatus.EditStatusConfigs;
import com.ixsatix.painter.editor.view.editstatus.EditStatusRender;

import org.jetbrains.annotations.NotNull;

/**
 * View for one text element. It draws with TextElementRenderer and gives the edit box rotate,
 * scale, delete and other handles.
 */
public class TextRendererView extends BaseElementView<TextElementModel> {
    /**
     * When true, a green 4px stroke rectangle is drawn over the whole canvas after the content.
     * debugPaint is created only in that case.
     */
    private boolean debugEnabled = false;
    @Nullable
    private Paint debugPaint;

    public TextRendererView(final Context context) {
        super(context);
        init();
    }

    public TextRendererView(final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    protected boolean isDelayResetViewAttribute() {
        return true;
    }

    public TextRendererView(final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void drawDebugRect(Canvas canvas) {
        if (debugEnabled) {
            canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), debugPaint);
        }
    }

    /**
     * All three constructors call this, so the debug paint setup does not depend on which
     * constructor is used.
     */
    private void init() {
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
        initDebugPaint();
    }

    private void initDebugPaint() {
        if (debugEnabled) {
            debugPaint = new Paint();
            debugPaint.setAntiAlias(true);
            debugPaint.setStyle(Paint.Style.STROKE);
            debugPaint.setColor(0xFF00FF00);
            debugPaint.setStrokeWidth(4);
        }
    }

    @Nullable
    @Override
    protected EditRender<TextElementModel> createEditRender() {
        TextElementModel element = getElement();
        if (element == null) {
            return null;
        }
        EditStatusRender<TextElementModel> editRender = new EditStatusRender<>(EditStatusConfigs.getTextEditConfig(), new EditStatusConfigs.EditStatusListener<TextElementModel>() {

            @Override
            public void onRotate(@NonNull TextElementModel element, float angle) {
                element.onRotate(angle, true);
            }

            @Override
            public void onScale(@NonNull TextElementModel element, float scaleFactor) {
                element.onScale(scaleFactor, 0, 0, true);
            }


            @Override
            public void onItemMove(@NonNull EditStatusConfig.EditHandle handle, float size) {
            }

            @Override
            public void onItemClick(@NonNull EditStatusConfig.EditHandle handle) {
                // Clicks arriving after the element is cleared are ignored.
                if (getElement() == null) {
                    return;
                }
                // Only the "delete" label goes to onDelete. Every other handle reports its
                // position and label.
                if ("delete".equals(handle.getLabel())) {
                    mGestureListener.onDelete(TextRendererView.this);
                } else {
                    mGestureListener.onEditItemClick(TextRendererView.this, handle.getPosition(), handle.getLabel());
                }
            }
        });
        editRender.bindElement(element);
        return editRender;
    }

    @NonNull
    @Override
    protected ElementRenderer<TextElementModel> createElementRender() {
        return new TextElementRenderer();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawDebugRect(canvas);
    }

    /**
     * The element is refreshed before the base stretch handling, while onUpdate refreshes it after
     * the base update.
     */
    @Override
    protected void onStretch(float widthDelta, float heightDelta) {
        if (getElement() == null) {
            return;
        }
        // update element for onStretch()
        updateElement(getElement());
        super.onStretch(widthDelta, heightDelta);
    }

    @Override
    protected void onUp() {
        if (getElement() == null) {
            return;
        }
        // 操作结束后, 需要更新元素
        updateElement(getElement());
        super.onUp();
    }

    @Override
    protected void onUpdate() {
        if (getElement() == null) {
            return;
        }
        super.onUpdate();
        // update element for onUpdate()
        updateElement(getElement());
    }

    @Nullable
    @Override
    protected EditRender<TextElementModel> updateEditRender(@NonNull EditRender<TextElementModel> render) {
        TextElementModel element = getElement();
        if (render instanceof EditStatusRender && element != null) {
            // Only "vertical-lr" counts as vertical. Any other writing mode keeps the horizontal
            // rotation position.
            boolean isVertical = "vertical-lr".equals(element.getWritingMode());
            EditStatusRender<TextElementModel> configurableRender = (EditStatusRender<TextElementModel>) render;
            EditStatusConfig editStatusConfig = configurableRender.getConfig();
            for (EditStatusConfig.EditHandle handle : editStatusConfig.getHandles()) {
                if ("rotation".equals(handle.getLabel())) {
                    // 竖排文字时旋转按钮使用另一个位置
                    handle.setPosition(isVertical ? 3 : 5);
                }
            }
            // The handles are changed in place, and the config is then set back so the render
            // picks up the new rotation position.
            configurableRender.setConfig(editStatusConfig);
        }
        return render;
    }

    @Override
    public void setElement(@NonNull @NotNull TextElementModel element) {
        super.setElement(element);
    }
}
