/*
 * Gson deserializer that reads a JSON number and maps it to a BoardPrivateType through the enum's
 * key lookup, so an unmatched number arrives as null rather than an error.
 */
package submodules.huaban.common.Models.Adapter;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

import submodules.huaban.common.Models.Enums.BoardPrivateType;

public class BoardTypeDeserializer implements JsonDeserializer<BoardPrivateType>{

    @Override
    public BoardPrivateType deserialize(JsonElement json, Type typeOfT,
                                        JsonDeserializationContext context) throws JsonParseException {
        // getAsInt throws for elements that are not numbers; for example, 2 becomes
        // BoardTypeQuickCollect.
        return BoardPrivateType.findByAbbr(json.getAsInt());
    }

}
