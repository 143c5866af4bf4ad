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

import t.j_2;

import u.i_2;

@GlideModule
public class ProgressAppGlideModule extends b0.a_2 {

    @Override
    public void a(Context context, Glide glide, Registry registry) {
        // Every GlideUrl to InputStream load goes through StripAuthKeyModelLoader, using the
        // shared client from OkHttpClientHolder.
        registry.u(GlideUrl.class, InputStream.class,
                new StripAuthKeyModelLoader.Factory(OkHttpClientHolder.getClient()));
        // SVG streams are decoded first, then transcoded into a PictureDrawable.
        registry.t(SVG.class, PictureDrawable.class, new SvgDrawableTranscoder())
                .b(InputStream.class, SVG.class, new SvgDecoder());
    }

    /**
     * The disk cache limit is 1024*1024*500 = 524,288,000 bytes.
     */
    @Override
    public void b(Context context, GlideBuilder builder) {
        //硬盘缓存
        builder.d(new u.d_2(CacheDirUtils.getCacheDir(context, "hlg_download/imageCache/"), 1024 * 1024 * 500));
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
                i_2 calculator = new i_2.a_2(context).a();
                int memoryCacheSize = calculator.d();
                int bitmapPoolSize = calculator.b();
                int defaultArrayPoolSizeInBytes = calculator.a();
                //内存缓存
                builder.e(new u.g(memoryCacheSize / 3));
                //内存缓存bitmapPoll图片复用池
                builder.c(new j_2(bitmapPoolSize / 3));
                builder.b(new t.i_2(defaultArrayPoolSizeInBytes / 3));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean c() {
        return false;
    }
}
