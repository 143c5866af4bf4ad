package com.ixsatix.painter.core.utils;

import com.ixsatix.foundations.framework.config.EnvironmentManager;

/**
 * Whether the painter shows its debug aids: on in debug builds.
 */
public final class DebugSwitch {

    private DebugSwitch() {
    }

    public static boolean isEnabled() {
        return EnvironmentManager.getInstance().isDebug();
    }

    public static boolean isDebugMode() {
        return isEnabled();
    }
}
