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
 * Generated class from Pigeon that represents Flutter messages that can be called from Java.
 */
@SuppressWarnings({"unused", "unchecked", "CodeBlock2Expr", "RedundantSuppression", "serial"})
public class FGUIHomeContentColumnAPI {

    // Builds the error payload sent back in place of a result. "code" is the exception's simple
    // class name, e.g. "NullPointerException", "message" is its toString(), and "details" holds
    // the cause plus the full stack trace.
    private static Map<String, Object> wrapError(@NonNull Throwable exception) {
        Map<String, Object> errorMap = new HashMap<>();
        errorMap.put("message", exception.toString());
        errorMap.put("code", exception.getClass().getSimpleName());
        errorMap.put(
                "details", "Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception));
        return errorMap;
    }

    private static class HomeContentColumnHostAPICodec extends StandardMessageCodec {
        public static final HomeContentColumnHostAPICodec INSTANCE = new HomeContentColumnHostAPICodec();

        private HomeContentColumnHostAPICodec() {
        }

        @Override
        protected Object readValueOfType(byte type, ByteBuffer buffer) {
            // Tags 128 and 129 lie above the tag values StandardMessageCodec uses for its own
            // types, so they cannot collide with built-in values. The peer on the Flutter side
            // must use the same numbers for the same classes, or a value decodes as the wrong type
            // or fails.
            switch (type) {
                case (byte) 128:
                    // The tag is followed by an ordinary encoded map. fromMap then casts its
                    // entries, so a map with a wrongly typed field throws ClassCastException here,
                    // while the message is being decoded.
                    return HomeContentColumnConfig.fromMap((Map<String, Object>) readValue(buffer));

                case (byte) 129:
                    return HomeContentColumnModel.fromMap((Map<String, Object>) readValue(buffer));

                default:
                    // Any other tag is a standard value such as a String, Number, List or Map.
                    return super.readValueOfType(type, buffer);

            }
        }

        @Override
        protected void writeValue(ByteArrayOutputStream stream, Object value) {
            // This must mirror readValueOfType, because the tag byte written here is what selects
            // fromMap when the value is read. Nested values also pass through this override, such
            // as HomeContentColumnModel elements inside a List, since super.writeValue calls
            // writeValue for each element.
            if (value instanceof HomeContentColumnConfig) {
                stream.write(128);
                writeValue(stream, ((HomeContentColumnConfig) value).toMap());
            } else if (value instanceof HomeContentColumnModel) {
                stream.write(129);
                writeValue(stream, ((HomeContentColumnModel) value).toMap());
            } else {
                super.writeValue(stream, value);
            }
        }
    }

    /**
     * Host APIs 用flutter侧提供的方法
     */
    public interface HomeContentColumnHostAPI {

        static @NonNull
        MessageCodec<Object> getCodec() {
            return HomeContentColumnHostAPICodec.INSTANCE;
        }

        /**
         * 走UT端的方式进行埋点
         */
        void windTrack(@NonNull String eventName, @NonNull Long eventID, @NonNull Map<Object, Object> detailInfo);

        void slsTrack(@NonNull Map<Object, Object> info);

        /**
         * 处理列表筛选标签, 处理"模版分类"点击事件
         *
         * @param index 选中的索引
         */
        void handleContentColumnFilter(@NonNull Long index);

        /**
         * 处理更多
         */
        void handleMoreButton();

        /**
         * 处理设计模版分类标题点击
         */
        void handleTitleLabel();

        /**
         * 更新选择的索引
         *
         * @param selectedIndex 目标选中的索引
         */
        void fUpdateSelectedIndex(@NonNull Long selectedIndex);

        /**
         * Sets up an instance of `HomeContentColumnHostAPI` to handle messages through the
         * `binaryMessenger`.
         */
        static void setup(
                @NonNull BinaryMessenger binaryMessenger,
                @Nullable HomeContentColumnHostAPI api) {
            {
                // Channel names must match the Flutter side exactly. A message sent to a name with
                // no handler never reaches this api.
                BasicMessageChannel<Object> channel =
                        new BasicMessageChannel<>(
                                binaryMessenger,
                                "dev.flutter.pigeon.HomeContentColumnHostAPI.windTrack",
                                getCodec());
                // A null api unregisters the handler on each channel, so setup(messenger, null)
                // detaches an implementation registered earlier.
                if (api != null) {
                    channel.setMessageHandler(
                            (message, reply) -> {
                                Map<String, Object> wrapped = new HashMap<>();
                                try {
                                    // Arguments arrive as a positional list: index 0 is eventName,
                                    // 1 is eventID and 2 is detailInfo. A missing or mistyped
                                    // element throws, and the catch below turns that into an error
                                    // reply.
                                    ArrayList<Object> args = (ArrayList<Object>) message;
                                    String eventNameArg = (String) args.get(0);
                                    // The null checks throw rather than pass null into a @NonNull
                                    // parameter. The exception is reported back like any other
                                    // failure from the api.
                                    if (eventNameArg == null) {
                                        throw new NullPointerException("eventNameArg unexpectedly null.");
                                    }
                                    // StandardMessageCodec delivers integers as Integer when they
                                    // fit in 32 bits and as Long otherwise, so the value is read
                                    // as Number and widened. For example, 42 arrives as Integer
                                    // and is passed on as 42L.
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
                                // Replying on every path lets the sender's pending call complete.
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
                                "dev.flutter.pigeon.HomeContentColumnHostAPI.slsTrack",
                                getCodec());
                if (api != null) {
                    channel.setMessageHandler(
                            (message, reply) -> {
                                Map<String, Object> wrapped = new HashMap<>();
                                try {
                                    // The single argument sits at index 0. An empty list throws
                                    // IndexOutOfBoundsException, which is reported as an error.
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
                                binaryMessenger,
                                "dev.flutter.pigeon.HomeContentColumnHostAPI.handleContentColumnFilter",
                                getCodec());
                if (api != null) {
                    channel.setMessageHandler(
                            (message, reply) -> {
                                Map<String, Object> wrapped = new HashMap<>();
                                try {
                                    ArrayList<Object> args = (ArrayList<Object>) message;
                                    // The index is widened to long the same way as eventID. No
                                    // range check is made, so a negative or out-of-range index
                                    // reaches the api unchanged.
                                    Number indexArg = (Number) args.get(0);
                                    if (indexArg == null) {
                                        throw new NullPointerException("indexArg unexpectedly null.");
                                    }
                                    api.handleContentColumnFilter(indexArg.longValue());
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
                                "dev.flutter.pigeon.HomeContentColumnHostAPI.handleMoreButton",
                                getCodec());
                if (api != null) {
                    channel.setMessageHandler(
                            (message, reply) -> {
                                Map<String, Object> wrapped = new HashMap<>();
                                try {
                                    // No arguments are read, and any message content is ignored.
                                    api.handleMoreButton();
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
                                "dev.flutter.pigeon.HomeContentColumnHostAPI.handleTitleLabel",
                                getCodec());
                if (api != null) {
                    channel.setMessageHandler(
                            (message, reply) -> {
                                Map<String, Object> wrapped = new HashMap<>();
                                try {
                                    api.handleTitleLabel();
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
                                "dev.flutter.pigeon.HomeContentColumnHostAPI.fUpdateSelectedIndex",
                                getCodec());
                if (api != null) {
                    channel.setMessageHandler(
                            (message, reply) -> {
                                Map<String, Object> wrapped = new HashMap<>();
                                try {
                                    ArrayList<Object> args = (ArrayList<Object>) message;
                                    // Widened like the other indexes, with no range check before
                                    // the api sees it.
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
     * Generated class from Pigeon that represents data sent in messages.
     */
    public static class HomeContentColumnConfig {
        /**
         * 顶部padding
         */
        private @Nullable
        Double paddingTop;

        public @Nullable
        Double getPaddingTop() {
            return paddingTop;
        }

        public void setPaddingTop(@Nullable Double setterArg) {
            this.paddingTop = setterArg;
        }

        /**
         * 底部padding
         */
        private @Nullable
        Double paddingBottom;

        public @Nullable
        Double getPaddingBottom() {
            return paddingBottom;
        }

        public void setPaddingBottom(@Nullable Double setterArg) {
            this.paddingBottom = setterArg;
        }

        private @Nullable
        Map<Object, Object> currentLocale;

        public @Nullable
        Map<Object, Object> getCurrentLocale() {
            return currentLocale;
        }

        public void setCurrentLocale(@Nullable Map<Object, Object> setterArg) {
            this.currentLocale = setterArg;
        }

        private @Nullable
        Double screenWidth;

        public @Nullable
        Double getScreenWidth() {
            return screenWidth;
        }

        public void setScreenWidth(@Nullable Double setterArg) {
            this.screenWidth = setterArg;
        }

        private @Nullable
        Double screenHeight;

        public @Nullable
        Double getScreenHeight() {
            return screenHeight;
        }

        public void setScreenHeight(@Nullable Double setterArg) {
            this.screenHeight = setterArg;
        }

        public static final class Builder {

            private @Nullable
            Double paddingTop;

            public @NonNull
            Builder setPaddingTop(@Nullable Double setterArg) {
                this.paddingTop = setterArg;
                return this;
            }

            private @Nullable
            Double paddingBottom;

            public @NonNull
            Builder setPaddingBottom(@Nullable Double setterArg) {
                this.paddingBottom = setterArg;
                return this;
            }

            private @Nullable
            Map<Object, Object> currentLocale;

            public @NonNull
            Builder setCurrentLocale(@Nullable Map<Object, Object> setterArg) {
                this.currentLocale = setterArg;
                return this;
            }

            private @Nullable
            Double screenWidth;

            public @NonNull
            Builder setScreenWidth(@Nullable Double setterArg) {
                this.screenWidth = setterArg;
                return this;
            }

            private @Nullable
            Double screenHeight;

            public @NonNull
            Builder setScreenHeight(@Nullable Double setterArg) {
                this.screenHeight = setterArg;
                return this;
            }

            public @NonNull
            HomeContentColumnConfig build() {
                // Each build() makes a new instance from the builder's current values, so one
                // builder can produce several configs. Fields never set stay null.
                HomeContentColumnConfig pigeonReturn = new HomeContentColumnConfig();
                pigeonReturn.setPaddingTop(paddingTop);
                pigeonReturn.setPaddingBottom(paddingBottom);
                pigeonReturn.setCurrentLocale(currentLocale);
                pigeonReturn.setScreenWidth(screenWidth);
                pigeonReturn.setScreenHeight(screenHeight);
                return pigeonReturn;
            }
        }

        /**
         * Keys must match fromMap and the field names on the Flutter side. Null fields are still
         * put, so every key is always present in the map.
         */
        @NonNull
        Map<String, Object> toMap() {
            Map<String, Object> toMapResult = new HashMap<>();
            toMapResult.put("paddingTop", paddingTop);
            toMapResult.put("paddingBottom", paddingBottom);
            toMapResult.put("currentLocale", currentLocale);
            toMapResult.put("screenWidth", screenWidth);
            toMapResult.put("screenHeight", screenHeight);
            return toMapResult;
        }

        @NonNull
        static HomeContentColumnConfig fromMap(@NonNull Map<String, Object> map) {
            HomeContentColumnConfig pigeonResult = new HomeContentColumnConfig();
            // A missing key yields null, the same as an explicit null. The casts throw
            // ClassCastException for a value of another type, e.g. a whole number that arrived as
            // Integer rather than Double.
            Object paddingTop = map.get("paddingTop");
            pigeonResult.setPaddingTop((Double) paddingTop);
            Object paddingBottom = map.get("paddingBottom");
            pigeonResult.setPaddingBottom((Double) paddingBottom);
            Object currentLocale = map.get("currentLocale");
            // currentLocale is passed on as whatever map the codec decoded, and its keys and
            // values are not checked.
            pigeonResult.setCurrentLocale((Map<Object, Object>) currentLocale);
            Object screenWidth = map.get("screenWidth");
            pigeonResult.setScreenWidth((Double) screenWidth);
            Object screenHeight = map.get("screenHeight");
            pigeonResult.setScreenHeight((Double) screenHeight);
            return pigeonResult;
        }
    }

    /**
     * Generated class from Pigeon that represents data sent in messages.
     */
    public static class HomeContentColumnModel {
        private @Nullable
        String contentColumnId;

        public @Nullable
        String getContentColumnId() {
            return contentColumnId;
        }

        public void setContentColumnId(@Nullable String setterArg) {
            this.contentColumnId = setterArg;
        }

        private @Nullable
        String contentColumnTitle;

        public @Nullable
        String getContentColumnTitle() {
            return contentColumnTitle;
        }

        public void setContentColumnTitle(@Nullable String setterArg) {
            this.contentColumnTitle = setterArg;
        }

        private @Nullable
        String filterTagTitle;

        public @Nullable
        String getFilterTagTitle() {
            return filterTagTitle;
        }

        public void setFilterTagTitle(@Nullable String setterArg) {
            this.filterTagTitle = setterArg;
        }

        private @Nullable
        String filterTagId;

        public @Nullable
        String getFilterTagId() {
            return filterTagId;
        }

        public void setFilterTagId(@Nullable String setterArg) {
            this.filterTagId = setterArg;
        }

        private @Nullable
        Boolean userPinned;

        public @Nullable
        Boolean getUserPinned() {
            return userPinned;
        }

        public void setUserPinned(@Nullable Boolean setterArg) {
            this.userPinned = setterArg;
        }

        public static final class Builder {

            private @Nullable
            String contentColumnId;

            public @NonNull
            FGUIHomeContentColumnAPI.HomeContentColumnModel.Builder setContentColumnId(
                    @Nullable String setterArg) {
                this.contentColumnId = setterArg;
                return this;
            }

            private @Nullable
            String contentColumnTitle;

            public @NonNull
            FGUIHomeContentColumnAPI.HomeContentColumnModel.Builder setContentColumnTitle(
                    @Nullable String setterArg) {
                this.contentColumnTitle = setterArg;
                return this;
            }

            private @Nullable
            String filterTagTitle;

            public @NonNull
            FGUIHomeContentColumnAPI.HomeContentColumnModel.Builder setFilterTagTitle(
                    @Nullable String setterArg) {
                this.filterTagTitle = setterArg;
                return this;
            }

            private @Nullable
            String filterTagId;

            public @NonNull
            FGUIHomeContentColumnAPI.HomeContentColumnModel.Builder setFilterTagId(
                    @Nullable String setterArg) {
                this.filterTagId = setterArg;
                return this;
            }

            private @Nullable
            Boolean userPinned;

            public @NonNull
            FGUIHomeContentColumnAPI.HomeContentColumnModel.Builder setUserPinned(
                    @Nullable Boolean setterArg) {
                this.userPinned = setterArg;
                return this;
            }

            public @NonNull
            FGUIHomeContentColumnAPI.HomeContentColumnModel build() {
                // Like the config builder, each call returns a new model, and unset fields remain
                // null.
                FGUIHomeContentColumnAPI.HomeContentColumnModel pigeonReturn =
                        new FGUIHomeContentColumnAPI.HomeContentColumnModel();
                pigeonReturn.setContentColumnId(contentColumnId);
                pigeonReturn.setContentColumnTitle(contentColumnTitle);
                pigeonReturn.setFilterTagTitle(filterTagTitle);
                pigeonReturn.setFilterTagId(filterTagId);
                pigeonReturn.setUserPinned(userPinned);
                return pigeonReturn;
            }
        }

        @NonNull
        Map<String, Object> toMap() {
            // Keys must stay in step with fromMap below and with the peer's field names.
            Map<String, Object> toMapResult = new HashMap<>();
            toMapResult.put("contentColumnId", contentColumnId);
            toMapResult.put("contentColumnTitle", contentColumnTitle);
            toMapResult.put("filterTagTitle", filterTagTitle);
            toMapResult.put("filterTagId", filterTagId);
            toMapResult.put("userPinned", userPinned);
            return toMapResult;
        }

        @NonNull
        static FGUIHomeContentColumnAPI.HomeContentColumnModel fromMap(@NonNull Map<String, Object> map) {
            FGUIHomeContentColumnAPI.HomeContentColumnModel pigeonResult =
                    new FGUIHomeContentColumnAPI.HomeContentColumnModel();
            // A missing key gives null. A value of the wrong type, e.g. a number under
            // "userPinned", throws ClassCastException.
            Object contentColumnId = map.get("contentColumnId");
            pigeonResult.setContentColumnId((String) contentColumnId);
            Object contentColumnTitle = map.get("contentColumnTitle");
            pigeonResult.setContentColumnTitle((String) contentColumnTitle);
            Object filterTagTitle = map.get("filterTagTitle");
            pigeonResult.setFilterTagTitle((String) filterTagTitle);
            Object filterTagId = map.get("filterTagId");
            pigeonResult.setFilterTagId((String) filterTagId);
            Object userPinned = map.get("userPinned");
            pigeonResult.setUserPinned((Boolean) userPinned);
            return pigeonResult;
        }
    }

    // Kept identical to HomeContentColumnHostAPICodec. Both directions exchange the same two
    // classes under the same tags, so the two codecs must change together.
    private static class HomeContentColumnFlutterAPICodec extends StandardMessageCodec {
        public static final HomeContentColumnFlutterAPICodec INSTANCE = new HomeContentColumnFlutterAPICodec();

        private HomeContentColumnFlutterAPICodec() {
        }

        @Override
        protected Object readValueOfType(byte type, ByteBuffer buffer) {
            switch (type) {
                case (byte) 128:
                    return HomeContentColumnConfig.fromMap((Map<String, Object>) readValue(buffer));

                case (byte) 129:
                    return HomeContentColumnModel.fromMap((Map<String, Object>) readValue(buffer));

                default:
                    return super.readValueOfType(type, buffer);

            }
        }

        @Override
        protected void writeValue(ByteArrayOutputStream stream, Object value) {
            if (value instanceof HomeContentColumnConfig) {
                stream.write(128);
                writeValue(stream, ((HomeContentColumnConfig) value).toMap());
            } else if (value instanceof HomeContentColumnModel) {
                stream.write(129);
                writeValue(stream, ((HomeContentColumnModel) value).toMap());
            } else {
                super.writeValue(stream, value);
            }
        }
    }

    /**
     * Flutter APIs flutter侧提供的方法
     */
    public static class HomeContentColumnFlutterAPI {
        private final @NonNull
        BinaryMessenger binaryMessenger;

        /**
         * The messenger is kept for every later send, and each method opens its channel on it.
         */
        public HomeContentColumnFlutterAPI(@NonNull BinaryMessenger argBinaryMessenger) {
            this.binaryMessenger = argBinaryMessenger;
        }

        /**
         * Public interface for sending reply.
         */
        public interface Reply<T> {
            void reply(T reply);
        }

        /**
         * The codec used by HomeContentColumnFlutterAPI.
         */
        static @NonNull
        MessageCodec<Object> getCodec() {
            return FGUIHomeContentColumnAPI.HomeContentColumnFlutterAPICodec.INSTANCE;
        }

        /**
         * 配置信息
         */
        public void config(@NonNull HomeContentColumnConfig configArg, Reply<Void> callback) {
            // A new channel is created per call. Only the name and codec identify it, so this
            // behaves like reusing one channel.
            BasicMessageChannel<Object> channel =
                    new BasicMessageChannel<>(
                            binaryMessenger, "dev.flutter.pigeon.HomeContentColumnFlutterAPI.config", getCodec());
            // The argument list is positional, one element per parameter on the Flutter side. Here
            // it holds just the config, encoded with tag 128.
            channel.send(
                    new ArrayList<Object>(Arrays.asList(configArg)),
                    channelReply -> {
                        // The Flutter side's reply is ignored: callback receives null once that
                        // reply arrives, whatever it contains. callback must be non-null, since it
                        // is invoked without a check.
                        callback.reply(null);
                    });
        }

        /**
         * 更新选择的索引
         *
         * @param selectedIndexArg 选中的索引，可为null
         */
        public void selectedIndex(@Nullable Long selectedIndexArg, Reply<Void> callback) {
            BasicMessageChannel<Object> channel =
                    new BasicMessageChannel<>(
                            binaryMessenger,
                            "dev.flutter.pigeon.HomeContentColumnFlutterAPI.selectedIndex",
                            getCodec());
            // For a null selectedIndexArg, Arrays.asList yields a one-element list holding null,
            // so the Flutter side still receives exactly one argument, and it is null.
            channel.send(
                    new ArrayList<Object>(Arrays.asList(selectedIndexArg)),
                    channelReply -> {
                        callback.reply(null);
                    });
        }

        /**
         * 更新列表数据
         */
        public void updateContentColumn(@NonNull List<HomeContentColumnModel> contentColumnArg, Reply<Void> callback) {
            BasicMessageChannel<Object> channel =
                    new BasicMessageChannel<>(
                            binaryMessenger,
                            "dev.flutter.pigeon.HomeContentColumnFlutterAPI.updateContentColumn",
                            getCodec());
            // The list itself becomes the only argument. Arrays.asList on a List, which is not an
            // array, wraps it, giving [[model1, model2, ...]], and each model is then written with
            // tag 129. An empty list is sent as [[]].
            channel.send(
                    new ArrayList<Object>(Arrays.asList(contentColumnArg)),
                    channelReply -> {
                        callback.reply(null);
                    });
        }

        public void updateSegmentSelectedIndex(@NonNull Long indexArg, @NonNull Boolean valueArg, Reply<Void> callback) {
            BasicMessageChannel<Object> channel =
                    new BasicMessageChannel<>(
                            binaryMessenger,
                            "dev.flutter.pigeon.HomeContentColumnFlutterAPI.updateSegmentSelectedIndex",
                            getCodec());
            // The order is index then value, matching the parameter order on the Flutter side.
            channel.send(
                    new ArrayList<Object>(Arrays.asList(indexArg, valueArg)),
                    channelReply -> {
                        callback.reply(null);
                    });
        }

        public void updateWindSupplementaryInfo(@NonNull Map<String, Object> infoArg, Reply<Void> callback) {
            BasicMessageChannel<Object> channel =
                    new BasicMessageChannel<>(
                            binaryMessenger,
                            "dev.flutter.pigeon.HomeContentColumnFlutterAPI.updateWindSupplementaryInfo",
                            getCodec());
            // infoArg is sent as a plain map under the standard codec types. Its values must
            // themselves be types the codec can write, or encoding throws before anything is sent.
            channel.send(
                    new ArrayList<Object>(Arrays.asList(infoArg)),
                    channelReply -> {
                        callback.reply(null);
                    });
        }
    }
}
