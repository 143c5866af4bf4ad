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

public class FGUIHomeFestivalAPI {

    /**
     * Builds the error entry sent back over the channel. It has the exception's toString as
     * "message", its simple class name as "code" (for example "NullPointerException"), and the
     * cause plus the full stack trace as "details".
     */
    private static Map<String, Object> wrapError(@NonNull Throwable exception) {
        Map<String, Object> errorMap = new HashMap<>();
        errorMap.put("message", exception.toString());
        errorMap.put("code", exception.getClass().getSimpleName());
        errorMap.put("details", "Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception));
        return errorMap;
    }

    private static class HomeFestivalFlutterAPICodec extends StandardMessageCodec {
        /**
         * One shared instance is enough. The codec keeps no state between calls.
         */
        public static final HomeFestivalFlutterAPICodec INSTANCE = new HomeFestivalFlutterAPICodec();
        private HomeFestivalFlutterAPICodec() {}
        @Override
        protected Object readValueOfType(byte type, ByteBuffer buffer) {
            switch (type) {
                case (byte)128:         
                    // The tag is followed by an ordinary standard-encoded map. That map is read
                    // with readValue, and fromMap turns it back into the object.
                    return HomeFestivalConfig.fromMap((Map<String, Object>) readValue(buffer));
                
                case (byte)129:         
                    return HomeFestivalModel.fromMap((Map<String, Object>) readValue(buffer));
                
                default:
                    // Any other tag goes to the standard decoder, which throws on a type byte it
                    // does not know.
                    return super.readValueOfType(type, buffer);
                
            }
        }
        @Override
        protected void writeValue(ByteArrayOutputStream stream, Object value)     {
            if (value instanceof HomeFestivalConfig) {
                // write(int) keeps only the low 8 bits, so 128 goes out as the single byte 0x80.
                // This matches the (byte)128 case when read back.
                stream.write(128);
                // The object goes out as its field map, encoded by this same codec. A nested value
                // of these types would therefore also get its tag.
                writeValue(stream, ((HomeFestivalConfig) value).toMap());
            } else 
            if (value instanceof HomeFestivalModel) {
                stream.write(129);
                writeValue(stream, ((HomeFestivalModel) value).toMap());
            } else 
{
                super.writeValue(stream, value);
            }
        }
    }

    public static class HomeFestivalConfig {
        
        private @Nullable Long abType;

        public @Nullable Long getAbType() {
            return abType;
        }

        public void setAbType(@Nullable Long setterArg) {
            this.abType = setterArg;
        }

        private @Nullable Map<Object, Object> currentLocale;

        public @Nullable Map<Object, Object> getCurrentLocale() {
            return currentLocale;
        }

        public void setCurrentLocale(@Nullable Map<Object, Object> setterArg) {
            this.currentLocale = setterArg;
        }

        private @Nullable Double paddingBottom;

        public @Nullable Double getPaddingBottom() {
            return paddingBottom;
        }

        public void setPaddingBottom(@Nullable Double setterArg) {
            this.paddingBottom = setterArg;
        }

        private @Nullable Double paddingTop;

        public @Nullable Double getPaddingTop() {
            return paddingTop;
        }

        public void setPaddingTop(@Nullable Double setterArg) {
            this.paddingTop = setterArg;
        }

        private @Nullable String style;

        public @Nullable String getStyle() {
            return style;
        }

        public void setStyle(@Nullable String setterArg) {
            this.style = setterArg;
        }

        private @Nullable Double screenWidth;

        public @Nullable Double getScreenWidth() {
            return screenWidth;
        }

        public void setScreenWidth(@Nullable Double setterArg) {
            this.screenWidth = setterArg;
        }

        private @Nullable Double screenHeight;

        public @Nullable Double getScreenHeight() {
            return screenHeight;
        }

        public void setScreenHeight(@Nullable Double setterArg) {
            this.screenHeight = setterArg;
        }

        public static final class Builder {

            private @Nullable Long abType;
            public @NonNull Builder setAbType(@Nullable Long setterArg) {
                this.abType = setterArg;
                return this;
            }
            private @Nullable Map<Object, Object> currentLocale;
            public @NonNull Builder setCurrentLocale(@Nullable Map<Object, Object> setterArg) {
                this.currentLocale = setterArg;
                return this;
            }
            private @Nullable Double paddingBottom;
            public @NonNull Builder setPaddingBottom(@Nullable Double setterArg) {
                this.paddingBottom = setterArg;
                return this;
            }
            private @Nullable Double paddingTop;
            public @NonNull Builder setPaddingTop(@Nullable Double setterArg) {
                this.paddingTop = setterArg;
                return this;
            }
            private @Nullable String style;
            public @NonNull Builder setStyle(@Nullable String setterArg) {
                this.style = setterArg;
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
             * Each build makes a new object from the builder's current values. Fields never set
             * stay null, and the builder can be reused after building.
             */
            public @NonNull HomeFestivalConfig build() {
                HomeFestivalConfig pigeonReturn = new HomeFestivalConfig();
                pigeonReturn.setAbType(abType);
                pigeonReturn.setCurrentLocale(currentLocale);
                pigeonReturn.setPaddingBottom(paddingBottom);
                pigeonReturn.setPaddingTop(paddingTop);
                pigeonReturn.setStyle(style);
                pigeonReturn.setScreenWidth(screenWidth);
                pigeonReturn.setScreenHeight(screenHeight);
                return pigeonReturn;
            }
        }
        @NonNull
        Map<String, Object> toMap() {
            // Null fields are written as keys with a null value rather than left out. The Dart
            // side therefore always sees every key, and fromMap reads either form as null.
            Map<String, Object> toMapResult = new HashMap<>();
            toMapResult.put("abType", (abType == null) ? null : abType);
            toMapResult.put("currentLocale", (currentLocale == null) ? null : currentLocale);
            toMapResult.put("paddingBottom", (paddingBottom == null) ? null : paddingBottom);
            toMapResult.put("paddingTop", (paddingTop == null) ? null : paddingTop);
            toMapResult.put("style", (style == null) ? null : style);
            toMapResult.put("screenWidth", (screenWidth == null) ? null : screenWidth);
            toMapResult.put("screenHeight", (screenHeight == null) ? null : screenHeight);
            return toMapResult;
        }
        @NonNull
        static HomeFestivalConfig fromMap(@NonNull Map<String, Object> map) {
            HomeFestivalConfig pigeonResult = new HomeFestivalConfig();
            // A missing key and an explicit null both give a null field. No field is required.
            Object abType = map.get("abType");
            // The standard codec decodes integers that fit in 32 bits as Integer and larger ones
            // as Long, so both must be accepted. For example, 5 arrives as Integer 5 and is stored
            // as Long 5, while 5000000000 arrives as Long. The mixed conditional widens the
            // Integer to long before boxing.
            pigeonResult.setAbType(
                    (abType == null) ? null : ((abType instanceof Integer) ? (Integer) abType : (Long) abType)
            );
            pigeonResult.setCurrentLocale((Map<Object, Object>)map.get("currentLocale"));
            // The double fields must arrive as floating-point values. An integer here fails the
            // Double cast with a ClassCastException.
            pigeonResult.setPaddingBottom((Double)map.get("paddingBottom"));
            pigeonResult.setPaddingTop((Double)map.get("paddingTop"));
            pigeonResult.setStyle((String)map.get("style"));
            pigeonResult.setScreenWidth((Double)map.get("screenWidth"));
            pigeonResult.setScreenHeight((Double)map.get("screenHeight"));
            return pigeonResult;
        }
    }

    public static class HomeFestivalModel {
        
        private @Nullable String icon;

        public @Nullable String getIcon() {
            return icon;
        }

        public void setIcon(@Nullable String setterArg) {
            this.icon = setterArg;
        }

        private @Nullable Double startTime;

        public @Nullable Double getStartTime() {
            return startTime;
        }

        public void setStartTime(@Nullable Double setterArg) {
            this.startTime = setterArg;
        }

        private @Nullable Double endTime;

        public @Nullable Double getEndTime() {
            return endTime;
        }

        public void setEndTime(@Nullable Double setterArg) {
            this.endTime = setterArg;
        }

        private @Nullable String title;

        public @Nullable String getTitle() {
            return title;
        }

        public void setTitle(@Nullable String setterArg) {
            this.title = setterArg;
        }

        private @Nullable String titleColor;

        public @Nullable String getTitleColor() {
            return titleColor;
        }

        public void setTitleColor(@Nullable String setterArg) {
            this.titleColor = setterArg;
        }

        private @Nullable Boolean isHot;

        public @Nullable Boolean getIsHot() {
            return isHot;
        }

        public void setIsHot(@Nullable Boolean setterArg) {
            this.isHot = setterArg;
        }

        public static final class Builder {

            private @Nullable String icon;
            public @NonNull Builder setIcon(@Nullable String setterArg) {
                this.icon = setterArg;
                return this;
            }
            private @Nullable Double startTime;
            public @NonNull Builder setStartTime(@Nullable Double setterArg) {
                this.startTime = setterArg;
                return this;
            }
            private @Nullable Double endTime;
            public @NonNull Builder setEndTime(@Nullable Double setterArg) {
                this.endTime = setterArg;
                return this;
            }
            private @Nullable String title;
            public @NonNull Builder setTitle(@Nullable String setterArg) {
                this.title = setterArg;
                return this;
            }
            private @Nullable String titleColor;
            public @NonNull Builder setTitleColor(@Nullable String setterArg) {
                this.titleColor = setterArg;
                return this;
            }
            private @Nullable Boolean isHot;
            public @NonNull Builder setIsHot(@Nullable Boolean setterArg) {
                this.isHot = setterArg;
                return this;
            }
            public @NonNull HomeFestivalModel build() {
                HomeFestivalModel pigeonReturn = new HomeFestivalModel();
                pigeonReturn.setIcon(icon);
                pigeonReturn.setStartTime(startTime);
                pigeonReturn.setEndTime(endTime);
                pigeonReturn.setTitle(title);
                pigeonReturn.setTitleColor(titleColor);
                pigeonReturn.setIsHot(isHot);
                return pigeonReturn;
            }
        }
        @NonNull
        Map<String, Object> toMap() {
            Map<String, Object> toMapResult = new HashMap<>();
            toMapResult.put("icon", (icon == null) ? null : icon);
            toMapResult.put("startTime", (startTime == null) ? null : startTime);
            toMapResult.put("endTime", (endTime == null) ? null : endTime);
            toMapResult.put("title", (title == null) ? null : title);
            toMapResult.put("titleColor", (titleColor == null) ? null : titleColor);
            toMapResult.put("isHot", (isHot == null) ? null : isHot);
            return toMapResult;
        }
        @NonNull
        static HomeFestivalModel fromMap(@NonNull Map<String, Object> map) {
            HomeFestivalModel pigeonResult = new HomeFestivalModel();
            pigeonResult.setIcon((String)map.get("icon"));
            pigeonResult.setStartTime((Double)map.get("startTime"));
            pigeonResult.setEndTime((Double)map.get("endTime"));
            pigeonResult.setTitle((String)map.get("title"));
            pigeonResult.setTitleColor((String)map.get("titleColor"));
            pigeonResult.setIsHot((Boolean)map.get("isHot"));
            return pigeonResult;
        }
    }
    public static class HomeFestivalFlutterAPI {
        private final BinaryMessenger binaryMessenger;
        public HomeFestivalFlutterAPI(BinaryMessenger argBinaryMessenger){
            this.binaryMessenger = argBinaryMessenger;
        }
        /** The codec used by HomeFestivalFlutterAPI. */
        static @NonNull MessageCodec<Object> getCodec() {
            return HomeFestivalFlutterAPICodec.INSTANCE;
        }
        public interface Reply<T> {
            void reply(T reply);
        }
        /** 初始化*/
        public void config(@NonNull HomeFestivalConfig configArg, Reply<Void> callback) {
            // A new channel object is made on every call. The name string must match the Dart
            // handler exactly, or the message gets no handler on that side.
            BasicMessageChannel<Object> channel =
                    new BasicMessageChannel<>(
                            binaryMessenger, "dev.flutter.pigeon.HomeFestivalFlutterAPI.config", getCodec());
            channel.send(
                    new ArrayList<Object>(Arrays.asList(configArg)),
                    channelReply -> {
                        // The reply content is never read. The callback always gets null, whatever
                        // the Dart side answers, so it signals only that a reply came back.
                        callback.reply(null);
                    });
        }
        /** 大促信息更新*/
        public void updateFestivals(@NonNull List<HomeFestivalModel> listArg, Reply<Void> callback) {
            BasicMessageChannel<Object> channel =
                    new BasicMessageChannel<>(
                            binaryMessenger, "dev.flutter.pigeon.HomeFestivalFlutterAPI.updateFestivals", getCodec());
            channel.send(
                    new ArrayList<Object>(Arrays.asList(listArg)),
                    channelReply -> {
                        callback.reply(null);
                    });
        }
        /** 大促氛围的刷新*/
        public void updateWindSupplementaryInfo(@NonNull Map<String, Object> sceneTemplateInfoArg, Reply<Void> callback) {
            BasicMessageChannel<Object> channel =
                    new BasicMessageChannel<>(
                            binaryMessenger, "dev.flutter.pigeon.HomeFestivalFlutterAPI.updateWindSupplementaryInfo", getCodec());
            channel.send(
                    new ArrayList<Object>(Arrays.asList(sceneTemplateInfoArg)),
                    channelReply -> {
                        callback.reply(null);
                    });
        }
    }
    /**
     * Uses the same tags and mapping as the Flutter-side codec. Both must change together, or
     * values sent one way will fail to decode the other way.
     */
    private static class HomeFestivalHostAPICodec extends StandardMessageCodec {
        public static final HomeFestivalHostAPICodec INSTANCE = new HomeFestivalHostAPICodec();
        private HomeFestivalHostAPICodec() {}
        @Override
        protected Object readValueOfType(byte type, ByteBuffer buffer) {
            switch (type) {
                case (byte)128:         
                    return HomeFestivalConfig.fromMap((Map<String, Object>) readValue(buffer));
                
                case (byte)129:         
                    return HomeFestivalModel.fromMap((Map<String, Object>) readValue(buffer));
                
                default:
                    return super.readValueOfType(type, buffer);
                
            }
        }
        @Override
        protected void writeValue(ByteArrayOutputStream stream, Object value)     {
            if (value instanceof HomeFestivalConfig) {
                stream.write(128);
                writeValue(stream, ((HomeFestivalConfig) value).toMap());
            } else 
            if (value instanceof HomeFestivalModel) {
                stream.write(129);
                writeValue(stream, ((HomeFestivalModel) value).toMap());
            } else 
{
                super.writeValue(stream, value);
            }
        }
    }

    /** 和原生交互的接口*/
    public interface HomeFestivalHostAPI {
        /** 埋点*/
        void windTrack(@NonNull String eventNameArg, @NonNull Long eventIDArg, @NonNull Map<Object, Object> detailInfoArg);
        /** 埋点*/
        void slsTrack(@NonNull Map<Object, Object> infoArg);
        void handleFestival(@NonNull Long indexArg);
        /** 大促回调Title*/
        void handleFestivalTitle();
        /** The codec used by HomeFestivalHostAPI.*/
        static @NonNull MessageCodec<Object> getCodec() {
            return HomeFestivalHostAPICodec.INSTANCE;
        }
        /**Sets up an instance of `HomeFestivalHostAPI` to handle messages through the `binaryMessenger`.*/
        static void setup(@NonNull BinaryMessenger binaryMessenger, @Nullable HomeFestivalHostAPI api) {
            {
                BasicMessageChannel<Object> channel =
                    new BasicMessageChannel<>(
                        binaryMessenger, "dev.flutter.pigeon.HomeFestivalHostAPI.windTrack", getCodec());
                if (api != null) {
                    channel.setMessageHandler(
                        (message, reply) -> {
                            Map<String, Object> wrapped = new HashMap<>();
                            try {
                                // Arguments are read by position. The order eventName, eventID,
                                // detailInfo must match the order the Dart side puts in the list.
                                ArrayList<Object> args = (ArrayList<Object>) message;
                                String eventNameArg = (String)args.get(0);
                                if (eventNameArg == null) {
                                    // A null argument is turned into an exception so that it comes
                                    // back to Dart as an "error" entry, instead of reaching the
                                    // api with null.
                                    throw new NullPointerException("eventNameArg unexpectedly null.");
                                }
                                // The value is read as Number because small integers arrive as
                                // Integer and large ones as Long. longValue gives the same long
                                // for both.
                                Number eventIDArg = (Number)args.get(1);
                                if (eventIDArg == null) {
                                    throw new NullPointerException("eventIDArg unexpectedly null.");
                                }
                                Map<Object, Object> detailInfoArg = (Map<Object, Object>)args.get(2);
                                if (detailInfoArg == null) {
                                    throw new NullPointerException("detailInfoArg unexpectedly null.");
                                }
                                api.windTrack(eventNameArg, eventIDArg.longValue(), detailInfoArg);
                                wrapped.put("result", null);
                            }
                            catch (Error | RuntimeException exception) {
                                wrapped.put("error", FGUIHomeFestivalAPI.wrapError(exception));
                            }
                            // Exactly one reply is sent per message. It holds "result" mapped to
                            // null on success, or "error" with the wrapped exception.
                            reply.reply(wrapped);
                        });
                } else {
                    channel.setMessageHandler(null);
                }
            }
            {
                BasicMessageChannel<Object> channel =
                    new BasicMessageChannel<>(
                        binaryMessenger, "dev.flutter.pigeon.HomeFestivalHostAPI.slsTrack", getCodec());
                if (api != null) {
                    channel.setMessageHandler(
                        (message, reply) -> {
                            Map<String, Object> wrapped = new HashMap<>();
                            try {
                                ArrayList<Object> args = (ArrayList<Object>) message;
                                // The info map must be present. An empty map passes, and only null
                                // is rejected.
                                Map<Object, Object> infoArg = (Map<Object, Object>)args.get(0);
                                if (infoArg == null) {
                                    throw new NullPointerException("infoArg unexpectedly null.");
                                }
                                api.slsTrack(infoArg);
                                wrapped.put("result", null);
                            }
                            catch (Error | RuntimeException exception) {
                                wrapped.put("error", FGUIHomeFestivalAPI.wrapError(exception));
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
                        binaryMessenger, "dev.flutter.pigeon.HomeFestivalHostAPI.handleFestival", getCodec());
                if (api != null) {
                    channel.setMessageHandler(
                        (message, reply) -> {
                            Map<String, Object> wrapped = new HashMap<>();
                            try {
                                ArrayList<Object> args = (ArrayList<Object>) message;
                                // The index is not range-checked here. Any long value is passed
                                // straight to handleFestival.
                                Number indexArg = (Number)args.get(0);
                                if (indexArg == null) {
                                    throw new NullPointerException("indexArg unexpectedly null.");
                                }
                                api.handleFestival(indexArg.longValue());
                                wrapped.put("result", null);
                            }
                            catch (Error | RuntimeException exception) {
                                wrapped.put("error", FGUIHomeFestivalAPI.wrapError(exception));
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
                        binaryMessenger, "dev.flutter.pigeon.HomeFestivalHostAPI.handleFestivalTitle", getCodec());
                if (api != null) {
                    channel.setMessageHandler(
                        (message, reply) -> {
                            Map<String, Object> wrapped = new HashMap<>();
                            try {
                                // This method takes no arguments, so the incoming message is never
                                // read.
                                api.handleFestivalTitle();
                                wrapped.put("result", null);
                            }
                            catch (Error | RuntimeException exception) {
                                wrapped.put("error", FGUIHomeFestivalAPI.wrapError(exception));
                            }
                            reply.reply(wrapped);
                        });
                } else {
                    channel.setMessageHandler(null);
                }
            }
        }
    }
}
