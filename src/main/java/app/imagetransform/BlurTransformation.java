/*
 * Glide bitmap transformation that shrinks the source by an integer factor and then blurs the
 * smaller copy through ImageBlurHelper with a fixed radius. Both settings drive equality, hashCode
 * and the disk cache key, so Glide reuses a cached result only for the same pair.
 */
package app.imagetransform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.util.Util;

import java.security.MessageDigest;

import app.image.ImageBlurHelper;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public class BlurTransformation extends BitmapTransformation {
    private int radius;
    private int downSampling;
    private Context context;

    private static int maxRadius = 25;

    /**
     * Radius and downSampling are both capped at maxRadius (25). downSampling is also kept at
     * least 1.
     */
    public BlurTransformation(Context context, int radius, int downSampling) {
        this.context = context;
        if (radius > maxRadius) {
            radius = maxRadius;
        }
        if (downSampling > maxRadius) {
            downSampling = maxRadius;
        }
        if (downSampling < 1) {
            downSampling = 1;
        }
        this.radius = radius;
        this.downSampling = downSampling;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        // Integer division with a floor of one pixel: a 1000x600 source at downSampling 4 gives
        // 250x150, and a 3-pixel side gives 1 instead of 0. outWidth and outHeight play no part.
        int scaledWidth = Math.max(1, width / downSampling);
        int scaledHeight = Math.max(1, height / downSampling);
        Bitmap bitmap = pool.get(scaledWidth, scaledHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Scaling the canvas by 1/downSampling draws the full-size source into the small bitmap,
        // and the filter flag smooths the downscale.
        canvas.scale(1 / (float) downSampling, 1 / (float) downSampling);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(toTransform, 0, 0, paint);
        return ImageBlurHelper.blur(context, bitmap, radius);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof BlurTransformation) {
            BlurTransformation other = (BlurTransformation) o;
            return radius == other.radius && downSampling == other.downSampling;
        }
        return false;
    }

    private final String className = getClass().getName();

    @Override
    public int hashCode() {
        return Util.hashCode(className.hashCode(),Util.hashCode(radius, Util.hashCode(downSampling)));
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        // Multiplication happens before concatenation, so radius 5 with downSampling 2 appends
        // "502" to the class name.
        messageDigest.update((className + radius * 10 + downSampling).getBytes(Key.CHARSET));
    }
}
