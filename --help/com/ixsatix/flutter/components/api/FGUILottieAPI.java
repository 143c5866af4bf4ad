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
import java.util.Map;

/**
 * 动效组件的Platform一侧
 */
public class FGUILottieAPI {
    
    /**
     * Packs a failure into the map shape the other side reads as an error: "message" is the
     * exception text, "code" its simple class name, and "details" the cause and the full stack
     * trace.
     */
    private static Map<String, Object> wrapError(Throwable e) {
        Map<String, Object> errorMap = new HashMap<>();
        errorMap.put("message", e.toString());
        errorMap.put("code", e.getClass().getSimpleName());
        errorMap.put("details", "Cause: " + e.getCause() + ", Stacktrace: " + Log.getStackTraceString(e));
        return errorMap;
    }
    
    /**
     * Every field is nullable and nothing is checked here, so a receiver must expect any of them
     * to be null.
     */
    public static class LottieConfig {

        private @Nullable String name;
        private @Nullable Boolean repeat;
        private @Nullable Boolean reverse;
        private @Nullable Double xPos;
        private @Nullable Double yPos;
        private @Nullable Map<Object, Object> currentLocale;
        private @Nullable Double screenWidth;
        private @Nullable Double screenHeight;

        public @Nullable Map<Object, Object> getCurrentLocale() {
            return currentLocale;
        }
        public void setCurrentLocale(@Nullable Map<Object, Object> setterArg) {
            this.currentLocale = setterArg;
        }

        public @Nullable String getName() {
            return name;
        }
        public void setName(@Nullable String setterArg) {
            this.name = setterArg;
        }

        public @Nullable Boolean getRepeat() {
            return repeat;
        }
        public void setRepeat(@Nullable Boolean setterArg) {
            this.repeat = setterArg;
        }

        public @Nullable Boolean getReverse() {
            return reverse;
        }
        public void setReverse(@Nullable Boolean setterArg) {
            this.reverse = setterArg;
        }

        public @Nullable Double getScreenHeight() {
            return screenHeight;
        }
        public void setScreenHeight(@Nullable Double setterArg) {
            this.screenHeight = setterArg;
        }

        public @Nullable Double getScreenWidth() {
            return screenWidth;
        }
        public void setScreenWidth(@Nullable Double setterArg) {
            this.screenWidth = setterArg;
        }

        public @Nullable Double getXPos() {
            return xPos;
        }
        public void setXPos(@Nullable Double setterArg) {
            this.xPos = setterArg;
        }

        public @Nullable Double getYPos() {
            return yPos;
        }
        public void setYPos(@Nullable Double setterArg) {
            this.yPos = setterArg;
        }

        public static final class Builder {
            private @Nullable String name;
            public @NonNull Builder setName(@Nullable String setterArg) {
                this.name = setterArg;
                return this;
            }
            private @Nullable Boolean repeat;
            public @NonNull Builder setRepeat(@Nullable Boolean setterArg) {
                this.repeat = setterArg;
                return this;
            }
            private @Nullable Boolean reverse;
            public @NonNull Builder setReverse(@Nullable Boolean setterArg) {
                this.reverse = setterArg;
                return this;
            }
            private @Nullable Double xPos;
            public @NonNull Builder setXPos(@Nullable Double setterArg) {
                this.xPos = setterArg;
                return this;
            }
            private @Nullable Double yPos;
            public @NonNull Builder setYPos(@Nullable Double setterArg) {
                this.yPos = setterArg;
                return this;
            }
            private @Nullable Map<Object, Object> currentLocale;
            public @NonNull Builder setCurrentLocale(@Nullable Map<Object, Object> setterArg) {
                this.currentLocale = setterArg;
                return this;
            }
            private @Nullable Double screenWidth;
            public @NonNull Builder setScreenWidth(@Nullable Double setterArg) {
                this.screenWidth = setterArg;
                return this;
            }
            private @Nullable Double screenHeight;
            public @NonNull Builder setScreenHeight(@Nullable Double setterArg) {
                this.screenHeight = setterArg;
                return this;
            }
            /**
             * Fields never set on the builder stay null in the built config.
             */
            public @NonNull LottieConfig build() {
                LottieConfig pigeonReturn = new LottieConfig();
                pigeonReturn.setName(name);
                pigeonReturn.setRepeat(repeat);
                pigeonReturn.setReverse(reverse);
                pigeonReturn.setXPos(xPos);
                pigeonReturn.setYPos(yPos);
                pigeonReturn.setCurrentLocale(currentLocale);
                pigeonReturn.setScreenWidth(screenWidth);
                pigeonReturn.setScreenHeight(screenHeight);
                return pigeonReturn;
            }
        }
        /**
         * All eight keys are always written, even when a value is null, so the receiver sees the
         * same key set every time.
         */
        @NonNull Map<String, Object> toMap() {
            Map<String, Object> toMapResult = new HashMap<>();
            toMapResult.put("name", name);
            toMapResult.put("repeat", repeat);
            toMapResult.put("reverse", reverse);
            toMapResult.put("xPos", xPos);
            toMapResult.put("yPos", yPos);
            toMapResult.put("currentLocale", currentLocale);
            toMapResult.put("screenWidth", screenWidth);
            toMapResult.put("screenHeight", screenHeight);
            return toMapResult;
        }
        /**
         * A missing key becomes null. A value of the wrong type throws ClassCastException: for
         * example, a whole number sent as an integer decodes to Integer or Long and fails the
         * Double cast.
         */
        static @NonNull LottieConfig fromMap(@NonNull Map<String, Object> map) {
            LottieConfig pigeonResult = new LottieConfig();
            pigeonResult.setName((String)map.get("name"));
            pigeonResult.setRepeat((Boolean)map.get("repeat"));
            pigeonResult.setReverse((Boolean)map.get("reverse"));
            pigeonResult.setXPos((Double)map.get("xPos"));
            pigeonResult.setYPos((Double)map.get("yPos"));
            pigeonResult.setCurrentLocale((Map<Object, Object>)map.get("currentLocale"));
            pigeonResult.setScreenWidth((Double)map.get("screenWidth"));
            pigeonResult.setScreenHeight((Double)map.get("screenHeight"));
            return pigeonResult;
        }
    }

