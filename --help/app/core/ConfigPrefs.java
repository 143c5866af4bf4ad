package app.core;

import android.content.Context;

import prefs.Preferences2;

public class ConfigPrefs {

    public boolean readInputModeAdjustNothing(Context context) {
        // Returns true when the key has never been written.
        return Preferences2.getBoolean(context, "input_mode_adjust_nothing", true);
    }

    public boolean readWebCanaryOpen(Context context) {
        return Preferences2.isTrue(context, "IS_OPEN_WEB_CANARY");
    }
}
