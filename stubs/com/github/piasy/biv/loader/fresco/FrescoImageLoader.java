// Stand-in for BigImageViewer's Fresco loader (com.github.piasy:FrescoImageLoader, not served by any
// registry here; BigImageViewer 1.8.1 itself is served): with() starts Fresco with the given
// pipeline (its Java decoders: no native code loader is served), and each image is fetched through
// Fresco's pipeline into a cache file that the viewer then reads.
package com.github.piasy.biv.loader.fresco;

import android.content.Context;
import android.net.Uri;
import android.util.SparseArray;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.memory.PooledByteBufferInputStream;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.request.ImageRequest;
import com.github.piasy.biv.loader.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public final class FrescoImageLoader implements ImageLoader {
    private final Context context;
    private final SparseArray<DataSource<?>> requests = new SparseArray<>();

    private FrescoImageLoader(Context context) {
        this.context = context.getApplicationContext();
    }

    public static FrescoImageLoader with(Context context, ImagePipelineConfig config) {
        Fresco.initialize(context, config, null, false);
        return new FrescoImageLoader(context);
    }

    @Override
    public void loadImage(final int requestId, Uri uri, final Callback callback) {
        final DataSource<CloseableReference<PooledByteBuffer>> source =
                Fresco.getImagePipeline().fetchEncodedImage(ImageRequest.fromUri(uri), this);
        synchronized (requests) {
            requests.put(requestId, source);
        }
        callback.onStart();
        source.subscribe(new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
            @Override
            protected void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                if (!dataSource.isFinished()) return;
                CloseableReference<PooledByteBuffer> result = dataSource.getResult();
                if (result == null) {
                    callback.onFail(new IllegalStateException("no image"));
                    return;
                }
                try {
                    File file = new File(context.getCacheDir(), "biv-" + requestId);
                    try (InputStream in = new PooledByteBufferInputStream(result.get());
                         OutputStream out = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
                    }
                    // Every load is reported as a cache miss, even when Fresco serves the bytes
                    // from its disk cache, unlike BigImageViewer's Fresco loader, which reports
                    // onCacheHit for an image already cached on disk.
                    callback.onCacheMiss(requestId, file);
                    callback.onFinish();
                    callback.onSuccess(file);
                } catch (Exception e) {
                    callback.onFail(e);
                } finally {
                    CloseableReference.closeSafely(result);
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                callback.onFail(new Exception(dataSource.getFailureCause()));
            }

            @Override
            public void onProgressUpdate(DataSource<CloseableReference<PooledByteBuffer>> dataSource) {
                callback.onProgress((int) (dataSource.getProgress() * 100));
            }
        }, CallerThreadExecutor.getInstance());
    }

    @Override
    public void prefetch(Uri uri) {
        Fresco.getImagePipeline().prefetchToDiskCache(ImageRequest.fromUri(uri), this);
    }

    @Override
    public void cancel(int requestId) {
        DataSource<?> source;
        synchronized (requests) {
            source = requests.get(requestId);
            requests.remove(requestId);
        }
        if (source != null) source.close();
    }

    @Override
    public void cancelAll() {
        synchronized (requests) {
            for (int i = 0; i < requests.size(); i++) requests.valueAt(i).close();
            requests.clear();
        }
    }
}
