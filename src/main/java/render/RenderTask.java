/*
 * Holds the state behind Renderable (time span, visibility, layer, viewport, box transform and
 * track matte) as plain fields, and builds the player-side pieces lazily. The element is made on
 * first use with an id from a process-wide counter. The in and out transitions and the layer
 * animations are each made on first request, against that same element and the player given at
 * construction. release() frees only the layer animations; TrackTask overrides it to delete its
 * text handle first.
 */
package render;

import android.graphics.RectF;

import com.ixsatix.video.engine.render.capability.LayerAnimationsCapability;
import com.ixsatix.video.engine.render.capability.RenderLayerAnimationsCapabilityImpl;
import com.ixsatix.video.engine.render.capability.RenderTransitionCapabilityImpl;
import com.ixsatix.video.engine.render.capability.TransitionCapability;
import com.ixsatix.xplayer.XBoxTransform;
import com.ixsatix.xplayer.XPlayer;
import com.ixsatix.xplayer.element.XElement;
import com.ixsatix.xplayer.element.XNullElement;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * A task that VideoEngine keeps under its element's uuid: it holds what the editor set on it for
 * the player it was made for.
 */
public abstract class RenderTask implements Renderable {
    /**
     * Shared by every task, so each lazily made element gets a distinct id: the first is 1, the
     * next 2, and so on; incrementAndGet keeps ids distinct across threads.
     */
    private static final AtomicInteger ELEMENT_IDS = new AtomicInteger();
    protected final XPlayer player;
    private long start;
    private long duration;
    /**
     * A new task shows until setVisible(false) is called.
     */
    private boolean visible = true;
    private int layer;
    private RectF viewport;
    private XBoxTransform transform;
    private RenderTask trackMatte;
    /**
     * Null until getElement() first runs.
     */
    private XElement element;
    private RenderTransitionCapabilityImpl transitionIn;
    private RenderTransitionCapabilityImpl transitionOut;
    private RenderLayerAnimationsCapabilityImpl layerAnimations;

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
        // Example: a start of 1000 and a duration of 500 give an end of 1500.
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

    public XBoxTransform getTransform() {
        return transform;
    }

    @Override
    public void setTransform(XBoxTransform transform) {
        this.transform = transform;
    }

    /** The task's element on the player: what its transitions and layer animations are attached to. */
    public XElement getElement() {
        // Made once and then reused, so the transitions and layer animations below all attach to
        // this one element.
        if (element == null) {
            element = new XNullElement(ELEMENT_IDS.incrementAndGet());
        }
        return element;
    }

    public TransitionCapability getTransitionIn() {
        // On first call this also creates the element if getElement() has not yet run; later calls
        // return the same object.
        if (transitionIn == null) {
            transitionIn = new RenderTransitionCapabilityImpl(player, getElement(), RenderTransitionCapabilityImpl.TransitionMode.IN);
        }
        return transitionIn;
    }

    public TransitionCapability getTransitionOut() {
        if (transitionOut == null) {
            transitionOut = new RenderTransitionCapabilityImpl(player, getElement(), RenderTransitionCapabilityImpl.TransitionMode.OUT);
        }
        return transitionOut;
    }

    public LayerAnimationsCapability getLayerAnimations() {
        // Built only on demand, so a task whose animations were never asked for has nothing here
        // for release() to free.
        if (layerAnimations == null) {
            layerAnimations = new RenderLayerAnimationsCapabilityImpl(player, getElement());
        }
        return layerAnimations;
    }

    /**
     * Frees what the task holds once VideoEngine drops it.
     */
    public void release() {
        // Null when getLayerAnimations() was never called, in which case nothing is freed; the
        // transitions are not released here.
        if (layerAnimations != null) {
            layerAnimations.release();
        }
    }
}
