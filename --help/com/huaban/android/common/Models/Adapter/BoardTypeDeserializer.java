package com.huaban.android.common.Models.Adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.huaban.android.common.Models.Enums.BoardPrivateType;

import java.lang.reflect.Type;

public class BoardTypeDeserializer implements JsonDeserializer<BoardPrivateType> {
    @Override
    public BoardPrivateType deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Reads the JSON value as an int; a number that matches no constant gives null, not an
        // exception.
        return BoardPrivateType.findByAbbr(json.getAsInt());
    }
}
