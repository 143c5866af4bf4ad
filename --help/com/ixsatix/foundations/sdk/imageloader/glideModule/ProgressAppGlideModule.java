package com.ixsatix.foundations.sdk.imageloader.glideModule;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.drawable.PictureDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.load.model.GlideUrl;
import com.caverock.androidsvg.SVG;
import com.ixsatix.foundations.sdk.core.CacheDirUtils;

import java.io.InputStream;

import app.glide.okhttp.OkHttpClientHolder;

import svg.SvgDecoder;
import svg.SvgDrawableTranscoder;

import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class ProgressAppGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // Every GlideUrl to InputStream load goes through StripAuthKeyModelLoader, using the
        // shared client from OkHttpClientHolder.
        registry.replace(GlideUrl.class, InputStream.class,
                new StripAuthKeyModelLoader.Factory(OkHttpClientHolder.getClient()));
        // SVG streams are decoded first, then transcoded into a PictureDrawable.
        registry.register(SVG.class, PictureDrawable.class, new SvgDrawableTranscoder())
                .append(InputStream.class, SVG.class, new SvgDecoder());
    }

    /**
     * The disk cache limit is 1024*1024*500 = 524,288,000 bytes.
     */
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        //硬盘缓存
        builder.setDiskCache(new DiskLruCacheFactory(CacheDirUtils.getCacheDir(context, "hlg_download/imageCache/"), 1024 * 1024 * 500));
        // If the memory lookup throws, the cache sizes are left at their defaults.
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            // The threshold uses long literals because 3 * 1024^3 = 3,221,225,472 overflows int.
            long totalMem = memoryInfo.totalMem;
            // 总内存低于 3GB 时把各缓存缩小到默认大小的 1/3
            if (totalMem < 3L * 1024L * 1024L * 1024L) {
                // Integer division truncates, so a 100-byte default becomes 33.
                MemorySizeCalculator calculator = new MemorySizeCalculator.Builder(context).build();
                int memoryCacheSize = calculator.getMemoryCacheSize();
                int bitmapPoolSize = calculator.getBitmapPoolSize();
                int defaultArrayPoolSizeInBytes = calculator.getArrayPoolSizeInBytes();
                //内存缓存
                builder.setMemoryCache(new LruResourceCache(memoryCacheSize / 3));
                //内存缓存bitmapPoll图片复用池
                builder.setBitmapPool(new LruBitmapPool(bitmapPoolSize / 3));
                builder.setArrayPool(new LruArrayPool(defaultArrayPoolSizeInBytes / 3));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
