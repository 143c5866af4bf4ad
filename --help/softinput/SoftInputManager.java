package softinput;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.lang.ref.WeakReference;

/**
 * Shows the soft keyboard for an activity's focused view and hides it again from the same window.
 */
public final class SoftInputManager {

    private static final SoftInputManager INSTANCE = new SoftInputManager();

    private WeakReference<View> shownFor = new WeakReference<>(null);

    public static SoftInputManager getInstance() {
        return INSTANCE;
    }

    public void showSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        shownFor = new WeakReference<>(view);
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** Hides the keyboard that showSoftInput last showed. */
    public void hideSoftInput() {
        View view = shownFor.get();
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
