/*
 * Custom view that draws a bitmap stretched to its full bounds and exposes a list of short samples
 * through getAudioTracks. Both constructors create that list and the paint, so neither field is
 * null after construction.
 */
package com.ixsatix.video.clip.music.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class AudioWaveView extends View {

    public AudioWaveView(Context context) {

        super(context);

        audioTracks = new ArrayList<>();

        initPaint();

    }

    public AudioWaveView(Context context, @Nullable AttributeSet attrs) {

        super(context, attrs);

        audioTracks = new ArrayList<>();

        initPaint();

    }

    private void initPaint() {

        this.paint = new Paint();

        this.paint.setColor(Color.parseColor("#80ffffff"));

        this.paint.setStrokeWidth(1);

    }

    private Bitmap bitmap;
    private Paint paint;
    /**
     * Created in each constructor, so the getter never returns null; callers fill the same list
     * instance.
     */
    private List<Short> audioTracks; // 数据列表

    public List<Short> getAudioTracks() {
        return audioTracks;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The lock on this guards the null and recycle checks together with the draw. If the
        // bitmap is null or already recycled, the view draws nothing of its own.
        synchronized (this) {
            if (this.bitmap != null && !this.bitmap.isRecycled()) {
                canvas.drawBitmap(this.bitmap, null,
                        new RectF(0, 0, getWidth(), getHeight()), null);
            }
        }
    }
}
