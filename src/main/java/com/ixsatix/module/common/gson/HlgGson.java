/*
 * Builds one shared Gson that reads and writes polymorphic models. Marks and mark contents are
 * told apart by a "parseType" label, layout elements by their "type" string, and attached objects
 * by a class name. While a watermark element is being read, WatermarkAdapterFactory sets a
 * per-thread flag that ElementAdapter and the group reader consult, and the flag is restored
 * afterwards. Boxed Double and Float values are written as two-decimal strings, and org.json
 * JSONObject fields can be read.
 */
package com.ixsatix.module.common.gson;

import androidx.annotation.NonNull;

import com.ixsatix.module.common.gson.model.AttachObject;
import com.ixsatix.module.common.gson.model.DeserializationExclusionStrategy;
import com.google.gson.typeadapters.RuntimeTypeAdapterFactory;
import com.ixsatix.module.common.gson.model.SerializationExclusionStrategy;
import com.ixsatix.module.common.model.WaterMarkContentModel;
import com.ixsatix.module.common.model.WaterMarkModel;
import com.ixsatix.module.common.model.WordMarkContentModel;
import com.ixsatix.module.common.model.WordMarkModel;
import com.ixsatix.module.common.model.mark.BaseMarkContentModel;
import com.ixsatix.module.common.model.mark.BaseMarkModel;
import com.ixsatix.module.common.model.mark.PureWordMarkContentModel;
import com.ixsatix.module.common.model.mark.PureWordMarkModel;
import com.ixsatix.module.common.model.sticker.StickerContentModel;
import com.ixsatix.module.common.model.sticker.StickerMarkModel;
import com.ixsatix.module.common.model.tag.TagContentModel;
import com.ixsatix.module.common.model.tag.TagMarkModel;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.editor.element.background.BackgroundElementModel;
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel;
import com.ixsatix.painter.editor.element.lineframe.LineFrameBackgroundElementModel;
import com.ixsatix.painter.editor.element.mosaic.MosaicElementModel;
import com.ixsatix.painter.editor.element.path.model.PathElementModel;
import com.ixsatix.painter.editor.element.scrawl.ScrawlElementModel;
import com.ixsatix.painter.editor.element.svg.SvgElementModel;
import com.ixsatix.painter.editor.element.text.model.EffectTextElementModel;
import com.ixsatix.painter.editor.element.text.model.TextElementModel;
import com.ixsatix.painter.editor.model.GroupElementModel;
import com.ixsatix.painter.editor.model.InnerBorderElementModel;
import com.ixsatix.painter.editor.model.NinePatchElementModel;
import com.ixsatix.painter.editor.model.TagElementModel;
import com.ixsatix.painter.editor.model.arrow.ArrowElementModel;
import com.ixsatix.painter.editor.model.clip.AudioElement;
import com.ixsatix.painter.editor.model.clip.NullElement;
import com.ixsatix.painter.editor.model.clip.PlaceholderElement;
import com.ixsatix.painter.editor.model.clip.VideoElement;
import com.ixsatix.painter.editor.model.clip.ZoomElement;
import com.ixsatix.painter.editor.model.watermark.WatermarkElementModel;
import com.ixsatix.painter.editor.model.watermark.WatermarkGroupElementModel;
import com.ixsatix.painter.editor.model.watermark.WatermarkImageElementModel;
import com.ixsatix.painter.editor.model.watermark.WatermarkSvgElementModel;
import com.ixsatix.painter.editor.model.watermark.WatermarkTextElementModel;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class HlgGson {
    /**
     * Created when the class loads, so createGson runs once and every get() returns this same
     * Gson.
     */
    private static final HlgGson INSTANCE = new HlgGson();

    Gson gson;

    private HlgGson() {
        gson = createGson();
    }

    public static Gson get() {
        return INSTANCE.gson;
    }

    protected Gson createGson() {
        GsonBuilder gsonBuilder = new GsonBuilder();
        // Both mark hierarchies share the "parseType" field and the same five labels. An object
        // tagged "sticker" becomes a StickerContentModel where a BaseMarkContentModel is expected,
        // and a StickerMarkModel where a BaseMarkModel is expected.
        gsonBuilder.registerTypeAdapterFactory(createMarkContentAdapterFactory());
        gsonBuilder.registerTypeAdapterFactory(createMarkAdapterFactory());
        // Registered for the exact type BaseElement, so only values declared as BaseElement, such
        // as items of a List<BaseElement>, go through it; a field declared as a concrete element
        // class does not.
        gsonBuilder.registerTypeAdapter(BaseElement.class, new ElementAdapter());
        gsonBuilder.registerTypeAdapterFactory(new WatermarkAdapterFactory());
        gsonBuilder.registerTypeAdapter(new TypeToken<AttachObject>() {}.getType(),
                createAttachObjectDeserializer());
        gsonBuilder.addSerializationExclusionStrategy(new SerializationExclusionStrategy());
        gsonBuilder.addDeserializationExclusionStrategy(
                new DeserializationExclusionStrategy());
        // A boxed Double is written as a JSON string with two decimals, so 3.14159 becomes "3.14"
        // and 2.0 becomes "2.00". Locale.US keeps the dot whatever the device locale, where a
        // German locale would give "3,14".
        gsonBuilder.registerTypeAdapter(Double.class, new JsonSerializer<Double>() {
            @Override
            public JsonElement serialize(Double src, Type typeOfSrc, JsonSerializationContext
                    context) {
                return new JsonPrimitive(String.format(Locale.US, "%1$.2f", src));
            }
        });
        gsonBuilder.registerTypeAdapter(Float.class, new JsonSerializer<Float>() {
            @Override
            public JsonElement serialize(Float src, Type typeOfSrc, JsonSerializationContext
                    context) {
                return new JsonPrimitive(String.format(Locale.US, "%1$.2f", src));
            }
        });
        // Reads a JSONObject by turning the Gson tree back into text and reparsing it. Input that
        // is not an object, such as an array, makes org.json throw, and that error is rethrown as
        // JsonParseException.
        gsonBuilder.registerTypeAdapter(JSONObject.class,new JsonDeserializer<JSONObject>(){
            @Override
            public JSONObject deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                try {
                    return new JSONObject(json.toString());
                } catch (JSONException e) {
                    throw new JsonParseException(e);
                }
            }
        });
        return gsonBuilder.create();
    }

    /**
     * Reads an AttachObject whose payload class is named by the data itself. "value" is read as
     * that class through the same context, so this Gson's adapters apply to the payload too.
     */
    @NonNull
    private JsonDeserializer<AttachObject> createAttachObjectDeserializer() {
        return new JsonDeserializer<AttachObject>() {
            @Override
            public AttachObject deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                try {
                    AttachObject attachObject = new AttachObject();
                    JsonObject jsonObject = json.getAsJsonObject();
                    // Here "parseType" holds a fully qualified class name rather than a label:
                    // {"parseType":"java.lang.String","value":"x"} gives an AttachObject whose
                    // value is "x".
                    Class<?> attach = Class.forName(jsonObject.get
                            ("parseType").getAsString());
                    attachObject.value = context.deserialize(jsonObject.get("value"), attach);
                    return attachObject;
                } catch (Exception e) {
                    // A missing "parseType", an unknown class or a value that does not fit the
                    // class all surface as this one JsonParseException, with the cause kept.
                    throw new JsonParseException("deserialize attach object failed", e);
                }
            }
        };
    }

    /**
     * Maps each "parseType" label to a content subtype; a label not registered here cannot be
     * read, so a new subtype needs an entry.
     */
    protected RuntimeTypeAdapterFactory<BaseMarkContentModel> createMarkContentAdapterFactory() {
        return RuntimeTypeAdapterFactory
                .of(BaseMarkContentModel.class, "parseType")
                .registerSubtype(StickerContentModel.class, "sticker")
                .registerSubtype(WordMarkContentModel.class, "word")
                .registerSubtype(WaterMarkContentModel.class, "watermark")
                .registerSubtype(PureWordMarkContentModel.class, "pure_word")
                .registerSubtype(TagContentModel.class, "tag");
    }

    /**
     * Uses the same labels as the content factory, each mapped to the mark class of that kind, for
     * example "tag" to TagMarkModel.
     */
    protected RuntimeTypeAdapterFactory<BaseMarkModel> createMarkAdapterFactory() {
        return RuntimeTypeAdapterFactory
                .of(BaseMarkModel.class, "parseType")
                .registerSubtype(StickerMarkModel.class, "sticker")
                .registerSubtype(WordMarkModel.class, "word")
                .registerSubtype(WaterMarkModel.class, "watermark")
                .registerSubtype(PureWordMarkModel.class, "pure_word")
                .registerSubtype(TagMarkModel.class, "tag");
    }

    /**
     * An element of a layout: read as the model class that its "type" names, written with the
     * fields of its own class.
     */
    private static class ElementAdapter implements JsonSerializer<BaseElement>, JsonDeserializer<BaseElement> {
        private static final Map<String, Class<? extends BaseElement>> TYPES = new HashMap<>();
        /** The classes that a watermark's own elements are read as, by their type. */
        private static final Map<String, Class<? extends BaseElement>> WATERMARK_TYPES = new HashMap<>();

        static {
            TYPES.put(ImageBoxElementModel.TYPE_NORMAL_IMAGE, ImageBoxElementModel.class);
            TYPES.put(ImageBoxElementModel.TYPE_MASK, ImageBoxElementModel.class);
            TYPES.put(BackgroundElementModel.TYPE, BackgroundElementModel.class);
            TYPES.put(VideoElement.TYPE, VideoElement.class);
            TYPES.put(AudioElement.TYPE, AudioElement.class);
            TYPES.put(ZoomElement.TYPE, ZoomElement.class);
            TYPES.put(PlaceholderElement.TYPE, PlaceholderElement.class);
            TYPES.put(NullElement.TYPE, NullElement.class);
            TYPES.put(TextElementModel.TYPE, TextElementModel.class);
            TYPES.put(EffectTextElementModel.TYPE, EffectTextElementModel.class);
            TYPES.put(SvgElementModel.TYPE, SvgElementModel.class);
            TYPES.put(GroupElementModel.TYPE_GROUP, GroupElementModel.class);
            TYPES.put(GroupElementModel.TYPE_FLEX, GroupElementModel.class);
            TYPES.put(NinePatchElementModel.TYPE, NinePatchElementModel.class);
            TYPES.put(InnerBorderElementModel.TYPE, InnerBorderElementModel.class);
            TYPES.put(WatermarkElementModel.TYPE, WatermarkElementModel.class);
            TYPES.put(ArrowElementModel.TYPE, ArrowElementModel.class);
            TYPES.put(TagElementModel.TYPE, TagElementModel.class);
            TYPES.put(LineFrameBackgroundElementModel.TYPE, LineFrameBackgroundElementModel.class);
            TYPES.put(MosaicElementModel.TYPE, MosaicElementModel.class);
            TYPES.put(PathElementModel.TYPE, PathElementModel.class);
            TYPES.put(ScrawlElementModel.TYPE, ScrawlElementModel.class);
            // Only these four types change class inside a watermark; any other type, such as
            // VideoElement.TYPE, keeps its TYPES class in this adapter.
            WATERMARK_TYPES.put(GroupElementModel.TYPE_GROUP, WatermarkGroupElementModel.class);
            WATERMARK_TYPES.put(TextElementModel.TYPE, WatermarkTextElementModel.class);
            WATERMARK_TYPES.put(SvgElementModel.TYPE, WatermarkSvgElementModel.class);
            WATERMARK_TYPES.put(ImageBoxElementModel.TYPE_NORMAL_IMAGE, WatermarkImageElementModel.class);
        }

        @Override
        public JsonElement serialize(BaseElement src, Type typeOfSrc, JsonSerializationContext context) {
            // Passing typeOfSrc, which is BaseElement, would come straight back to this
            // serializer, so the runtime class is used instead. No "type" is added here, so
            // reading the output back relies on the model writing its own "type".
            return context.serialize(src, src.getClass());
        }

        @Override
        public BaseElement deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            // An absent or JSON-null "type" leaves model null and ends in the exception below;
            // input that is not a JSON object fails earlier, in getAsJsonObject.
            JsonElement type = json.getAsJsonObject().get("type");
            Class<? extends BaseElement> model = type == null || type.isJsonNull() ? null : TYPES.get(type.getAsString());
            // Checked after the TYPES lookup, so unknown types still fail inside a watermark.
            // TextElementModel.TYPE gives TextElementModel normally but WatermarkTextElementModel
            // while a watermark is read; VideoElement.TYPE gives VideoElement either way.
            if (model != null && WatermarkAdapterFactory.INSIDE.get() != null) {
                model = WATERMARK_TYPES.getOrDefault(type.getAsString(), model);
            }
            if (model == null) {
                throw new JsonParseException("unknown element type " + type);
            }
            // Reading as WatermarkElementModel or GroupElementModel passes through
            // WatermarkAdapterFactory, so a flex group inside a watermark still ends up as
            // WatermarkGroupElementModel.
            return context.deserialize(json, model);
        }
    }

    /**
     * While a watermark is read, its groups (its template among them) are read as its own group class, and the element
     * adapter reads its elements as their watermark classes.
     */
    private static class WatermarkAdapterFactory implements TypeAdapterFactory {
        /**
         * null outside any watermark and true while one is being read on this thread; being
         * thread-local, it is not seen by parses on other threads.
         */
        static final ThreadLocal<Boolean> INSIDE = new ThreadLocal<>();

        @Override
        @SuppressWarnings("unchecked")
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            // Only these exact raw types are intercepted. Any subclass, WatermarkGroupElementModel
            // included, is left to other adapters, which keeps the WatermarkGroupElementModel read
            // below from looping back into this factory.
            boolean mark = type.getRawType() == WatermarkElementModel.class;
            if (!mark && type.getRawType() != GroupElementModel.class) {
                return null;
            }
            TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    delegate.write(out, value);
                }

                @Override
                public T read(JsonReader in) throws IOException {
                    Boolean outer = INSIDE.get();
                    if (!mark) {
                        return outer == null ? delegate.read(in) : (T) gson.getAdapter(WatermarkGroupElementModel.class).read(in);
                    }
                    // Set before the fields are read, so every element nested in this watermark
                    // sees it in ElementAdapter.
                    INSIDE.set(true);
                    try {
                        return delegate.read(in);
                    } finally {
                        // Restores the saved state even when reading throws. A nested watermark
                        // therefore hands back the enclosing state, and a failed parse does not
                        // leave this thread in watermark mode.
                        INSIDE.set(outer);
                    }
                }
            };
        }
    }
}
