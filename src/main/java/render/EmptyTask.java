/*
 * A RenderTask with no data of its own, typed as EmptyRenderable.
 */
package render;

import com.ixsatix.xplayer.XPlayer;

public class EmptyTask extends RenderTask implements EmptyRenderable {
    public EmptyTask(XPlayer player) {
        super(player);
    }
}
