package com.ixsatix.painter.editor.common;

import com.ixsatix.foundations.sdk.core.StringHashUtils;
import com.ixsatix.module.common.configs.AppConfig;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadSampleListener;

import app.download.NetworkBridge;
import io.reactivex.Observable;

/**
 * Downloads a picture by its url into the app's cache (one file a url) for the screens that edit local files.
 */
public final class AnimationCapability {
    private static final AnimationCapability INSTANCE = new AnimationCapability();

    private AnimationCapability() {
    }

    public static AnimationCapability getInstance() {
        return INSTANCE;
    }

    /** Emits the local path once the file is downloaded, or the download's error. */
    public Observable<Object> download(String url) {
        return Observable.create(emitter -> {
            String path = AppConfig.getInstance().cacheDir + StringHashUtils.hash(url);
            NetworkBridge.getInstance().start2(url, path, new FileDownloadSampleListener() {
                @Override
                protected void completed(BaseDownloadTask task) {
                    emitter.onNext(path);
                    emitter.onComplete();
                }

                @Override
                protected void error(BaseDownloadTask task, Throwable e) {
                    emitter.onError(e);
                }
            });
        });
    }
}
