package com.ixsatix.foundations.sdk.core;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Screen helpers of the editors' input fields: a text watcher to override only afterTextChanged
 * on, and the keyboard opened for a field.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /** A TextWatcher whose three callbacks do nothing until overridden. */
    public static class TextWatcherAdapter implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    /** Focuses the field and opens the keyboard for it; a finished page or no view does nothing. */
    public static void showSoftInput(Activity activity, View view) {
        if (activity == null || activity.isFinishing() || view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
