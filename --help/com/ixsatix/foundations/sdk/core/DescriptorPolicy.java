package com.ixsatix.foundations.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Applied after a screen switches pages: the soft keyboard opened for the page that was left
 * (its text field still holds focus) is hidden, so the page now current shows unobstructed.
 */
public class DescriptorPolicy {

    public static void apply(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }
}
