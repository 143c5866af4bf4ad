package render;

import com.ixsatix.gdcanvasview.text.TextJNI;
import com.ixsatix.video.engine.render.capability.RenderAnimation;
import com.ixsatix.xplayer.XPlayer;

import java.util.ArrayList;
import java.util.List;

/**
 * Lays out a text from its TextJNI handle; the task owns the handle and deletes it when the text
 * is replaced or the task released.
 */
public class TrackTask extends RenderTask implements MediaRenderable {
    private long textHandle;
    private final List<RenderAnimation.AnimationItem> animations = new ArrayList<>();

    public TrackTask(XPlayer player, long textHandle) {
        super(player);
        this.textHandle = textHandle;
    }

    @Override
    public void setText(long textHandle) {
        if (this.textHandle != textHandle) {
            TextJNI.deleteText(this.textHandle);
            this.textHandle = textHandle;
        }
    }

    @Override
    public void setAnimations(List<RenderAnimation.AnimationItem> animations) {
        this.animations.clear();
        this.animations.addAll(animations);
    }

    @Override
    public void release() {
        TextJNI.deleteText(textHandle);
        textHandle = 0;
        super.release();
    }
}
