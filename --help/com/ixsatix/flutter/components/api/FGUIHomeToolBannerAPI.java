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
 * Generated class from Pigeon that represents FGUIHomeToolBannerAPIs message channels.
 */
public class FGUIHomeToolBannerAPI {
  /** Generated class from Pigeon that represents data sent in messages. */
  public static class HomeToolBannerConfig {
    private @Nullable Double paddingTop;
    private @Nullable Double paddingBottom;
    private @Nullable Map<Object, Object> currentLocale;
    private @Nullable Double screenWidth;
    private @Nullable Double screenHeight;

    public @Nullable Double getPaddingTop() {
      return paddingTop;
    }
    public void setPaddingTop(@Nullable Double setterArg) {
      this.paddingTop = setterArg;
    }

    public @Nullable Double getPaddingBottom() {
      return paddingBottom;
    }
    public void setPaddingBottom(@Nullable Double setterArg) {
      this.paddingBottom = setterArg;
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
       * Fields never set on the builder stay null in the built object.
       */
      public @NonNull HomeToolBannerConfig build() {
        HomeToolBannerConfig pigeonReturn = new HomeToolBannerConfig();
        pigeonReturn.setPaddingTop(paddingTop);
        pigeonReturn.setPaddingBottom(paddingBottom);
        pigeonReturn.setCurrentLocale(currentLocale);
        pigeonReturn.setScreenWidth(screenWidth);
        pigeonReturn.setScreenHeight(screenHeight);
        return pigeonReturn;
      }
    }
    /**
     * The keys here and in fromMap must match the field names used on the Dart side. Null fields
     * are still written, so the map always has all five keys.
     */
    @NonNull Map<String, Object> toMap() {
      Map<String, Object> toMapResult = new HashMap<>();
      toMapResult.put("paddingTop", paddingTop);
      toMapResult.put("paddingBottom", paddingBottom);
      toMapResult.put("currentLocale", currentLocale);
      toMapResult.put("screenWidth", screenWidth);
      toMapResult.put("screenHeight", screenHeight);
      return toMapResult;
    }
    /**
     * A missing key reads as null. A value of the wrong type, for example an Integer where a
     * Double is cast, throws ClassCastException while decoding.
     */
    static @NonNull HomeToolBannerConfig fromMap(@NonNull Map<String, Object> map) {
      HomeToolBannerConfig pigeonResult = new HomeToolBannerConfig();
      pigeonResult.setPaddingTop((Double)map.get("paddingTop"));
      pigeonResult.setPaddingBottom((Double)map.get("paddingBottom"));
      pigeonResult.setCurrentLocale((Map<Object, Object>)map.get("currentLocale"));
      pigeonResult.setScreenWidth((Double)map.get("screenWidth"));
      pigeonResult.setScreenHeight((Double)map.get("screenHeight"));
      return pigeonResult;
    }
  }

  /** Generated class from Pigeon that represents data sent in messages. */
  public static class HomeToolBannerModel {
    private @Nullable String toolBannerId;
    public @Nullable String getToolBannerId() {
      return toolBannerId;
    }
    public void setToolBannerId(@Nullable String setterArg) {
      this.toolBannerId = setterArg;
    }

    private @Nullable String toolBannerTitle;
    public @Nullable String getToolBannerTitle() {
      return toolBannerTitle;
    }
    public void setToolBannerTitle(@Nullable String setterArg) {
      this.toolBannerTitle = setterArg;
    }

    private @Nullable String toolIcon;
    public @Nullable String getToolIcon() {
      return toolIcon;
    }
    public void setToolIcon(@Nullable String setterArg) {
      this.toolIcon = setterArg;
    }

    public static final class Builder {
      private @Nullable String toolBannerId;
      public @NonNull Builder setToolBannerId(@Nullable String setterArg) {
        this.toolBannerId = setterArg;
        return this;
      }
      private @Nullable String toolBannerTitle;
      public @NonNull Builder setToolBannerTitle(@Nullable String setterArg) {
        this.toolBannerTitle = setterArg;
        return this;
      }
      private @Nullable String toolIcon;
      public @NonNull Builder setToolIcon(@Nullable String setterArg) {
        this.toolIcon = setterArg;
        return this;
      }
      public @NonNull HomeToolBannerModel build() {
        HomeToolBannerModel pigeonReturn = new HomeToolBannerModel();
        pigeonReturn.setToolBannerId(toolBannerId);
        pigeonReturn.setToolBannerTitle(toolBannerTitle);
        pigeonReturn.setToolIcon(toolIcon);
        return pigeonReturn;
      }
    }
    @NonNull Map<String, Object> toMap() {
      Map<String, Object> toMapResult = new HashMap<>();
      toMapResult.put("toolBannerId", toolBannerId);
      toMapResult.put("toolBannerTitle", toolBannerTitle);
      toMapResult.put("toolIcon", toolIcon);
      return toMapResult;
    }
    static @NonNull HomeToolBannerModel fromMap(@NonNull Map<String, Object> map) {
      HomeToolBannerModel pigeonResult = new HomeToolBannerModel();
      pigeonResult.setToolBannerId((String)map.get("toolBannerId"));
      pigeonResult.setToolBannerTitle((String)map.get("toolBannerTitle"));
      pigeonResult.setToolIcon((String)map.get("toolIcon"));
      return pigeonResult;
    }
  }

