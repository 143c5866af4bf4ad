package com.ixsatix.analytics.android.sdk;

import org.json.JSONObject;

/**
 * Properties computed anew for every event and added to it.
 */
public interface SensorsDataDynamicSuperProperties {
    JSONObject getDynamicSuperProperties();
}
