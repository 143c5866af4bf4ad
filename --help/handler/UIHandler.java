package handler;

import android.os.Handler;
import android.os.Looper;

/**
 * The main-thread handler of a delegate host (GDelegateActivity, GDelegateFragment).
 */
public class UIHandler extends Handler {

    public UIHandler(Object host) {
        super(Looper.getMainLooper());
    }
}