    /**
     * Adds one custom type to StandardMessageCodec, which keeps the lower type bytes for its
     * built-in types.
     */
    private static class LottieFlutterAPICodec extends StandardMessageCodec {
        public static final LottieFlutterAPICodec INSTANCE = new LottieFlutterAPICodec();
        private LottieFlutterAPICodec() {}
        @Override
        protected Object readValueOfType(byte type, @NonNull ByteBuffer buffer) {
            switch (type) {
                // Tag 128 must match the tag the other end uses for LottieConfig. After the tag
                // comes the config's field map.
                case (byte)128:         
                    return LottieConfig.fromMap((Map<String, Object>) readValue(buffer));
                default:        
                    return super.readValueOfType(type, buffer);
            }
        }
        @Override
        protected void writeValue(@NonNull ByteArrayOutputStream stream, Object value)     {
            if (value instanceof LottieConfig) {
                // Writes the tag first, then the map through the same codec, so the nested values
                // use the standard encodings.
                stream.write(128);
                writeValue(stream, ((LottieConfig) value).toMap());
            } else {
                super.writeValue(stream, value);
            }
        }
    }

    /**
     * Sends calls from this side to the Flutter side. Each call opens a channel on the shared
     * messenger under a fixed name that both ends must agree on.
     */
    public static class LottieFlutterAPI {
        private final @NonNull BinaryMessenger binaryMessenger;
        public LottieFlutterAPI(@NonNull BinaryMessenger argBinaryMessenger){
            this.binaryMessenger = argBinaryMessenger;
        }
        /** Public interface for sending reply. */
        public interface Reply<T> {
            void reply(T reply);
        }
        /** The codec used by LottieFlutterAPI. */
        static @NonNull MessageCodec<Object> getCodec() {
            return LottieFlutterAPICodec.INSTANCE;
        }
        /**
         * The argument is sent as a one-element list because the receiver reads arguments by
         * position.
         */
        public void config(@NonNull LottieConfig configArg, Reply<Void> callback) {
            BasicMessageChannel<Object> channel =
                new BasicMessageChannel<>(
                    binaryMessenger, "dev.flutter.pigeon.LottieFlutterAPI.config", getCodec());
            channel.send(
                new ArrayList<Object>(Arrays.asList(configArg)),
                channelReply -> {
                    // Whatever comes back is ignored, and the callback always gets null.
                    callback.reply(null);
                });
        }
        public void updateWindSupplementaryInfo(@NonNull Map<String, Object> infoArg, Reply<Void> callback) {
            BasicMessageChannel<Object> channel =
                new BasicMessageChannel<>(
                    binaryMessenger, "dev.flutter.pigeon.LottieFlutterAPI.updateWindSupplementaryInfo", getCodec());
            channel.send(
                new ArrayList<Object>(Arrays.asList(infoArg)),
                channelReply -> {
                    callback.reply(null);
                });
        }
    }
    /**
     * Identical to LottieFlutterAPICodec. The two must keep using the same tag for LottieConfig.
     */
    private static class LottieHostAPICodec extends StandardMessageCodec {
        public static final LottieHostAPICodec INSTANCE = new LottieHostAPICodec();
        private LottieHostAPICodec() {}
        @Override
        protected Object readValueOfType(byte type, @NonNull ByteBuffer buffer) {
            switch (type) {
                case (byte)128:         
                    return LottieConfig.fromMap((Map<String, Object>) readValue(buffer));
                default:        
                    return super.readValueOfType(type, buffer);
            }
        }
        @Override
        protected void writeValue(@NonNull ByteArrayOutputStream stream, Object value)     {
            if (value instanceof LottieConfig) {
                stream.write(128);
                writeValue(stream, ((LottieConfig) value).toMap());
            } else {
                super.writeValue(stream, value);
            }
        }
    }

