/*
 * A RenderTask typed as VideoClipRenderable that keeps the media path given at construction and
 * returns it unchanged from getPath.
 */
package render;

import com.ixsatix.xplayer.XPlayer;

public class VideoClipTask extends RenderTask implements VideoClipRenderable {
    private final String path;

    public VideoClipTask(XPlayer player, String path) {
        super(player);
        this.path = path;
    }

    @Override
    public String getPath() {
        return path;
    }
}
