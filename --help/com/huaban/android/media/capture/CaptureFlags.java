package com.huaban.android.media.capture;

public final class CaptureFlags {
    /**
     * Volatile, so a value set on one thread is visible to readers on others.
     */
    private static volatile boolean enabled;
    public static final CaptureFlags INSTANCE = new CaptureFlags();

    public final boolean isEnabled() {
        return enabled;
    }

    public final void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    private CaptureFlags() {
    }
}
