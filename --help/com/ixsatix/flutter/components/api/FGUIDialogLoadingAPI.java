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
 * 加载弹窗组件的Platform一侧
 */
public class FGUIDialogLoadingAPI {

    private static Map<String, Object> wrapError(Throwable e) {
        Map<String, Object> errorMap = new HashMap<>();
        errorMap.put("message", e.toString());
        errorMap.put("code", e.getClass().getSimpleName());
        errorMap.put("details", "Cause: " + e.getCause() + ", Stacktrace: " + Log.getStackTraceString(e));
        return errorMap;
    }

    public static class DialogLoadingConfig {

        private @Nullable Boolean showCancel;
        private @Nullable Long cancelDelay;
        private @Nullable String text;
        private @Nullable Boolean showProgress;
        private @Nullable Map<Object, Object> currentLocale;
        private @Nullable Double screenWidth;
        private @Nullable Double screenHeight;

        public @Nullable Boolean getShowCancel() {
            return showCancel;
        }
        public void setShowCancel(@Nullable Boolean setterArg) {
            this.showCancel = setterArg;
        }

        public @Nullable Long getCancelDelay() {
            return cancelDelay;
        }
        public void setCancelDelay(@Nullable Long setterArg) {
            this.cancelDelay = setterArg;
        }

        public @Nullable String getText() {
            return text;
        }
        public void setText(@Nullable String setterArg) {
            this.text = setterArg;
        }

        public @Nullable Boolean getShowProgress() {
            return showProgress;
        }
        public void setShowProgress(@Nullable Boolean setterArg) {
            this.showProgress = setterArg;
        }

        public @Nullable Map<Object, Object> getCurrentLocale() {
            return currentLocale;
        }
        public void setCurrentLocale(@Nullable Map<Object, Object> setterArg) {
            this.currentLocale = setterArg;
        }

        public @Nullable Double getScreenWidth() {
            return screenWidth;
        }
        public void setScreenWidth(@Nullable Double setterArg) {
            this.screenWidth = setterArg;
        }

        public @Nullable Double getScreenHeight() {
            return screenHeight;
        }
        public void setScreenHeight(@Nullable Double setterArg) {
            this.screenHeight = setterArg;
        }

        @NonNull Map<String, Object> toMap() {
            Map<String, Object> toMapResult = new HashMap<>();
            toMapResult.put("showCancel", showCancel);
            toMapResult.put("cancelDelay", cancelDelay);
            toMapResult.put("text", text);
            toMapResult.put("showProgress", showProgress);
            toMapResult.put("currentLocale", currentLocale);
            toMapResult.put("screenWidth", screenWidth);
            toMapResult.put("screenHeight", screenHeight);
            return toMapResult;
        }

        static @NonNull DialogLoadingConfig fromMap(@NonNull Map<String, Object> map) {
            DialogLoadingConfig pigeonResult = new DialogLoadingConfig();
            pigeonResult.setShowCancel((Boolean) map.get("showCancel"));
            Object cancelDelay = map.get("cancelDelay");
            pigeonResult.setCancelDelay(cancelDelay == null ? null : ((Number) cancelDelay).longValue());
            pigeonResult.setText((String) map.get("text"));
            pigeonResult.setShowProgress((Boolean) map.get("showProgress"));
            pigeonResult.setCurrentLocale((Map<Object, Object>) map.get("currentLocale"));
            pigeonResult.setScreenWidth((Double) map.get("screenWidth"));
            pigeonResult.setScreenHeight((Double) map.get("screenHeight"));
            return pigeonResult;
        }
    }

    /**
     * Tag 128 is DialogLoadingConfig, written as its field map; both directions use this codec.
     */
    private static class DialogLoadingAPICodec extends StandardMessageCodec {
        public static final DialogLoadingAPICodec INSTANCE = new DialogLoadingAPICodec();
        private DialogLoadingAPICodec() {}
        @Override
        protected Object readValueOfType(byte type, @NonNull ByteBuffer buffer) {
            switch (type) {
                case (byte)128:
                    return DialogLoadingConfig.fromMap((Map<String, Object>) readValue(buffer));
                default:
                    return super.readValueOfType(type, buffer);
            }
        }
        @Override
        protected void writeValue(@NonNull ByteArrayOutputStream stream, Object value) {
            if (value instanceof DialogLoadingConfig) {
                stream.write(128);
                writeValue(stream, ((DialogLoadingConfig) value).toMap());
            } else {
                super.writeValue(stream, value);
            }
        }
    }

