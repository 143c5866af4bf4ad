package render;

/**
 * A task with nothing to show of its own: a node the effects are set on.
 */
public interface EmptyRenderable extends Renderable {
}
