/*
 * Glide bitmap transformation that cuts the centred square out of the source and paints it as a
 * filled circle through a clamped bitmap shader. When a border width is set, it strokes a ring of
 * the given colour over the circle's edge. The output is size by size, where size is the shorter
 * source side, and outWidth and outHeight are not used.
 */
package app.imagetransform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.util.Util;

import java.security.MessageDigest;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class CircleCropTransformation extends BitmapTransformation {

    private int borderWidth;
    private int borderColor;

    public CircleCropTransformation(Context context, int borderWidth, Integer borderColor) {
        this.borderWidth = borderWidth;
        // borderColor is unboxed here, so a null Integer throws NullPointerException.
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());

        // These offsets centre the square: a 400x300 source gives size 300, x 50 and y 0.
        int x = (toTransform.getWidth() - size) / 2;
        int y = (toTransform.getHeight() - size) / 2;

        Bitmap squaredBitmap = Bitmap.createBitmap(toTransform, x, y, size, size);
        Bitmap bitmap = pool.get(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squaredBitmap, BitmapShader.TileMode.CLAMP, BitmapShader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);

        if (borderWidth != 0) {
            Paint borderPaint = new Paint();
            borderPaint.setDither(true);
            borderPaint.setAntiAlias(true);
            borderPaint.setColor(borderColor);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(borderWidth);
            // A stroke is centred on its path, so shrinking the radius by half the width keeps the
            // ring inside the bitmap. With size 300 and width 4, r is 150 and the ring's radius is
            // 148. Integer division means a width of 5 shrinks it by only 2.
            canvas.drawCircle(r, r, r - borderWidth / 2, borderPaint);
        }

        return bitmap;
    }

    /**
     * Only the same instance is equal. Border width and colour are in neither equality nor
     * hashCode, but they are in the disk cache key.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof CircleCropTransformation) {
            CircleCropTransformation other = (CircleCropTransformation) o;
            return this == other;
        }
        return false;
    }

    private final String className = getClass().getName();

    @Override
    public int hashCode() {
        return Util.hashCode(className.hashCode());
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // A width of 4 with opaque white (-1) appends "4_-1" to the class name.
        messageDigest.update((className + borderWidth + "_" + borderColor).getBytes(Key.CHARSET));
    }
}
