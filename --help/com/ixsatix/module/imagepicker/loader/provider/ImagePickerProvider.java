package com.ixsatix.module.imagepicker.loader.provider;

import android.content.Context;

import androidx.core.content.FileProvider;

/**
 * The authority is the package name plus a fixed suffix, so each app gets its own.
 */
public class ImagePickerProvider extends FileProvider {
    public static String getAuthority(Context context) {
        return context.getPackageName() + ".imagepicker.fileprovider";
    }
}