  /**
   * Encodes the two message classes as extension types and leaves every other value to
   * StandardMessageCodec. The tags 128 and 129 sit above the codec's built-in type tags. They must
   * match the codec on the Dart side.
   */
  private static class HomeToolBannerFlutterAPICodec extends StandardMessageCodec {
    public static final HomeToolBannerFlutterAPICodec INSTANCE = new HomeToolBannerFlutterAPICodec();
    private HomeToolBannerFlutterAPICodec() {}
    @Override
    protected Object readValueOfType(byte type, @NonNull ByteBuffer buffer) {
      switch (type) {
        // Tag 128 is followed by the map form written by writeValue, so readValue(buffer) decodes
        // that map before fromMap rebuilds the object.
        case (byte)128:         
          return HomeToolBannerConfig.fromMap((Map<String, Object>) readValue(buffer));
        
        case (byte)129:         
          return HomeToolBannerModel.fromMap((Map<String, Object>) readValue(buffer));
        
        default:        
          return super.readValueOfType(type, buffer);
        
      }
    }
    @Override
    protected void  writeValue(@NonNull ByteArrayOutputStream stream, Object value)   {
      if (value instanceof HomeToolBannerConfig) {
        // Writes the type tag first and then the map. readValueOfType depends on this order to
        // tell a HomeToolBannerConfig from a plain map.
        stream.write(128);
        writeValue(stream, ((HomeToolBannerConfig) value).toMap());
      } else 
      if (value instanceof HomeToolBannerModel) {
        stream.write(129);
        writeValue(stream, ((HomeToolBannerModel) value).toMap());
      } else 
{
        // Anything that is not one of the two message classes, including the maps inside them,
        // goes through the standard encoding.
        super.writeValue(stream, value);
      }
    }
  }

  /** Generated class from Pigeon that represents Flutter messages that can be called from Java.*/
  public static class HomeToolBannerFlutterAPI {
    private final @NonNull BinaryMessenger binaryMessenger;
    public HomeToolBannerFlutterAPI(@NonNull BinaryMessenger argBinaryMessenger){
      this.binaryMessenger = argBinaryMessenger;
    }
    /** The codec used by HomeToolBannerFlutterAPI. */
    static @NonNull MessageCodec<Object> getCodec() {
      return HomeToolBannerFlutterAPICodec.INSTANCE;
    }

    /**
     * A new channel is created for each call. The channel name must match the one the Dart side
     * listens on.
     */
    public void config(@NonNull HomeToolBannerConfig configArg, Reply<Void> callback) {
      final BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger, "dev.flutter.pigeon.HomeToolBannerFlutterAPI.config", getCodec());
      channel.send(
          new ArrayList<Object>(Arrays.asList(configArg)),
          channelReply -> {
            // The reply from Dart is ignored, so the callback always receives null and cannot tell
            // whether the Dart side handled the message.
            callback.reply(null);
          });
    }

