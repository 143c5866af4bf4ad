/*
 * Gson deserializer that turns a JSON integer into a DirectMessageType through findByAbbr: 0
 * becomes received, 1 becomes sent, and any other number becomes null.
 */
package submodules.huaban.common.Models.Adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import submodules.huaban.common.Models.Enums.DirectMessageType;

public class DirectMessageDeserializer implements JsonDeserializer<DirectMessageType>{

    @Override
    public DirectMessageType deserialize(JsonElement json, Type typeOfT,
                                         JsonDeserializationContext context) throws JsonParseException {
        // Elements that are not numbers make getAsInt throw instead of returning null.
        return DirectMessageType.findByAbbr(json.getAsInt());
    }

}
