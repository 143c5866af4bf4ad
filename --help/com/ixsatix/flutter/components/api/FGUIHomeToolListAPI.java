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
public class FGUIHomeToolListAPI {
  @NonNull
  private static Map<String, Object> wrapError(@NonNull Throwable exception) {
    Map<String, Object> errorMap = new HashMap<>();
    errorMap.put("message", exception.toString());
    // The code field is the simple class name, e.g. "NullPointerException" for the null-argument
    // checks below. The details field joins the cause, which prints as "null" when there is none,
    // with the full stack trace.
    errorMap.put("code", exception.getClass().getSimpleName());
    errorMap.put(
        "details",
        "Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception));
    return errorMap;
  }

  /**
   * 推荐工具列表
   * Generated class from Pigeon that represents data sent in messages.
   */
  public static class HomeToolListModel {
    private @Nullable String toolListId;

    public @Nullable String getToolListId() {
      return toolListId;
    }

    public void setToolListId(@Nullable String setterArg) {
      this.toolListId = setterArg;
    }

    private @Nullable String toolListTitle;

    public @Nullable String getToolListTitle() {
      return toolListTitle;
    }

    public void setToolListTitle(@Nullable String setterArg) {
      this.toolListTitle = setterArg;
    }

    private @Nullable String toolListIcon;

    public @Nullable String getToolListIcon() {
      return toolListIcon;
    }

    public void setToolListIcon(@Nullable String setterArg) {
      this.toolListIcon = setterArg;
    }

    /** 推荐工具列表
     * Builder for constructing {@link HomeToolListModel}.
     * */
    public static final class Builder {

      private @Nullable String toolListId;

      public @NonNull Builder setToolListId(@Nullable String setterArg) {
        this.toolListId = setterArg;
        return this;
      }

      private @Nullable String toolListTitle;

      public @NonNull Builder setToolListTitle(@Nullable String setterArg) {
        this.toolListTitle = setterArg;
        return this;
      }

      private @Nullable String toolListIcon;

      public @NonNull Builder setToolListIcon(@Nullable String setterArg) {
        this.toolListIcon = setterArg;
        return this;
      }

      public @NonNull HomeToolListModel build() {
        // Each build returns a new instance holding the builder's current values. Setting the
        // builder afterwards leaves instances already built unchanged.
        HomeToolListModel returnValue = new HomeToolListModel();
        returnValue.setToolListId(toolListId);
        returnValue.setToolListTitle(toolListTitle);
        returnValue.setToolListIcon(toolListIcon);
        return returnValue;
      }
    }

    @NonNull Map<String, Object> toMap() {
      Map<String, Object> toMapResult = new HashMap<>();
      // Null fields are still put, so the map always carries all three keys.
      toMapResult.put("toolListId", toolListId);
      toMapResult.put("toolListTitle", toolListTitle);
      toMapResult.put("toolListIcon", toolListIcon);
      return toMapResult;
    }

    @NonNull static HomeToolListModel fromMap(@NonNull Map<String, Object> map) {
      HomeToolListModel fromMapResult = new HomeToolListModel();
      // A missing key yields null, the same as a key present with null. A value of another type
      // throws ClassCastException.
      fromMapResult.setToolListId((String)map.get("toolListId"));
      fromMapResult.setToolListTitle((String)map.get("toolListTitle"));
      fromMapResult.setToolListIcon((String)map.get("toolListIcon"));
      return fromMapResult;
    }
  }

  /**
   * 工具平台端配置信息
   * Generated class from Pigeon that represents data sent in messages.
   */
  public static class HomeToolListConfig {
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

    /** 工具平台端配置信息
     * Builder for constructing {@link HomeToolListConfig}.
     * */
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

      public @NonNull HomeToolListConfig build() {
        HomeToolListConfig returnValue = new HomeToolListConfig();
        returnValue.setPaddingTop(paddingTop);
        returnValue.setPaddingBottom(paddingBottom);
        returnValue.setCurrentLocale(currentLocale);
        returnValue.setScreenWidth(screenWidth);
        returnValue.setScreenHeight(screenHeight);
        return returnValue;
      }
    }

    @NonNull Map<String, Object> toMap() {
      Map<String, Object> toMapResult = new HashMap<>();
      toMapResult.put("paddingTop", paddingTop);
      toMapResult.put("paddingBottom", paddingBottom);
      toMapResult.put("currentLocale", currentLocale);
      toMapResult.put("screenWidth", screenWidth);
      toMapResult.put("screenHeight", screenHeight);
      return toMapResult;
    }

    @NonNull static HomeToolListConfig fromMap(@NonNull Map<String, Object> map) {
      HomeToolListConfig fromMapResult = new HomeToolListConfig();
      // Numeric fields must arrive as Double. currentLocale is taken as an untyped map with no
      // check of its keys or values.
      fromMapResult.setPaddingTop((Double)map.get("paddingTop"));
      fromMapResult.setPaddingBottom((Double)map.get("paddingBottom"));
      fromMapResult.setCurrentLocale((Map<Object, Object>)map.get("currentLocale"));
      fromMapResult.setScreenWidth((Double)map.get("screenWidth"));
      fromMapResult.setScreenHeight((Double)map.get("screenHeight"));
      return fromMapResult;
    }
  }

