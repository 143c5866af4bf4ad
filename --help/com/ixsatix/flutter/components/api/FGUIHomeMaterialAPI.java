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
public class FGUIHomeMaterialAPI {

  /**
   * The result is the error payload sent back to Flutter. "code" is the simple class name, for
   * example "NullPointerException". "details" carries the cause and the full stack trace text.
   */
  private static Map<String, Object> wrapError(Throwable exception) {
    Map<String, Object> errorMap = new HashMap<>();
    errorMap.put("message", exception.toString());
    errorMap.put("code", exception.getClass().getSimpleName());
    errorMap.put(
        "details", "Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception));
    return errorMap;
  }

  /**
   * ホームタブの画面設定
   */
  public static class HomeMaterialConfig {
    /**
     * All fields are nullable. An unset field is sent as null.
     */
    private @Nullable Double paddingTop;

    public @Nullable Double getPaddingTop() {
      return paddingTop;
    }

    public void setPaddingTop(@Nullable Double setterArg) {
      this.paddingTop = setterArg;
    }

    private @Nullable Double paddingBottom;

    public @Nullable Double getPaddingBottom() {
      return paddingBottom;
    }

    public void setPaddingBottom(@Nullable Double setterArg) {
      this.paddingBottom = setterArg;
    }

    private @Nullable Map<Object, Object> currentLocale;

    public @Nullable Map<Object, Object> getCurrentLocale() {
      return currentLocale;
    }

    public void setCurrentLocale(@Nullable Map<Object, Object> setterArg) {
      this.currentLocale = setterArg;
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

      private @Nullable Double paddingTop;

      public @NonNull Builder setPaddingTop(@Nullable Double setterArg) {
        this.paddingTop = setterArg;
        return this;
      }

      private @Nullable Double paddingBottom;

      public @NonNull Builder setPaddingBottom(@Nullable Double setterArg) {
        this.paddingBottom = setterArg;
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
       * Each call returns a new instance, and the builder can be reused. Map fields are assigned
       * by reference, so the built object and the builder share the same currentLocale map.
       */
      public @NonNull HomeMaterialConfig build() {
        HomeMaterialConfig pigeonReturn = new HomeMaterialConfig();
        pigeonReturn.setPaddingTop(paddingTop);
        pigeonReturn.setPaddingBottom(paddingBottom);
        pigeonReturn.setCurrentLocale(currentLocale);
        pigeonReturn.setScreenWidth(screenWidth);
        pigeonReturn.setScreenHeight(screenHeight);
        return pigeonReturn;
      }
    }

    @NonNull
    Map<String, Object> toMap() {
      Map<String, Object> toMapResult = new HashMap<>();
      // Every key is written even when its value is null, so the receiver sees an explicit null
      // rather than a missing key.
      toMapResult.put("paddingTop", paddingTop);
      toMapResult.put("paddingBottom", paddingBottom);
      toMapResult.put("currentLocale", currentLocale);
      toMapResult.put("screenWidth", screenWidth);
      toMapResult.put("screenHeight", screenHeight);
      return toMapResult;
    }

    @NonNull
    static HomeMaterialConfig fromMap(@NonNull Map<String, Object> map) {
      HomeMaterialConfig pigeonResult = new HomeMaterialConfig();
      // A missing key gives null. A value of another type throws ClassCastException, which the
      // host handlers catch and return as an error.
      pigeonResult.setPaddingTop((Double) map.get("paddingTop"));
      pigeonResult.setPaddingBottom((Double) map.get("paddingBottom"));
      pigeonResult.setCurrentLocale((Map<Object, Object>) map.get("currentLocale"));
      pigeonResult.setScreenWidth((Double) map.get("screenWidth"));
      pigeonResult.setScreenHeight((Double) map.get("screenHeight"));
      return pigeonResult;
    }
  }

  /**
   * 素材モデル
   */
  public static class HomeMaterialModel {
    private @Nullable String imageUrl;

    public @Nullable String getImageUrl() {
      return imageUrl;
    }

    public void setImageUrl(@Nullable String setterArg) {
      this.imageUrl = setterArg;
    }

    private @Nullable Long materialId;

    public @Nullable Long getMaterialId() {
      return materialId;
    }

    public void setMaterialId(@Nullable Long setterArg) {
      this.materialId = setterArg;
    }

    private @Nullable Long sceneId;

    public @Nullable Long getSceneId() {
      return sceneId;
    }

    public void setSceneId(@Nullable Long setterArg) {
      this.sceneId = setterArg;
    }

    private @Nullable String title;

    public @Nullable String getTitle() {
      return title;
    }

    public void setTitle(@Nullable String setterArg) {
      this.title = setterArg;
    }

    private @Nullable String actionUrl;

    public @Nullable String getActionUrl() {
      return actionUrl;
    }

    public void setActionUrl(@Nullable String setterArg) {
      this.actionUrl = setterArg;
    }

    private @Nullable Map<Object, Object> extData;

    public @Nullable Map<Object, Object> getExtData() {
      return extData;
    }

    public void setExtData(@Nullable Map<Object, Object> setterArg) {
      this.extData = setterArg;
    }

    public static final class Builder {

      private @Nullable String imageUrl;

      public @NonNull Builder setImageUrl(@Nullable String setterArg) {
        this.imageUrl = setterArg;
        return this;
      }

      private @Nullable Long materialId;

      public @NonNull Builder setMaterialId(@Nullable Long setterArg) {
        this.materialId = setterArg;
        return this;
      }

      private @Nullable Long sceneId;

      public @NonNull Builder setSceneId(@Nullable Long setterArg) {
        this.sceneId = setterArg;
        return this;
      }

      private @Nullable String title;

      public @NonNull Builder setTitle(@Nullable String setterArg) {
        this.title = setterArg;
        return this;
      }

      private @Nullable String actionUrl;

      public @NonNull Builder setActionUrl(@Nullable String setterArg) {
        this.actionUrl = setterArg;
        return this;
      }

      private @Nullable Map<Object, Object> extData;

      public @NonNull Builder setExtData(@Nullable Map<Object, Object> setterArg) {
        this.extData = setterArg;
        return this;
      }

      /**
       * Each call returns a new instance. extData is passed by reference, not copied.
       */
      public @NonNull HomeMaterialModel build() {
        HomeMaterialModel pigeonReturn = new HomeMaterialModel();
        pigeonReturn.setImageUrl(imageUrl);
        pigeonReturn.setMaterialId(materialId);
        pigeonReturn.setSceneId(sceneId);
        pigeonReturn.setTitle(title);
        pigeonReturn.setActionUrl(actionUrl);
        pigeonReturn.setExtData(extData);
        return pigeonReturn;
      }
    }

    @NonNull
    Map<String, Object> toMap() {
      Map<String, Object> toMapResult = new HashMap<>();
      toMapResult.put("imageUrl", imageUrl);
      toMapResult.put("materialId", materialId);
      toMapResult.put("sceneId", sceneId);
      toMapResult.put("title", title);
      toMapResult.put("actionUrl", actionUrl);
      toMapResult.put("extData", extData);
      return toMapResult;
    }

    @NonNull
    static HomeMaterialModel fromMap(@NonNull Map<String, Object> map) {
      HomeMaterialModel pigeonResult = new HomeMaterialModel();
      pigeonResult.setImageUrl((String) map.get("imageUrl"));
      // The standard codec decodes an integer that fits in 32 bits as Integer and a larger one as
      // Long, so both must be handled. For example, 42 arrives as Integer and 5000000000 as Long.
      // The mixed conditional unboxes both sides to long before boxing the result as Long. A
      // missing key gives null.
      pigeonResult.setMaterialId((map.get("materialId") == null) ? null : ((map.get("materialId") instanceof Integer) ? (Integer) map.get("materialId") : (Long) map.get("materialId")));
      pigeonResult.setSceneId((map.get("sceneId") == null) ? null : ((map.get("sceneId") instanceof Integer) ? (Integer) map.get("sceneId") : (Long) map.get("sceneId")));
      pigeonResult.setTitle((String) map.get("title"));
      pigeonResult.setActionUrl((String) map.get("actionUrl"));
      pigeonResult.setExtData((Map<Object, Object>) map.get("extData"));
      return pigeonResult;
    }
  }
  /**
   * Values that are not HomeMaterialConfig or HomeMaterialModel fall through to the standard
   * encoding. The same tags are used by the host codec below.
   */
  private static class HomeMaterialFlutterAPICodec extends StandardMessageCodec {
    public static final HomeMaterialFlutterAPICodec INSTANCE = new HomeMaterialFlutterAPICodec();

    @Override
    protected Object readValueOfType(byte type, @NonNull ByteBuffer buffer) {
      switch (type) {
        // Tags 128 and 129 are read as a signed byte, so they arrive as -128 and -127; the (byte)
        // cast makes the case labels match. They must match writeValue below and the codec on the
        // Dart side.
        case (byte) 128:         
          return HomeMaterialConfig.fromMap((Map<String, Object>) readValue(buffer));
        
        case (byte) 129:         
          return HomeMaterialModel.fromMap((Map<String, Object>) readValue(buffer));
        
        default:        
          return super.readValueOfType(type, buffer);
        
      }
    }
    @Override
    protected void writeValue(@NonNull ByteArrayOutputStream stream, Object value)     {
      if (value instanceof HomeMaterialConfig) {
        // write(int) keeps only the low 8 bits, so 128 goes out as 0x80 and is read back as (byte)
        // -128. The map after the tag is encoded by the standard codec.
        stream.write(128);
        writeValue(stream, ((HomeMaterialConfig) value).toMap());
      } else 
      if (value instanceof HomeMaterialModel) {
        stream.write(129);
        writeValue(stream, ((HomeMaterialModel) value).toMap());
      } else 
{
        super.writeValue(stream, value);
      }
    }
  }

  /** Generated class from Pigeon that represents Flutter messages that can be called from Java.*/
  public static class HomeMaterialFlutterAPI {
    /** Public interface for sending reply. */
    public interface Reply<T> {
      void reply(T reply);
    }
    /** The codec used by HomeMaterialFlutterAPI. */
    static MessageCodec<Object> getCodec() {
      return HomeMaterialFlutterAPICodec.INSTANCE;
    }

    private final BinaryMessenger binaryMessenger;
    public HomeMaterialFlutterAPI(BinaryMessenger argBinaryMessenger){
      this.binaryMessenger = argBinaryMessenger;
    }
    /**
     * configArg is sent as the single positional argument, with tag 128.
     */
    public void config(@NonNull HomeMaterialConfig configArg, Reply<Void> callback) {
      // Channel names must match the Dart side exactly, or the message has no receiver.
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger, "dev.flutter.pigeon.HomeMaterialFlutterAPI.config", getCodec());
      // The callback is always called with null. The content of channelReply is never read.
      channel.send(
          new ArrayList<Object>(Arrays.asList(configArg)),
          channelReply -> {
            callback.reply(null);
          });
    }

    public void updateMaterial(@NonNull List<HomeMaterialModel> modelsArg, Reply<Void> callback) {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger, "dev.flutter.pigeon.HomeMaterialFlutterAPI.updateMaterial", getCodec());
      channel.send(
          new ArrayList<Object>(Arrays.asList(modelsArg)),
          channelReply -> {
            callback.reply(null);
          });
    }

    public void updateWindSupplementaryInfo(@NonNull Map<String, Object> examTrackInfoArg, Reply<Void> callback) {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger, "dev.flutter.pigeon.HomeMaterialFlutterAPI.updateWindSupplementaryInfo", getCodec());
      channel.send(
          new ArrayList<Object>(Arrays.asList(examTrackInfoArg)),
          channelReply -> {
            callback.reply(null);
          });
    }
  }
  /**
   * This codec encodes and decodes exactly like the Flutter-side codec above. Each codec has to
   * stay in step with its Dart counterpart.
   */
  private static class HomeMaterialHostAPICodec extends StandardMessageCodec {
    public static final HomeMaterialHostAPICodec INSTANCE = new HomeMaterialHostAPICodec();

    @Override
    protected Object readValueOfType(byte type, @NonNull ByteBuffer buffer) {
      switch (type) {
        case (byte) 128:         
          return HomeMaterialConfig.fromMap((Map<String, Object>) readValue(buffer));
        
        case (byte) 129:         
          return HomeMaterialModel.fromMap((Map<String, Object>) readValue(buffer));
        
        default:        
          return super.readValueOfType(type, buffer);
        
      }
    }
    @Override
    protected void writeValue(@NonNull ByteArrayOutputStream stream, Object value)     {
      if (value instanceof HomeMaterialConfig) {
        stream.write(128);
        writeValue(stream, ((HomeMaterialConfig) value).toMap());
      } else 
      if (value instanceof HomeMaterialModel) {
        stream.write(129);
        writeValue(stream, ((HomeMaterialModel) value).toMap());
      } else 
{
        super.writeValue(stream, value);
      }
    }
  }

  /** Generated interface from Pigeon that represents a handler of messages from Flutter.*/
  public interface HomeMaterialHostAPI {
    /** The codec used by HomeMaterialHostAPI. */
    static MessageCodec<Object> getCodec() {
      return HomeMaterialHostAPICodec.INSTANCE;
    }
    /**
     * eventIDArg is always widened to long by the handler, whatever integer width was received.
     */
    void windTrack(@NonNull String eventNameArg, @NonNull Long eventIDArg, @NonNull Map<Object, Object> detailInfoArg);
    void slsTrack(@NonNull Map<Object, Object> innerArg);
    void handleMaterial(@NonNull Long indexArg);
    void handleTitleLabel();
    /** Sets up an instance of `HomeMaterialHostAPI` to handle messages through the `binaryMessenger`. */
    static void setup(BinaryMessenger binaryMessenger, HomeMaterialHostAPI api) {
      {
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(
                binaryMessenger, "dev.flutter.pigeon.HomeMaterialHostAPI.windTrack", getCodec());
        // Passing a null api clears the handler on all four channels, which unregisters this host
        // from Flutter messages.
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                // The reply always holds exactly one key. It is "result" (null) on success, or
                // "error" with the wrapError map.
                Map<String, Object> wrapped = new HashMap<>();
                try {
                  // A non-list message, or one with too few elements, throws ClassCastException or
                  // IndexOutOfBoundsException. These are caught below and returned as an error
                  // instead of escaping.
                  ArrayList<Object> args = (ArrayList<Object>) message;
                  String eventNameArg = (String) args.get(0);
                  if (eventNameArg == null) {
                    throw new NullPointerException("eventNameArg unexpectedly null.");
                  }
                  // The id is read as Number for the same Integer or Long reason, then widened
                  // with longValue().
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
                }
                catch (Error | RuntimeException exception) {
                  wrapped.put("error", wrapError(exception));
                }
                // A reply is sent on both paths so the Flutter caller never waits indefinitely.
                reply.reply(wrapped);
              });
        } else {
          channel.setMessageHandler(null);
        }
      }
      {
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(
                binaryMessenger, "dev.flutter.pigeon.HomeMaterialHostAPI.slsTrack", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                Map<String, Object> wrapped = new HashMap<>();
                try {
                  ArrayList<Object> args = (ArrayList<Object>) message;
                  Map<Object, Object> innerArg = (Map<Object, Object>) args.get(0);
                  if (innerArg == null) {
                    throw new NullPointerException("infoArg unexpectedly null.");
                  }
                  api.slsTrack(innerArg);
                  wrapped.put("result", null);
                }
                catch (Error | RuntimeException exception) {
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
                binaryMessenger, "dev.flutter.pigeon.HomeMaterialHostAPI.handleMaterial", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                Map<String, Object> wrapped = new HashMap<>();
                try {
                  ArrayList<Object> args = (ArrayList<Object>) message;
                  Number indexArg = (Number) args.get(0);
                  if (indexArg == null) {
                    throw new NullPointerException("indexArg unexpectedly null.");
                  }
                  api.handleMaterial(indexArg.longValue());
                  wrapped.put("result", null);
                }
                catch (Error | RuntimeException exception) {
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
                binaryMessenger, "dev.flutter.pigeon.HomeMaterialHostAPI.handleTitleLabel", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                Map<String, Object> wrapped = new HashMap<>();
                try {
                  // The message content is not read, since this call takes no arguments.
                  api.handleTitleLabel();
                  wrapped.put("result", null);
                }
                catch (Error | RuntimeException exception) {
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
}
