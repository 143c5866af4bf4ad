/*
 * A screen implements this for its delegates by supplying an application context, a way to post
 * work to the main thread and the hosting activity. The default methods read strings, drawables,
 * colours and dimensions through that context, so implementers supply only the first three.
 */
package delegate;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.ColorRes;
import androidx.annotation.DimenRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

/**
 * What a screen that runs delegates (GDelegateActivity, GDelegateFragment) offers them.
 */
public interface DelegateHost {

    Context getAppContext();

    /** Runs the action on the main thread. */
    void postUI(Runnable action);

    FragmentActivity getTheActivity();

    default String getAppString(@StringRes int resId) {
        return getAppContext().getString(resId);
    }

    default Drawable getAppDrawable(@DrawableRes int resId) {
        return ContextCompat.getDrawable(getAppContext(), resId);
    }

    default int getAppColor(@ColorRes int resId) {
        return ContextCompat.getColor(getAppContext(), resId);
    }

    default float getAppDimension(@DimenRes int resId) {
        return getAppContext().getResources().getDimension(resId);
    }

    /**
     * Unlike getAppDimension, this rounds to whole pixels, and a nonzero size gives at least one
     * pixel.
     */
    default int getAppDimensionPixelSize(@DimenRes int resId) {
        return getAppContext().getResources().getDimensionPixelSize(resId);
    }
}
