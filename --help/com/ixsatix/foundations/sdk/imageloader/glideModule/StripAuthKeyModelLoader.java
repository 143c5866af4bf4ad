package com.ixsatix.foundations.sdk.imageloader.glideModule;

import android.net.Uri;

import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

import java.io.InputStream;
import java.util.Map;

import app.glide.okhttp.OkHttpStreamFetcher;

import com.bumptech.glide.load.Options;

import okhttp3.Call;

/**
 * The cache key drops auth_key, but the fetch still uses the full URL. Images that differ only in
 * auth_key share one cache entry.
 */
public class StripAuthKeyModelLoader implements ModelLoader<GlideUrl, InputStream> {
    private final Call.Factory client;

    public StripAuthKeyModelLoader(Call.Factory client) {
        this.client = client;
    }

    private GlideUrl stripAuthKey(GlideUrl originalUrl) {
        Uri uri = Uri.parse(originalUrl.toString());
        Uri.Builder newUriBuilder = uri.buildUpon();
        newUriBuilder.clearQuery();

        // Names are unique and getQueryParameter returns only the first value. For example,
        // ?a=1&a=2&auth_key=x becomes ?a=1.
        for (String key : uri.getQueryParameterNames()) {
            if (!key.equals("auth_key")) {
                newUriBuilder.appendQueryParameter(key, uri.getQueryParameter(key));
            }
        }

        String newUrlString = newUriBuilder.build().toString();
        Map<String, String> oldHeaders = originalUrl.getHeaders();

        // Keeps the original headers, or Headers.DEFAULT when they are null.
        return new GlideUrl(newUrlString, oldHeaders == null ? Headers.DEFAULT : new Headers() {
            @Override
            public Map<String, String> getHeaders() {
                return oldHeaders;
            }
        });
    }

    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(GlideUrl model, int width, int height, Options options) {
        return createLoadData(model, width, height, options);
    }

    public ModelLoader.LoadData<InputStream> createLoadData(GlideUrl model, int width, int height, Options options) {
        try {
            // Strip out the auth_key parameter from the URL.
            GlideUrl strippedUrl = stripAuthKey(model);
            // The stripped URL is used only as the key. The fetcher gets the original model.
            return new ModelLoader.LoadData<>(strippedUrl, new OkHttpStreamFetcher(this.client, model));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If parsing fails, the unstripped URL becomes the cache key.
        return new ModelLoader.LoadData<>(model, new OkHttpStreamFetcher(this.client, model));
    }

    @Override
    public boolean handles(GlideUrl url) {
        return canHandle(url);
    }

    public boolean canHandle(GlideUrl url) {
        // Accepts every GlideUrl.
        return true;
    }

    public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
        private final Call.Factory client;

        public Factory(Call.Factory client) {
            this.client = client;
        }

        @Override
        public ModelLoader<GlideUrl, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // Each loader built here shares the factory's client.
            return new StripAuthKeyModelLoader(this.client);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }
}