    /**
     * Sends calls from this side to the Flutter side, each on its own named channel with the
     * arguments as a positional list.
     */
    public static class DialogLoadingFlutterAPI {
        private final BinaryMessenger binaryMessenger;
        public DialogLoadingFlutterAPI(BinaryMessenger argBinaryMessenger) {
            this.binaryMessenger = argBinaryMessenger;
        }
        /** Public interface for sending reply. */
        public interface Reply<T> {
            void reply(T reply);
        }
        static @NonNull MessageCodec<Object> getCodec() {
            return DialogLoadingAPICodec.INSTANCE;
        }
        private void send(String method, ArrayList<Object> args, Reply<Void> callback) {
            BasicMessageChannel<Object> channel =
                new BasicMessageChannel<>(
                    binaryMessenger, "dev.flutter.pigeon.DialogLoadingFlutterAPI." + method, getCodec());
            channel.send(args, channelReply -> callback.reply(null));
        }
        public void config(@NonNull DialogLoadingConfig configArg, Reply<Void> callback) {
            send("config", new ArrayList<Object>(Arrays.asList(configArg)), callback);
        }
        public void dismiss(Reply<Void> callback) {
            send("dismiss", null, callback);
        }
        public void progress(@NonNull Long progressArg, Reply<Void> callback) {
            send("progress", new ArrayList<Object>(Arrays.asList(progressArg)), callback);
        }
        public void updateProgress(@NonNull Long progressArg, Reply<Void> callback) {
            send("updateProgress", new ArrayList<Object>(Arrays.asList(progressArg)), callback);
        }
        public void updateWindSupplementaryInfo(@NonNull Map<String, Object> infoArg, Reply<Void> callback) {
            send("updateWindSupplementaryInfo", new ArrayList<Object>(Arrays.asList(infoArg)), callback);
        }
    }

    /** What the Flutter side calls on this side. */
    public interface DialogLoadingHostAPI {

        static @NonNull MessageCodec<Object> getCodec() {
            return DialogLoadingAPICodec.INSTANCE;
        }
        void windTrack(@NonNull String eventNameArg, @NonNull Long eventIDArg, @NonNull Map<Object, Object> detailInfoArg);
        void slsTrack(@NonNull Map<Object, Object> infoArg);
        void contentSize(@NonNull Double widthArg, @NonNull Double heightArg);
        void fUpdateProgress(@NonNull Long progressArg);
        void onClickCancel();

        interface Call {
            void run(ArrayList<Object> args);
        }

        /**
         * A reply holds "result" (null) on success, or "error" when the arguments were malformed
         * or the handler threw.
         */
        static void handle(BinaryMessenger binaryMessenger, String method, @Nullable DialogLoadingHostAPI api, Call call) {
            BasicMessageChannel<Object> channel =
                new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.DialogLoadingHostAPI." + method, getCodec());
            if (api == null) {
                channel.setMessageHandler(null);
                return;
            }
            channel.setMessageHandler(
                (message, reply) -> {
                    Map<String, Object> wrapped = new HashMap<>();
                    try {
                        call.run((ArrayList<Object>) message);
                        wrapped.put("result", null);
                    }
                    catch (Error | RuntimeException exception) {
                        wrapped.put("error", wrapError(exception));
                    }
                    reply.reply(wrapped);
                });
        }

        static Object notNull(Object value, String name) {
            if (value == null) {
                throw new NullPointerException(name + " unexpectedly null.");
            }
            return value;
        }

        /** Sets up an instance of `DialogLoadingHostAPI` to handle messages through the `binaryMessenger`. */
        static void setup(BinaryMessenger binaryMessenger, @Nullable DialogLoadingHostAPI api) {
            handle(binaryMessenger, "windTrack", api, args -> api.windTrack(
                (String) notNull(args.get(0), "eventNameArg"),
                ((Number) notNull(args.get(1), "eventIDArg")).longValue(),
                (Map<Object, Object>) notNull(args.get(2), "detailInfoArg")));
            handle(binaryMessenger, "slsTrack", api, args -> api.slsTrack(
                (Map<Object, Object>) notNull(args.get(0), "infoArg")));
            handle(binaryMessenger, "contentSize", api, args -> api.contentSize(
                (Double) notNull(args.get(0), "widthArg"), (Double) notNull(args.get(1), "heightArg")));
            handle(binaryMessenger, "fUpdateProgress", api, args -> api.fUpdateProgress(
                ((Number) notNull(args.get(0), "progressArg")).longValue()));
            handle(binaryMessenger, "onClickCancel", api, args -> api.onClickCancel());
        }
    }
}
