// Stand-in for JiaoZiVideoPlayer's JZMediaManager (see JZVideoPlayer): the one platform MediaPlayer
// that plays the current video, on the current player's texture.
package cn.jzvd;

import android.media.MediaPlayer;

public class JZMediaManager {
    private static final JZMediaManager INSTANCE = new JZMediaManager();

    MediaPlayer mediaPlayer;

    public final JZMediaInterface jzMediaInterface = new JZMediaInterface() {
        @Override
        public void setVolume(float leftVolume, float rightVolume) {
            if (mediaPlayer != null) mediaPlayer.setVolume(leftVolume, rightVolume);
        }
    };

    public static JZMediaManager instance() {
        return INSTANCE;
    }
}
