package delegate;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

/**
 * What a screen that runs delegates (GDelegateActivity, GDelegateFragment) offers them.
 */
public interface DelegateHost {

    Context getAppContext();

    /** Runs the action on the main thread. */
    void postUI(Runnable action);

    FragmentActivity getTheActivity();
}
