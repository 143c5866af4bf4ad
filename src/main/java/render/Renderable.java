package render;

import android.graphics.RectF;

import com.ixsatix.xplayer.XBoxTransform;

/**
 * One task of the video engine as the editor drives it: its span on the time line, whether it
 * shows, its layer, the viewport it is laid out in and its box.
 */
public interface Renderable {
    long getStart();

    void setStart(long start);

    long getDuration();

    void setDuration(long duration);

    boolean isVisible();

    void setVisible(boolean visible);

    void setLayer(int layer);

    void setViewport(RectF viewport);

    void setTransform(XBoxTransform transform);
}
