package com.huaban.android.common.Models.Adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.huaban.android.common.Models.Enums.NotificationType;

import java.lang.reflect.Type;

public class NotificationTypeDeserializer implements JsonDeserializer<NotificationType> {
    @Override
    public NotificationType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // NotificationType keys start at 1, so a 0 from the JSON resolves to null here.
        return NotificationType.findByAbbr(json.getAsInt());
    }
}
