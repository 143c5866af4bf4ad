package com.ixsatix.analytics.android.sdk;

import org.json.JSONObject;

/**
 * Told about each upload of records: type 0 is wind events, uploadState 1 is success.
 */
public interface UploadCallback {
    void onUpload(int type, int uploadState, JSONObject data, String errorMsg);
}
