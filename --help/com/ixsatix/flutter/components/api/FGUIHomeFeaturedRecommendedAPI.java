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

/** Generated class from Pigeon. */
@SuppressWarnings({"unused", "unchecked", "CodeBlock2Expr", "RedundantSuppression"})
public class FGUIHomeFeaturedRecommendedAPI {
  
  /**
   * 承载外层的页面信息和配置信息
   *
   * <p>Generated class from Pigeon that represents data sent in messages.
   */
  public static class HomeFeaturedRecommendedConfig {
    
    /** paddingTop */
    @Nullable
    private Double paddingTop;

    /** paddingTop */
    @Nullable
    public Double getPaddingTop() {
      return paddingTop;
    }

    public void setPaddingTop(@Nullable Double setterArg) {
      this.paddingTop = setterArg;
    }  
    
    /** paddingBottom */
    @Nullable
    private Double paddingBottom;

    /** paddingBottom */
    @Nullable
    public Double getPaddingBottom() {
      return paddingBottom;
    }

    public void setPaddingBottom(@Nullable Double setterArg) {
      this.paddingBottom = setterArg;
    }  
    
    /** currentLocale */
    @Nullable
    private Map<Object, Object> currentLocale;

    /** currentLocale */
    @Nullable
    public Map<Object, Object> getCurrentLocale() {
      // This returns the stored map itself, so changes made through the returned map show up in
      // this object.
      return currentLocale;
    }

    public void setCurrentLocale(@Nullable Map<Object, Object> setterArg) {
      this.currentLocale = setterArg;
    }  
    
    /** screenWidth */
    @Nullable
    private Double screenWidth;

    /** screenWidth */
    @Nullable
    public Double getScreenWidth() {
      return screenWidth;
    }

    public void setScreenWidth(@Nullable Double setterArg) {
      this.screenWidth = setterArg;
    }  
    
    /** screenHeight */
    @Nullable
    private Double screenHeight;

    /** screenHeight */
    @Nullable
    public Double getScreenHeight() {
      return screenHeight;
    }

    public void setScreenHeight(@Nullable Double setterArg) {
      this.screenHeight = setterArg;
    }  
    
    public static final class Builder {
      
      @Nullable
      private Double paddingTop;

      @NonNull
      public Builder setPaddingTop(@Nullable Double setterArg) {
        this.paddingTop = setterArg;
        return this;
      }
      
      @Nullable
      private Double paddingBottom;

      @NonNull
      public Builder setPaddingBottom(@Nullable Double setterArg) {
        this.paddingBottom = setterArg;
        return this;
      }
      
      @Nullable
      private Map<Object, Object> currentLocale;

      @NonNull
      public Builder setCurrentLocale(@Nullable Map<Object, Object> setterArg) {
        this.currentLocale = setterArg;
        return this;
      }
      
      @Nullable
      private Double screenWidth;

      @NonNull
      public Builder setScreenWidth(@Nullable Double setterArg) {
        this.screenWidth = setterArg;
        return this;
      }
      
      @Nullable
      private Double screenHeight;

      @NonNull
      public Builder setScreenHeight(@Nullable Double setterArg) {
        this.screenHeight = setterArg;
        return this;
      }
      
      @NonNull
      public HomeFeaturedRecommendedConfig build() {
        // Each build() returns a new instance. Map-valued fields are shared by reference with the
        // Builder and not copied.
        HomeFeaturedRecommendedConfig pigeonReturn = new HomeFeaturedRecommendedConfig();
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
      // Null fields are still put into the map, so Dart always sees all five keys.
      Map<String, Object> toMapResult = new HashMap<>();
      toMapResult.put("paddingTop", paddingTop);
      toMapResult.put("paddingBottom", paddingBottom);
      toMapResult.put("currentLocale", currentLocale);
      toMapResult.put("screenWidth", screenWidth);
      toMapResult.put("screenHeight", screenHeight);
      return toMapResult;
    }
    @NonNull
    static HomeFeaturedRecommendedConfig fromMap(@NonNull Map<String, Object> map) {
      HomeFeaturedRecommendedConfig pigeonResult = new HomeFeaturedRecommendedConfig();
      Object paddingTop = map.get("paddingTop");
      pigeonResult.setPaddingTop((Double)paddingTop);
      Object paddingBottom = map.get("paddingBottom");
      pigeonResult.setPaddingBottom((Double)paddingBottom);
      Object currentLocale = map.get("currentLocale");
      pigeonResult.setCurrentLocale((Map<Object, Object>)currentLocale);
      Object screenWidth = map.get("screenWidth");
      pigeonResult.setScreenWidth((Double)screenWidth);
      Object screenHeight = map.get("screenHeight");
      pigeonResult.setScreenHeight((Double)screenHeight);
      return pigeonResult;
    }
  }
  
