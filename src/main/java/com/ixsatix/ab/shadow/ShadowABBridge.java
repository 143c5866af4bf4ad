/*
 * Declares one string lookup by experiment id with a fallback value, tagged with the same name its
 * value constant holds.
 */
package com.ixsatix.ab.shadow;

import androidx.annotation.Keep;

import com.ixsatix.foundations.shadow.annotations.ShadowInterface;

@ShadowInterface(value = "ShadowABBridge")
@Keep
public interface ShadowABBridge {

    public static String value = "ShadowABBridge";

    String getVariableValue(String experimentId, String defaultVal);

}
