/*
 * Turns one tracked event's inputs into the JSON object to be sent, choosing one of three layouts
 * by event type: log records, APM records, or a default event layout. A Builder fills a
 * DataCreatorArgs holder, validates it and stamps a fresh uk_id, and generate hands those args to
 * the matching nested creator. Each creator combines properties and sendProperties through
 * SensorsDataUtils.mergeJSONObject. It then lifts known keys from sendProps into top-level fields,
 * removing most of them as it goes, so each later step sees only what is left. The default creator
 * also replaces the persisted app session id on start and exit events, and it formats utc_time
 * with a shared date formatter guarded by a lock.
 */
package com.ixsatix.analytics.android.sdk;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.analytics.android.sdk.data.persistent.PersistentSessionId;
import com.ixsatix.analytics.android.sdk.exceptions.InvalidDataException;
import com.ixsatix.analytics.android.sdk.util.SensorsDataUtils;
import com.ixsatix.shadowinterface.manager.ShadowManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

/**
 * json数据组装工厂类
 * */
class DataCreator implements IDataCreator {

    private static final String TAG = "GD.SensorsDataAPI.DataCreator";
    /**
     * SimpleDateFormat keeps mutable state and is not thread-safe, so this single static instance
     * must be used only inside synchronized (FORMAT), as the utc_time step does.
     */
    private static final SimpleDateFormat FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZZZZZ", Locale.ENGLISH);

    /**
     * Picks a creator by eventType: TRACK_LOG gives LogDataCreator, TRACK_APM gives
     * ApmDataCreator, and every other value, including null, falls through to WindDataCreator. A
     * new creator is made on each call, so no state carries over between events, and any exception
     * from the creator reaches the caller.
     */
    @Override
    public JSONObject generate(DataCreatorArgs args) throws Exception {
        EventType eventType = args.eventType;
        IDataCreator iDataCreator;
        if (eventType == EventType.TRACK_LOG) {
            iDataCreator = new LogDataCreator();
        } else if (eventType == EventType.TRACK_APM) {
            iDataCreator = new ApmDataCreator();
        } else {
            iDataCreator = new WindDataCreator();
        }
        return iDataCreator.generate(args);
    }

    /**
     * 日志分析平台json生成器
     * 生成的数据对象包含 level、log_type、message、device_id、os_ver、user_id、is_login、is_first_day、
     * session_id、mac、carrier、project_ver、timestamp、env、device_type、org_id 以及 attributes
     */
    public static class LogDataCreator implements IDataCreator{
        private static final String TAG = "GD.SensorsDataAPI.LogDataCreator";

        /**
         * 获取attributes对象
         */
        private JSONObject generateAttributes(JSONObject sendProps) throws Exception {
            // Moves filename, the attributes map, method, module, source_log_id and log_id from
            // sendProps into a separate object, removing each one so that generateDataObject never
            // sees it. A key that is absent from sendProps is simply left out.
            JSONObject attributes = new JSONObject();
            if (sendProps.has("filename")) {
                attributes.put("filename", sendProps.optString("filename", ""));
                sendProps.remove("filename");
            }

            if (sendProps.has("attributes")) {
                // The value is cast to a Map, so it must be a Map of String to Object. Each entry
                // is copied with the put overload for its boxed type, so numbers and booleans stay
                // typed in the JSON.
                Map<String, Object> propsData = (Map<String, Object>) sendProps.opt("attributes");
                if (null != propsData) {
                    for (Map.Entry<String, Object> kvs : propsData.entrySet()) {
                        Object origValue = kvs.getValue();
                        // A Double or Float that is NaN or infinite makes JSONObject.put throw,
                        // which aborts the whole generate call.
                        if (origValue instanceof Double) {
                            attributes.put(kvs.getKey(), ((Double) origValue).doubleValue());
                        } else if (origValue instanceof Float) {
                            // org.json has no float overload, so the value widens to double; for
                            // example, 1.1f is stored as 1.100000023841858.
                            attributes.put(kvs.getKey(), ((Float) origValue).floatValue());
                        } else if (origValue instanceof Long) {
                            attributes.put(kvs.getKey(), ((Long) origValue).longValue());
                        } else if (origValue instanceof Integer) {
                            attributes.put(kvs.getKey(), ((Integer) origValue).intValue());
                        } else if (origValue instanceof String){
                            attributes.put(kvs.getKey(), (String) origValue);
                        } else if (origValue instanceof Boolean){
                            attributes.put(kvs.getKey(), ((Boolean) origValue).booleanValue());
                        } else {
                            // Any other type is stored as its toString() text. A null value is
                            // passed as null, and org.json's put removes the key for null, so null
                            // entries never appear in attributes.
                            attributes.put(kvs.getKey(), origValue == null ? null : origValue.toString());
                        }
                    }
                }
                sendProps.remove("attributes");
            }

            if (sendProps.has("method")) {
                attributes.put("method", sendProps.optString("method", ""));
                sendProps.remove("method");
            }

            if (sendProps.has("module")) {
                attributes.put("module", sendProps.optString("module", ""));
                sendProps.remove("module");
            }

            if (sendProps.has("source_log_id")) {
                attributes.put("source_log_id", sendProps.optString("source_log_id", ""));
                sendProps.remove("source_log_id");
            }

            if (sendProps.has("log_id")) {
                attributes.put("log_id", sendProps.optString("log_id", ""));
                sendProps.remove("log_id");
            }

            return attributes;
        }

