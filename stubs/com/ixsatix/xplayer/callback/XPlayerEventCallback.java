// Stand-in for the XPlayer native video engine: the player's event callback.
package com.ixsatix.xplayer.callback;

public interface XPlayerEventCallback {
    void onStarted();

    void onStopped();

    void onPaused();

    void onPlayFinished();

    void onPlayTimeChanged(long time, long delta);

    void onRender(long time, long delta, boolean first);

    void onExportFinished();

    void onExportFailed();

    void onExportTimeChanged(long progress, long duration);
}
