package com.ixsatix.shadowinterface.bridge;

import com.ixsatix.app.platform.shadow.GDConfig;

/**
 * The app's environment config (keys, server addresses), looked up through
 * ShadowManager.getEnvBridge().
 */
public interface EnvBridge {
    GDConfig getGDConfig();
}