    public interface LottieHostAPI {

        /** The codec used by LottieHostAPI. */
        static @NonNull MessageCodec<Object> getCodec() {
            return LottieHostAPICodec.INSTANCE;
        }
        void windTrack(@NonNull String eventNameArg, @NonNull Long eventIDArg, @NonNull Map<Object, Object> detailInfoArg);
        void slsTrack(@NonNull Map<Object, Object> infoArg);
        void onComplate();
        /** Sets up an instance of `LottieHostAPI` to handle messages through the `binaryMessenger`. */
        static void setup(@NonNull BinaryMessenger binaryMessenger, @Nullable LottieHostAPI api) {
            BasicMessageChannel<Object> windTrackChannel =
                new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.LottieHostAPI.windTrack"
                        , getCodec());
            if (api != null) {
                windTrackChannel.setMessageHandler(
                    (message, reply) -> {
                        Map<String, Object> wrapped = new HashMap<>();
                        try {
                            // A message that is not a list, or has too few entries, throws a
                            // RuntimeException. The catch below reports it as an error instead of
                            // crashing.
                            ArrayList<Object> args = (ArrayList<Object>) message;
                            String eventNameArg = (String) args.get(0);
                            if (eventNameArg == null) {
                                // Thrown rather than passed on so the null reaches the caller as
                                // an error reply; windTrack is never called with a null argument.
                                throw new NullPointerException("eventNameArg unexpectedly null.");
                            }
                            // The codec delivers whole numbers as Integer or Long depending on
                            // their size. Reading the value as Number and widening accepts both.
                            Number eventIDArgNumber = (Number) args.get(1);
                            if (eventIDArgNumber == null) {
                                throw new NullPointerException("eventIDArg unexpectedly null.");
                            }
                            Long eventIDArg = eventIDArgNumber.longValue();
                            Map<Object, Object> detailInfoArg = (Map<Object, Object>) args.get(2);
                            if (detailInfoArg == null) {
                                throw new NullPointerException("detailInfoArg unexpectedly null.");
                            }
                            api.windTrack(eventNameArg, eventIDArg, detailInfoArg);
                            // A "result" key with a null value marks success. On failure only the
                            // "error" key is present.
                            wrapped.put("result", null);
                        }
                        catch (Error | RuntimeException exception) {
                            wrapped.put("error", wrapError(exception));
                        }
                        reply.reply(wrapped);
                    });
            } else {
                windTrackChannel.setMessageHandler(null);
            }
            BasicMessageChannel<Object> slsTrackChannel =
                new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.LottieHostAPI.slsTrack"
                        , getCodec());
            if (api != null) {
                slsTrackChannel.setMessageHandler(
                    (message, reply) -> {
                        Map<String, Object> wrapped = new HashMap<>();
                        try {
                            // Same positional-list format as windTrack, with a single map
                            // argument.
                            ArrayList<Object> args = (ArrayList<Object>) message;
                            Map<Object, Object> infoArg = (Map<Object, Object>) args.get(0);
                            if (infoArg == null) {
                                throw new NullPointerException("infoArg unexpectedly null.");
                            }
                            api.slsTrack(infoArg);
                            wrapped.put("result", null);
                        }
                        catch (Error | RuntimeException exception) {
                            wrapped.put("error", wrapError(exception));
                        }
                        reply.reply(wrapped);
                    });
            } else {
                slsTrackChannel.setMessageHandler(null);
            }
            BasicMessageChannel<Object> onComplateChannel =
                new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.LottieHostAPI.onComplate"
                        , getCodec());
            if (api != null) {
                onComplateChannel.setMessageHandler(
                    (message, reply) -> {
                        // The incoming message is not read. The call takes no arguments.
                        Map<String, Object> wrapped = new HashMap<>();
                        try {
                            api.onComplate();
                            wrapped.put("result", null);
                        }
                        catch (Error | RuntimeException exception) {
                            wrapped.put("error", wrapError(exception));
                        }
                        reply.reply(wrapped);
                    });
            } else {
                onComplateChannel.setMessageHandler(null);
            }
        }
    }
}
