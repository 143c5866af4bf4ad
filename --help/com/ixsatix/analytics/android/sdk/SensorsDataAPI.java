package com.ixsatix.analytics.android.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;

import com.ixsatix.analytics.android.sdk.analyticsa.IxsatixDataLoader;
import com.ixsatix.analytics.android.sdk.data.persistent.PersistentSessionId;
import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.framework.config.EnvironmentManager;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Entry of the analytics SDK: builds each event, log line or APM sample with DataCreator and hands
 * the record to IxsatixDataLoader.
 */
public class SensorsDataAPI {

    private static final String TAG = "GD.SensorsDataAPI";

    public enum AutoTrackEventType {
        APP_START("$AppStart"),
        APP_END("$AppEnd"),
        APP_CLICK("$AppClick"),
        APP_VIEW_SCREEN("$AppViewScreen");

        private final String eventName;

        AutoTrackEventType(String eventName) {
            this.eventName = eventName;
        }

        public String getEventName() {
            return eventName;
        }
    }

    private static volatile SensorsDataAPI sInstance;

    private final Context mContext;
    private final SharedPreferences mPreferences;
    private final PersistentSessionId mAppSessionId;
    private final Map<String, Object> mDeviceInfo = new HashMap<>();
    private final DataCreator mDataCreator = new DataCreator();
    private SensorsDataDynamicSuperProperties mDynamicSuperProperties;

    private SensorsDataAPI(Context context) {
        mContext = context.getApplicationContext();
        mPreferences = mContext.getSharedPreferences("com.ixsatix.analytics.android.sdk", Context.MODE_PRIVATE);
        mAppSessionId = new PersistentSessionId(mPreferences);
        String deviceId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (deviceId != null) {
            mDeviceInfo.put("device_id", deviceId);
        }
        mDeviceInfo.put("os_ver", Build.VERSION.RELEASE);
        mDeviceInfo.put("device_type", Build.MODEL);
        try {
            PackageInfo info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            if (info.versionName != null) {
                mDeviceInfo.put("project_ver", info.versionName);
            }
        } catch (Exception e) {
            SALog.printStackTrace(e);
        }
    }

    public static SensorsDataAPI sharedInstance() {
        return sharedInstance(IxsatixApplication.getContext());
    }

    public static SensorsDataAPI sharedInstance(Context context) {
        if (sInstance == null) {
            synchronized (SensorsDataAPI.class) {
                if (sInstance == null) {
                    sInstance = new SensorsDataAPI(context);
                }
            }
        }
        return sInstance;
    }

    /**
     * In debug mode each record is uploaded alone; otherwise records go in batches.
     */
    public boolean isDebugMode() {
        return EnvironmentManager.getInstance().isDebug();
    }

    public void registerDynamicSuperProperties(SensorsDataDynamicSuperProperties dynamicSuperProperties) {
        mDynamicSuperProperties = dynamicSuperProperties;
    }

    public void track(String eventName, JSONObject properties) {
        trackEvent(EventType.TRACK, eventName, properties);
    }

    public void track(String eventName, String eventId, JSONObject properties) {
        JSONObject props = properties == null ? new JSONObject() : properties;
        try {
            props.put("event_id", eventId);
        } catch (Exception e) {
            SALog.printStackTrace(e);
        }
        trackEvent(EventType.TRACK, eventName, props);
    }

    public void trackLog(JSONObject properties) {
        trackEvent(EventType.TRACK_LOG, "log", properties);
    }

    public void trackApm(JSONObject properties) {
        trackEvent(EventType.TRACK_APM, "apm", properties);
    }

    private void trackEvent(EventType eventType, String eventName, JSONObject properties) {
        try {
            JSONObject sendProperties = new JSONObject();
            SensorsDataDynamicSuperProperties dynamic = mDynamicSuperProperties;
            if (dynamic != null) {
                JSONObject superProperties = dynamic.getDynamicSuperProperties();
                if (superProperties != null) {
                    com.ixsatix.analytics.android.sdk.util.SensorsDataUtils.mergeJSONObject(superProperties, sendProperties);
                }
            }
            DataCreator.DataCreatorArgs args = new DataCreator.Builder()
                    .setContext(mContext)
                    .setCurrentEnv(String.valueOf(EnvironmentManager.getInstance().getEnvironment()).toLowerCase(Locale.ENGLISH))
                    .setEventName(eventName)
                    .setEventType(eventType)
                    .setProperties(properties == null ? new JSONObject() : properties)
                    .setSendProperties(sendProperties)
                    .setDeviceInfo(mDeviceInfo)
                    .setAppSessionId(mAppSessionId)
                    .setIsFirstDay(isFirstDay())
                    .build();
            JSONObject data = mDataCreator.generate(args);
            IxsatixDataLoader.getLoader().load(eventType.ordinal(), data);
        } catch (Exception e) {
            SALog.printStackTrace(e);
        }
    }

    /**
     * The first day is the calendar day of the first event on this install.
     */
    private boolean isFirstDay() {
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        String firstDay = mPreferences.getString("first_day", null);
        if (firstDay == null) {
            mPreferences.edit().putString("first_day", today).apply();
            return true;
        }
        return firstDay.equals(today);
    }
}
