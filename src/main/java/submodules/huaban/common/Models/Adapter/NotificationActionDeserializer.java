/*
 * Gson deserializer that maps an integer JSON value to a NotificationAction by key lookup, so
 * numbers outside 0 to 2 produce null instead of an error.
 */
package submodules.huaban.common.Models.Adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import submodules.huaban.common.Models.Enums.NotificationAction;

public class NotificationActionDeserializer implements JsonDeserializer<NotificationAction> {

    @Override
    public NotificationAction deserialize(JsonElement json, Type typeOfT,
                                          JsonDeserializationContext context) throws JsonParseException {
        // For example, 1 yields NotificationActionComment, and getAsInt throws for elements that
        // are not numbers.
        return NotificationAction.findByAbbr(json.getAsInt());
    }

}
