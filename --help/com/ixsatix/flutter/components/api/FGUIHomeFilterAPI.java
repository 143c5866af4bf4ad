package com.ixsatix.flutter.components.api;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.flutter.plugin.common.BasicMessageChannel;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MessageCodec;
import io.flutter.plugin.common.StandardMessageCodec;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 首页筛选器使用的api文件
 */
public class FGUIHomeFilterAPI {
    /**
     * Builds the error payload returned to Dart instead of throwing. The Dart side reads the keys
     * "message", "code" and "details". If the throwable has no cause, details holds the text
     * "Cause: null".
     */
    private static Map<String, Object> wrapError(@NonNull Throwable exception) {
        Map<String, Object> errorMap = new HashMap<>();
        errorMap.put("message", exception.toString());
        errorMap.put("code", exception.getClass().getSimpleName());
        errorMap.put(
                "details",
                "Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception));
        // The map is sent as-is under the "error" key of the reply.
        return errorMap;
    }
/**
* 首页筛选器dart侧的配置信息
*/
public static class HomeFilterConfig {
    /**
    * 距离顶部的padding。
    */
    private @Nullable Double paddingTop;

    public @Nullable Double getPaddingTop() {
        return paddingTop;
    }

    public void setPaddingTop(@Nullable Double setterArg) {
        this.paddingTop = setterArg;
    }

    /**
    * 底部的padding
    */
    private @Nullable Double paddingBottom;

    public @Nullable Double getPaddingBottom() {
        return paddingBottom;
    }

    public void setPaddingBottom(@Nullable Double setterArg) {
        this.paddingBottom = setterArg;
    }

    /**
    * 筛选器的类型。
    */
    private @Nullable Long filterType;

    public @Nullable Long getFilterType() {
        return filterType;
    }

    public void setFilterType(@Nullable Long setterArg) {
        this.filterType = setterArg;
    }

    /**
    * 标签数量。
    */
    private @Nullable Long tagNumbers;

    public @Nullable Long getTagNumbers() {
        return tagNumbers;
    }

    public void setTagNumbers(@Nullable Long setterArg) {
        this.tagNumbers = setterArg;
    }

    /**
    * 首页筛选器的样式。
    */
    private @Nullable String style;

    public @Nullable String getStyle() {
        return style;
    }

    public void setStyle(@Nullable String setterArg) {
        this.style = setterArg;
    }

    /**
    * 当前语言环境。
    */
    private @Nullable Map<Object, Object> currentLocale;

    public @Nullable Map<Object, Object> getCurrentLocale() {
        return currentLocale;
    }

    public void setCurrentLocale(@Nullable Map<Object, Object> setterArg) {
        this.currentLocale = setterArg;
    }

    /**
    * 当前屏幕宽度
    */
    private @Nullable Double screenWidth;

    public @Nullable Double getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(@Nullable Double setterArg) {
        this.screenWidth = setterArg;
    }

    /**
    * 当前屏幕高度
    */
    private @Nullable Double screenHeight;

    public @Nullable Double getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(@Nullable Double setterArg) {
        this.screenHeight = setterArg;
    }

    @NonNull
    Map<String, Object> toMap() {
        // Unset fields are still written, with a null value, so the map always holds all eight
        // keys. The key names must match fromMap and the Dart field names.
        Map<String, Object> toMapResult = new HashMap<>();
        toMapResult.put("paddingTop", paddingTop);
        toMapResult.put("paddingBottom", paddingBottom);
        toMapResult.put("filterType", filterType);
        toMapResult.put("tagNumbers", tagNumbers);
        toMapResult.put("style", style);
        toMapResult.put("currentLocale", currentLocale);
        toMapResult.put("screenWidth", screenWidth);
        toMapResult.put("screenHeight", screenHeight);
        return toMapResult;
    }

    @NonNull
    static HomeFilterConfig fromMap(@NonNull Map<String, Object> map) {
        HomeFilterConfig fromMapResult = new HomeFilterConfig();
        Object paddingTop = map.get("paddingTop");
        // Dart doubles arrive as Double, so a plain cast is used here. A missing key gives null.
        fromMapResult.setPaddingTop((Double) paddingTop);
        Object paddingBottom = map.get("paddingBottom");
        fromMapResult.setPaddingBottom((Double) paddingBottom);
        Object filterType = map.get("filterType");
        // The standard codec decodes a whole number as Integer when it fits in 32 bits and as Long
        // otherwise, so both are accepted. The conditional promotes to long, so a decoded Integer
        // 3 is stored as Long 3L.
        fromMapResult.setFilterType(
                (filterType == null)
                        ? null
                        : ((filterType instanceof Integer) ? (Integer) filterType : (Long) filterType));
        Object tagNumbers = map.get("tagNumbers");
        fromMapResult.setTagNumbers(
                (tagNumbers == null)
                        ? null
                        : ((tagNumbers instanceof Integer) ? (Integer) tagNumbers : (Long) tagNumbers));
        Object style = map.get("style");
        fromMapResult.setStyle((String) style);
        Object currentLocale = map.get("currentLocale");
        // This is an unchecked cast. Keys and values keep whatever types the codec decoded.
        fromMapResult.setCurrentLocale((Map<Object, Object>) currentLocale);
        Object screenWidth = map.get("screenWidth");
        fromMapResult.setScreenWidth((Double) screenWidth);
        Object screenHeight = map.get("screenHeight");
        fromMapResult.setScreenHeight((Double) screenHeight);
        return fromMapResult;
    }

    /** Builder for HomeFilterConfig. */
    public static final class Builder {

        private @Nullable Double paddingTop;

        @NonNull
        public Builder setPaddingTop(@Nullable Double setterArg) {
            this.paddingTop = setterArg;
            return this;
        }

        private @Nullable Double paddingBottom;

        @NonNull
        public Builder setPaddingBottom(@Nullable Double setterArg) {
            this.paddingBottom = setterArg;
            return this;
        }

        private @Nullable Long filterType;

        @NonNull
        public Builder setFilterType(@Nullable Long setterArg) {
            this.filterType = setterArg;
            return this;
        }

        private @Nullable Long tagNumbers;

        @NonNull
        public Builder setTagNumbers(@Nullable Long setterArg) {
            this.tagNumbers = setterArg;
            return this;
        }

        private @Nullable String style;

        @NonNull
        public Builder setStyle(@Nullable String setterArg) {
            this.style = setterArg;
            return this;
        }

        private @Nullable Map<Object, Object> currentLocale;

        @NonNull
        public Builder setCurrentLocale(@Nullable Map<Object, Object> setterArg) {
            this.currentLocale = setterArg;
            return this;
        }

        private @Nullable Double screenWidth;

        @NonNull
        public Builder setScreenWidth(@Nullable Double setterArg) {
            this.screenWidth = setterArg;
            return this;
        }

        private @Nullable Double screenHeight;

        @NonNull
        public Builder setScreenHeight(@Nullable Double setterArg) {
            this.screenHeight = setterArg;
            return this;
        }

        /** Constructs the HomeFilterConfig. */
        @NonNull
        public HomeFilterConfig build() {
            // Fields never set on the builder stay null in the result.
            HomeFilterConfig returnObj = new HomeFilterConfig();
            returnObj.setPaddingTop(paddingTop);
            returnObj.setPaddingBottom(paddingBottom);
            returnObj.setFilterType(filterType);
            returnObj.setTagNumbers(tagNumbers);
            returnObj.setStyle(style);
            returnObj.setCurrentLocale(currentLocale);
            returnObj.setScreenWidth(screenWidth);
            returnObj.setScreenHeight(screenHeight);
            return returnObj;
        }
    }
}
/**
 * Methods that Dart calls on the Android side. Every method returns nothing; Dart only learns
 * whether the call succeeded or failed.
 */
public interface HomeFilterHostAPI {
    /** 埋点 */
    void windTrack(@NonNull String eventNameArg, @NonNull Long eventIDArg, @NonNull Map<Object, Object> detailInfoArg);
    /** sls埋点 */
    void slsTrack(@NonNull Map<Object, Object> infoArg);
    /** 处理筛选被点击的方法。 */
    void handleFilter(@NonNull Long indexArg);
    /** 处理收缩展开。 */
    void handleExpand();
    /** 更新选中的索引。 */
    void fUpdateSelectedIndex(@NonNull Long selectedIndexArg);

    /** The codec used by HomeFilterHostAPI. */
    static MessageCodec<Object> getCodec() {
        // This returns a shared instance, so every channel set up here encodes with the same
        // custom tags.
        return HomeFilterHostAPICodec.INSTANCE;
    }
    /**
         * Sets up an instance of `HomeFilterHostAPI` to handle messages through the `binaryMessenger`.
         */
    static void setup(BinaryMessenger binaryMessenger, HomeFilterHostAPI api) {
        {
            // The Dart side must use this channel name exactly for windTrack.
            BasicMessageChannel<Object> channel =
                    new BasicMessageChannel<>(
                            binaryMessenger, "dev.flutter.pigeon.HomeFilterHostAPI.windTrack", getCodec());
            if (api != null) {
                channel.setMessageHandler(
                        (message, reply) -> {
                            Map<String, Object> wrapped = new HashMap<>();
                            try {
                                // Arguments arrive as a positional list in the Dart parameter
                                // order: index 0 is the event name, 1 the event ID, 2 the detail
                                // map.
                                ArrayList<Object> args = (ArrayList<Object>) message;
                                String eventNameArg = (String) args.get(0);
                                if (eventNameArg == null) {
                                    // The exception is caught below and sent back to Dart as an
                                    // error reply, so a null argument never reaches the api.
                                    throw new NullPointerException("eventNameArg unexpectedly null.");
                                }
                                // This is read as Number because the codec may decode the ID as
                                // Integer or Long. longValue() gives the same result for both.
                                Number eventIDArg = (Number) args.get(1);
                                if (eventIDArg == null) {
                                    throw new NullPointerException("eventIDArg unexpectedly null.");
                                }
                                Map<Object, Object> detailInfoArg = (Map<Object, Object>) args.get(2);
                                if (detailInfoArg == null) {
                                    throw new NullPointerException("detailInfoArg unexpectedly null.");
                                }
                                api.windTrack(eventNameArg, eventIDArg.longValue(), detailInfoArg);
                                wrapped.put("result", null);
                            } catch (Error | RuntimeException exception) {
                                wrapped.put("error", wrapError(exception));
                            }
                            // Success is sent as {"result": null} and failure as {"error": map}.
                            // Dart tells them apart by which key is present.
                            reply.reply(wrapped);
                        });
            } else {
                // A null handler unregisters the channel. Messages sent on it then get no handler.
                channel.setMessageHandler(null);
            }
        }
        {
            BasicMessageChannel<Object> channel =
                    new BasicMessageChannel<>(
                            binaryMessenger, "dev.flutter.pigeon.HomeFilterHostAPI.slsTrack", getCodec());
            if (api != null) {
                channel.setMessageHandler(
                        (message, reply) -> {
                            Map<String, Object> wrapped = new HashMap<>();
                            try {
                                ArrayList<Object> args = (ArrayList<Object>) message;
                                Map<Object, Object> infoArg = (Map<Object, Object>) args.get(0);
                                if (infoArg == null) {
                                    throw new NullPointerException("infoArg unexpectedly null.");
                                }
                                api.slsTrack(infoArg);
                                wrapped.put("result", null);
                            } catch (Error | RuntimeException exception) {
                                wrapped.put("error", wrapError(exception));
                            }
                            reply.reply(wrapped);
                        });
            } else {
                channel.setMessageHandler(null);
            }
        }
        {
            BasicMessageChannel<Object> channel =
                    new BasicMessageChannel<>(
                            binaryMessenger, "dev.flutter.pigeon.HomeFilterHostAPI.handleExpand", getCodec());
            if (api != null) {
                channel.setMessageHandler(
                        (message, reply) -> {
                            Map<String, Object> wrapped = new HashMap<>();
                            try {
                                // This method takes no arguments, so the incoming message is never
                                // read.
                                api.handleExpand();
                                wrapped.put("result", null);
                            } catch (Error | RuntimeException exception) {
                                wrapped.put("error", wrapError(exception));
                            }
                            reply.reply(wrapped);
                        });
            } else {
                channel.setMessageHandler(null);
            }
        }
        {
            BasicMessageChannel<Object> channel =
                    new BasicMessageChannel<>(
                            binaryMessenger, "dev.flutter.pigeon.HomeFilterHostAPI.handleFilter", getCodec());
            if (api != null) {
                channel.setMessageHandler(
                        (message, reply) -> {
                            Map<String, Object> wrapped = new HashMap<>();
                            try {
                                ArrayList<Object> args = (ArrayList<Object>) message;
                                // A Dart int may decode as Integer or Long, so it is read as
                                // Number and widened to long.
                                Number indexArg = (Number) args.get(0);
                                if (indexArg == null) {
                                    throw new NullPointerException("indexArg unexpectedly null.");
                                }
                                api.handleFilter(indexArg.longValue());
                                wrapped.put("result", null);
                            } catch (Error | RuntimeException exception) {
                                wrapped.put("error", wrapError(exception));
                            }
                            reply.reply(wrapped);
                        });
            } else {
                channel.setMessageHandler(null);
            }
        }
        {
            BasicMessageChannel<Object> channel =
                    new BasicMessageChannel<>(
                            binaryMessenger,
                            "dev.flutter.pigeon.HomeFilterHostAPI.fUpdateSelectedIndex",
                            getCodec());
            if (api != null) {
                channel.setMessageHandler(
                        (message, reply) -> {
                            Map<String, Object> wrapped = new HashMap<>();
                            try {
                                ArrayList<Object> args = (ArrayList<Object>) message;
                                // The index is widened the same way as in handleFilter, whichever
                                // boxed type the codec produced.
                                Number selectedIndexArg = (Number) args.get(0);
                                if (selectedIndexArg == null) {
                                    throw new NullPointerException("selectedIndexArg unexpectedly null.");
                                }
                                api.fUpdateSelectedIndex(selectedIndexArg.longValue());
                                wrapped.put("result", null);
                            } catch (Error | RuntimeException exception) {
                                wrapped.put("error", wrapError(exception));
                            }
                            reply.reply(wrapped);
                        });
            } else {
                channel.setMessageHandler(null);
            }
        }
    }
}
/**
* 展示dart侧筛选器的数据
*/
public static class HomeFilterViewModel {
    /**
    * 当前的筛选器fid
    */
    private @Nullable String filterId;

    public @Nullable String getFilterId() {
        return filterId;
    }

    public void setFilterId(@Nullable String setterArg) {
        this.filterId = setterArg;
    }

    /**
    * 主筛选器的 fid
    */
    private @Nullable String primaryFilterId;

    public @Nullable String getPrimaryFilterId() {
        return primaryFilterId;
    }

    public void setPrimaryFilterId(@Nullable String setterArg) {
        this.primaryFilterId = setterArg;
    }

    /**
    * 筛选器的title
    */
    private @Nullable String filterTitle;

    public @Nullable String getFilterTitle() {
        return filterTitle;
    }

    public void setFilterTitle(@Nullable String setterArg) {
        this.filterTitle = setterArg;
    }

    @NonNull
    Map<String, Object> toMap() {
        // All three keys are always present, null when unset. The names must match fromMap and the
        // Dart fields.
        Map<String, Object> toMapResult = new HashMap<>();
        toMapResult.put("filterId", filterId);
        toMapResult.put("primaryFilterId", primaryFilterId);
        toMapResult.put("filterTitle", filterTitle);
        return toMapResult;
    }

    @NonNull
    static HomeFilterViewModel fromMap(@NonNull Map<String, Object> map) {
        HomeFilterViewModel fromMapResult = new HomeFilterViewModel();
        Object filterId = map.get("filterId");
        // Strings decode as String. An absent key gives null.
        fromMapResult.setFilterId((String) filterId);
        Object primaryFilterId = map.get("primaryFilterId");
        fromMapResult.setPrimaryFilterId((String) primaryFilterId);
        Object filterTitle = map.get("filterTitle");
        fromMapResult.setFilterTitle((String) filterTitle);
        return fromMapResult;
    }

    /** Builder for HomeFilterViewModel. */
    public static final class Builder {

        private @Nullable String filterId;

        @NonNull
        public Builder setFilterId(@Nullable String setterArg) {
            this.filterId = setterArg;
            return this;
        }

        private @Nullable String primaryFilterId;

        @NonNull
        public Builder setPrimaryFilterId(@Nullable String setterArg) {
            this.primaryFilterId = setterArg;
            return this;
        }

        private @Nullable String filterTitle;

        @NonNull
        public Builder setFilterTitle(@Nullable String setterArg) {
            this.filterTitle = setterArg;
            return this;
        }

        /** Constructs the HomeFilterViewModel. */
        @NonNull
        public HomeFilterViewModel build() {
            // Fields that were not set on the builder stay null.
            HomeFilterViewModel returnObj = new HomeFilterViewModel();
            returnObj.setFilterId(filterId);
            returnObj.setPrimaryFilterId(primaryFilterId);
            returnObj.setFilterTitle(filterTitle);
            return returnObj;
        }
    }
}
/**
 * Calls into Dart. Each method opens a channel by name and sends its arguments as one positional
 * list.
 */
public static class HomeFilterFlutterAPI {
    private final BinaryMessenger binaryMessenger;
    public HomeFilterFlutterAPI(BinaryMessenger argBinaryMessenger){
        this.binaryMessenger = argBinaryMessenger;
    }
    public interface Reply<T> {
        void reply(T reply);
    }
    static MessageCodec<Object> getCodec() {
        return HomeFilterFlutterAPICodec.INSTANCE;
    }
    /** 传递配置文件的方法 */
    public void config(@NonNull HomeFilterConfig configArg, Reply<Void> callback) {
        BasicMessageChannel<Object> channel =
                new BasicMessageChannel<>(
                        binaryMessenger, "dev.flutter.pigeon.HomeFilterFlutterAPI.config", getCodec());
        // Dart's reply content is ignored. The callback always receives null once Dart answers.
        channel.send(
                new ArrayList<Object>(Arrays.asList(configArg)),
                channelReply -> {
                    callback.reply(null);
                });
    }
    /**
         * 更新选中的索引。
         */
    public void updateSelectedIndex(
            @NonNull Long selectedIndexArg, @NonNull Boolean filterSelectedArg, Reply<Void> callback) {
        BasicMessageChannel<Object> channel =
                new BasicMessageChannel<>(
                        binaryMessenger,
                        "dev.flutter.pigeon.HomeFilterFlutterAPI.updateSelectedIndex",
                        getCodec());
        channel.send(
                new ArrayList<Object>(Arrays.asList(selectedIndexArg, filterSelectedArg)),
                channelReply -> {
                    callback.reply(null);
                });
    }

    /** 传递选中的索引的方法。 */
    public void selectedIndex(@Nullable Long fidArg, Reply<Void> callback) {
        BasicMessageChannel<Object> channel =
                new BasicMessageChannel<>(
                        binaryMessenger, "dev.flutter.pigeon.HomeFilterFlutterAPI.selectedIndex", getCodec());
        channel.send(
                new ArrayList<Object>(Arrays.asList(fidArg)),
                channelReply -> {
                    callback.reply(null);
                });
    }

    /**
         * 更新补充信息的方法。
         */
    public void updateWindSupplementaryInfo(@NonNull Map<String, Object> infoArg, Reply<Void> callback) {
        BasicMessageChannel<Object> channel =
                new BasicMessageChannel<>(
                        binaryMessenger,
                        "dev.flutter.pigeon.HomeFilterFlutterAPI.updateWindSupplementaryInfo",
                        getCodec());
        channel.send(
                new ArrayList<Object>(Arrays.asList(infoArg)),
                channelReply -> {
                    callback.reply(null);
                });
    }
    /** 更新筛选器数据的方法 */
    public void updateSegmenteds(@NonNull List<HomeFilterViewModel> dataArg, Reply<Void> callback) {
        BasicMessageChannel<Object> channel =
                new BasicMessageChannel<>(
                        binaryMessenger,
                        "dev.flutter.pigeon.HomeFilterFlutterAPI.updateSegmenteds",
                        getCodec());
        channel.send(
                new ArrayList<Object>(Arrays.asList(dataArg)),
                channelReply -> {
                    callback.reply(null);
                });
    }
}
/**
 * Codec for messages sent to Dart. It sends the two data classes as a tag byte followed by their
 * toMap form. Every other value goes through the standard codec.
 */
private static class HomeFilterFlutterAPICodec extends StandardMessageCodec {
    public static final HomeFilterFlutterAPICodec INSTANCE = new HomeFilterFlutterAPICodec();
    @Override
    protected Object readValueOfType(byte type, ByteBuffer buffer) {
        switch (type) {
            // Tags 128 and 129 sit above the codec's built-in type tags. 128 always means
            // HomeFilterConfig and 129 means HomeFilterViewModel. The Dart codec and
            // HomeFilterHostAPICodec must use the same numbers.
            case (byte) 128:
                // The tag byte has already been consumed, so the next value in the buffer is the
                // map written by toMap.
                return HomeFilterConfig.fromMap((Map<String, Object>) readValue(buffer));

            case (byte) 129:
                return HomeFilterViewModel.fromMap((Map<String, Object>) readValue(buffer));

            default:
                return super.readValueOfType(type, buffer);

        }
    }
    @Override
    protected void writeValue(ByteArrayOutputStream stream, Object value) {
        if (value instanceof HomeFilterConfig) {
            // This tag is the first byte of the value and must match case 128 in readValueOfType.
            // The map written after it is what fromMap reads back.
            stream.write(128);
            // This recursive call writes the map and its nested values with the standard encoding.
            writeValue(stream, ((HomeFilterConfig) value).toMap());
        } else
        if (value instanceof HomeFilterViewModel) {
            stream.write(129);
            writeValue(stream, ((HomeFilterViewModel) value).toMap());
        } else
        {
            super.writeValue(stream, value);
        }
    }
}
private static class HomeFilterHostAPICodec extends StandardMessageCodec {
    public static final HomeFilterHostAPICodec INSTANCE = new HomeFilterHostAPICodec();
    @Override
    protected Object readValueOfType(byte type, ByteBuffer buffer) {
        switch (type) {
            // These tags must stay identical to HomeFilterFlutterAPICodec and to the Dart side,
            // because both channels' payloads may carry these classes.
            case (byte) 128:
                return HomeFilterConfig.fromMap((Map<String, Object>) readValue(buffer));

            case (byte) 129:
                return HomeFilterViewModel.fromMap((Map<String, Object>) readValue(buffer));

            default:
                return super.readValueOfType(type, buffer);

        }
    }
    @Override
    protected void writeValue(ByteArrayOutputStream stream, Object value) {
        if (value instanceof HomeFilterConfig) {
            stream.write(128);
            writeValue(stream, ((HomeFilterConfig) value).toMap());
        } else
        if (value instanceof HomeFilterViewModel) {
            stream.write(129);
            writeValue(stream, ((HomeFilterViewModel) value).toMap());
        } else
        {
            super.writeValue(stream, value);
        }
    }
}
}
