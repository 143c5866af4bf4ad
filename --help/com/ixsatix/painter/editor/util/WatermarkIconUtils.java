package com.ixsatix.painter.editor.util;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * The icon of a watermark contact line, by its type (phone, wechat, address, ...): an svg asset of
 * the app.
 */
public final class WatermarkIconUtils {

    private WatermarkIconUtils() {
    }

    @NonNull
    public static String getIconUrl(@Nullable String contactType) {
        return "file:///android_asset/painter/watermark_icon_" + (contactType == null ? "text" : contactType) + ".svg";
    }
}
