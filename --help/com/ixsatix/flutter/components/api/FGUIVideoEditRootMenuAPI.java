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
@SuppressWarnings({"unused", "UnnecessaryLocalVariable"})
public class FGUIVideoEditRootMenuAPI {

  // Turns a handler failure into the map returned under "error": "code" is the exception's simple
  // class name, and "details" carries the cause and full stack trace as one string.
  private static Map<String, Object> wrapError(Throwable exception) {
    Map<String, Object> errorMap = new HashMap<>();
    errorMap.put("message", exception.toString());
    errorMap.put("code", exception.getClass().getSimpleName());
    errorMap.put("details", "Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception));
    return errorMap;
  }

  /** Generated class from Pigeon that represents data sent in messages. */
  public static class VideoEditRootMenuConfig {

    @Nullable
    private Double bottomHeight;

    @Nullable
    private Map<Object, Object> currentLocale;

    @Nullable
    private Double screenWidth;

    @Nullable
    private Double screenHeight;

    public void setBottomHeight(@Nullable Double setterArg) {
      this.bottomHeight = setterArg;
    }

    public void setCurrentLocale(@Nullable Map<Object, Object> setterArg) {
      this.currentLocale = setterArg;
    }

    public void setScreenWidth(@Nullable Double setterArg) {
      this.screenWidth = setterArg;
    }

    public void setScreenHeight(@Nullable Double setterArg) {
      this.screenHeight = setterArg;
    }


    @Nullable
    public Double getBottomHeight() {
      return bottomHeight;
    }

    @Nullable
    public Map<Object, Object> getCurrentLocale() {
      return currentLocale;
    }

    @Nullable
    public Double getScreenWidth() {
      return screenWidth;
    }

    @Nullable
    public Double getScreenHeight() {
      return screenHeight;
    }


    /** Builder for VideoEditRootMenuConfig. */
    public static final class Builder {

      @Nullable
      private Double bottomHeight;

      @Nullable
      private Map<Object, Object> currentLocale;

      @Nullable
      private Double screenWidth;

      @Nullable
      private Double screenHeight;

      @NonNull 
      public Builder setBottomHeight(@Nullable Double setterArg) {
        this.bottomHeight = setterArg;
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
      public VideoEditRootMenuConfig build() {
        // Each build makes a fresh instance, so build can be called again after more setter calls.
        // currentLocale is passed by reference, not copied.
        VideoEditRootMenuConfig pigeonReturn = new VideoEditRootMenuConfig();
        pigeonReturn.setBottomHeight(bottomHeight);
        pigeonReturn.setCurrentLocale(currentLocale);
        pigeonReturn.setScreenWidth(screenWidth);
        pigeonReturn.setScreenHeight(screenHeight);
        return pigeonReturn;
      }
    }

    /**
     * These keys must stay identical to those read in fromMap and on the Dart side.
     */
    @NonNull 
    Map<String, Object> toMap() {
      Map<String, Object> toMapResult = new HashMap<>();
      toMapResult.put("bottomHeight", bottomHeight);
      toMapResult.put("currentLocale", currentLocale);
      toMapResult.put("screenWidth", screenWidth);
      toMapResult.put("screenHeight", screenHeight);
      return toMapResult;
    }

    /**
     * Missing keys leave fields null. A value that is present but not a Double (or not a Map for
     * currentLocale) throws ClassCastException.
     */
    @NonNull 
    static VideoEditRootMenuConfig fromMap(@NonNull Map<String, Object> map) {
      VideoEditRootMenuConfig pigeonResult = new VideoEditRootMenuConfig();
      pigeonResult.setBottomHeight((Double)map.get("bottomHeight"));
      pigeonResult.setCurrentLocale((Map<Object, Object>)map.get("currentLocale"));
      pigeonResult.setScreenWidth((Double)map.get("screenWidth"));
      pigeonResult.setScreenHeight((Double)map.get("screenHeight"));
      return pigeonResult;
    }
  }

  // Tag 128 marks a VideoEditRootMenuConfig on the wire, just past the range StandardMessageCodec
  // uses for its built-in types; the Dart codec must use the same tag, and reading and writing
  // here must stay in step.
  private static class VideoEditRootMenuFlutterAPICodec extends StandardMessageCodec {
    public static final VideoEditRootMenuFlutterAPICodec INSTANCE = new VideoEditRootMenuFlutterAPICodec();

    @Override
    protected Object readValueOfType(byte type, @NonNull ByteBuffer buffer) {
      switch (type) {
        // The tag arrives as a signed byte, so 128 is matched through a cast (it reads back as
        // -128); the payload that follows is the map written by toMap.
        case (byte)128:         
          return VideoEditRootMenuConfig.fromMap((Map<String, Object>) readValue(buffer));
        
        default:        
          return super.readValueOfType(type, buffer);
        
      }
    }
    @Override
    protected void writeValue(@NonNull ByteArrayOutputStream stream, Object value)     {
      // stream.write keeps only the low 8 bits, so 128 goes out as the single byte that the read
      // side matches as (byte)128. The config then travels as its toMap form.
      if (value instanceof VideoEditRootMenuConfig) {        stream.write(128);        writeValue(stream, ((VideoEditRootMenuConfig) value).toMap());      } else 
{        super.writeValue(stream, value);      }
    }
  }

  /** Generated class from Pigeon that represents Flutter messages that can be called from Java. */
  public static class VideoEditRootMenuFlutterAPI {
    private final BinaryMessenger binaryMessenger;
    public VideoEditRootMenuFlutterAPI(BinaryMessenger argBinaryMessenger){
      this.binaryMessenger = argBinaryMessenger;
    }
    public interface Reply<T> {
      void reply(T reply);
    }
    static MessageCodec<Object> getCodec() {
      return VideoEditRootMenuFlutterAPICodec.INSTANCE;
    }
  
    /**
     * A new channel object is made on every call. The channel name must match the name the Dart
     * side listens on exactly.
     */
    public void config(@NonNull VideoEditRootMenuConfig configArg, Reply<Void> callback) {
      final String channelName = "dev.flutter.pigeon.VideoEditRootMenuFlutterAPI.config";
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(binaryMessenger, channelName, getCodec());
      // Arguments go out as a positional list. A single null argument still yields a one-element
      // list holding null.
      List<Object> channelArgs = new ArrayList<>(Arrays.asList(configArg));
      channel.send(
          channelArgs,
          channelReply -> {
            // The content of the Dart reply is ignored and the callback always receives null. A
            // null callback throws here once the reply arrives.
            callback.reply(null);
          });
    }
  
    public void menuType(@Nullable Long menuTypeArg, Reply<Void> callback) {
      final String channelName = "dev.flutter.pigeon.VideoEditRootMenuFlutterAPI.menuType";
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(binaryMessenger, channelName, getCodec());
      List<Object> channelArgs = new ArrayList<>(Arrays.asList(menuTypeArg));
      channel.send(
          channelArgs,
          channelReply -> {
            callback.reply(null);
          });
    }
  
    public void menuName(@Nullable String menuNameArg, Reply<Void> callback) {
      final String channelName = "dev.flutter.pigeon.VideoEditRootMenuFlutterAPI.menuName";
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(binaryMessenger, channelName, getCodec());
      List<Object> channelArgs = new ArrayList<>(Arrays.asList(menuNameArg));
      channel.send(
          channelArgs,
          channelReply -> {
            callback.reply(null);
          });
    }
  
    /**
     * The two flags are sent in this order, and the Dart side reads them by position.
     */
    public void hideMenu(@NonNull Boolean hideMenuArg, @NonNull Boolean animatedArg, Reply<Void> callback) {
      final String channelName = "dev.flutter.pigeon.VideoEditRootMenuFlutterAPI.hideMenu";
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(binaryMessenger, channelName, getCodec());
      List<Object> channelArgs = new ArrayList<>(Arrays.asList(hideMenuArg, animatedArg));
      channel.send(
          channelArgs,
          channelReply -> {
            callback.reply(null);
          });
    }
  
    public void disableMenu(@NonNull Boolean disabledArg, Reply<Void> callback) {
      final String channelName = "dev.flutter.pigeon.VideoEditRootMenuFlutterAPI.disableMenu";
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(binaryMessenger, channelName, getCodec());
      List<Object> channelArgs = new ArrayList<>(Arrays.asList(disabledArg));
      channel.send(
          channelArgs,
          channelReply -> {
            callback.reply(null);
          });
    }
  
    public void updateMenu(@NonNull Boolean triggerArg, Reply<Void> callback) {
      final String channelName = "dev.flutter.pigeon.VideoEditRootMenuFlutterAPI.updateMenu";
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(binaryMessenger, channelName, getCodec());
      List<Object> channelArgs = new ArrayList<>(Arrays.asList(triggerArg));
      channel.send(
          channelArgs,
          channelReply -> {
            callback.reply(null);
          });
    }
  
    public void updateWindSupplementaryInfo(@NonNull Map<String, Object> infoArg, Reply<Void> callback) {
      final String channelName = "dev.flutter.pigeon.VideoEditRootMenuFlutterAPI.updateWindSupplementaryInfo";
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(binaryMessenger, channelName, getCodec());
      List<Object> channelArgs = new ArrayList<>(Arrays.asList(infoArg));
      channel.send(
          channelArgs,
          channelReply -> {
            callback.reply(null);
          });
    }
  }

  // Same tag and layout as the Flutter-bound codec, so a config decodes identically in both
  // directions.
  private static class VideoEditRootMenuHostAPICodec extends StandardMessageCodec {
    public static final VideoEditRootMenuHostAPICodec INSTANCE = new VideoEditRootMenuHostAPICodec();

    @Override
    protected Object readValueOfType(byte type, @NonNull ByteBuffer buffer) {
      switch (type) {
        case (byte)128:         
          return VideoEditRootMenuConfig.fromMap((Map<String, Object>) readValue(buffer));
        
        default:        
          return super.readValueOfType(type, buffer);
        
      }
    }
    @Override
    protected void writeValue(@NonNull ByteArrayOutputStream stream, Object value)     {
      if (value instanceof VideoEditRootMenuConfig) {        stream.write(128);        writeValue(stream, ((VideoEditRootMenuConfig) value).toMap());      } else 
{        super.writeValue(stream, value);      }
    }
  }

  /** Generated interface from Pigeon that represents a handler of messages from Flutter. */
  public interface VideoEditRootMenuHostAPI {

    /**
     * Called on the platform thread that delivers the message. Any RuntimeException thrown here
     * goes back to Dart as an error.
     */
    void windTrack(@NonNull String eventNameArg, @NonNull Long eventIDArg, @NonNull Map<Object, Object> detailInfoArg);

    void slsTrack(@NonNull Map<Object, Object> infoArg);

    void fUpdateMenuType(@NonNull Long menuTypeArg);

    void fUpdateMenuName(@NonNull String menuNameArg);

    /** The codec used by VideoEditRootMenuHostAPI. */
    static MessageCodec<Object> getCodec() {
      return VideoEditRootMenuHostAPICodec.INSTANCE;
    }

    /** Sets up an instance of `VideoEditRootMenuHostAPI` to handle messages through the `binaryMessenger`. */
    static void setup(BinaryMessenger binaryMessenger, VideoEditRootMenuHostAPI api) {
      {
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(
                binaryMessenger, "dev.flutter.pigeon.VideoEditRootMenuHostAPI.windTrack", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                Map<String, Object> wrapped = new HashMap<>();
                try {
                  // Arguments arrive as a positional list whose order must match the Dart call. A
                  // missing argument or a wrong type surfaces as a RuntimeException and is caught
                  // below.
                  ArrayList<Object> args = (ArrayList<Object>) message;
                  String eventNameArg = (String) args.get(0);
                  if (eventNameArg == null) {
                    throw new NullPointerException("eventNameArg unexpectedly null.");
                  }
                  // StandardMessageCodec decodes a Dart int as Integer when it fits in 32 bits and
                  // as Long otherwise, so Number is read and widened with longValue.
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
                reply.reply(wrapped);
              });
        } else {
          // A null api clears this channel's handler and leaves Dart calls on it unanswered here.
          channel.setMessageHandler(null);
        }
      }
      {
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(
                binaryMessenger, "dev.flutter.pigeon.VideoEditRootMenuHostAPI.slsTrack", getCodec());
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
                binaryMessenger, "dev.flutter.pigeon.VideoEditRootMenuHostAPI.fUpdateMenuType", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                Map<String, Object> wrapped = new HashMap<>();
                try {
                  ArrayList<Object> args = (ArrayList<Object>) message;
                  Number menuTypeArg = (Number) args.get(0);
                  if (menuTypeArg == null) {
                    throw new NullPointerException("menuTypeArg unexpectedly null.");
                  }
                  api.fUpdateMenuType(menuTypeArg.longValue());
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
                binaryMessenger, "dev.flutter.pigeon.VideoEditRootMenuHostAPI.fUpdateMenuName", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                Map<String, Object> wrapped = new HashMap<>();
                try {
                  ArrayList<Object> args = (ArrayList<Object>) message;
                  String menuNameArg = (String) args.get(0);
                  if (menuNameArg == null) {
                    throw new NullPointerException("menuNameArg unexpectedly null.");
                  }
                  api.fUpdateMenuName(menuNameArg);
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
}
