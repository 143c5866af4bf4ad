package com.ixsatix.foundations.sdk.core;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Screen helpers of the editors' input fields: a text watcher to override only afterTextChanged
 * on.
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
}
