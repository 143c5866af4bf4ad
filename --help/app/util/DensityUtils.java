package app.util;

import android.content.Context;

public abstract class DensityUtils {

    /**
     * Convert Dp to Px
     */
    public static int dpToPx (Context context, double dp) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel, e.g. 3dp at density 1.5 gives
        // 5.
        return (int) (dp * scale + 0.5);
    }

    /**
     * Convert Sp to Px
     */
    public static int spToPx(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }
}
