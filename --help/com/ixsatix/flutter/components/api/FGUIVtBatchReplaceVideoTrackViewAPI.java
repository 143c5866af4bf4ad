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

@SuppressWarnings({"unused", "CodeBlock2Expr"})
public class FGUIVtBatchReplaceVideoTrackViewAPI {
  // Builds the error map returned to Dart. "code" is the simple class name, e.g.
  // "NullPointerException". "details" reads "Cause: null, ..." when there is no cause.
  private static Map<String, Object> wrapError(Throwable exception) {
    Map<String, Object> errorMap = new HashMap<>();
    errorMap.put("message", exception.toString());
    errorMap.put("code", exception.getClass().getSimpleName());
    errorMap.put(
        "details",
        "Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception));
    return errorMap;
  }

  // Config sent to Dart. Every field is nullable, and the codec writes it as tag 129 followed by
  // its map.
  public static class VTBatchReplaceVideoTrackViewConfig {
    private @Nullable List<VTBatchReplaceTrackItem> datas;

    public @Nullable List<VTBatchReplaceTrackItem> getDatas() {
      return datas;
    }

    public void setDatas(@Nullable List<VTBatchReplaceTrackItem> setterArg) {
      this.datas = setterArg;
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
      private @Nullable List<VTBatchReplaceTrackItem> datas;
      public @NonNull Builder setDatas(@Nullable List<VTBatchReplaceTrackItem> setterArg) {
        this.datas = setterArg;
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
       * Copies the builder's current values into a new config. The builder can be changed and
       * reused afterwards without affecting configs already built.
       */
      public @NonNull VTBatchReplaceVideoTrackViewConfig build() {
        VTBatchReplaceVideoTrackViewConfig pigeonReturn = new VTBatchReplaceVideoTrackViewConfig();
        pigeonReturn.setDatas(datas);
        pigeonReturn.setCurrentLocale(currentLocale);
        pigeonReturn.setScreenWidth(screenWidth);
        pigeonReturn.setScreenHeight(screenHeight);
        return pigeonReturn;
      }
    }

    /**
     * Null fields are kept as entries with null values, not left out.
     */
    @NonNull
    Map<String, Object> toMap() {
      Map<String, Object> toMapResult = new HashMap<>();
      toMapResult.put("datas", datas);
      toMapResult.put("currentLocale", currentLocale);
      toMapResult.put("screenWidth", screenWidth);
      toMapResult.put("screenHeight", screenHeight);
      return toMapResult;
    }

    /**
     * A missing key leaves its field null. Keys must match toMap and the Dart field names exactly.
     */
    @NonNull
    static VTBatchReplaceVideoTrackViewConfig fromMap(@NonNull Map<String, Object> map) {
      VTBatchReplaceVideoTrackViewConfig pigeonResult = new VTBatchReplaceVideoTrackViewConfig();
      // Unchecked cast. It holds only because tag-128 entries were already decoded into items. A
      // list of other values gets through here and fails with ClassCastException only when an
      // element is read.
      pigeonResult.setDatas((List<VTBatchReplaceTrackItem>)map.get("datas"));
      pigeonResult.setCurrentLocale((Map<Object, Object>)map.get("currentLocale"));
      // A non-null value must arrive as a Double. An integer in this slot throws
      // ClassCastException.
      pigeonResult.setScreenWidth((Double)map.get("screenWidth"));
      pigeonResult.setScreenHeight((Double)map.get("screenHeight"));
      return pigeonResult;
    }
  }

  // One track entry. It is encoded as tag 128 followed by its map, including when nested inside a
  // config's "datas" list.
  public static class VTBatchReplaceTrackItem {
    private @Nullable String identifier;

    public @Nullable String getIdentifier() {
      return identifier;
    }

    public void setIdentifier(@Nullable String setterArg) {
      this.identifier = setterArg;
    }

    private @Nullable String title;

    public @Nullable String getTitle() {
      return title;
    }

    public void setTitle(@Nullable String setterArg) {
      this.title = setterArg;
    }

    private @Nullable String path;

    public @Nullable String getPath() {
      return path;
    }

    public void setPath(@Nullable String setterArg) {
      this.path = setterArg;
    }

    private @Nullable Boolean isVideo;

    public @Nullable Boolean getIsVideo() {
      return isVideo;
    }

    public void setIsVideo(@Nullable Boolean setterArg) {
      this.isVideo = setterArg;
    }

    private @Nullable Boolean isReplace;

    public @Nullable Boolean getIsReplace() {
      return isReplace;
    }

    public void setIsReplace(@Nullable Boolean setterArg) {
      this.isReplace = setterArg;
    }

    public static final class Builder {
      private @Nullable String identifier;
      public @NonNull Builder setIdentifier(@Nullable String setterArg) {
        this.identifier = setterArg;
        return this;
      }

      private @Nullable String title;
      public @NonNull Builder setTitle(@Nullable String setterArg) {
        this.title = setterArg;
        return this;
      }

      private @Nullable String path;
      public @NonNull Builder setPath(@Nullable String setterArg) {
        this.path = setterArg;
        return this;
      }

      private @Nullable Boolean isVideo;
      public @NonNull Builder setIsVideo(@Nullable Boolean setterArg) {
        this.isVideo = setterArg;
        return this;
      }

      private @Nullable Boolean isReplace;
      public @NonNull Builder setIsReplace(@Nullable Boolean setterArg) {
        this.isReplace = setterArg;
        return this;
      }

      public @NonNull VTBatchReplaceTrackItem build() {
        VTBatchReplaceTrackItem pigeonReturn = new VTBatchReplaceTrackItem();
        pigeonReturn.setIdentifier(identifier);
        pigeonReturn.setTitle(title);
        pigeonReturn.setPath(path);
        pigeonReturn.setIsVideo(isVideo);
        pigeonReturn.setIsReplace(isReplace);
        return pigeonReturn;
      }
    }

    @NonNull
    Map<String, Object> toMap() {
      Map<String, Object> toMapResult = new HashMap<>();
      toMapResult.put("identifier", identifier);
      toMapResult.put("title", title);
      toMapResult.put("path", path);
      toMapResult.put("isVideo", isVideo);
      toMapResult.put("isReplace", isReplace);
      return toMapResult;
    }

    @NonNull
    static VTBatchReplaceTrackItem fromMap(@NonNull Map<String, Object> map) {
      VTBatchReplaceTrackItem pigeonResult = new VTBatchReplaceTrackItem();
      pigeonResult.setIdentifier((String)map.get("identifier"));
      pigeonResult.setTitle((String)map.get("title"));
      pigeonResult.setPath((String)map.get("path"));
      pigeonResult.setIsVideo((Boolean)map.get("isVideo"));
      pigeonResult.setIsReplace((Boolean)map.get("isReplace"));
      return pigeonResult;
    }
  }

  /** Generated interface from Pigeon that represents a handler of messages from Flutter. */
  public interface VTBatchReplaceVideoTrackViewHostAPI {

    void windTrack(@NonNull String eventNameArg, @NonNull Long eventIDArg, @NonNull Map<Object, Object> detailInfoArg);

    void slsTrack(@NonNull Map<Object, Object> infoArg);

    void fUpdateSelectedIndex(@NonNull Long selectedIndexArg);

    /** The codec used by VTBatchReplaceVideoTrackViewHostAPI. */
    static MessageCodec<Object> getCodec() {
      return VTBatchReplaceVideoTrackViewHostAPICodec.INSTANCE;
    }

    /**
     * Sets up an instance of `VTBatchReplaceVideoTrackViewHostAPI` to handle messages from the
     * `binaryMessenger`.
     */
    static void setup(BinaryMessenger binaryMessenger, VTBatchReplaceVideoTrackViewHostAPI api) {
      {
        // The channel name must equal the Dart side's string exactly. A mismatch leaves calls
        // unhandled.
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<Object>(
                binaryMessenger,
                "dev.flutter.pigeon.VTBatchReplaceVideoTrackViewHostAPI.windTrack",
                getCodec());
        // A null api unregisters the handler for this channel name. Calls from Dart then get no
        // handler until setup runs again with an api.
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                Map<String, Object> wrapped = new HashMap<>();
                try {
                  // A null message, or a list shorter than expected, throws a RuntimeException
                  // here. It is caught below and sent back as an error rather than crashing the
                  // handler.
                  ArrayList<Object> args = (ArrayList<Object>) message;
                  String eventNameArg = (String) args.get(0);
                  if (eventNameArg == null) {
                    throw new NullPointerException("eventNameArg unexpectedly null.");
                  }
                  // Read as Number, not Long, because the standard codec decodes small integers as
                  // Integer and larger ones as Long. longValue() accepts both.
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
                  // Only Error and RuntimeException are caught. Any of them becomes an "error"
                  // map, so the Dart call still gets a reply instead of hanging.
                  wrapped.put("error", wrapError(exception));
                }
                // Exactly one reply is sent per message. Its map holds either "result" (always
                // null here) or "error".
                reply.reply(wrapped);
              });
        } else {
          channel.setMessageHandler(null);
        }
      }
      {
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<Object>(
                binaryMessenger,
                "dev.flutter.pigeon.VTBatchReplaceVideoTrackViewHostAPI.slsTrack",
                getCodec());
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
            new BasicMessageChannel<Object>(
                binaryMessenger,
                "dev.flutter.pigeon.VTBatchReplaceVideoTrackViewHostAPI.fUpdateSelectedIndex",
                getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                Map<String, Object> wrapped = new HashMap<>();
                try {
                  ArrayList<Object> args = (ArrayList<Object>) message;
                  // selectedIndex is passed on as a long with no range check.
                  Number selectedIndexArg = (Number) args.get(0);
                  if (selectedIndexArg == null) {
                    throw new NullPointerException("selectedIndexArg unexpectedly null.");
                  }
                  api.fUpdateSelectedIndex(selectedIndexArg.longValue());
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

  // Codec for calls arriving from Dart. Its tag table must match
  // VTBatchReplaceVideoTrackViewFlutterAPICodec, because both sides exchange the same two types.
  private static class VTBatchReplaceVideoTrackViewHostAPICodec extends StandardMessageCodec {
    public static final VTBatchReplaceVideoTrackViewHostAPICodec INSTANCE = new VTBatchReplaceVideoTrackViewHostAPICodec();

    private VTBatchReplaceVideoTrackViewHostAPICodec() {}

    @Override
    protected Object readValueOfType(byte type, ByteBuffer buffer) {
      switch (type) {
        // Tags 128 and up sit above the bytes the standard codec uses for its built-in types. 128
        // must stay the track item and 129 the config, matching the tags the Dart side writes, or
        // each side decodes the other's objects as the wrong class.
        case (byte)128:         
          return VTBatchReplaceTrackItem.fromMap((Map<String, Object>) readValue(buffer));
        
        case (byte)129:         
          return VTBatchReplaceVideoTrackViewConfig.fromMap((Map<String, Object>) readValue(buffer));
        
        default:        
          return super.readValueOfType(type, buffer);
        
      }
    }
    /**
     * Nested values are written through this same override, so each item inside a config's "datas"
     * list gets its own 128 tag. That is why the list decodes back into VTBatchReplaceTrackItem
     * objects.
     */
    @Override
    protected void writeValue(ByteArrayOutputStream stream, Object value)     {
      if (value instanceof VTBatchReplaceTrackItem) {
        stream.write(128);
        writeValue(stream, ((VTBatchReplaceTrackItem) value).toMap());
      } else 
      if (value instanceof VTBatchReplaceVideoTrackViewConfig) {
        stream.write(129);
        writeValue(stream, ((VTBatchReplaceVideoTrackViewConfig) value).toMap());
      } else 
{
        super.writeValue(stream, value);
      }
    }
  }

  /** Generated class from Pigeon that represents Flutter messages that can be called from Java. */
  public static class VTBatchReplaceVideoTrackViewFlutterAPI {
    private final BinaryMessenger binaryMessenger;
    public VTBatchReplaceVideoTrackViewFlutterAPI(BinaryMessenger argBinaryMessenger){
      this.binaryMessenger = argBinaryMessenger;
    }
    public interface Reply<T> {
      void reply(T reply);
    }
    /** The codec used by VTBatchReplaceVideoTrackViewFlutterAPI. */
    static MessageCodec<Object> getCodec() {
      return VTBatchReplaceVideoTrackViewFlutterAPICodec.INSTANCE;
    }

    /**
     * A null index is sent as a null list element. Arrays.asList allows it.
     */
    public void selectedIndex(@Nullable Long indexArg, Reply<Void> callback) {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger,
              "dev.flutter.pigeon.VTBatchReplaceVideoTrackViewFlutterAPI.selectedIndex",
              getCodec());
      channel.send(
          new ArrayList<Object>(Arrays.asList(indexArg)),
          channelReply -> {
            // The callback always receives null. Whatever Dart replies, including an error, is not
            // inspected.
            callback.reply(null);
          });
    }

    public void config(@NonNull VTBatchReplaceVideoTrackViewConfig configArg, Reply<Void> callback) {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger,
              "dev.flutter.pigeon.VTBatchReplaceVideoTrackViewFlutterAPI.config",
              getCodec());
      channel.send(
          new ArrayList<Object>(Arrays.asList(configArg)),
          channelReply -> {
            callback.reply(null);
          });
    }

    public void deselect(Reply<Void> callback) {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger,
              "dev.flutter.pigeon.VTBatchReplaceVideoTrackViewFlutterAPI.deselect",
              getCodec());
      // Sends null instead of an empty argument list, since the call takes no arguments.
      channel.send(
          null,
          channelReply -> {
            callback.reply(null);
          });
    }

    public void updateWindSupplementaryInfo(@NonNull Map<String, Object> windSDKInfoArg, Reply<Void> callback) {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger,
              "dev.flutter.pigeon.VTBatchReplaceVideoTrackViewFlutterAPI.updateWindSupplementaryInfo",
              getCodec());
      channel.send(
          new ArrayList<Object>(Arrays.asList(windSDKInfoArg)),
          channelReply -> {
            callback.reply(null);
          });
    }

    /**
     * Arguments travel positionally: index, path, isReplacing, isVideo. The Dart side must read
     * them in that order.
     */
    public void updateCell(@NonNull Long indexArg, @NonNull String pathArg, @NonNull Boolean isReplacingArg, @NonNull Boolean isVideoArg, Reply<Void> callback) {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger,
              "dev.flutter.pigeon.VTBatchReplaceVideoTrackViewFlutterAPI.updateCell",
              getCodec());
      channel.send(
          new ArrayList<Object>(Arrays.asList(indexArg, pathArg, isReplacingArg, isVideoArg)),
          channelReply -> {
            callback.reply(null);
          });
    }
  }
  // Same tag table as the host codec. Change both together.
  private static class VTBatchReplaceVideoTrackViewFlutterAPICodec extends StandardMessageCodec {
    public static final VTBatchReplaceVideoTrackViewFlutterAPICodec INSTANCE = new VTBatchReplaceVideoTrackViewFlutterAPICodec();

    private VTBatchReplaceVideoTrackViewFlutterAPICodec() {}

    @Override
    protected Object readValueOfType(byte type, ByteBuffer buffer) {
      switch (type) {
        case (byte)128:         
          return VTBatchReplaceTrackItem.fromMap((Map<String, Object>) readValue(buffer));
        
        case (byte)129:         
          return VTBatchReplaceVideoTrackViewConfig.fromMap((Map<String, Object>) readValue(buffer));
        
        default:        
          return super.readValueOfType(type, buffer);
        
      }
    }
    @Override
    protected void writeValue(ByteArrayOutputStream stream, Object value)     {
      if (value instanceof VTBatchReplaceTrackItem) {
        stream.write(128);
        writeValue(stream, ((VTBatchReplaceTrackItem) value).toMap());
      } else 
      if (value instanceof VTBatchReplaceVideoTrackViewConfig) {
        stream.write(129);
        writeValue(stream, ((VTBatchReplaceVideoTrackViewConfig) value).toMap());
      } else 
{
        super.writeValue(stream, value);
      }
    }
  }
}
