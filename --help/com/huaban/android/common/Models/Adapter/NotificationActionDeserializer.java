package com.huaban.android.common.Models.Adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.huaban.android.common.Models.Enums.NotificationAction;

import java.lang.reflect.Type;

public class NotificationActionDeserializer implements JsonDeserializer<NotificationAction> {
    @Override
    public NotificationAction deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // The JSON number is matched against the enum keys; an unmatched number leaves the field
        // null.
        return NotificationAction.findByAbbr(json.getAsInt());
    }
}
