package com.ixsatix.painter.editor.renderer.primary.gradient;

import android.graphics.LinearGradient;
import android.graphics.PointF;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.ixsatix.foundations.sdk.core.ColorParser;
import com.ixsatix.gdcanvasview.effects.model.GradientStop;
import com.ixsatix.gdcanvasview.utils.GradientUtils;
import com.ixsatix.painter.core.graphics.GDPaint;
import com.ixsatix.painter.core.model.GradientInfo;
import com.ixsatix.painter.editor.renderer.primary.BasePrimaryRender;
import com.ixsatix.shadowinterface.manager.ShadowManager;

import com.ixsatix.painter.core.paint.renderer.GradientRenderInfo;

import java.util.List;

import com.ixsatix.painter.core.paint.RenderCanvas;

/**
 * 支持线性渐变 & 径向渐变
 * 线性渐变支持任意角度
 */
public class GradientRenderer extends BasePrimaryRender {

    @NonNull
    private GradientRenderInfo mInfo;
    // 内范围
    private RectF mContentInset;

    public GradientRenderer(boolean isGenerate, @NonNull GradientRenderInfo info) {
        super(isGenerate);
        setInfo(info);
    }

    @Override
    public void release() {

    }

    @Override
    public void draw(@NonNull RenderCanvas canvas) {
        float left = mContentInset.left;
        float top = mContentInset.top;
        float right = left + getInfoWidth();
        float bottom = mContentInset.top + getInfoHeight();

        // If any edge is NaN, drawing is skipped and a caught exception is reported.
        // mIsDrawComplete is set either way.
        if (!Float.isNaN(left) && !Float.isNaN(top) && !Float.isNaN(right) && !Float.isNaN(bottom)) {
            canvas.getDrawer().drawRect(left, top, right, bottom, mPaint);
        } else {
            ShadowManager.getCrashReportBridge().postCatchedException(new RuntimeException("NaN GradientRenderer draw() rect NaN"));
        }
        mIsDrawComplete = true;
    }

    public void setInfo(@NonNull GradientRenderInfo info) {
        mInfo = info;

        // 设置元素内范围
        mContentInset = info.getContentInset(isGenerate());

        // This must run after mContentInset is set, because the radial centre and linear rect read
        // it.
        setPaintShader(mPaint, mInfo);
    }

    private float getInfoWidth() {
        return mInfo.getWidthByMode(isGenerate());
    }

    private float getInfoHeight() {
        return mInfo.getHeightByMode(isGenerate());
    }

    /**
     * 线性渐变的计算范围：元素宽高，按内范围偏移
     */
    private RectF getLinearGradientRectF() {
        RectF rect = new RectF();
        float width = getInfoWidth();
        float height = getInfoHeight();

        float left = 0;
        float top = 0;

        if(mContentInset != null) {
            left += mContentInset.left;
            top += mContentInset.top;
            // Width and height become the right and bottom edges here. For example, inset (10,20)
            // with size 100x50 gives rect (10,20,110,70).
            width += mContentInset.left;
            height += mContentInset.top;
        }
        rect.set(left, top, width, height);
        return rect;
    }

    private void setPaintShader(@NonNull GDPaint paint, @NonNull GradientRenderInfo info) {
        GradientInfo gradient = info.getGradient();
        // A missing gradient or stop list leaves any earlier shader on the paint.
        if (gradient == null) return;
        List<GradientStop> stops = gradient.getStops();
        if (stops == null) return;

        if (gradient.isRadialType()) {
            float cx = mContentInset.left + getInfoWidth() / 2.0f;
            float cy = mContentInset.top + getInfoHeight() / 2.0f;
            // The radius is the larger side, not half of it. For a 100x50 element, the centre is
            // inset+(50,25) with r 100. Only the first two stops' colours are used, so at least
            // two stops are required.
            float r = Math.max(getInfoWidth(), getInfoHeight());
            paint.setShader(new RadialGradient(cx, cy,
                    r,
                    ColorParser.parseColor(stops.get(0).getColor()), ColorParser.parseColor(stops.get(1).getColor()),
                    Shader.TileMode.CLAMP));
        } else {
            PointF gradientStart = new PointF(0, 0);
            PointF gradientEnd = new PointF(getInfoWidth(), 0f);

            GradientUtils.endPointsFromAngle(gradientStart, gradientEnd, getLinearGradientRectF(), gradient.getAngle());

            // Colours and offsets stay index-aligned. LinearGradient needs both arrays the same
            // length with at least two colours.
            int[] colors = new int[stops.size()];
            float[] stopArray = new float[stops.size()];
            for (int i = 0; i < colors.length; i++) {
                colors[i] = ColorParser.parseColor(stops.get(i).getColor());
                stopArray[i] = stops.get(i).getOffset();
            }

            paint.setShader(new LinearGradient(gradientStart.x, gradientStart.y, gradientEnd.x, gradientEnd.y, colors, stopArray, Shader.TileMode.CLAMP));
        }
    }
}
