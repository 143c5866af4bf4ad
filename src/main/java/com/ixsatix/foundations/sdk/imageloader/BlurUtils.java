/*
 * Blurs an Android Bitmap and returns the same object. It offers either a pure-Java stack blur or
 * the RenderScript blur intrinsic. The stack blur first sweeps each row, writing horizontally
 * blurred channels into separate red, green and blue arrays. It then sweeps each column of those
 * arrays and writes the result back into the pixel buffer. Both methods overwrite the pixels of
 * the bitmap passed in rather than creating a new one.
 */
package com.ixsatix.foundations.sdk.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import androidx.annotation.RequiresApi;

public class BlurUtils {

  /**
   * 图像模糊
   *
   * @param original 原图
   * @param radius 模糊半径
   */
  public static Bitmap blur(Bitmap original, int radius) {
    // A radius below 1 returns null, not the unchanged bitmap, so callers must handle a null
    // result.
    if (radius < 1) {
      return null;
    }
    int w = original.getWidth();
    int h = original.getHeight();
    int[] currentPixels = new int[w * h];
    original.getPixels(currentPixels, 0, w, 0, 0, w, h);
    int i, color, p1, p2;
    // Holds the clamped position of the pixel entering the window for each column, then for each
    // row. It is sized to the larger side so both passes can reuse it, and it is filled only on
    // the first row or column.
    int vmin[] = new int[Math.max(w, h)];
    // ((2r+1)+1)>>1 squared gives (r+1)^2, the sum of the triangular weights. For r=2 that is
    // 3*3=9, which equals 1+2+3+2+1. The dv table then maps any weighted sum up to 255*divsum
    // straight to its average.
    int divsum = (radius + radius + 1) + 1 >> 1;
    divsum *= divsum;
    int temp = 256 * divsum;
    int dv[] = new int[temp];
    for (i = 0; i < temp; i++) {
      dv[i] = (i / divsum);
    }
    int yi = 0, yw = 0;
    int wm = w - 1;
    int hm = h - 1;
    int div = radius + radius + 1;
    int r[] = new int[w * h];
    int g[] = new int[w * h];
    int b[] = new int[w * h];
    int rsum, gsum, bsum, x, y, yp, rinsum, ginsum, binsum, routsum, goutsum, boutsum, rr, gg, bb;
    // Circular buffer of div = 2r+1 RGB entries holding the current window; stackpointer marks its
    // centre.
    int stack[][] = new int[div][3];
    int stackpointer, stackstart, rbs;
    int r1 = radius + 1;
    for (y = 0; y < h; y++) {
      rinsum = ginsum = binsum = routsum = goutsum = boutsum = rsum = gsum = bsum = 0;
      // Primes the window for a row. Indices left of the image repeat pixel 0 and indices right of
      // it repeat the last pixel. Each pixel is weighted r+1-|i|, so the centre counts r+1 and the
      // edges count 1. The insums cover the right half, and the outsums cover the left half
      // including the centre.
      for (i = -radius; i <= radius; i++) {
        color = currentPixels[yi + Math.min(wm, Math.max(i, 0))];
        stack[i + radius][0] = (color & 0xff0000) >> 16;
        stack[i + radius][1] = (color & 0xff00) >> 8;
        stack[i + radius][2] = (color & 0xff);
        rbs = r1 - Math.abs(i);
        rsum += stack[i + radius][0] * rbs;
        gsum += stack[i + radius][1] * rbs;
        bsum += stack[i + radius][2] * rbs;
        if (i > 0) {
          rinsum += stack[i + radius][0];
          ginsum += stack[i + radius][1];
          binsum += stack[i + radius][2];
        } else {
          routsum += stack[i + radius][0];
          goutsum += stack[i + radius][1];
          boutsum += stack[i + radius][2];
        }
      }
      stackpointer = radius;
      for (x = 0; x < w; x++) {
        // Writes the average for x, then slides the window one step. Subtracting outsum lowers the
        // weight of every left-half pixel by one, and the oldest entry leaves the outsums.
        r[yi] = dv[rsum];
        g[yi] = dv[gsum];
        b[yi] = dv[bsum];
        rsum -= routsum;
        gsum -= goutsum;
        bsum -= boutsum;
        // stackpointer - radius is the oldest slot; adding div keeps the index non-negative before
        // the modulo. That slot is reused for the pixel at x+r+1, clamped to the last column.
        stackstart = stackpointer - radius + div;
        rr = stack[stackstart % div][0];
        routsum -= rr;
        gg = stack[stackstart % div][1];
        goutsum -= gg;
        bb = stack[stackstart % div][2];
        boutsum -= bb;
        if (y == 0) {
          vmin[x] = Math.min(x + radius + 1, wm);
        }
        p1 = currentPixels[yw + vmin[x]];
        stack[stackstart % div][0] = (p1 & 0xff0000) >> 16;
        stack[stackstart % div][1] = (p1 & 0xff00) >> 8;
        stack[stackstart % div][2] = p1 & 0xff;
        rinsum += stack[stackstart % div][0];
        ginsum += stack[stackstart % div][1];
        binsum += stack[stackstart % div][2];
        rsum += rinsum;
        gsum += ginsum;
        bsum += binsum;
        // Advancing the centre moves one pixel from the incoming half to the outgoing half, so the
        // sums stay consistent for the next x.
        stackpointer = (stackpointer + 1) % div;
        rr = stack[(stackpointer) % div][0];
        routsum += rr;
        gg = stack[(stackpointer) % div][1];
        goutsum += gg;
        bb = (stack[(stackpointer) % div][2]);
        boutsum += bb;
        rinsum -= rr;
        ginsum -= gg;
        binsum -= bb;
        yi++;
      }
      yw += w;
    }
    for (x = 0; x < w; x++) {
      rinsum = ginsum = binsum = rsum = gsum = bsum = routsum = goutsum = boutsum = 0;
      // yp starts r rows above the top, and max(0, yp) repeats the top row for those entries. yp
      // stops advancing once i reaches hm, so images shorter than the window repeat their last
      // row.
      yp = -radius * w;
      for (i = -radius; i <= radius; i++) {
        yi = Math.max(0, yp) + x;
        stack[i + radius][0] = r[yi];
        stack[i + radius][1] = g[yi];
        stack[i + radius][2] = b[yi];
        rbs = r1 - Math.abs(i);
        rsum += r[yi] * rbs;
        gsum += g[yi] * rbs;
        bsum += b[yi] * rbs;
        if (i > 0) {
          rinsum += stack[i + radius][0];
          ginsum += stack[i + radius][1];
          binsum += stack[i + radius][2];
        } else {
          routsum += stack[i + radius][0];
          goutsum += stack[i + radius][1];
          boutsum += stack[i + radius][2];
        }
        if (i < hm) {
          yp += w;
        }
      }
      yi = x;
      stackpointer = radius;
      for (y = 0; y < h; y++) {
        // Keeps each pixel's original alpha byte and replaces only the RGB channels with the
        // blurred averages.
        currentPixels[yi] =
            (0xff000000 & currentPixels[yi])
                | (dv[rsum] << 16)
                | (dv[gsum] << 8)
                | (dv[bsum]);
        rsum -= routsum;
        gsum -= goutsum;
        bsum -= boutsum;
        stackstart = stackpointer - radius + div;
        rr = stack[stackstart % div][0];
        routsum -= rr;
        gg = stack[stackstart % div][1];
        goutsum -= gg;
        bb = stack[stackstart % div][2];
        boutsum -= bb;
        if (x == 0) {
          // In this pass vmin stores a row offset already multiplied by w, so p2 indexes the
          // channel arrays directly.
          vmin[y] = Math.min(y + r1, hm) * w;
        }
        p2 = x + vmin[y];
        stack[stackstart % div][0] = r[p2];
        stack[stackstart % div][1] = g[p2];
        stack[stackstart % div][2] = b[p2];
        rinsum += stack[stackstart % div][0];
        ginsum += stack[stackstart % div][1];
        binsum += stack[stackstart % div][2];
        rsum += rinsum;
        gsum += ginsum;
        bsum += binsum;
        stackpointer = (stackpointer + 1) % div;
        rr = stack[stackpointer][0];
        routsum += rr;
        gg = stack[stackpointer][1];
        goutsum += gg;
        bb = stack[stackpointer][2];
        boutsum += bb;
        rinsum -= rr;
        ginsum -= gg;
        binsum -= bb;
        yi += w;
      }
    }
    original.setPixels(currentPixels, 0, w, 0, 0, w, h);
    return original;
  }

  /**
   * 使用renderscript进行图片模糊
   *
   * @param context 上下文
   * @param original 原图
   * @param radius 模糊半径
   */
  @RequiresApi(api = 17)
	public static Bitmap rsBlur(Context context, Bitmap original, int radius) {
    // A new RenderScript context is created on each call; the finally block destroys it even when
    // the blur throws.
    RenderScript rs = RenderScript.create(context);
    try {
    // Input and output allocations share the bitmap's type. The intrinsic uses 4-byte U8_4
    // elements, and the result is copied back into the original bitmap.
    Allocation input = Allocation.createFromBitmap(rs, original);
    Allocation output = Allocation.createTyped(rs, input.getType());
    ScriptIntrinsicBlur blur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
    blur.setInput(input);
    blur.setRadius(radius);
    blur.forEach(output);
    output.copyTo(original);
    } finally {
    rs.destroy();
    }
      return original;
  }

}
