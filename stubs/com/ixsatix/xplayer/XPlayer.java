// Stand-in for the XPlayer native video engine: keeps the elements it is given; it renders and encodes
// nothing, so an export ends at once through onExportFailed. Play, pause and stop report their event;
// a seek reports the frame at that time as rendered (no clock runs, so playing never finishes); a
// capture hands back a blank frame of the asked size (nothing is drawn).
package com.ixsatix.xplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.ixsatix.xplayer.callback.XPlayerEventCallback;
import com.ixsatix.xplayer.callback.XPlayerPerformBatchUpdatesCallback;
import com.ixsatix.xplayer.element.XElement;

import java.util.ArrayList;
import java.util.List;

public class XPlayer {
    static {
        // The natives of the elements that the player's render tasks hold.
        System.loadLibrary("XPlayer");
    }

    private final List<XElement> elements = new ArrayList<>();
    private XPlayerEventCallback callback;
    private XMEViewRenderTarget viewTarget;
    private float viewWidth;
    private float viewHeight;
    private float volume = 1f;

    public XPlayer(Context context, boolean realtime) {
    }

    public void setEventCallback(XPlayerEventCallback callback) {
        this.callback = callback;
    }

    public void addElement(XElement element) {
        if (element != null) {
            elements.add(element);
        }
    }

    public void setViewTarget(XMEViewRenderTarget target) {
        viewTarget = target;
    }

    public void setViewSize(float width, float height) {
        viewWidth = width;
        viewHeight = height;
    }

    public void performBatchUpdates(Runnable action, Rect invalidate, XPlayerPerformBatchUpdatesCallback callback) {
        if (action != null) {
            action.run();
        }
        if (callback != null) {
            callback.onComplete(invalidate == null || invalidate.isEmpty() ? null
                    : Bitmap.createBitmap(invalidate.width(), invalidate.height(), Bitmap.Config.ARGB_8888));
        }
    }

    public void play() {
        if (callback != null) {
            callback.onStarted();
        }
    }

    public void pause() {
        if (callback != null) {
            callback.onPaused();
        }
    }

    public void stop(boolean keepLastFrame) {
        if (callback != null) {
            callback.onStopped();
        }
    }

    public void seek(long time) {
        if (callback != null) {
            callback.onRender(time, 0, true);
        }
    }

    public void setVolume(float volume) {
        this.volume = volume;
    }

    public void startExport(String path, int width, int height, int fps) {
        if (callback != null) {
            callback.onExportFailed();
        }
    }

    public void stopExport() {
    }

    public void activate() {
    }

    public void release() {
        elements.clear();
        callback = null;
    }
}