    public void updateToolBanners(@NonNull List<HomeToolBannerModel> toolbannerassetsArg, Reply<Void> callback) {
      final BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger, "dev.flutter.pigeon.HomeToolBannerFlutterAPI.updateToolBanners", getCodec());
      channel.send(
          new ArrayList<Object>(Arrays.asList(toolbannerassetsArg)),
          channelReply -> {
            callback.reply(null);
          });
    }

    public void updateWindSupplementaryInfo(@NonNull Map<String, Object> supplementaryInfoArg, Reply<Void> callback) {
      final BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger, "dev.flutter.pigeon.HomeToolBannerFlutterAPI.updateWindSupplementaryInfo", getCodec());
      // The map goes as the single argument and is encoded by the standard codec. Its values must
      // be types that codec supports.
      channel.send(
          new ArrayList<Object>(Arrays.asList(supplementaryInfoArg)),
          channelReply -> {
            callback.reply(null);
          });
    }

    /** Public interface for sending reply. */
    public interface Reply<T> {
      void reply(T reply);
    }
  }
  /**
   * Builds the error map that the Dart side reads. Code is the exception's simple class name,
   * message is toString(), and details holds the cause and the full stack trace.
   */
  private static Map<String, Object> wrapError(@NonNull Throwable exception) {
    Map<String, Object> errorMap = new HashMap<>();
    errorMap.put("message", exception.toString());
    errorMap.put("code", exception.getClass().getSimpleName());
    errorMap.put("details", "Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception));
    return errorMap;
  }

  /** Generated interface from Pigeon that represents a handler of messages from Flutter.*/
  public interface HomeToolBannerHostAPI {
    void windTrack(@NonNull String eventNameArg, @NonNull Long eventIDArg, @NonNull Map<Object, Object> detailInfoArg);
    void slsTrack(@NonNull Map<Object, Object> infoArg);
    void contentSize(@NonNull Double widthArg, @NonNull Double heightArg);
    void handleToolBanner(@NonNull Long indexArg);
    /** The codec used by HomeToolBannerHostAPI. */
    static @NonNull MessageCodec<Object> getCodec() {
      return HomeToolBannerHostAPICodec.INSTANCE;
    }
    /** Sets up an instance of `HomeToolBannerHostAPI` to handle messages through the `binaryMessenger`. */
    static void setup(@NonNull BinaryMessenger binaryMessenger, @Nullable HomeToolBannerHostAPI api) {
      {
        final BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(
                binaryMessenger, "dev.flutter.pigeon.HomeToolBannerHostAPI.windTrack", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                // A reply is always sent exactly once. It has either a "result" key, which is null
                // because the methods return void, or an "error" key.
                Map<String, Object> wrapped = new HashMap<>();
                try {
                  ArrayList<Object> args = (ArrayList<Object>) message;
                  String eventNameArg = (String)args.get(0);
                  if (eventNameArg == null) {
                    throw new NullPointerException("eventNameArg unexpectedly null.");
                  }
                  // Read as Number because the standard codec may decode an integer as Integer or
                  // Long depending on its size. longValue() accepts either.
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
                  // Only Error and RuntimeException are caught. The bad casts and null checks
                  // above fall into this branch, so bad arguments come back to Dart as an error
                  // and do not crash the handler thread.
                  wrapped.put("error", wrapError(exception));
                }
                reply.reply(wrapped);
              });
        } else {
          // Clears any handler registered by an earlier setup call on this messenger.
          channel.setMessageHandler(null);
        }
      }
      {
        final BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(
                binaryMessenger, "dev.flutter.pigeon.HomeToolBannerHostAPI.slsTrack", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                Map<String, Object> wrapped = new HashMap<>();
                try {
                  ArrayList<Object> args = (ArrayList<Object>) message;
                  Map<Object, Object> infoArg = (Map<Object, Object>)args.get(0);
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
        final BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(
                binaryMessenger, "dev.flutter.pigeon.HomeToolBannerHostAPI.contentSize", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                Map<String, Object> wrapped = new HashMap<>();
                try {
                  ArrayList<Object> args = (ArrayList<Object>) message;
                  // Cast directly to Double, unlike the integer arguments. A value that arrives as
                  // any other number type throws ClassCastException and is returned as an error.
                  Double widthArg = (Double)args.get(0);
                  if (widthArg == null) {
                    throw new NullPointerException("widthArg unexpectedly null.");
                  }
                  Double heightArg = (Double)args.get(1);
                  if (heightArg == null) {
                    throw new NullPointerException("heightArg unexpectedly null.");
                  }
                  api.contentSize(widthArg, heightArg);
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
        final BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(
                binaryMessenger, "dev.flutter.pigeon.HomeToolBannerHostAPI.handleToolBanner", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                Map<String, Object> wrapped = new HashMap<>();
                try {
                  ArrayList<Object> args = (ArrayList<Object>) message;
                  // Same Integer-or-Long handling as eventIDArg. The value is passed on unchecked,
                  // so any range check on the index belongs to the implementation.
                  Number indexArg = (Number)args.get(0);
                  if (indexArg == null) {
                    throw new NullPointerException("indexArg unexpectedly null.");
                  }
                  api.handleToolBanner(indexArg.longValue());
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
  /**
   * Must stay identical to HomeToolBannerFlutterAPICodec. Both directions exchange the same two
   * types under the same tags.
   */
  private static class HomeToolBannerHostAPICodec extends StandardMessageCodec {
    public static final HomeToolBannerHostAPICodec INSTANCE = new HomeToolBannerHostAPICodec();
    private HomeToolBannerHostAPICodec() {}
    @Override
    protected Object readValueOfType(byte type, @NonNull ByteBuffer buffer) {
      switch (type) {
        case (byte)128:         
          return HomeToolBannerConfig.fromMap((Map<String, Object>) readValue(buffer));
        
        case (byte)129:         
          return HomeToolBannerModel.fromMap((Map<String, Object>) readValue(buffer));
        
        default:        
          return super.readValueOfType(type, buffer);
        
      }
    }
    @Override
    protected void  writeValue(@NonNull ByteArrayOutputStream stream, Object value)   {
      if (value instanceof HomeToolBannerConfig) {
        stream.write(128);
        writeValue(stream, ((HomeToolBannerConfig) value).toMap());
      } else 
      if (value instanceof HomeToolBannerModel) {
        stream.write(129);
        writeValue(stream, ((HomeToolBannerModel) value).toMap());
      } else 
{
        super.writeValue(stream, value);
      }
    }
  }
}
