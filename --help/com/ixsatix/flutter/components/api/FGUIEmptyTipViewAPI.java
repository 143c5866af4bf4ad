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
import java.util.HashMap;
import java.util.Map;

/**
 * Channel bindings for the empty tip view. EmptyTipViewHostAPI handles calls coming from Dart, and
 * EmptyTipViewFlutterAPI sends calls to Dart. Channel names, argument positions and the custom
 * type tag must match the Dart side, or messages go unanswered or fail to decode.
 */
public class FGUIEmptyTipViewAPI {
    /**
     * 提供给Android侧的EmptyTipView 空页面视图 方法接口
     * Android接受的数据对应flutter的数据
     *
     */
    @SuppressWarnings("UnusedReturnValue")
    public interface EmptyTipViewHostAPI {

        /**
         * 打点
         *
         * @param eventName 打点事件名
         */
        void windTrack(
                @NonNull String eventName,
                @NonNull Long eventId,
                @NonNull Map<Object, Object> detailInfo
        );

        /**
         * 日志点
         *
         * @param info 日志
         */
        void slsTrack(@NonNull Map<Object, Object> info);

        /**
         * 点击按钮
         */
        void onClickButton();

        /**
         * 更新类型
         *
         * @param type 类型
         */
        void fUpdateType(@NonNull Long type);

        /**
         * 更新内容
         *
         * @param content 内容
         */
        void fUpdateContent(@NonNull String content);

        /**
         * 更新“是否显示按钮”
         *
         * @param showButton 是否显示按钮
         */
        void fUpdateShowButton(@NonNull Boolean showButton);

        /**
         * 更新按钮文案
         *
         * @param buttonTitle 按钮文案
         */
        void fUpdateButtonTitle(@NonNull String buttonTitle);