        /**
         * 生成数据对象
         */
        private JSONObject generateDataObject(JSONObject sendProps, JSONObject properties, Map<String, Object> deviceInfo, boolean isFirstDay, PersistentSessionId mAppSessionId,
                                              Context mContext, String currentEnv) throws Exception {
            // Most keys follow one rule: a value in sendProps wins and is removed, otherwise the
            // deviceInfo value is used, otherwise the key is left out. deviceInfo must be non-null
            // because containsKey is called on it.
            JSONObject dataObj = new JSONObject();

            // 日志级别
            if (sendProps.has("level")) {
                dataObj.put("level", sendProps.optString("level", ""));
                sendProps.remove("level");
            }

            if (sendProps.has("log_type")) {
                dataObj.put("log_type", sendProps.optString("log_type", ""));
                sendProps.remove("log_type");
            }

            if (sendProps.has("message")) {
                dataObj.put("message", sendProps.optString("message", ""));
                sendProps.remove("message");
            }

            if (sendProps.has("device_id")) {
                dataObj.put("device_id", sendProps.optString("device_id", ""));
                sendProps.remove("device_id");
            } else if(deviceInfo.containsKey("device_id")){
                dataObj.put("device_id", deviceInfo.get("device_id"));
            }

            if (sendProps.has("os_ver")) {
                dataObj.put("os_ver", sendProps.optString("os_ver", "UNKNOWN"));
                sendProps.remove("os_ver");
            } else if(deviceInfo.containsKey("os_ver")){
                dataObj.put("os_ver", deviceInfo.get("os_ver"));
            }

            if (sendProps.has("user_id")) {
                dataObj.put("user_id", sendProps.getString("user_id"));
                sendProps.remove("user_id");
            } else {
                // With no user_id supplied, the id comes from the user bridge. If that call
                // throws, the id stays 0 and is sent as the string "0".
                long userId = 0;
                try {
                    userId = ShadowManager.getUserBridge().getUserId();
                } catch (Exception ex) {
                    SALog.printStackTrace(ex);
                }
                dataObj.put("user_id", userId + "");
            }

            if (sendProps.has("is_login")) {
                dataObj.put("is_login", sendProps.getInt("is_login"));
                sendProps.remove("is_login");
            } else {
                // The login flag falls back the same way: 1 when the bridge reports a login, and 0
                // when it reports none or throws.
                int isLogin = 0;
                try {
                    isLogin = ShadowManager.getUserBridge().isLogin() ? 1 : 0;
                } catch (Exception ex) {
                    SALog.printStackTrace(ex);
                }
                dataObj.put("is_login", isLogin);
            }

            // Sent as the int 1 or 0, not as a boolean.
            dataObj.put("is_first_day", isFirstDay ? 1 : 0);

            // A caller-supplied session_id is written under editor_session_id, and then no
            // session_id field is emitted. The persisted app session id is used only when no
            // session_id is supplied, and a null holder leaves both keys out.
            if (sendProps.has("session_id")) {
                dataObj.put("editor_session_id", sendProps.getString("session_id"));
                sendProps.remove("session_id");
            } else {
                if (mAppSessionId != null) {
                    dataObj.put("session_id", mAppSessionId.get());
                } else {
                    SALog.d(TAG, " mAppSessionId IS NULL check now");
                }
            }

            if (sendProps.has("mac")) {
                dataObj.put("mac", sendProps.optString("mac", ""));
                sendProps.remove("mac");
            } else if(deviceInfo.containsKey("mac")){
                dataObj.put("mac", deviceInfo.get("mac"));
            }

            // Unlike the neighbouring fields, deviceInfo wins for carrier. When deviceInfo has a
            // carrier, the one in sendProps is neither read nor removed.
            if (deviceInfo.containsKey("carrier")){
                dataObj.put("carrier", deviceInfo.get("carrier"));
            } else {
                if (sendProps.has("carrier")) {
                    dataObj.put("carrier", sendProps.optString("carrier", ""));
                    sendProps.remove("carrier");
                }
            }

            if (sendProps.has("project_ver")) {
                dataObj.put("project_ver", sendProps.optString("project_ver", ""));
                sendProps.remove("project_ver");
            } else if(deviceInfo.containsKey("project_ver")) {
                dataObj.put("project_ver", deviceInfo.get("project_ver"));
            }

            // The timestamp is read from properties, not from sendProps, and removed from
            // properties. A value that cannot be read as a number gives optLong's default of 0.
            // Without one, the current time in milliseconds is used.
            if (properties != null && properties.has("timestamp")) {
                dataObj.put("timestamp", properties.optLong("timestamp"));
                properties.remove("timestamp");
            } else {
                dataObj.put("timestamp", System.currentTimeMillis());
            }

            if (sendProps.has("env")) {
                dataObj.put("env", sendProps.optString("env", ""));
                sendProps.remove("env");
            } else {
                dataObj.put("env", currentEnv == null ? "" : currentEnv);
            }

            if (sendProps.has("device_type")) {
                dataObj.put("device_type", sendProps.optString("device_type", ""));
                sendProps.remove("device_type");
            } else if(deviceInfo.containsKey("device_type")) {
                dataObj.put("device_type", deviceInfo.get("device_type"));
            }

            // org_id is always emitted. It holds the org_id string inside an organization object,
            // or "" when organization is absent, is not a JSON object or lacks org_id. The
            // organization key itself is removed and is not copied.
            String org_id = "";
            if (sendProps.has("organization")) {
                JSONObject orgObj = sendProps.optJSONObject("organization");
                if (null != orgObj) {
                    org_id = orgObj.optString("org_id");
                }
                sendProps.remove("organization");
            }
            dataObj.put("org_id", org_id);

            return dataObj;
        }

