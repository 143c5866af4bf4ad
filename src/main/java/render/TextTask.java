/*
 * A RenderTask with no data of its own, typed as TextElementRenderable.
 */
package render;

import com.ixsatix.xplayer.XPlayer;

public class TextTask extends RenderTask implements TextElementRenderable {
    public TextTask(XPlayer player) {
        super(player);
    }
}
