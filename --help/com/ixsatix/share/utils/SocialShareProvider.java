package com.ixsatix.share.utils;

import android.content.Context;

import androidx.core.content.FileProvider;

public class SocialShareProvider extends FileProvider {
    public static String getFileProviderAuthority(Context context) {
        // Authority depends on the package, e.g. "com.example.app.socialshare.fileprovider" for
        // package "com.example.app".
        return context.getPackageName() + ".socialshare.fileprovider";
    }
}
