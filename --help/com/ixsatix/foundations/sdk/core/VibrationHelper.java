package com.ixsatix.foundations.sdk.core;

import android.content.Context;
import android.os.VibrationEffect;
import android.os.Vibrator;

import androidx.annotation.NonNull;

/**
 * Short haptic feedback.
 */
public final class VibrationHelper {

    private VibrationHelper() {
    }

    /**
     * Vibrates once for the milliseconds, when the device has a vibrator.
     */
    public static void vibrate(@NonNull Context context, long milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibrator.hasVibrator()) {
            vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
        }
    }
}
