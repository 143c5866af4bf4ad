package render;

/**
 * A task without a source of its own that the zoom of the picture below it is set on.
 */
public interface TextElementRenderable extends Renderable {
}
