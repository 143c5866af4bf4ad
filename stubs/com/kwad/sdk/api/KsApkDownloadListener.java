// Stand-in for the Kuaishou ad SDK: the app-download callbacks of a download ad.
package com.kwad.sdk.api;

public interface KsApkDownloadListener {
    void onIdle();

    void onDownloadStarted();

    void onProgressUpdate(int progress);

    void onDownloadFinished();

    void onDownloadFailed();

    void onInstalled();

    default void onPaused(int progress) {
    }
}
