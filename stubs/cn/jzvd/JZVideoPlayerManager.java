// Stand-in for JiaoZiVideoPlayer's JZVideoPlayerManager (see JZVideoPlayer): tells which player
// plays now, the one that a start made current and no release has let go.
package cn.jzvd;

public class JZVideoPlayerManager {
    public static JZVideoPlayer getCurrentJzvd() {
        return JZVideoPlayer.current;
    }
}