  /**
   * 模版组合
   *
   * <p>Generated class from Pigeon that represents data sent in messages.
   */
  public static class HomeFeaturedRecommendedModel {
    
    /** icon */
    @Nullable
    private String icon;

    /** icon */
    @Nullable
    public String getIcon() {
      return icon;
    }

    public void setIcon(@Nullable String setterArg) {
      this.icon = setterArg;
    }  
    
    /** title */
    @Nullable
    private String title;

    /** title */
    @Nullable
    public String getTitle() {
      return title;
    }

    public void setTitle(@Nullable String setterArg) {
      this.title = setterArg;
    }  
    
    /** templateNumbers */
    @Nullable
    private String template_numbers;

    /** templateNumbers */
    @Nullable
    public String getTemplate_numbers() {
      return template_numbers;
    }

    public void setTemplate_numbers(@Nullable String setterArg) {
      this.template_numbers = setterArg;
    }  
    
    /** badgeIcon */
    @Nullable
    private String badge_icon;

    /** badgeIcon */
    @Nullable
    public String getBadge_icon() {
      return badge_icon;
    }

    public void setBadge_icon(@Nullable String setterArg) {
      this.badge_icon = setterArg;
    }  
    
    /** jumpUrl */
    @Nullable
    private String jump_url;

    /** jumpUrl */
    @Nullable
    public String getJump_url() {
      return jump_url;
    }

    public void setJump_url(@Nullable String setterArg) {
      this.jump_url = setterArg;
    }  
    
    public static final class Builder {
      
      @Nullable
      private String icon;

      @NonNull
      public Builder setIcon(@Nullable String setterArg) {
        this.icon = setterArg;
        return this;
      }
      
      @Nullable
      private String title;

      @NonNull
      public Builder setTitle(@Nullable String setterArg) {
        this.title = setterArg;
        return this;
      }
      
      @Nullable
      private String template_numbers;

      @NonNull
      public Builder setTemplate_numbers(@Nullable String setterArg) {
        this.template_numbers = setterArg;
        return this;
      }
      
      @Nullable
      private String badge_icon;

      @NonNull
      public Builder setBadge_icon(@Nullable String setterArg) {
        this.badge_icon = setterArg;
        return this;
      }
      
      @Nullable
      private String jump_url;

      @NonNull
      public Builder setJump_url(@Nullable String setterArg) {
        this.jump_url = setterArg;
        return this;
      }
      
      @NonNull
      public HomeFeaturedRecommendedModel build() {
        HomeFeaturedRecommendedModel pigeonReturn = new HomeFeaturedRecommendedModel();
        pigeonReturn.setIcon(icon);
        pigeonReturn.setTitle(title);
        pigeonReturn.setTemplate_numbers(template_numbers);
        pigeonReturn.setBadge_icon(badge_icon);
        pigeonReturn.setJump_url(jump_url);
        return pigeonReturn;
      }
    }
    @NonNull
    Map<String, Object> toMap() {
      // These keys are snake_case (template_numbers, badge_icon, jump_url), unlike the camelCase
      // keys of HomeFeaturedRecommendedConfig. They must stay identical to the keys Dart uses.
      Map<String, Object> toMapResult = new HashMap<>();
      toMapResult.put("icon", icon);
      toMapResult.put("title", title);
      toMapResult.put("template_numbers", template_numbers);
      toMapResult.put("badge_icon", badge_icon);
      toMapResult.put("jump_url", jump_url);
      return toMapResult;
    }
    @NonNull
    static HomeFeaturedRecommendedModel fromMap(@NonNull Map<String, Object> map) {
      HomeFeaturedRecommendedModel pigeonResult = new HomeFeaturedRecommendedModel();
      Object icon = map.get("icon");
      pigeonResult.setIcon((String)icon);
      Object title = map.get("title");
      pigeonResult.setTitle((String)title);
      // The Java field keeps the wire name template_numbers, so the getter and setter carry the
      // underscore too.
      Object template_numbers = map.get("template_numbers");
      pigeonResult.setTemplate_numbers((String)template_numbers);
      Object badge_icon = map.get("badge_icon");
      pigeonResult.setBadge_icon((String)badge_icon);
      Object jump_url = map.get("jump_url");
      pigeonResult.setJump_url((String)jump_url);
      return pigeonResult;
    }
  }

