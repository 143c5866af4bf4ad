package com.ixsatix.weboffline;

import android.net.Uri;

import java.io.File;

/**
 * A business resource served from the offline package; it matches the URLs it owns and is told
 * when a package directory is ready.
 */
public abstract class OfflineResource {
    public OfflineResource() {
    }

    public abstract ResourceMatch match(Uri uri);

    public abstract void onResourceReady(File distDir);
}
