package com.ixsatix.painter.editor.element.lineframe;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.painter.core.paint.renderer.ElementRenderer;
import com.ixsatix.painter.core.view.BaseElementView;
import com.ixsatix.painter.core.view.EditRender;
import com.ixsatix.painter.editor.R;


public class LineFrameView extends BaseElementView<LineFrameElementModel> {

    private Paint paint;
    /**
     * While false, paint stays null. drawOverlay checks the same flag, so the null paint is never
     * used.
     */
    private boolean overlayEnabled = false;

    public LineFrameView(Context context) {
        super(context);
        init();
    }

    public LineFrameView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LineFrameView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void drawOverlay(Canvas canvas) {
        if (overlayEnabled) {
            canvas.drawRect(0, 0, canvas.getWidth(), canvas.getHeight(), paint);
        }

    }

    private void initPaint() {
        if (overlayEnabled) {
            paint = new Paint();

            paint.setAntiAlias(true);
            paint.setColor(0x4d00ff00);
        }
    }

    private void init() {
        // The constructors run this before an element is set, when getElement() is null.
        // setElement calls it again to apply the element's style.
        if(getElement() != null && !TextUtils.isEmpty(getElement().getStrokeShadowColor())){
            if((TextUtils.equals("oval", getElement().getShapeType()) || TextUtils.equals("line", getElement().getShapeType())) && (TextUtils.equals("dotted", getElement().getStrokeLineStyle()) || TextUtils.equals("dashed", getElement().getStrokeLineStyle()))){
                // Only for "oval" or "line" shapes with a shadow color and a "dotted" or "dashed"
                // style. Nothing here switches the layer type back.
                setLayerType(LAYER_TYPE_SOFTWARE, null);
            }
        }
        initPaint();
    }


    @NonNull
    @Override
    protected ElementRenderer<LineFrameElementModel> createElementRender() {
        return new LineFrameRenderer();
    }

    @Nullable
    @Override
    protected EditRender<LineFrameElementModel> createEditRender() {
        // Decodes a fresh dot bitmap each time an edit render is created.
        return new LineFrameEditRender(BitmapFactory.decodeResource(getResources(), R.drawable.editor_ic_dot));
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawOverlay(canvas);

    }

    @Override
    protected void onUpdate() {
        super.onUpdate();
        // Redraws after every model update.
        invalidate();
    }


    @Override
    public void setElement(@NonNull LineFrameElementModel elementModel) {
        super.setElement(elementModel);
        init();
    }

}
