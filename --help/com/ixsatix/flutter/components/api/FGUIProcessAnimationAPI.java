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

public class FGUIProcessAnimationAPI {
  /**
   * This builds the error entry sent back over a channel. "code" is the simple class name, such as
   * "NullPointerException", and "details" holds the cause plus the full stack trace text.
   */
  private static Map<String, Object> wrapError(Throwable exception) {
    Map<String, Object> error = new HashMap<>();
    error.put("message", exception.toString());
    error.put("code", exception.getClass().getSimpleName());
    error.put("details", "Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception));
    return error;
  }

  /** Generated class from Pigeon that represents data sent in messages. */
  public static class ProcessAnimationConfig {

    public static final class Builder {

      private @Nullable Map<Object, Object> currentLocale;

      public @NonNull Builder setCurrentLocale(@Nullable Map<Object, Object> setterArg) {
        this.currentLocale = setterArg;
        return this;
      }

      private @Nullable String name;

      public @NonNull Builder setName(@Nullable String setterArg) {
        this.name = setterArg;
        return this;
      }

      private @Nullable String promptLabel;

      public @NonNull Builder setPromptLabel(@Nullable String setterArg) {
        this.promptLabel = setterArg;
        return this;
      }

      private @Nullable Long processTime;

      public @NonNull Builder setProcessTime(@Nullable Long setterArg) {
        this.processTime = setterArg;
        return this;
      }

      private @Nullable Boolean showProcess;

      public @NonNull Builder setShowProcess(@Nullable Boolean setterArg) {
        this.showProcess = setterArg;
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

      /**
       * Each call returns a new config. currentLocale is passed as the same map reference, not a
       * copy, so later changes to that map show through every config built from it.
       */
      public @NonNull ProcessAnimationConfig build() {
        ProcessAnimationConfig pigeonReturn = new ProcessAnimationConfig();
        pigeonReturn.setCurrentLocale(currentLocale);
        pigeonReturn.setName(name);
        pigeonReturn.setPromptLabel(promptLabel);
        pigeonReturn.setProcessTime(processTime);
        pigeonReturn.setShowProcess(showProcess);
        pigeonReturn.setScreenWidth(screenWidth);
        pigeonReturn.setScreenHeight(screenHeight);
        pigeonReturn.setXPos(xPos);
        pigeonReturn.setYPos(yPos);
        return pigeonReturn;
      }
    }

    private @Nullable Map<Object, Object> currentLocale;

    public @Nullable Map<Object, Object> getCurrentLocale() {
      return currentLocale;
    }

    public void setCurrentLocale(@Nullable Map<Object, Object> setterArg) {
      this.currentLocale = setterArg;
    }

    private @Nullable String name;

    public @Nullable String getName() {
      return name;
    }

    public void setName(@Nullable String setterArg) {
        this.name = setterArg;
    }

    private @Nullable String promptLabel;

    public @Nullable String getPromptLabel() {
      return promptLabel;
    }

    public void setPromptLabel(@Nullable String setterArg) {
      this.promptLabel = setterArg;
    }

    private @Nullable Long processTime;

    public @Nullable Long getProcessTime() {
      return processTime;
    }

    public void setProcessTime(@Nullable Long setterArg) {
      this.processTime = setterArg;
    }

    private @Nullable Boolean showProcess;

    public @Nullable Boolean getShowProcess() {
      return showProcess;
    }

    public void setShowProcess(@Nullable Boolean setterArg) {
      this.showProcess = setterArg;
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

    private @Nullable Double xPos;

    public @Nullable Double getXPos() {
      return xPos;
    }

    public void setXPos(@Nullable Double setterArg) {
      this.xPos = setterArg;
    }

    private @Nullable Double yPos;

    public @Nullable Double getYPos() {
      return yPos;
    }

    public void setYPos(@Nullable Double setterArg) {
      this.yPos = setterArg;
    }

    /**
     * Null fields are still put under their keys, so the receiver always sees all nine keys. These
     * names must match fromMap and the Dart side.
     */
    @NonNull Map<String, Object> toMap() {
      Map<String, Object> toMapResult = new HashMap<>();
      toMapResult.put("currentLocale", currentLocale);
      toMapResult.put("name", name);
      toMapResult.put("promptLabel", promptLabel);
      toMapResult.put("processTime", processTime);
      toMapResult.put("showProcess", showProcess);
      toMapResult.put("screenWidth", screenWidth);
      toMapResult.put("screenHeight", screenHeight);
      toMapResult.put("xPos", xPos);
      toMapResult.put("yPos", yPos);
      return toMapResult;
    }

    /**
     * A missing key leaves its field null. A value of the wrong type throws ClassCastException
     * here, and the host handlers report it as an error.
     */
    static @NonNull ProcessAnimationConfig fromMap(@NonNull Map<String, Object> map) {
      ProcessAnimationConfig pigeonResult = new ProcessAnimationConfig();
      pigeonResult.setCurrentLocale((Map<Object, Object>)map.get("currentLocale"));
      pigeonResult.setName((String)map.get("name"));
      pigeonResult.setPromptLabel((String)map.get("promptLabel"));
      Object processTimeObj = map.get("processTime");
        Long processTime = null;
      if (processTimeObj != null) {
          // The standard codec sends whole numbers that fit in 32 bits as Integer and larger ones
          // as Long, so processTime can arrive as either. For example, 1500 is read as Integer and
          // widened to 1500L here. A plain (Long) cast would throw ClassCastException for small
          // values.
          processTime = processTimeObj instanceof Integer?((Integer) processTimeObj).longValue() : (Long) processTimeObj;
      }
      pigeonResult.setProcessTime(processTime);
      pigeonResult.setShowProcess((Boolean)map.get("showProcess"));
      pigeonResult.setScreenWidth((Double)map.get("screenWidth"));
      pigeonResult.setScreenHeight((Double)map.get("screenHeight"));
      pigeonResult.setXPos((Double)map.get("xPos"));
      pigeonResult.setYPos((Double)map.get("yPos"));
      return pigeonResult;
    }
  }

  /**
   * This codec encodes ProcessAnimationConfig for the host-side channels. It must agree byte for
   * byte with ProcessAnimationFlutterAPICodec and the Dart codec.
   */
  private static class ProcessAnimationHostAPICodec extends StandardMessageCodec {
    /**
     * The codec holds no state, so one shared instance serves every channel.
     */
    public static final ProcessAnimationHostAPICodec INSTANCE = new ProcessAnimationHostAPICodec();

    @Override
    protected Object readValueOfType(byte type, @NonNull ByteBuffer buffer) {
      switch (type) {
        // stream.write(128) emits the byte 0x80, which reads back as the signed byte -128. The
        // (byte)128 label equals -128, so this case matches the tag that writeValue below writes.
        // The tag and the map that follows must stay in step with the Dart side and with
        // ProcessAnimationFlutterAPICodec.
        case (byte)128:
          return ProcessAnimationConfig.fromMap((Map<String, Object>) readValue(buffer));

        default:
          return super.readValueOfType(type, buffer);

      }
    }
    @Override
    protected void writeValue(@NonNull ByteArrayOutputStream stream, Object value) {
      if (value instanceof ProcessAnimationConfig) {
        stream.write(128);
        // The config travels as its toMap() form after the tag byte, and fromMap rebuilds it on
        // read. The keys in both methods must match.
        writeValue(stream, ((ProcessAnimationConfig) value).toMap());
      } else 
{
        super.writeValue(stream, value);
      }
    }
  }



  /** Sends process animation messages to Flutter. */
  public static class ProcessAnimationFlutterAPI {
    /** Public interface for sending reply. */
    public interface Reply<T> {
      void reply(T reply);
    }
    /** The codec used by ProcessAnimationFlutterAPI. */
    static MessageCodec<Object> getCodec() {
      return ProcessAnimationFlutterAPICodec.INSTANCE;
    }

    private final BinaryMessenger binaryMessenger;
    public ProcessAnimationFlutterAPI(BinaryMessenger argBinaryMessenger){
      this.binaryMessenger = argBinaryMessenger;
    }
    /**
     * The channel name must match the one registered on the Dart side exactly.
     */
    public void config(@NonNull ProcessAnimationConfig configArg, Reply<Void> callback) {
      final String channelName = "dev.flutter.pigeon.ProcessAnimationFlutterAPI.config";
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(binaryMessenger, channelName, getCodec());
          // Whatever Flutter replies is discarded, and callback always receives null. It is called
          // even when no Dart handler answers, so it cannot tell success from failure.
          channel.send(
          new ArrayList<Object>(Arrays.asList(configArg)),
            channelReply -> {
              callback.reply(null);
            });
      }
    public void progress(@Nullable Long curTimeArg, Reply<Void> callback) {
      final String channelName = "dev.flutter.pigeon.ProcessAnimationFlutterAPI.progress";
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(binaryMessenger, channelName, getCodec());
          channel.send(
          new ArrayList<Object>(Arrays.asList(curTimeArg)),
            channelReply -> {
              callback.reply(null);
            });
      }
    public void updateProgress(@NonNull Long curTimeArg, Reply<Void> callback) {
      final String channelName = "dev.flutter.pigeon.ProcessAnimationFlutterAPI.updateProgress";
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(binaryMessenger, channelName, getCodec());
          channel.send(
          new ArrayList<Object>(Arrays.asList(curTimeArg)),

            channelReply -> {
              callback.reply(null);
            });
      }
      /**
       * Every value in infoArg must be a type the standard codec or the 128 tag can encode;
       * anything else fails when the message is written.
       */
      public void updateWindSupplementaryInfo(@NonNull Map<String, Object> infoArg, Reply<Void> callback) {
        final String channelName = "dev.flutter.pigeon.ProcessAnimationFlutterAPI.updateWindSupplementaryInfo";
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(binaryMessenger, channelName, getCodec());
            channel.send(
            new ArrayList<Object>(Arrays.asList(infoArg)),

              channelReply -> {
                callback.reply(null);
              });
        }
    public void dismiss(Reply<Void> callback) {
      final String channelName = "dev.flutter.pigeon.ProcessAnimationFlutterAPI.dismiss";
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(binaryMessenger, channelName, getCodec());
          // This sends a null message instead of an empty argument list, so the Dart handler
          // receives no arguments at all.
          channel.send(null,
            channelReply -> {
              callback.reply(null);});
        }
    }

  /** Generated interface from Pigeon that represents a handler of messages from Flutter. */
  public interface ProcessAnimationHostAPI {
    /**
     * Handlers run on whatever thread the messenger delivers on. Each argument has already been
     * checked for null before the call.
     */
    void windTrack(@NonNull String eventName, @NonNull Long eventID, @NonNull Map<Object, Object> detailInfo);
    void slsTrack(@NonNull Map<Object, Object> info);
    void onComplate();
    void fUpdateProgress(@NonNull Long progress);

    /** The codec used by ProcessAnimationHostAPI. */
    static MessageCodec<Object> getCodec() {
      return ProcessAnimationHostAPICodec.INSTANCE;
    }

    /**Sets up an instance of `ProcessAnimationHostAPI` to handle messages through the `binaryMessenger`. */
    static void setup(BinaryMessenger binaryMessenger, ProcessAnimationHostAPI api) {
      BasicMessageChannel<Object> windTrackChannel =
          new BasicMessageChannel<>(
              binaryMessenger, "dev.flutter.pigeon.ProcessAnimationHostAPI.windTrack", getCodec());
      // Passing a null api removes the handler for each of the four channel names. Messages on
      // those names then get no Java handler.
      if (api != null) {
        windTrackChannel.setMessageHandler(
            (message, reply) -> {
              // Every reply is a map holding either "result" (always null here) or "error". A
              // missing or wrongly typed argument throws a ClassCastException, an
              // IndexOutOfBoundsException or one of the NullPointerExceptions below. The catch
              // turns any of these into the "error" entry rather than letting it escape the
              // handler.
              Map<String, Object> wrapped = new HashMap<>();
              try {
                ArrayList<Object> args = (ArrayList<Object>) message;
                String eventNameArg = (String) args.get(0);
                if (eventNameArg == null) {
                  throw new NullPointerException("eventNameArg unexpectedly null.");
                }
                // This is read as Number rather than Long, because small values decode as Integer.
                // longValue() gives the handler a Long either way.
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
        windTrackChannel.setMessageHandler(null);
      }
      BasicMessageChannel<Object> slsTrackChannel =
          new BasicMessageChannel<>(
              binaryMessenger, "dev.flutter.pigeon.ProcessAnimationHostAPI.slsTrack", getCodec());
      if (api != null) {
        slsTrackChannel.setMessageHandler(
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
        slsTrackChannel.setMessageHandler(null);
      }
      BasicMessageChannel<Object> onComplateChannel =
          new BasicMessageChannel<>(
              binaryMessenger, "dev.flutter.pigeon.ProcessAnimationHostAPI.onComplate", getCodec());
      if (api != null) {
        onComplateChannel.setMessageHandler(
            (message, reply) -> {
              Map<String, Object> wrapped = new HashMap<>();
              try {
                api.onComplate();
                wrapped.put("result", null);
              } catch (Error | RuntimeException exception) {
                wrapped.put("error", wrapError(exception));
              }
              reply.reply(wrapped);
            });
      } else {
        onComplateChannel.setMessageHandler(null);
      }
      BasicMessageChannel<Object> fUpdateProgressChannel =
          new BasicMessageChannel<>(
              binaryMessenger,
              "dev.flutter.pigeon.ProcessAnimationHostAPI.fUpdateProgress",
              getCodec());
      if (api != null) {
        fUpdateProgressChannel.setMessageHandler(
            (message, reply) -> {
              Map<String, Object> wrapped = new HashMap<>();
              try {
                ArrayList<Object> args = (ArrayList<Object>) message;
                // Read as Number for the same reason as eventID. An Integer from the codec is
                // widened with longValue().
                Number progressArg = (Number) args.get(0);
                if (progressArg == null) {
                  throw new NullPointerException("progressArg unexpectedly null.");
                }
                api.fUpdateProgress(progressArg.longValue());
                wrapped.put("result", null);
              } catch (Error | RuntimeException exception) {
                wrapped.put("error", wrapError(exception));
              }
              reply.reply(wrapped);
            });
      } else {
        fUpdateProgressChannel.setMessageHandler(null);
      }
    }
  }
  private static class ProcessAnimationFlutterAPICodec extends StandardMessageCodec {
    /**
     * The codec holds no state, so one shared instance serves every channel.
     */
    public static final ProcessAnimationFlutterAPICodec INSTANCE = new ProcessAnimationFlutterAPICodec();

    @Override
    protected Object readValueOfType(byte type, @NonNull ByteBuffer buffer) {
      switch (type) {
        // This uses the same 128 tag as ProcessAnimationHostAPICodec, so both codecs decode
        // ProcessAnimationConfig identically. Change them together.
        case (byte)128:
          return ProcessAnimationConfig.fromMap((Map<String, Object>) readValue(buffer));

        default:
          return super.readValueOfType(type, buffer);

      }
    }
    @Override
    protected void writeValue(@NonNull ByteArrayOutputStream stream, Object value) {
      if (value instanceof  ProcessAnimationConfig) {
        stream.write(128);
        writeValue(stream, ((ProcessAnimationConfig) value).toMap());
      } else 
{
        super.writeValue(stream, value);
      }
    }
  }
}
