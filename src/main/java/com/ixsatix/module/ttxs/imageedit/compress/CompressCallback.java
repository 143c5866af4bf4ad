package com.ixsatix.module.ttxs.imageedit.compress;

import java.util.List;

/**
 * What a compression task reports: the start, the weighted percent, the output paths (the list,
 * then its first path), a failure message or the cancel. Callers override what they use.
 */
public interface CompressCallback {
    default void onStart() {
    }

    default void onProgress(int progress) {
    }

    default void onSuccess(String path) {
    }

    default void onSuccess(List<String> paths) {
    }

    default void onFail(String message) {
    }

    default void onCancel() {
    }
}
