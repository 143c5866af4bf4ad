package render;

import com.ixsatix.xplayer.XPlayer;

/**
 * Plays the sound of a media file (music, recordings).
 */
public class VideoTask extends RenderTask {
    private final String url;

    public VideoTask(XPlayer player, String url) {
        super(player);
        this.url = url;
    }
}