        /**
         * Log layout: attributes are lifted out first, then the top-level fields. Whatever is
         * still left in sendProps afterwards is not copied into the result.
         */
        @Override
        public JSONObject generate(DataCreatorArgs args) throws Exception {
            Context mContext = args.context;
            JSONObject properties = args.properties;
            String currentEnv = args.currentEnv;
            JSONObject sendProps = args.sendProperties;
            Map<String, Object> deviceInfo = args.deviceInfo;
            PersistentSessionId mAppSessionId = args.appSessionId;
            boolean isFirstDay = args.isFirstDay;

            // A null sendProps becomes an empty object so every has and remove call below can run.
            // With nothing supplied, only fallback fields are emitted: user_id, is_login,
            // is_first_day, timestamp, env, org_id, any deviceInfo values, and session_id when a
            // holder is given.
            if (sendProps == null) {
                sendProps = new JSONObject();
            }

            if (properties != null) {
                // Every step below works on this same sendProps object, so a caller-supplied
                // sendProperties loses each key that gets consumed.
                SensorsDataUtils.mergeJSONObject(properties, sendProps);
            }

            JSONObject attributes = generateAttributes(sendProps);
            JSONObject dataObj = generateDataObject(sendProps, properties, deviceInfo, isFirstDay, mAppSessionId, mContext, currentEnv);
            // The attributes object is attached even when it is empty, so log records always carry
            // an attributes key.
            dataObj.put("attributes", attributes);
            return dataObj;
        }
    }

