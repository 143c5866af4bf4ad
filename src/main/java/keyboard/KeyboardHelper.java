package keyboard;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;

/**
 * The soft keyboard of an editing screen: shown for a text field, hidden from the activity's
 * window, toggled, and whether it is up for a field.
 */
public final class KeyboardHelper {

    private KeyboardHelper() {
    }

    @Nullable
    private static InputMethodManager imm(@Nullable Context context) {
        return context == null ? null : (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static void showKeyboard(@Nullable View view) {
        InputMethodManager imm = view == null ? null : imm(view.getContext());
        if (imm != null) {
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(@Nullable Activity activity) {
        InputMethodManager imm = imm(activity);
        if (imm == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void toggleKeyboard(@Nullable Activity activity) {
        InputMethodManager imm = imm(activity);
        if (imm != null) {
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    /** Whether the keyboard is serving this field (it has the focus and the input method is active on it). */
    public static boolean isKeyboardShowing(@Nullable Activity activity, @Nullable View view) {
        InputMethodManager imm = imm(activity);
        return imm != null && view != null && view.hasFocus() && imm.isActive(view);
    }
}
