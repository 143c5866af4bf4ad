package render;

/**
 * A task that shows a picture or a video file.
 */
public interface VideoClipRenderable extends Renderable {
    String getPath();
}
