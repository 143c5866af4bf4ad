package render;

/**
 * A task that shows a frame of a given width.
 */
public interface FrameRenderable extends Renderable {
}
