package com.ixsatix.foundations.mario;

/**
 * Told when FlutterMarioPackageManager starts unpacking a downloaded patch, and how it ended.
 */
public interface LoadCallback {
    void onLoadStart();

    void onLoadFinish(boolean success);
}
