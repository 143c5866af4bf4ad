// Stand-in for JiaoZiVideoPlayer's JZMediaInterface (cn.jzvd:jiaozivideoplayer 6.2 is served, but
// built on the support library): the media player behind the video views; see JZVideoPlayer.
package cn.jzvd;

public abstract class JZMediaInterface {
    public abstract void setVolume(float leftVolume, float rightVolume);
}