        /**
         * 协议通道
         *
         * @param binaryMessenger 消息通道
         * @param api             api，为空时移除处理
         */
        @SuppressWarnings("ConstantConditions")
        static void setup(BinaryMessenger binaryMessenger, EmptyTipViewHostAPI api) {
            {
                // Channel names follow "dev.flutter.pigeon.<API>.<method>". Renaming either part
                // cuts the link to the Dart handler without any compile error.
                BasicMessageChannel<Object> channel =
                        new BasicMessageChannel<>(
                                binaryMessenger,
                                "dev.flutter.pigeon.EmptyTipViewHostAPI.windTrack",
                                getCodec()
                        );

                // Passing a null api clears all seven handlers. Calling setup again with another
                // api replaces them, since the messenger keeps one handler per channel name.
                if (api != null) {
                    channel.setMessageHandler(
                            (message, reply) -> {
                                // The reply map holds exactly one of "result" or "error"; for
                                // these void methods "result" is always null.
                                Map<String, Object> wrapped = new HashMap<>();
                                try {
                                    // Arguments arrive as a positional list: index 0 is the event
                                    // name, 1 the event id, 2 the detail map. A message that is
                                    // not a list throws ClassCastException, which the catch below
                                    // turns into an error reply.
                                    ArrayList<Object> args = (ArrayList<Object>) message;
                                    String eventNameArg = (String) args.get(0);
                                    // A null here is sent back to Dart as a NullPointerException
                                    // error reply. The api itself never sees a null for a
                                    // parameter the interface marks NonNull.
                                    if (eventNameArg == null) {
                                        throw new NullPointerException("eventNameArg unexpectedly null.");
                                    }
                                    // Read as Number because the standard codec decodes a Dart int
                                    // as Integer when it fits in 32 bits and as Long otherwise.
                                    // For example, an id of 7 arrives as Integer 7 and is passed
                                    // on as 7L.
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
                                // Every incoming message gets a reply, failed ones included;
                                // without it the Dart-side call would never complete.
                                reply.reply(wrapped);
                            });
                } else {
                    channel.setMessageHandler(null);
                }
            } {
                BasicMessageChannel<Object> channel =
                        new BasicMessageChannel<>(
                                binaryMessenger,
                                "dev.flutter.pigeon.EmptyTipViewHostAPI.slsTrack",
                                getCodec()
                        );

                if (api != null) {
                    channel.setMessageHandler(
                            (message, reply) -> {
                                Map<String, Object> wrapped = new HashMap<>();
                                try {
                                    ArrayList<Object> args = (ArrayList<Object>) message;
                                    // The map is passed to the api as decoded; its keys and values
                                    // are whatever standard types Dart sent.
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
            } {
                BasicMessageChannel<Object> channel =
                        new BasicMessageChannel<>(
                                binaryMessenger,
                                "dev.flutter.pigeon.EmptyTipViewHostAPI.onClickButton",
                                getCodec()
                        );

                if (api != null) {
                    channel.setMessageHandler(
                            (message, reply) -> {
                                Map<String, Object> wrapped = new HashMap<>();
                                try {
                                    // This method takes no arguments, so the message is not read.
                                    api.onClickButton();
                                    wrapped.put("result", null);
                                } catch (Error | RuntimeException exception) {
                                    wrapped.put("error", wrapError(exception));
                                }
                                reply.reply(wrapped);
                            });
                } else {
                    channel.setMessageHandler(null);
                }
            } {
                BasicMessageChannel<Object> channel =
                        new BasicMessageChannel<>(
                                binaryMessenger,
                                "dev.flutter.pigeon.EmptyTipViewHostAPI.fUpdateType",
                                getCodec()
                        );

                if (api != null) {
                    channel.setMessageHandler(
                            (message, reply) -> {
                                Map<String, Object> wrapped = new HashMap<>();
                                try {
                                    ArrayList<Object> args = (ArrayList<Object>) message;
                                    // Same Integer-or-Long handling as the event id in windTrack.
                                    Number typeArg = (Number) args.get(0);
                                    if (typeArg == null) {
                                        throw new NullPointerException("typeArg unexpectedly null.");
                                    }
                                    api.fUpdateType(typeArg.longValue());
                                    wrapped.put("result", null);
                                } catch (Error | RuntimeException exception) {
                                    wrapped.put("error", wrapError(exception));
                                }
                                reply.reply(wrapped);
                            });
                } else {
                    channel.setMessageHandler(null);
                }
            } {
                BasicMessageChannel<Object> channel =
                        new BasicMessageChannel<>(
                                binaryMessenger,
                                "dev.flutter.pigeon.EmptyTipViewHostAPI.fUpdateContent",
                                getCodec()
                        );

                if (api != null) {
                    channel.setMessageHandler(
                            (message, reply) -> {
                                Map<String, Object> wrapped = new HashMap<>();
                                try {
                                    ArrayList<Object> args = (ArrayList<Object>) message;
                                    String contentArg = (String) args.get(0);
                                    if (contentArg == null) {
                                        throw new NullPointerException("contentArg unexpectedly null.");
                                    }
                                    api.fUpdateContent(contentArg);
                                    wrapped.put("result", null);
                                } catch (Error | RuntimeException exception) {
                                    wrapped.put("error", wrapError(exception));
                                }
                                reply.reply(wrapped);
                            });
                } else {
                    channel.setMessageHandler(null);
                }
            } {
                BasicMessageChannel<Object> channel =
                        new BasicMessageChannel<>(
                                binaryMessenger,
                                "dev.flutter.pigeon.EmptyTipViewHostAPI.fUpdateShowButton",
                                getCodec()
                        );

                if (api != null) {
                    channel.setMessageHandler(
                            (message, reply) -> {
                                Map<String, Object> wrapped = new HashMap<>();
                                try {
                                    ArrayList<Object> args = (ArrayList<Object>) message;
                                    Boolean showButtonArg = (Boolean) args.get(0);
                                    if (showButtonArg == null) {
                                        throw new NullPointerException("showButtonArg unexpectedly null.");
                                    }
                                    api.fUpdateShowButton(showButtonArg);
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
                                "dev.flutter.pigeon.EmptyTipViewHostAPI.fUpdateButtonTitle",
                                getCodec()
                        );

                if (api != null) {
                    channel.setMessageHandler(
                            (message, reply) -> {
                                Map<String, Object> wrapped = new HashMap<>();
                                try {
                                    ArrayList<Object> args = (ArrayList<Object>) message;
                                    String buttonTitleArg = (String) args.get(0);
                                    if (buttonTitleArg == null) {
                                        throw new NullPointerException("buttonTitleArg unexpectedly null.");
                                    }
                                    api.fUpdateButtonTitle(buttonTitleArg);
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

        /**
         * 协议类型
         *
         * @return 协议类型
         */
        @NonNull
        static MessageCodec<Object> getCodec() {
            // Both ends must use the same codec. It adds tag 128 for EmptyTipViewConfig on top of
            // the standard types.
            return EmptyTipViewHostAPICodec.INSTANCE;
        }
    }

    /**
     * Flutter提供的方法，Android侧的发送的数据对应flutter的数据
     */
    public static class EmptyTipViewFlutterAPI {
        /**
         * Channels are created on each call from this messenger, so an instance holds no other
         * state.
         */
        private final BinaryMessenger binaryMessenger;

        public EmptyTipViewFlutterAPI(BinaryMessenger argBinaryMessenger) {
            this.binaryMessenger = argBinaryMessenger;
        }

        public interface Reply<T> {
            @SuppressWarnings("UnusedReturnValue")
            void reply(T reply);
        }

        /**
         * 设置按钮文案
         *
         * @param buttonTitle 按钮文案
         * @param callback    回调结果
         */
        public void buttonTitle(
                @Nullable String buttonTitle,
                @NonNull FGUIEmptyTipViewAPI.EmptyTipViewFlutterAPI.Reply<Void> callback
        ) {
            // A nullable argument is sent as a null list element, so the Dart side receives null
            // at position 0.
            BasicMessageChannel<Object> channel =
                    new BasicMessageChannel<>(
                            binaryMessenger,
                            "dev.flutter.pigeon.EmptyTipViewFlutterAPI.buttonTitle",
                            getCodec()
                    );
            ArrayList<Object> channelArgs = new ArrayList<>();
            channelArgs.add(buttonTitle);
            // The content of the Dart reply is never read. The callback always receives null, even
            // when the Dart side answered with an error.
            channel.send(
                    channelArgs,
                    channelReply -> callback.reply((Void) null));
        }

        /**
         * 发送基础数据
         *
         * @param configArg 基础配置
         * @param callback  回调结果
         */
        public void config(
                @NonNull EmptyTipViewConfig configArg,
                @NonNull FGUIEmptyTipViewAPI.EmptyTipViewFlutterAPI.Reply<Void> callback
        ) {
            BasicMessageChannel<Object> channel =
                    new BasicMessageChannel<>(
                            binaryMessenger,
                            "dev.flutter.pigeon.EmptyTipViewFlutterAPI.config",
                            getCodec()
                    );
            ArrayList<Object> channelArgs = new ArrayList<>();
            // Encoded through EmptyTipViewFlutterAPICodec as tag 128 followed by the map from
            // toMap.
            channelArgs.add(configArg);
            channel.send(
                    channelArgs,
                    channelReply -> callback.reply((Void) null));
        }

        /**
         * 设置内容
         *
         * @param content  内容
         * @param callback 回调结果
         */
        public void content(
                @Nullable String content,
                @NonNull FGUIEmptyTipViewAPI.EmptyTipViewFlutterAPI.Reply<Void> callback
        ) {
            BasicMessageChannel<Object> channel =
                    new BasicMessageChannel<>(
                            binaryMessenger,
                            "dev.flutter.pigeon.EmptyTipViewFlutterAPI.content",
                            getCodec()
                    );
            ArrayList<Object> channelArgs = new ArrayList<>();
            channelArgs.add(content);
            channel.send(
                    channelArgs,
                    channelReply -> callback.reply((Void) null));
        }

        /**
         * 设置“是否显示按钮”
         *
         * @param showButton 是否显示按钮
         * @param callback   回调结果
         */
        public void showButton(
                @Nullable Boolean showButton,
                @NonNull FGUIEmptyTipViewAPI.EmptyTipViewFlutterAPI.Reply<Void> callback
        ) {
            BasicMessageChannel<Object> channel =
                    new BasicMessageChannel<>(
                            binaryMessenger,
                            "dev.flutter.pigeon.EmptyTipViewFlutterAPI.showButton",
                            getCodec()
                    );
            ArrayList<Object> channelArgs = new ArrayList<>();
            channelArgs.add(showButton);
            channel.send(
                    channelArgs,
                    channelReply -> callback.reply((Void) null));
        }

        /**
         * 设置类型
         *
         * @param type     类型
         * @param callback 回调结果
         */
        public void type(
                @Nullable Long type,
                @NonNull FGUIEmptyTipViewAPI.EmptyTipViewFlutterAPI.Reply<Void> callback
        ) {
            BasicMessageChannel<Object> channel =
                    new BasicMessageChannel<>(
                            binaryMessenger,
                            "dev.flutter.pigeon.EmptyTipViewFlutterAPI.type",
                            getCodec()
                    );
            ArrayList<Object> channelArgs = new ArrayList<>();
            channelArgs.add(type);
            channel.send(
                    channelArgs,
                    channelReply -> callback.reply((Void) null));
        }

        /**
         * 更新类型
         *
         * @param type     类型
         * @param callback 回调结果
         */
        public void updateType(
                @NonNull Long type,
                @NonNull FGUIEmptyTipViewAPI.EmptyTipViewFlutterAPI.Reply<Void> callback
        ) {
            BasicMessageChannel<Object> channel =
                    new BasicMessageChannel<>(
                            binaryMessenger,
                            "dev.flutter.pigeon.EmptyTipViewFlutterAPI.updateType",
                            getCodec()
                    );
            ArrayList<Object> channelArgs = new ArrayList<>();
            channelArgs.add(type);
            channel.send(
                    channelArgs,
                    channelReply -> callback.reply((Void) null));
        }

        /**
         * 更新内容，仅更新内容
         *
         * @param content  内容
         * @param callback 回调结果
         */
        public void updateContent(
                @NonNull String content,
                @NonNull FGUIEmptyTipViewAPI.EmptyTipViewFlutterAPI.Reply<Void> callback
        ) {
            BasicMessageChannel<Object> channel =
                    new BasicMessageChannel<>(
                            binaryMessenger,
                            "dev.flutter.pigeon.EmptyTipViewFlutterAPI.updateContent",
                            getCodec()
                    );
            ArrayList<Object> channelArgs = new ArrayList<>();
            channelArgs.add(content);
            channel.send(
                    channelArgs,
                    channelReply -> callback.reply((Void) null));
        }

        /**
         * 更新“是否显示按钮”
         *
         * @param showButton 是否显示按钮
         * @param callback   回调结果
         */
        public void updateShowButton(
                @NonNull Boolean showButton,
                @NonNull FGUIEmptyTipViewAPI.EmptyTipViewFlutterAPI.Reply<Void> callback
        ) {
            BasicMessageChannel<Object> channel =
                    new BasicMessageChannel<>(
                            binaryMessenger,
                            "dev.flutter.pigeon.EmptyTipViewFlutterAPI.updateShowButton",
                            getCodec()
                    );
            ArrayList<Object> channelArgs = new ArrayList<>();
            channelArgs.add(showButton);
            channel.send(
                    channelArgs,
                    channelReply -> callback.reply((Void) null)
            );
        }

        /**
         * 更新按钮文案
         *
         * @param buttonTitle 按钮文案
         * @param callback    回调结果
         */
        public void updateButtonTitle(
                @NonNull String buttonTitle,
                @NonNull FGUIEmptyTipViewAPI.EmptyTipViewFlutterAPI.Reply<Void> callback
        ) {
            BasicMessageChannel<Object> channel =
                    new BasicMessageChannel<>(
                            binaryMessenger,
                            "dev.flutter.pigeon.EmptyTipViewFlutterAPI.updateButtonTitle",
                            getCodec()
                    );
            ArrayList<Object> channelArgs = new ArrayList<>();
            channelArgs.add(buttonTitle);
            channel.send(
                    channelArgs,
                    channelReply -> callback.reply((Void) null));
        }

        /**
         * 更新补充信息
         *
         * @param data     数据
         * @param callback 回调结果
         */
        public void updateWindSupplementaryInfo(
                @NonNull Map<String, Object> data,
                @NonNull FGUIEmptyTipViewAPI.EmptyTipViewFlutterAPI.Reply<Void> callback
        ) {
            BasicMessageChannel<Object> channel =
                    new BasicMessageChannel<>(
                            binaryMessenger,
                            "dev.flutter.pigeon.EmptyTipViewFlutterAPI.updateWindSupplementaryInfo",
                            getCodec()
                    );
            ArrayList<Object> channelArgs = new ArrayList<>();
            channelArgs.add(data);
            channel.send(
                    channelArgs,
                    channelReply -> callback.reply((Void) null));
        }

        /**
         * 协议类型
         *
         * @return 协议类型
         */
        @NonNull
        static MessageCodec<Object> getCodec() {
            // Host and Flutter directions use separate codec instances with identical encoding, so
            // a change to one must also be made to the other.
            return FGUIEmptyTipViewAPI.EmptyTipViewFlutterAPICodec.INSTANCE;
        }
    }

    /**
     * 错误信息
     *
     * @param exception 抛出的错误
     * @return 错误描述
     */
    @NonNull
    private static Map<String, Object> wrapError(@NonNull Throwable exception) {
        // The keys "message", "code" and "details" form the error shape sent back to Dart.
        // Example: a null content argument gives code "NullPointerException", message
        // "java.lang.NullPointerException: contentArg unexpectedly null." and details starting
        // "Cause: null, Stacktrace: ".
        Map<String, Object> errorMap = new HashMap<>();
        errorMap.put("message", exception.toString());
        errorMap.put("code", exception.getClass().getSimpleName());
        errorMap.put(
                "details",
                "Cause: "
                        + exception.getCause()
                        + ", Stacktrace: "
                        + Log.getStackTraceString(exception));
        return errorMap;
    }

    /**
     * 基础配置
     */
    public static class EmptyTipViewConfig {
        /**
         * Every field is nullable. An unset field is sent to Dart as a null value, not left out.
         */
        @Nullable
        private Long type;
        @Nullable
        private String content;
        @Nullable
        private Boolean showButton;
        @Nullable
        private String buttonTitle;

        @Nullable
        private Map<Object, Object> currentLocale;

        @Nullable
        private Double screenWidth;
        @Nullable
        private Double screenHeight;


        /**
         * Leaves every field null; fromMap and the Builder fill fields through the setters.
         */
        public EmptyTipViewConfig() {
        }

        /**
         * 类型
         */
        @Nullable
        public Long getType() {
            return type;
        }

        public void setType(@Nullable Long setterArg) {
            this.type = setterArg;
        }

        /**
         * 内容
         */
        @Nullable
        public String getContent() {
            return content;
        }

        public void setContent(@Nullable String setterArg) {
            this.content = setterArg;
        }


        /**
         * 是否显示按钮
         */
        @Nullable
        public Boolean getShowButton() {
            return showButton;
        }

        public void setShowButton(@Nullable Boolean setterArg) {
            this.showButton = setterArg;
        }

        /**
         * 按钮的标题文案
         */
        @Nullable
        public String getButtonTitle() {
            return buttonTitle;
        }

        public void setButtonTitle(@Nullable String setterArg) {
            this.buttonTitle = setterArg;
        }

        /**
         * 语言和区域配置
         */
        @Nullable
        public Map<Object, Object> getCurrentLocale() {
            return currentLocale;
        }

        public void setCurrentLocale(@Nullable Map<Object, Object> setterArg) {
            // Stores the given map itself, not a copy, so later changes by the caller show up in
            // this config.
            this.currentLocale = setterArg;
        }

        /**
         * 屏幕宽
         */
        @Nullable
        public Double getScreenWidth() {
            return screenWidth;
        }

        public void setScreenWidth(@Nullable Double setterArg) {
            this.screenWidth = setterArg;
        }

        /**
         * 屏幕高
         */
        @Nullable
        public Double getScreenHeight() {
            return screenHeight;
        }

        public void setScreenHeight(@Nullable Double setterArg) {
            this.screenHeight = setterArg;
        }

        /**
         * Writes all seven keys with null values included, so the decoded map always has every
         * key. Key names must stay in step with fromMap and the Dart class.
         */
        @NonNull
        Map<String, Object> toMap() {
            Map<String, Object> toMapResult = new HashMap<>();
            toMapResult.put("type", type);
            toMapResult.put("content", content);
            toMapResult.put("showButton", showButton);
            toMapResult.put("buttonTitle", buttonTitle);
            toMapResult.put("currentLocale", currentLocale);
            toMapResult.put("screenWidth", screenWidth);
            toMapResult.put("screenHeight", screenHeight);
            return toMapResult;
        }

        @NonNull
        static EmptyTipViewConfig fromMap(@NonNull Map<String, Object> map) {
            EmptyTipViewConfig fromMapResult = new EmptyTipViewConfig();
            // Example: a type of 2 from Dart arrives as Integer 2 and is stored as 2L, while
            // 5000000000 arrives as Long. Any other class, such as Double, fails the Long cast
            // with ClassCastException.
            Object type = map.get("type");
            // 数值在通道中可能以Integer或Long传递
            fromMapResult.setType(
                    (type == null)
                            ? null
                            : ((type instanceof Integer)
                            ? Long.valueOf(((Integer) type).intValue())
                            : Long.valueOf(((Long) type).longValue())));
            // A missing key yields null; a value of another type throws ClassCastException, which
            // reaches the codec caller.
            fromMapResult.setContent((String) map.get("content"));
            fromMapResult.setShowButton((Boolean) map.get("showButton"));

            fromMapResult.setButtonTitle((String) map.get("buttonTitle"));
            fromMapResult.setCurrentLocale((Map<Object, Object>) map.get("currentLocale"));

            // Only Double passes this cast, so the Dart side must send sizes as doubles, for
            // example 375.0 rather than 375. A missing key gives null.
            fromMapResult.setScreenWidth((Double) map.get("screenWidth"));
            fromMapResult.setScreenHeight((Double) map.get("screenHeight"));
            return fromMapResult;
        }


        public static final class Builder {
            @Nullable
            private Long type;
            @Nullable
            private String content;
            @Nullable
            private Boolean showButton;
            @Nullable
            private String buttonTitle;
            @Nullable
            private Map<Object, Object> currentLocale;
            @Nullable
            private Double screenWidth;
            @Nullable
            private Double screenHeight;


            public Builder() {
            }

            @NonNull
            public Builder setType(@Nullable Long setterArg) {
                this.type = setterArg;
                return this;
            }

            @NonNull
            public Builder setContent(@Nullable String setterArg) {
                this.content = setterArg;
                return this;
            }

            @NonNull
            public Builder setShowButton(@Nullable Boolean setterArg) {
                this.showButton = setterArg;
                return this;
            }

            @NonNull
            public Builder setButtonTitle(@Nullable String setterArg) {
                this.buttonTitle = setterArg;
                return this;
            }

            @NonNull
            public Builder setCurrentLocale(@Nullable Map<Object, Object> setterArg) {
                this.currentLocale = setterArg;
                return this;
            }

            @NonNull
            public Builder setScreenWidth(@Nullable Double setterArg) {
                this.screenWidth = setterArg;
                return this;
            }

            @NonNull
            public Builder setScreenHeight(@Nullable Double setterArg) {
                this.screenHeight = setterArg;
                return this;
            }

            @NonNull
            public EmptyTipViewConfig build() {
                // Each call returns a new config holding the builder's current values. The
                // currentLocale map is shared by reference with the builder.
                EmptyTipViewConfig buildResult = new EmptyTipViewConfig();
                buildResult.setType(type);
                buildResult.setContent(content);
                buildResult.setShowButton(showButton);
                buildResult.setButtonTitle(buttonTitle);
                buildResult.setCurrentLocale(currentLocale);
                buildResult.setScreenWidth(screenWidth);
                buildResult.setScreenHeight(screenHeight);
                return buildResult;
            }
        }
    }

    /**
     * EmptyTipView协议的数据解析
     */
    private static class EmptyTipViewHostAPICodec extends StandardMessageCodec {
        /**
         * The codec keeps no per-message state, so one instance serves every channel.
         */
        public static final FGUIEmptyTipViewAPI.EmptyTipViewHostAPICodec INSTANCE =
                new FGUIEmptyTipViewAPI.EmptyTipViewHostAPICodec();

        private EmptyTipViewHostAPICodec() {
        }

        @Override
        protected Object readValueOfType(byte type, ByteBuffer buffer) {
            switch (type) {
                // The standard codec keeps type bytes below 128 for its built-in types, so the
                // custom type starts at 128. As a signed byte 128 is -128, which matches the
                // single 0x80 byte that stream.write(128) emits on the sending side.
                case (byte) 128:
                    // The tag is followed by an ordinary encoded map, the one written from toMap
                    // on the sending side.
                    return FGUIEmptyTipViewAPI.EmptyTipViewConfig.fromMap((Map<String, Object>)
                            readValue(buffer));

                default:
                    return super.readValueOfType(type, buffer);
            }
        }

        @Override
        protected void writeValue(ByteArrayOutputStream stream, Object value) {
            // This check must come before super.writeValue, because the standard codec has no
            // encoding for this class.
            if (value instanceof FGUIEmptyTipViewAPI.EmptyTipViewConfig) {
                stream.write(128);
                // The recursive call goes back through this codec. The map holds only standard
                // types, so it is written with the standard encoding and no nested tag.
                writeValue(stream, ((FGUIEmptyTipViewAPI.EmptyTipViewConfig) value).toMap());
            } else {
                super.writeValue(stream, value);
            }
        }
    }

    /**
     * EmptyTipViewFlutterAPI的协议解析
     */
    private static class EmptyTipViewFlutterAPICodec extends StandardMessageCodec {
        public static final FGUIEmptyTipViewAPI.EmptyTipViewFlutterAPICodec INSTANCE =
                new FGUIEmptyTipViewAPI.EmptyTipViewFlutterAPICodec();

        private EmptyTipViewFlutterAPICodec() {
        }

        @Override
        protected Object readValueOfType(byte type, ByteBuffer buffer) {
            switch (type) {
                case (byte) 128:
                    return FGUIEmptyTipViewAPI.EmptyTipViewConfig.fromMap((Map<String, Object>)
                            readValue(buffer));

                default:
                    return super.readValueOfType(type, buffer);
            }
        }

        @Override
        protected void writeValue(ByteArrayOutputStream stream, Object value) {
            if (value instanceof FGUIEmptyTipViewAPI.EmptyTipViewConfig) {
                stream.write(128);
                writeValue(stream, ((FGUIEmptyTipViewAPI.EmptyTipViewConfig) value).toMap());
            } else {
                super.writeValue(stream, value);
            }
        }
    }
}
