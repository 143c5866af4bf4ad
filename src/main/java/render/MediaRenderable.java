package render;

import com.ixsatix.video.engine.render.capability.RenderAnimation;

/**
 * A task that lays out a text itself, from the handle TextJNI made for it, with the text's
 * animations.
 */
public interface MediaRenderable extends Renderable, RenderAnimation {
    void setText(long textHandle);
}