  private static class HomeFeaturedRecommendedFlutterAPICodec extends StandardMessageCodec {
    public static final HomeFeaturedRecommendedFlutterAPICodec INSTANCE = new HomeFeaturedRecommendedFlutterAPICodec();
    @Override
    protected Object readValueOfType(byte type, ByteBuffer buffer) {
      switch (type) {
        // Type bytes 128 and 129 sit above the range StandardMessageCodec uses for its built-in
        // types, and they must match the Dart-side codec. Reading 128 always yields a
        // HomeFeaturedRecommendedConfig and 129 a HomeFeaturedRecommendedModel.
        case (byte)128:         
          return HomeFeaturedRecommendedConfig.fromMap((Map<String, Object>) readValue(buffer));
        
        case (byte)129:         
          return HomeFeaturedRecommendedModel.fromMap((Map<String, Object>) readValue(buffer));
        
        default:        
          return super.readValueOfType(type, buffer);
        
      }
    }
    @Override
    protected void writeValue(ByteArrayOutputStream stream, Object value)     {
      if (value instanceof HomeFeaturedRecommendedConfig) {
        // The tag byte must come before the map, because readValueOfType reads the tag first and
        // then one nested value as the field map.
        stream.write((byte)128);
        writeValue(stream, ((HomeFeaturedRecommendedConfig) value).toMap());
      } else 
      if (value instanceof HomeFeaturedRecommendedModel) {
        stream.write((byte)129);
        writeValue(stream, ((HomeFeaturedRecommendedModel) value).toMap());
      } else 
{
        super.writeValue(stream, value);
      }
    }
  }

  /** Generated class from Pigeon that represents Flutter messages that can be called from Java.*/
  public static class HomeFeaturedRecommendedFlutterAPI { 
    private final BinaryMessenger binaryMessenger;
    public HomeFeaturedRecommendedFlutterAPI(BinaryMessenger argBinaryMessenger){
      this.binaryMessenger = argBinaryMessenger;
    }
    public interface Reply<T> {
      void reply(T reply);
    }
    /**
     * Calls from Java to Dart use this codec. It has to encode the same two custom types as the
     * host codec.
     */
    static MessageCodec<Object> getCodec() {
        return HomeFeaturedRecommendedFlutterAPICodec.INSTANCE;
      }

