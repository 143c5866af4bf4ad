/*
 * A RenderTask typed as TextRenderable that keeps the bitmap it was given at construction.
 */
package render;

import android.graphics.Bitmap;

import com.ixsatix.xplayer.XPlayer;

public class ImageTask extends RenderTask implements TextRenderable {
    private final Bitmap bitmap;

    public ImageTask(XPlayer player, Bitmap bitmap) {
        super(player);
        this.bitmap = bitmap;
    }
}
