// Stand-in for FlutterBoost's page container activity (com.idlefish.flutterboost.containers.GDFlutterBoostActivity): a FlutterFragmentActivity on FlutterBoost's engine showing one route.
package com.idlefish.flutterboost.containers;

import android.app.Activity;
import android.content.Intent;

import com.idlefish.flutterboost.FlutterBoost;

import io.flutter.embedding.android.FlutterFragmentActivity;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The route comes from the intent: "url", its parameters "url_param" (a Serializable map) and the
 * container id "unique_id" (a new one when absent).
 */
public class GDFlutterBoostActivity extends FlutterFragmentActivity {

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_URL_PARAM = "url_param";
    public static final String EXTRA_UNIQUE_ID = "unique_id";
    public static final String ACTIVITY_RESULT_KEY = "ActivityResult";

    private String uniqueId;

    @Override
    public String getCachedEngineId() {
        return FlutterBoost.ENGINE_ID;
    }

    public String getUrl() {
        return getIntent().getStringExtra(EXTRA_URL);
    }

    @SuppressWarnings("unchecked")
    public Map<String, Object> getUrlParams() {
        Serializable params = getIntent().getSerializableExtra(EXTRA_URL_PARAM);
        return params instanceof Map ? (Map<String, Object>) params : new HashMap<>();
    }

    public String getUniqueId() {
        if (uniqueId == null) {
            String extra = getIntent().getStringExtra(EXTRA_UNIQUE_ID);
            uniqueId = extra != null ? extra : UUID.randomUUID().toString();
        }
        return uniqueId;
    }

    /** Closes the page; a non-empty result goes back to the opener under ACTIVITY_RESULT_KEY. */
    public void finishContainer(Map<String, Object> result) {
        if (result != null && !result.isEmpty()) {
            Intent intent = new Intent();
            intent.putExtra(ACTIVITY_RESULT_KEY, new HashMap<>(result));
            setResult(Activity.RESULT_OK, intent);
        }
        finish();
    }
}
