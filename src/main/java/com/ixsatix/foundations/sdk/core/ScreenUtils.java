/*
 * Reads and changes screen brightness in two places. One is the system-wide value in
 * Settings.System, on a 0–255 scale; the other is the current window's
 * LayoutParams.screenBrightness, on a 0–1 scale. The setters convert between them by dividing by
 * 255.
 */
package com.ixsatix.foundations.sdk.core;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.Settings;
import android.view.WindowManager;

public class ScreenUtils {

    public static int getScreenBrightness(Context activity) {
        ContentResolver resolver = activity.getContentResolver();
        int screenBrightness = 0;

        try {
            // If the read fails, the exception is printed and 0 is returned.
            screenBrightness = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return screenBrightness;
    }

    public static void saveBrightness(ContentResolver resolver, int brightness) {
        Uri uri = Settings.System.getUriFor("screen_brightness");
        Settings.System.putInt(resolver, "screen_brightness", brightness);
        // Notifying the setting's URI lets registered observers see the new value.
        resolver.notifyChange(uri, null);
    }

    /**
     * Overload resolution picks this version only when the argument's static type is not Activity,
     * and it changes the window alone; the Activity overload also writes the system setting. The
     * runtime object must still be an Activity, or the cast throws.
     */
    public static void setBrightness(Context activity, int brightness) {
        WindowManager.LayoutParams layoutParams = ((Activity) activity).getWindow().getAttributes();
        // Example: 128 becomes about 0.502.
        float screenBrightness = (float) brightness * (1f / 255f);
        layoutParams.screenBrightness = screenBrightness;
        ((Activity) activity).getWindow().setAttributes(layoutParams);
    }

    /**
     * 设置指定Activity的屏幕亮度
     */
    public static void setBrightness(Activity activity, int brightness) {

        //首先需要更改系统的亮度值
        Settings.System.putInt(activity.getContentResolver(),
                Settings.System.SCREEN_BRIGHTNESS, brightness);

        //修改当前界面，这样修改也可以实时的
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Uses the same 0–255 to 0–1 scaling as the Context overload.
        float screenBrightness = brightness / 255.0f;
        lp.screenBrightness = screenBrightness;
        activity.getWindow().setAttributes(lp);
    }




}
