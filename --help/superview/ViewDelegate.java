package superview;

import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.View;

import com.ixsatix.foundations.uikit.container.delegate.AspectRatio;

/**
 * The drawing and measuring of the Super* containers: rounded corners clip the content, a border
 * is drawn over it, and a set aspect ratio fixes the height from the width.
 */
public class ViewDelegate {

    /** What the container hands over: its own (framework) drawing and measuring. */
    public interface DrawMeasureHooks {
        void drawContent(Canvas canvas);

        void measureContent(int widthMeasureSpec, int heightMeasureSpec);

        View getView();
    }

    private final DrawMeasureHooks host;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clipPath = new Path();
    private final RectF bounds = new RectF();
    private float aspectRatio;
    private int corner;
    private int borderWidth;

    public ViewDelegate(DrawMeasureHooks host) {
        this.host = host;
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    /**
     * The containers' styleables hold only their own check attributes: corner, border and ratio are
     * set in code.
     */
    public void initAttrs(TypedArray typedArray) {
    }

    public void draw(Canvas canvas) {
        if (corner <= 0) {
            host.drawContent(canvas);
            return;
        }
        View view = host.getView();
        bounds.set(0, 0, view.getWidth(), view.getHeight());
        clipPath.reset();
        clipPath.addRoundRect(bounds, corner, corner, Path.Direction.CW);
        int save = canvas.save();
        canvas.clipPath(clipPath);
        host.drawContent(canvas);
        canvas.restoreToCount(save);
    }

    public void onDraw(Canvas canvas) {
        if (borderWidth <= 0) {
            return;
        }
        View view = host.getView();
        float half = borderWidth / 2f;
        bounds.set(half, half, view.getWidth() - half, view.getHeight() - half);
        canvas.drawRoundRect(bounds, corner, corner, borderPaint);
    }

    public void measure(int widthMeasureSpec, int heightMeasureSpec) {
        if (aspectRatio > 0 && View.MeasureSpec.getMode(widthMeasureSpec) == View.MeasureSpec.EXACTLY) {
            int height = Math.round(View.MeasureSpec.getSize(widthMeasureSpec) / aspectRatio);
            heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY);
        }
        host.measureContent(widthMeasureSpec, heightMeasureSpec);
    }

    public float getAspectRatio() {
        return aspectRatio;
    }

    public void setAspectRatio(AspectRatio aspectRatio) {
        this.aspectRatio = aspectRatio == null ? 0f : aspectRatio.toFloat();
    }

    public void setBorderColor(int color) {
        borderPaint.setColor(color);
        host.getView().invalidate();
    }

    public void setBorderWidth(int width) {
        borderWidth = width;
        borderPaint.setStrokeWidth(width);
        host.getView().invalidate();
    }

    public void setCorner(int corner) {
        this.corner = corner;
        host.getView().invalidate();
    }
}
