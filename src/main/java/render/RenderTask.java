package render;

import android.graphics.RectF;

import com.ixsatix.xplayer.XBoxTransform;
import com.ixsatix.xplayer.XPlayer;

/**
 * A task that VideoEngine keeps under its element's uuid: it holds what the editor set on it for
 * the player it was made for.
 */
public abstract class RenderTask implements Renderable {
    protected final XPlayer player;
    private long start;
    private long duration;
    private boolean visible = true;
    private int layer;
    private RectF viewport;
    private XBoxTransform transform;
    private RenderTask trackMatte;

    protected RenderTask(XPlayer player) {
        this.player = player;
    }

    @Override
    public long getStart() {
        return start;
    }

    @Override
    public void setStart(long start) {
        this.start = start;
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Where the task leaves the time line.
     */
    public long getEnd() {
        return start + duration;
    }

    @Override
    public boolean isVisible() {
        return visible;
    }

    @Override
    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Override
    public void setLayer(int layer) {
        this.layer = layer;
    }

    /** The task whose shape this task shows through (its track matte), or null. */
    public RenderTask getTrackMatte() {
        return trackMatte;
    }

    public void setTrackMatte(RenderTask trackMatte) {
        this.trackMatte = trackMatte;
    }

    @Override
    public void setViewport(RectF viewport) {
        this.viewport = viewport;
    }

    @Override
    public void setTransform(XBoxTransform transform) {
        this.transform = transform;
    }

    /**
     * Frees what the task holds once VideoEngine drops it.
     */
    public void release() {
    }
}
