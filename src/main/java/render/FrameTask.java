/*
 * A RenderTask typed as FrameRenderable that also keeps a width fixed at construction.
 */
package render;

import com.ixsatix.xplayer.XPlayer;

public class FrameTask extends RenderTask implements FrameRenderable {
    private final int width;

    public FrameTask(XPlayer player, int width) {
        super(player);
        this.width = width;
    }
}
