/*
 * Glide bitmap transformation that keeps the source size and redraws the source through a clamped
 * shader as a rectangle with rounded corners. It can then stroke a border of the given width and
 * colour along the same rounded outline. The radius applies to both the fill and the border, and
 * outWidth and outHeight are not used.
 */
package app.imagetransform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.util.Util;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class RoundedCornersTransformation extends BitmapTransformation {

    private int radius;
    private int borderWidth;
    private int borderColor;
    public RoundedCornersTransformation(Context context, int radius, int borderWidth, int borderColor) {
        this.radius = radius;
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Marking the pool bitmap as having alpha keeps the pixels cut away at the corners
        // transparent instead of being treated as opaque.
        bitmap.setHasAlpha(true);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        BitmapShader shader = new BitmapShader(toTransform, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP);
        paint.setShader(shader);
        RectF rectF = new RectF(0f, 0f, width, height);
        canvas.drawRoundRect(rectF, radius, radius, paint);

        if (borderWidth != 0) {
            Paint borderPaint = new Paint();
            borderPaint.setDither(true);
            borderPaint.setAntiAlias(true);
            borderPaint.setColor(borderColor);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);
            // The stroke is centred on its rectangle, so insetting by half the width keeps it
            // inside the bitmap. A width of 200 with borderWidth 6 gives left 3 and right 197, and
            // odd widths lose the half pixel to integer division.
            rectF = new RectF(
                    borderWidth / 2,
                    borderWidth / 2,
                    width - borderWidth / 2,
                    height - borderWidth / 2
            );
            // Reuses the fill radius, so the border's curve is drawn on the inset rectangle and
            // not on the outer edge.
            canvas.drawRoundRect(rectF, radius, radius, borderPaint);
        }
        return bitmap;
    }

    /**
     * Equality, hashCode and the disk cache key use the radius, border width and border colour.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof RoundedCornersTransformation) {
            RoundedCornersTransformation other = (RoundedCornersTransformation) o;
            return radius == other.radius
                    && borderWidth == other.borderWidth
                    && borderColor == other.borderColor;
        }
        return false;
    }

    private final String className = getClass().getName();

    @Override
    public int hashCode() {
        return Util.hashCode(className.hashCode(),
                Util.hashCode(radius, Util.hashCode(borderWidth, Util.hashCode(borderColor))));
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Underscores keep the numbers apart: radius 12, border 2 and colour -1 append "12_2_-1".
        messageDigest.update((className + radius + "_" + borderWidth + "_" + borderColor).getBytes(Key.CHARSET));
    }
}
