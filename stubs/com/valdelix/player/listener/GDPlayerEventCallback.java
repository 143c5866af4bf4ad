// Stand-in for the valdelix media engine SDK: the player's event callback.
package com.valdelix.player.listener;

public interface GDPlayerEventCallback {
    void onComplete();

    void onPlaying();

    void onPrepared();

    void onPreparing();

    void onPaused();

    void onStopping();

    void onStopped();

    void onError(int error);

    void onProgressChanged(long progressMS, long duration, boolean byUser);

    void onDurationChanged(long duration);

    void onSaveBegin();

    void onSaveCanceled();

    void onSaveEnd();
}
