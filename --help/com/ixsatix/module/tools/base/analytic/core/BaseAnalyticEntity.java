package com.ixsatix.module.tools.base.analytic.core;

import com.ixsatix.analytics.android.sdk.analyticsa.GdDataWrapper;
import com.ixsatix.foundations.sdk.json.JsonHelper;
import com.ixsatix.module.tools.base.analytic.constant.BizAnalyticConstants;

import java.util.HashMap;
import java.util.Map;

/**
 * One analytics event of the editors: its id and name, and the properties its setters put. build()
 * tracks it with those properties; buildObject() adds the subclass's own fields as properties.
 */
public class BaseAnalyticEntity {

    private final transient int eventId;
    private final transient String eventName;
    private final transient Map<String, Object> params = new HashMap<>();

    public BaseAnalyticEntity(int eventId, String eventName) {
        this.eventId = eventId;
        this.eventName = eventName;
    }

    protected void putPrams(String key, Object value) {
        params.put(key, value);
    }

    public BaseAnalyticEntity setEditorType(@BizAnalyticConstants.EditorType String editorType) {
        putPrams("editor_type", editorType);
        return this;
    }

    public void build() {
        GdDataWrapper.newWrapper().eventName(eventName).eventId(eventId).fill(params).result().track();
    }

    public void buildObject() {
        Map<String, Object> fields = JsonHelper.getInstance().toMap(JsonHelper.getInstance().toJson(this));
        if (fields != null) {
            for (Map.Entry<String, Object> field : fields.entrySet()) {
                params.put(field.getKey(), field.getValue());
            }
        }
        build();
    }
}
