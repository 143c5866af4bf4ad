package render;

/**
 * A task that shows a bitmap (text, stickers and marks drawn beforehand).
 */
public interface TextRenderable extends Renderable {
}
