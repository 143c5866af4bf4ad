package com.huaban.android.common.Models.Adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.huaban.android.common.Models.Enums.DirectMessageType;

import java.lang.reflect.Type;

public class DirectMessageDeserializer implements JsonDeserializer<DirectMessageType> {
    @Override
    public DirectMessageType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Maps the numeric JSON value to its constant by key; unknown numbers come back as null.
        return DirectMessageType.findByAbbr(json.getAsInt());
    }
}