    public void config(@NonNull HomeFeaturedRecommendedConfig configArg, Reply<Void> callback) {
      // A new channel is created on every call. The channel name must exactly equal the name the
      // Dart side registers, or the message has no handler.
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger, "dev.flutter.pigeon.HomeFeaturedRecommendedFlutterAPI.config", getCodec());
      // Arguments always travel as a list, even when there is only one. Dart reads them by
      // position, so the order must match the Dart method signature.
      channel.send(
          new ArrayList<Object>(Arrays.asList(configArg)),
          channelReply -> {
            callback.reply(null);
          });
    }
    public void updateFeaturedRecommended(@NonNull List<HomeFeaturedRecommendedModel> listArg, Reply<Void> callback) {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger, "dev.flutter.pigeon.HomeFeaturedRecommendedFlutterAPI.updateFeaturedRecommended", getCodec());
      channel.send(
          new ArrayList<Object>(Arrays.asList(listArg)),
          channelReply -> {
            callback.reply(null);
          });
    }
    public void updateWindSupplementaryInfo(@NonNull Map<String, Object> dictArg, Reply<Void> callback) {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger, "dev.flutter.pigeon.HomeFeaturedRecommendedFlutterAPI.updateWindSupplementaryInfo", getCodec());
      channel.send(
          new ArrayList<Object>(Arrays.asList(dictArg)),
          channelReply -> {
            callback.reply(null);
          });
    }
  }
  private static Map<String, Object> wrapError(Throwable exception) {
    Map<String, Object> errorMap = new HashMap<>();
    // The error map holds three strings: message is toString(), code is the simple class name (for
    // example "NullPointerException"), and details joins the cause with the full stack trace.
    errorMap.put("message", exception.toString());
    errorMap.put("code", exception.getClass().getSimpleName());
    errorMap.put(
        "details", "Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception));
    return errorMap;
  }

  private static class HomeFeaturedRecommendedHostAPICodec extends StandardMessageCodec {
    public static final HomeFeaturedRecommendedHostAPICodec INSTANCE = new HomeFeaturedRecommendedHostAPICodec();
    @Override
    protected Object readValueOfType(byte type, ByteBuffer buffer) {
      switch (type) {
        // This uses the same tag numbers as HomeFeaturedRecommendedFlutterAPICodec. If one codec's
        // numbering changes, the other must change too, since both serve the same Dart peer.
        case (byte)128:         
          return HomeFeaturedRecommendedConfig.fromMap((Map<String, Object>) readValue(buffer));
        
        case (byte)129:         
          return HomeFeaturedRecommendedModel.fromMap((Map<String, Object>) readValue(buffer));
        
        default:        
          return super.readValueOfType(type, buffer);
        
      }
    }
    @Override
    protected void writeValue(ByteArrayOutputStream stream, Object value)     {
      if (value instanceof HomeFeaturedRecommendedConfig) {
        stream.write((byte)128);
        writeValue(stream, ((HomeFeaturedRecommendedConfig) value).toMap());
      } else 
      if (value instanceof HomeFeaturedRecommendedModel) {
        stream.write((byte)129);
        writeValue(stream, ((HomeFeaturedRecommendedModel) value).toMap());
      } else 
{
        super.writeValue(stream, value);
      }
    }
  }

  /** Originating interface for Flutter. */
  public interface HomeFeaturedRecommendedHostAPI {

    void windTrack(@NonNull String eventNameArg, @NonNull Long eventIDArg, @NonNull Map<Object, Object> detailInfoArg);

    void slsTrack(@NonNull Map<Object, Object> infoArg);

    void handleFeaturedRecommended(@NonNull Long indexArg);

    /** The codec used by HomeFeaturedRecommendedHostAPI. */
    static MessageCodec<Object> getCodec() {
      return HomeFeaturedRecommendedHostAPICodec.INSTANCE;
    }

    /** Sets up an instance of `HomeFeaturedRecommendedHostAPI` to handle messages through the `binaryMessenger`. */
    static void setup(BinaryMessenger binaryMessenger, HomeFeaturedRecommendedHostAPI api) {
      {
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(
                binaryMessenger, "dev.flutter.pigeon.HomeFeaturedRecommendedHostAPI.windTrack", getCodec());
        // Handlers are registered only for a non-null api. Otherwise any existing handler on the
        // same channel name is removed.
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                Map<String, Object> wrapped = new HashMap<>();
                try {
                  ArrayList<Object> args = (ArrayList<Object>) message;
                  String eventNameArg = (String) args.get(0);
                  
                  // Throwing inside the try means a missing argument never escapes the handler.
                  // The exception is caught below and returned to Dart as an "error" map.
                  if (eventNameArg == null) {
                    throw new NullPointerException("eventNameArg unexpectedly null.");
                  }
                  // This is read as Number, not Long, because StandardMessageCodec decodes
                  // integers that fit in 32 bits as Integer. longValue() turns either form into a
                  // long, so 42 arrives as Integer 42 and is passed on as 42L.
                  Number eventIDArg = (Number) args.get(1);
                  
                  if (eventIDArg == null) {
                    throw new NullPointerException("eventIDArg unexpectedly null.");
                  }
                  // The key and value types of the map are not checked. The unchecked cast only
                  // confirms it is a Map.
                  Map<Object, Object> detailInfoArg = (Map<Object, Object>) args.get(2);
                  
                  if (detailInfoArg == null) {
                    throw new NullPointerException("detailInfoArg unexpectedly null.");
                  }
                  api.windTrack(eventNameArg, eventIDArg.longValue(), detailInfoArg);
                  // The key is stored with a null value so that the map still signals success. A
                  // map with neither key would be ambiguous.
                  wrapped.put("result", null);
                } catch (Error | RuntimeException exception) {
                  wrapped.put("error", wrapError(exception));
                }
                // Every message gets exactly one reply: a "result" key holding null on success, or
                // an "error" key.
                reply.reply(wrapped);
              });
        } else {
          channel.setMessageHandler(null);
        }
      }
      {
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(
                binaryMessenger, "dev.flutter.pigeon.HomeFeaturedRecommendedHostAPI.slsTrack", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                Map<String, Object> wrapped = new HashMap<>();
                try {
                  ArrayList<Object> args = (ArrayList<Object>) message;
                  // A non-map value here fails the cast, and that failure is returned as an error,
                  // not thrown to the messenger.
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
                binaryMessenger, "dev.flutter.pigeon.HomeFeaturedRecommendedHostAPI.handleFeaturedRecommended", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                Map<String, Object> wrapped = new HashMap<>();
                try {
                  ArrayList<Object> args = (ArrayList<Object>) message;
                  // Index values are decoded like eventIDArg: as either Integer or Long, then
                  // widened to long.
                  Number indexArg = (Number) args.get(0);
                  
                  if (indexArg == null) {
                    throw new NullPointerException("indexArg unexpectedly null.");
                  }
                  api.handleFeaturedRecommended(indexArg.longValue());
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
