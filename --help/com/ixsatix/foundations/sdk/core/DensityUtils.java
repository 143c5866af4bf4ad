package com.ixsatix.foundations.sdk.core;

import android.content.Context;

import androidx.annotation.NonNull;

/**
 * dp to pixels.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    public static int dp2px(@NonNull Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