  private static class HomeToolListHostAPICodec extends StandardMessageCodec {
    /**
     * Shared stateless instance that getCodec returns for every channel of the host API.
     */
    public static final HomeToolListHostAPICodec INSTANCE = new HomeToolListHostAPICodec();

    @Override
    protected Object readValueOfType(byte type, @NonNull ByteBuffer buffer) {
      switch (type) {
        // readValueOfType receives a signed byte, so tag 128 arrives as -128 and tag 129 as -127,
        // and the casts make the cases match. These values must equal the tags written in
        // writeValue and the ones the Dart side uses.
        case (byte)128:
          return HomeToolListConfig.fromMap((Map<String, Object>) readValue(buffer));
        case (byte)129:
          return HomeToolListModel.fromMap((Map<String, Object>) readValue(buffer));
        default:
          return super.readValueOfType(type, buffer);
      }
    }
    @Override
    protected void writeValue(@NonNull ByteArrayOutputStream stream, Object value) {
      if (value instanceof HomeToolListConfig) {
        // A custom value is written as a one-byte tag followed by its map form, which is encoded
        // with the standard rules. Tags from 128 up stay clear of the type bytes the standard
        // codec uses for its own values. HomeToolListConfig uses 128 and HomeToolListModel uses
        // 129.
        stream.write(128);
        writeValue(stream, ((HomeToolListConfig) value).toMap());
      } else if (value instanceof HomeToolListModel) {
        stream.write(129);
        writeValue(stream, ((HomeToolListModel) value).toMap());
      } else {
        super.writeValue(stream, value);
      }
    }
  }

  /** 在原生侧执行的的方法 */
  public interface HomeToolListHostAPI {
    /**
     * 功能使用埋点
     */
    void windTrack(@NonNull String eventName, @NonNull Long eventID, @NonNull Map<Object, Object> detailInfo);
    /**
     * 清单点击日志上报
     */
    void slsTrack(@NonNull Map<Object, Object> info);
    /**
     * 上报内容尺寸
     */
    void contentSize(@NonNull Double width, @NonNull Double height);
    /**
     * 处理点击工具事件
     */
    void handleToolList(@NonNull Long index);

    /** The codec used by HomeToolListHostAPI. */
    static MessageCodec<Object> getCodec() {
      return HomeToolListHostAPICodec.INSTANCE;
    }

