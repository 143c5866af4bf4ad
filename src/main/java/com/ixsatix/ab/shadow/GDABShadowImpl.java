package com.ixsatix.ab.shadow;

import androidx.annotation.Keep;

import com.ixsatix.ab.GDABManager;
import com.ixsatix.foundations.shadow.annotations.ShadowImplementation;

/**
 * Uses the same name string as the ShadowABBridge annotation and ShadowABBridge.value.
 */
@ShadowImplementation(value = "ShadowABBridge")
@Keep
public class GDABShadowImpl implements ShadowABBridge {

    @Override
    public String getVariableValue(String experimentId, String defaultVal) {
        // Forwards both arguments unchanged to the shared GDABManager instance.
        return GDABManager.Companion.getInstance().getVariableValue(experimentId, defaultVal);
    }
}