    /**
     * 性能检测&异常设备分析数据json生成器
     * 生成的数据对象包含 log_type、device_id、user_id、is_login、is_first_day、timestamp、env、organization 以及 attributes
     */
    public static class ApmDataCreator implements IDataCreator{


        /**
         * APM参数定义
         */
        private JSONObject generateAttributes(JSONObject sendProps) throws Exception {
            // Returns the very object it was given, minus log_type, not a copy. generate passes
            // properties here, so every other property key becomes an attribute.
            if (sendProps.has("log_type")) {
                sendProps.remove("log_type");
            }
            return sendProps;
        }

        /**
         * 生成数据对象
         */
        private JSONObject generateDataObject(JSONObject sendProps, JSONObject properties, Map<String, Object> deviceInfo, boolean isFirstDay, PersistentSessionId mAppSessionId,
                                              Context mContext, String currentEnv) throws Exception {

            // The APM fields match the log layout for device_id, user_id, is_login, is_first_day,
            // timestamp and env. There are no session, mac, carrier or project_ver fields, and
            // organization passes through as a whole object.
            JSONObject dataObj = new JSONObject();

            if (sendProps.has("log_type")) {
                dataObj.put("log_type", sendProps.optString("log_type", ""));
                sendProps.remove("log_type");
            }

            if (sendProps.has("device_id")) {
                dataObj.put("device_id", sendProps.optString("device_id", ""));
                sendProps.remove("device_id");
            } else if(deviceInfo.containsKey("device_id")){
                dataObj.put("device_id", deviceInfo.get("device_id"));
            }

            if (sendProps.has("user_id")) {
                dataObj.put("user_id", sendProps.getString("user_id"));
                sendProps.remove("user_id");
            } else {
                long userId = 0;
                try {
                    userId = ShadowManager.getUserBridge().getUserId();
                } catch (Exception ex) {
                    SALog.printStackTrace(ex);
                }
                dataObj.put("user_id", userId + "");
            }

            if (sendProps.has("is_login")) {
                dataObj.put("is_login", sendProps.getInt("is_login"));
                sendProps.remove("is_login");
            } else {
                int isLogin = 0;
                try {
                    isLogin = ShadowManager.getUserBridge().isLogin() ? 1 : 0;
                } catch (Exception ex) {
                    SALog.printStackTrace(ex);
                }
                dataObj.put("is_login", isLogin);
            }

            dataObj.put("is_first_day", isFirstDay ? 1 : 0);

            if (properties != null && properties.has("timestamp")) {
                dataObj.put("timestamp", properties.optLong("timestamp"));
                // Because attributes is this same properties object, this removal also drops
                // timestamp from the attributes that generate attaches.
                properties.remove("timestamp");
            } else {
                dataObj.put("timestamp", System.currentTimeMillis());
            }

            if (sendProps.has("env")) {
                dataObj.put("env", sendProps.optString("env", ""));
                sendProps.remove("env");
            } else {
                dataObj.put("env", currentEnv == null ? "" : currentEnv);
            }

            if (sendProps.has("organization")) {
                // When organization is not a JSON object, optJSONObject yields null and put leaves
                // the key out.
                dataObj.put("organization", sendProps.optJSONObject("organization"));
                sendProps.remove("organization");
            }

            return dataObj;
        }

        /**
         * APM layout: attributes are built from properties, not from sendProps. A key found only
         * in sendProperties can therefore reach the output only as one of the named top-level
         * fields.
         */
        @Override
        public JSONObject generate(DataCreatorArgs args) throws Exception {
            Context mContext = args.context;
            JSONObject properties = args.properties;
            String currentEnv = args.currentEnv;
            JSONObject sendProps = args.sendProperties;
            Map<String, Object> deviceInfo = args.deviceInfo;
            PersistentSessionId mAppSessionId = args.appSessionId;
            boolean isFirstDay = args.isFirstDay;

            if (sendProps == null) {
                sendProps = new JSONObject();
            }

            if (properties != null) {
                SensorsDataUtils.mergeJSONObject(properties, sendProps);
            }

            // With properties null, attributes is a fresh empty object. Otherwise, properties
            // {log_type:"apm", cpu:30, timestamp:5} yields a timestamp of 5 and attributes
            // {cpu:30}, because both steps mutate the same instance.
            JSONObject attributes = generateAttributes(properties != null ? properties : new JSONObject());
            JSONObject dataObj = generateDataObject(sendProps, properties, deviceInfo, isFirstDay, mAppSessionId, mContext, currentEnv);
            dataObj.put("attributes", attributes);
            return dataObj;
        }
    }