    /**Sets up an instance of `HomeToolListHostAPI` to handle messages through the `binaryMessenger`. */
    static void setup(BinaryMessenger binaryMessenger, HomeToolListHostAPI api) {
      {
        // Channel names must match the Dart side exactly, or no handler here receives the call.
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.HomeToolListHostAPI.windTrack", getCodec());
        // A null api removes the handler on this channel. The same holds for all four channels, so
        // setup(messenger, null) detaches the whole host API.
        if (api != null) {
          channel.setMessageHandler((message, reply) -> {
            Map<String, Object> wrapped = new HashMap<>();
            try {
              ArrayList<Object> args = (ArrayList<Object>) message;
              String eventNameArg = (String)args.get(0);
              // The interface parameters are @NonNull, so a null argument is rejected before the
              // call and reported as an error reply instead of being passed on.
              if (eventNameArg == null) {
                throw new NullPointerException("eventNameArg unexpectedly null.");
              }
              // This is read as Number rather than Long because the standard codec decodes
              // integers that fit in 32 bits as Integer. longValue widens either form, e.g.
              // Integer 7 becomes 7L.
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
              // Only unchecked throwables are caught, since the interface methods declare no
              // checked exceptions. A wrong argument count or type surfaces here as
              // IndexOutOfBoundsException or ClassCastException.
              wrapped.put("error", wrapError(exception));
            }
            // A reply is sent on every path. The map holds "result" (null, since nothing is
            // returned) on success, or "error" on failure, never both.
            reply.reply(wrapped);
          });
        } else {
          channel.setMessageHandler(null);
        }
      }
      {
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.HomeToolListHostAPI.slsTrack", getCodec());
        if (api != null) {
          channel.setMessageHandler((message, reply) -> {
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
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.HomeToolListHostAPI.contentSize", getCodec());
        if (api != null) {
          channel.setMessageHandler((message, reply) -> {
            Map<String, Object> wrapped = new HashMap<>();
            try {
              ArrayList<Object> args = (ArrayList<Object>) message;
              // Width and height must arrive as Dart doubles. Any other type throws
              // ClassCastException here, which goes back as an error reply.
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
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.HomeToolListHostAPI.handleToolList", getCodec());
        if (api != null) {
          channel.setMessageHandler((message, reply) -> {
            Map<String, Object> wrapped = new HashMap<>();
            try {
              ArrayList<Object> args = (ArrayList<Object>) message;
              // Same Number handling as eventID: an index of 3 may arrive as Integer and is
              // widened to 3L.
              Number indexArg = (Number)args.get(0);
              if (indexArg == null) {
                throw new NullPointerException("indexArg unexpectedly null.");
              }
              api.handleToolList(indexArg.longValue());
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

  private static class HomeToolListFlutterAPICodec extends StandardMessageCodec {
    public static final HomeToolListFlutterAPICodec INSTANCE = new HomeToolListFlutterAPICodec();

    @Override
    protected Object readValueOfType(byte type, @NonNull ByteBuffer buffer) {
      // This codec must stay identical to HomeToolListHostAPICodec. Both directions use the same
      // tags 128 and 129 for the same two types.
      switch (type) {
        case (byte)128:
          return HomeToolListConfig.fromMap((Map<String, Object>) readValue(buffer));
        case (byte)129:
          return HomeToolListModel.fromMap((Map<String, Object>) readValue(buffer));
        default:
          return super.readValueOfType(type, buffer);
      }
    }
    @Override
    protected void writeValue(@NonNull ByteArrayOutputStream stream, Object value) {
      if (value instanceof HomeToolListConfig) {
        stream.write(128);
        writeValue(stream, ((HomeToolListConfig) value).toMap());
      } else if (value instanceof HomeToolListModel) {
        stream.write(129);
        writeValue(stream, ((HomeToolListModel) value).toMap());
      } else {
        super.writeValue(stream, value);
      }
    }
  }

  /** 在flutter侧，native能访问的方法 */
  public static class HomeToolListFlutterAPI {
    private final @NonNull BinaryMessenger binaryMessenger;
    public HomeToolListFlutterAPI(@NonNull BinaryMessenger argBinaryMessenger){
      this.binaryMessenger = argBinaryMessenger;
    }
    /** Public interface for sending reply. */
    public interface Reply<T> {
      void reply(T reply);
    }
    /** The codec used by HomeToolListFlutterAPI. */
    static MessageCodec<Object> getCodec() {
      return HomeToolListFlutterAPICodec.INSTANCE;
    }

    /** 工具平台端配置信息
     * 更新配置信息
     */
    public void config(@NonNull HomeToolListConfig configArg, Reply<Void> callback) {
      // A new channel is made for each call on a fixed name, so no state is kept between calls.
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.HomeToolListFlutterAPI.config", getCodec());
      // Arguments travel as a one-element list that matches the Dart method's single parameter.
      // The reply payload is ignored and callback always receives null, so callback must be
      // non-null.
      channel.send(
          new ArrayList<Object>(Arrays.asList(configArg)),
          channelReply -> {
            callback.reply(null);
          });
    }
    /** 推荐工具列表
     * 传递推荐工具列表信息
     */
    public void updateToolList(@NonNull List<HomeToolListModel> toolListArg, Reply<Void> callback) {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.HomeToolListFlutterAPI.updateToolList", getCodec());
      channel.send(
          new ArrayList<Object>(Arrays.asList(toolListArg)),
          channelReply -> {
            callback.reply(null);
          });
    }
    /** 风补充数据 */
    public void updateWindSupplementaryInfo(@NonNull Map<String, Object> infoArg, Reply<Void> callback) {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(binaryMessenger, "dev.flutter.pigeon.HomeToolListFlutterAPI.updateWindSupplementaryInfo", getCodec());
      channel.send(
          new ArrayList<Object>(Arrays.asList(infoArg)),
          channelReply -> {
            callback.reply(null);
          });
    }
  }
}
