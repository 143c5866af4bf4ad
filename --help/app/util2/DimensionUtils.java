package app.util2;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.sdk.core.DisplayUtils;

public abstract class DimensionUtils {
    /**
     * Uses the application-wide context, so callers need no Context of their own.
     */
    public static final float dpToPxFloat(float dp) {
        return DisplayUtils.dpToPxFloat(IxsatixApplication.getContext(), dp);
    }

    public static final int dpToPxInt(int dp) {
        return DisplayUtils.dpToPx(IxsatixApplication.getContext(), dp);
    }

    /**
     * Same result as dpToPxInt.
     */
    public static final int dpToPx(int dp) {
        return dpToPxInt(dp);
    }
}
