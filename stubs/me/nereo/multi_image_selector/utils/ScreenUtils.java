// Stand-in for multi-image-selector's screen helper (me.nereo:multi_image_selector, not served by any
// registry here): the screen's size in pixels, which the older picker's folder popup is sized by.
package me.nereo.multi_image_selector.utils;

import android.content.Context;
import android.graphics.Point;
import android.util.DisplayMetrics;

public class ScreenUtils {
    public static Point getScreenSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
