package com.ixsatix.analytics.android.sdk;

import org.json.JSONObject;

/**
 * Builds the JSON record of one event from its arguments.
 */
interface IDataCreator {
    JSONObject generate(DataCreator.DataCreatorArgs args) throws Exception;
}
