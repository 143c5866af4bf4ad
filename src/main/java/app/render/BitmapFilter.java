/*
 * Abstract base for bitmap filters. It holds the ByteReader given at construction and public size,
 * offset and alpha fields. It leaves render to subclasses; render takes a canvas, paint, index,
 * parent bitmap and Res and returns a Bitmap.
 */
package app.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import io.buffer.ByteReader;
import io.buffer.Res;

/**
 * 将作为元素的滤镜统一起来
 */
public abstract class BitmapFilter {
    protected final ByteReader context;

    public int width;

    public  int height;

    public BitmapFilter(ByteReader context){
        this.context = context;
    }

    public int offsetX;
    public int offsetY;

    public int alpha;

    public abstract Bitmap render(Canvas canvas, Paint paint, int index, Bitmap parent, Res resource);

}
