/*
 * Gson deserializer that converts an integer JSON value into a NotificationType through
 * findByAbbr, returning null for keys outside 1 to 8.
 */
package submodules.huaban.common.Models.Adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import submodules.huaban.common.Models.Enums.NotificationType;

public class NotificationTypeDeserializer implements JsonDeserializer<NotificationType> {

    @Override
    public NotificationType deserialize(JsonElement json, Type typeOfT,
                                        JsonDeserializationContext context) throws JsonParseException {
        // For example, 4 yields NotificationTypeRepin, while 0 yields null.
        return NotificationType.findByAbbr(json.getAsInt());
    }

}