    /**
     * 风控分析数据json生成器
     * 生成的数据对象包含 uk_id、device_id、os_ver、region_id、biz_code、endpoint、channel、channel_id、user_id、
     * is_login、is_first_day、event、session_id、event_id、mac、carrier、project_ver、timestamp、utc_time、env、
     * device_type、organization 以及 attributes，其余属性放入 attributes 的 detail 中
     */
    public static class WindDataCreator implements IDataCreator{

        private static final String TAG = "GD.SensorsDataAPI.WindDataCreator";

        /**
         * 获取attributes对象
         */
        private JSONObject generateAttribute(JSONObject sendProps) throws Exception {
            // Lifts page and navigation fields into attributes, removing each one from sendProps
            // so it does not reappear in detail. element_path is always present and defaults to
            // "".
            JSONObject attributes = new JSONObject();

            if (sendProps.has("page_time")) {
                // getLong throws when page_time cannot be read as a long, and the exception
                // escapes generate, so the event is not built.
                attributes.put("page_time", sendProps.getLong("page_time"));
                sendProps.remove("page_time");
            }
            if (sendProps.has("uri_query")) {
                attributes.put("uri_query", sendProps.optString("uri_query", ""));
                sendProps.remove("uri_query");
            }
            if (sendProps.has("bi_meta")) {
                String bi_meta = sendProps.optString("bi_meta", "");
                // bi_meta becomes a nested object only when it is non-empty and
                // SensorsDataUtils.isJson accepts it. Otherwise it stays in sendProps and is left
                // for detail.
                if (!TextUtils.isEmpty(bi_meta) && SensorsDataUtils.isJson(bi_meta)) {
                    attributes.put("bi_meta", new JSONObject(bi_meta));
                    sendProps.remove("bi_meta");
                }
            }

            if (sendProps.has("page")) {
                attributes.put("page", sendProps.getString("page"));
                sendProps.remove("page");
            }

            if (sendProps.has("source_page")) {
                attributes.put("source_page", sendProps.getString("source_page"));
                sendProps.remove("source_page");
            }

            if (sendProps.has("element_path")) {
                attributes.put("element_path",sendProps.getString("element_path"));
                sendProps.remove("element_path");
            } else {
                attributes.put("element_path", "");
            }

            if (sendProps.has("editor_session_id")) {
                attributes.put("editor_session_id", sendProps.getString("editor_session_id"));
                sendProps.remove("editor_session_id");
            }

            if (sendProps.has("ab_tags")) {
                // The ab_tags value is copied as it is, whatever its type. A failure here is
                // printed and skipped, which leaves ab_tags in sendProps.
                try {
                    attributes.put("ab_tags", sendProps.get("ab_tags"));
                    sendProps.remove("ab_tags");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            return attributes;
        }


        /**
         * 生成数据对象
         * @param sendProps 待发送的属性，已处理的字段会被移除
         */
        private JSONObject generateDataObject(JSONObject sendProps, JSONObject properties, boolean isFirstDay, PersistentSessionId mAppSessionId, String currentEnv, String eventName,
                                              Context mContext, Map<String, Object> deviceInfo, long eventTime, @NonNull String uk_id) throws Exception {

            // Besides filling dataObj, this step may replace the persisted session id, so calling
            // it has an effect beyond the object it returns.
            JSONObject dataObj = new JSONObject();

            // uk_id comes from Builder.build, which sets a new random value on each build call.
            dataObj.put("uk_id", uk_id);

            if (sendProps.has("device_id")) {
                dataObj.put("device_id", sendProps.optString("device_id", ""));
                sendProps.remove("device_id");
            } else if(deviceInfo.containsKey("device_id")){
                dataObj.put("device_id",  deviceInfo.get("device_id"));
            }

            if (sendProps.has("os_ver")) {
                dataObj.put("os_ver", sendProps.optString("os_ver", "UNKNOWN"));
                sendProps.remove("os_ver");
            } else if(deviceInfo.containsKey("os_ver")){
                dataObj.put("os_ver", deviceInfo.get("os_ver"));
            }

            if (sendProps.has("region_id")) {
                dataObj.put("region_id", sendProps.optString("region_id", ""));
                sendProps.remove("region_id");
            }

            if (sendProps.has("biz_code")) {
                dataObj.put("biz_code", sendProps.optString("biz_code", ""));
                sendProps.remove("biz_code");
            }

            // 添加 endpoint
            if (sendProps.has("endpoint")) {
                dataObj.put("endpoint", sendProps.optString("endpoint", ""));
                sendProps.remove("endpoint");
            }

            // 添加 channel，有则传，无则不传
            if(sendProps.has("channel")){
                dataObj.put("channel", sendProps.optString("channel", ""));
                sendProps.remove("channel");
            }

            if(sendProps.has("channel_id")){
                dataObj.put("channel_id", sendProps.optString("channel_id", ""));
                sendProps.remove("channel_id");
            }

            if (sendProps.has("user_id")) {
                dataObj.put("user_id", sendProps.getString("user_id"));
                sendProps.remove("user_id");
            } else {
                long userId = 0;
                try {
                    userId = ShadowManager.getUserBridge().getUserId();
                } catch (Exception ex) {
                    SALog.printStackTrace(ex);
                }
                dataObj.put("user_id", userId + "");
            }

            if (sendProps.has("is_login")) {
                dataObj.put("is_login", sendProps.getInt("is_login"));
                sendProps.remove("is_login");
            } else {
                int isLogin = 0;
                try {
                    isLogin = ShadowManager.getUserBridge().isLogin() ? 1 : 0;
                } catch (Exception ex) {
                    SALog.printStackTrace(ex);
                }
                dataObj.put("is_login", isLogin);
            }

            dataObj.put("is_first_day", isFirstDay ? 1 : 0);

            // Set only for the exit event. It holds back that event's session reset until the
            // current session id has been written.
            boolean finishApp = false;
            // 事件类型
            String event;
            // A caller-supplied event value overrides eventName, and either one is then mapped
            // below.
            if (sendProps.has("event")) {
                event = sendProps.getString("event");
                sendProps.remove("event");
            } else {
                event = eventName;
            }

            // The three auto-tracked events get fixed names: end becomes app_exit, start becomes
            // app_start, and view-screen becomes page_visit. Any other name is lowercased, so
            // "OrderPaid" becomes "orderpaid", and a null name becomes "".
            if (TextUtils.equals(event, SensorsDataAPI.AutoTrackEventType.APP_END.getEventName())) {
                finishApp = true;
                dataObj.put("event", "app_exit");
            } else if (TextUtils.equals(event, SensorsDataAPI.AutoTrackEventType.APP_START.getEventName())) {
                // The start event resets the session before session_id is read below, so app_start
                // already carries the new id.
                resetSessionId(mAppSessionId);
                dataObj.put("event", "app_start");
            } else if (TextUtils.equals(event, SensorsDataAPI.AutoTrackEventType.APP_VIEW_SCREEN.getEventName())) {
                dataObj.put("event", "page_visit");
            } else {
                dataObj.put("event", event == null ? "" : event.toLowerCase());
            }

            if (sendProps.has("session_id")) {
                dataObj.put("editor_session_id", sendProps.getString("session_id"));
                sendProps.remove("session_id");
            } else {
                if (mAppSessionId != null) {
                    dataObj.put("session_id", mAppSessionId.get());
                } else {
                    SALog.d(TAG, " mAppSessionId IS NULL check now");
                }
            }

            // The exit reset runs only after session_id was written, so app_exit carries the
            // ending session's id and the next event gets the fresh one.
            if (finishApp) {
                resetSessionId(mAppSessionId);
            }

            if (sendProps.has("event_id")) {
                // event_id must be readable as an int. Otherwise getInt throws and the event is
                // not built.
                dataObj.put("event_id", sendProps.getInt("event_id"));
                sendProps.remove("event_id");
            }

            if(sendProps.has("mac")){
                dataObj.put("mac", sendProps.optString("mac", ""));
                sendProps.remove("mac");
            } else if(deviceInfo.containsKey("mac")){
                dataObj.put("mac", deviceInfo.get("mac"));
            }

            // Same precedence as in the log layout. When deviceInfo has a carrier, the carrier in
            // sendProps remains and is gathered into detail.
            if (deviceInfo.containsKey("carrier")){
                dataObj.put("carrier", deviceInfo.get("carrier"));
            } else {
                if (sendProps.has("carrier")) {
                    dataObj.put("carrier", sendProps.optString("carrier", ""));
                    sendProps.remove("carrier");
                }
            }

            if (sendProps.has("project_ver")) {
                dataObj.put("project_ver", sendProps.optString("project_ver", ""));
                sendProps.remove("project_ver");
            } else if(deviceInfo.containsKey("project_ver")) {
                dataObj.put("project_ver", deviceInfo.get("project_ver"));
            }

            // eventTime is normally set by generate. A zero or negative value falls back to the
            // current time.
            if (eventTime <= 0) {
                eventTime = System.currentTimeMillis();
            }

            // A timestamp in properties overrides eventTime for this field only, and it is removed
            // from both objects so it does not reach detail. utc_time below still uses eventTime,
            // so the two fields can differ.
            if (properties != null && properties.has("timestamp")) {
                dataObj.put("timestamp", properties.optLong("timestamp"));
                properties.remove("timestamp");
                sendProps.remove("timestamp");
            } else {
                dataObj.put("timestamp", eventTime);
            }

            synchronized (FORMAT) {
                // Rendered in the default time zone, since SimpleDateFormat uses that unless told
                // otherwise.
                dataObj.put("utc_time", FORMAT.format(new Date(eventTime)));
            }

            if (sendProps.has("env")) {
                dataObj.put("env", sendProps.optString("env", ""));
                sendProps.remove("env");
            } else {
                dataObj.put("env", currentEnv == null ? "" : currentEnv);
            }

            if (sendProps.has("device_type")) {
                dataObj.put("device_type", sendProps.optString("device_type", ""));
                sendProps.remove("device_type");
            } else if(deviceInfo.containsKey("device_type")){
                dataObj.put("device_type", deviceInfo.get("device_type"));
            }

            if (sendProps.has("organization")) {
                dataObj.put("organization", sendProps.optJSONObject("organization"));
                sendProps.remove("organization");
            }

            return dataObj;
        }

        /**
         * Makes a new id with SensorsDataUtils.getSessionId and commits it to the persisted
         * holder. With a null holder, the new id is discarded.
         */
        private void resetSessionId(PersistentSessionId mAppSessionId){
            // 生成新的session_id
            String mAppSessionIdValue = SensorsDataUtils.getSessionId();
            if (mAppSessionId != null) {
                mAppSessionId.commit(mAppSessionIdValue);
            }
        }

        @Override
        public JSONObject generate(DataCreatorArgs args) throws Exception {
            Context mContext = args.context;
            JSONObject properties = args.properties;
            String eventName = args.eventName;
            String currentEnv = args.currentEnv;
            JSONObject sendProps = args.sendProperties;
            Map<String, Object> deviceInfo = args.deviceInfo;
            PersistentSessionId mAppSessionId = args.appSessionId;
            boolean isFirstDay = args.isFirstDay;
            String uk_id = args.uk_id;
            // eventTime defaults to now. Only for an eventName exactly equal to "AppEnd" is it
            // replaced by event_time from properties.
            long eventTime = System.currentTimeMillis();
            if (sendProps == null) {
                sendProps = new JSONObject();
            }

            if (properties != null) {
                try {
                    // AppEnd 事件使用传入的事件时间
                    if ("AppEnd".equals(eventName)) {
                        // getLong throws when event_time is absent or not numeric. The catch then
                        // keeps the current time, and the remove is skipped, so event_time stays
                        // in properties and goes through the merge below.
                        eventTime = properties.getLong("event_time");
                        properties.remove("event_time");
                    }
                } catch (Exception ex) {
                    SALog.printStackTrace(ex);
                }
                SensorsDataUtils.mergeJSONObject(properties, sendProps);
            }

            // Collects whatever is left of sendProps after both extraction steps.
            JSONObject json = new JSONObject();

            // Attributes are extracted before the top-level fields. For example, a caller's
            // editor_session_id goes into attributes, while a caller's session_id becomes the
            // top-level editor_session_id.
            JSONObject attributes = generateAttribute(sendProps);

            JSONObject dataObj = generateDataObject(sendProps, properties, isFirstDay, mAppSessionId, currentEnv, eventName, mContext, deviceInfo, eventTime, uk_id);

            // 剩余的属性放入 detail
            SensorsDataUtils.mergeJSONObject(sendProps, json);

            // detail is added only when leftovers exist, so an event whose keys were all consumed
            // has attributes without detail.
            if (json.length() != 0) {
                attributes.put("detail", json);
            }

            dataObj.put("attributes", attributes);
            return dataObj;
        }
    }

    /**
     * Every setter writes into one shared DataCreatorArgs and returns this for chaining. Repeated
     * build calls return that same object, each time with a new uk_id.
     */
    static class Builder {
        private DataCreatorArgs mArgs = new DataCreatorArgs();

        /**
         * Requires a non-null context and eventType and a non-empty currentEnv and eventName.
         * deviceInfo, properties, sendProperties and appSessionId are not checked here.
         */
        private void assertCheckArgs(DataCreatorArgs args) throws InvalidDataException{
            if (args == null) {
                throw new InvalidDataException("The key is empty.");
            }

            if (args.context == null || TextUtils.isEmpty(args.currentEnv) || TextUtils.isEmpty(args.eventName) || args.eventType == null) {
                throw new InvalidDataException("The main args (context,currentEnv,eventName,eventType)is empty  check it");
            }
        }

        public DataCreatorArgs build() throws InvalidDataException {
            assertCheckArgs(mArgs);
            // A UUID string has 36 characters including four hyphens, so removing the hyphens
            // leaves 32 hex characters.
            mArgs.uk_id = UUID.randomUUID().toString().replace("-", "");
            return mArgs;
        }

        Builder setAppSessionId(PersistentSessionId mAppSessionId) {
            this.mArgs.appSessionId = mAppSessionId;
            return this;
        }

        public Builder setContext(Context mContext) {
            this.mArgs.context = mContext;
            return this;
        }

        Builder setCurrentEnv(String currentEnv) {
            this.mArgs.currentEnv = currentEnv;
            return this;
        }

        Builder setDeviceInfo(Map<String, Object> deviceInfo) {
            this.mArgs.deviceInfo = deviceInfo;
            return this;
        }

        Builder setEventName(String eventName) {
            this.mArgs.eventName = eventName;
            return this;
        }

        Builder setEventTimer(EventTimer timer) {
            this.mArgs.eventTimer = timer;
            return this;
        }

        Builder setEventType(EventType eventType) {
            this.mArgs.eventType = eventType;
            return this;
        }

        Builder setIsFirstDay(boolean isFirstDay) {
            this.mArgs.isFirstDay = isFirstDay;
            return this;
        }

        Builder setProperties(JSONObject properties) {
            this.mArgs.properties = properties;
            return this;
        }

        Builder setSendProperties(JSONObject sendProperties) {
            this.mArgs.sendProperties = sendProperties;
            return this;
        }
    }

    /**
     * A plain holder that the creators read through package access. The private constructor means
     * only code inside DataCreator, such as Builder, can create one.
     */
    static class DataCreatorArgs {
        @Nullable Context context;
        @Nullable JSONObject properties;
        @Nullable String eventName;
        @Nullable String currentEnv;
        @Nullable EventType eventType;
        @Nullable JSONObject sendProperties;
        @Nullable EventTimer eventTimer;
        @Nullable PersistentSessionId appSessionId;
        @Nullable Map<String, Object> deviceInfo;
        @Nullable String uk_id;
        /**
         * Defaults to false, which is sent as is_first_day 0 unless set.
         */
        boolean isFirstDay;

        private DataCreatorArgs(){}
    }
}
