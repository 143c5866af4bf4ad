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
 * Groups the two directions of the home tab bridge: HomeTagHostAPI takes calls from Dart, and
 * HomeTagFlutterAPI sends calls to Dart. Channel names, argument order and map keys here must
 * match the Dart side exactly, or messages fail to decode or reach no handler.
 */
public class FGUIHomeTagAPI  {
  /**
   * Builds the error payload sent back to Dart. The keys "message", "code" and "details" are what
   * the Dart side reads from the reply map.
   */
  private static Map<String, Object> wrapError(Throwable exception) {
    Map<String, Object> errorMap = new HashMap<>();
    errorMap.put("message", exception.toString());
    errorMap.put("code", exception.getClass().getSimpleName());
    errorMap.put("details", "Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception));
    return errorMap;
  }

  /**
   * Native端钩子
   */
  public interface HomeTagHostAPI {

    /**
     * flutter端，上报埋点日志
     */
    void windTrack(@NonNull String eventName, @NonNull Long eventID, @NonNull Map<Object, Object> detailInfo);

    /**
     * flutter端，上报埋点日志
     */
    void slsTrack(@NonNull Map<Object, Object> info);

    /**
     * flutter端，处理TAB事件
     */
    void handleTag(@NonNull Long index);

    /**
     * flutter端，更新选中的TAB索引
     */
    void fUpdateSelectedIndex(@NonNull Long selectedIndex);


    /** The codec used by HomeTagHostAPI. */
    static MessageCodec<Object> getCodec() {
      return HomeTagHostAPICodec.INSTANCE;
    }
    /** Sets up an instance of `HomeTagHostAPI` to handle messages through the `binaryMessenger`. */
    static void setup(BinaryMessenger binaryMessenger, FGUIHomeTagAPI.HomeTagHostAPI api) {
      {
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(
                binaryMessenger, "dev.flutter.pigeon.HomeTagHostAPI.windTrack", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                Map<String, Object> wrapped = new HashMap<>();
                try {
                  // Dart sends the arguments as a positional list, so the indices below fix the
                  // parameter order: eventName, eventID, detailInfo.
                  ArrayList<Object> args = (ArrayList<Object>) message;
                  String eventNameArg = (String) args.get(0);
                  if (eventNameArg == null) {
                    throw new NullPointerException("eventNameArg unexpectedly null.");
                  }
                  // StandardMessageCodec decodes an integer as Integer when it fits 32 bits and as
                  // Long otherwise. Casting to Number and calling longValue() accepts both, e.g. 7
                  // arrives as Integer and is passed on as 7L.
                  Number eventIDArg = (Number) args.get(1);
                  if (eventIDArg == null) {
                    throw new NullPointerException("eventIDArg unexpectedly null.");
                  }
                  Map<Object, Object> detailInfoArg = (Map<Object, Object>) args.get(2);
                  if (detailInfoArg == null) {
                    throw new NullPointerException("detailInfoArg unexpectedly null.");
                  }
                  api.windTrack(eventNameArg, eventIDArg.longValue(), detailInfoArg);
                  // The methods return void, so the result entry is present with a null value.
                  wrapped.put("result", null);
                } catch (Error | RuntimeException exception) {
                  wrapped.put("error", wrapError(exception));
                }
                reply.reply(wrapped);
              });
        } else {
          // Removes any handler registered earlier on this channel name.
          channel.setMessageHandler(null);
        }
      }
      {
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(
                binaryMessenger, "dev.flutter.pigeon.HomeTagHostAPI.slsTrack", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                Map<String, Object> wrapped = new HashMap<>();
                try {
                  // A single argument at index 0 carrying the log fields.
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
                binaryMessenger, "dev.flutter.pigeon.HomeTagHostAPI.handleTag", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                Map<String, Object> wrapped = new HashMap<>();
                try {
                  ArrayList<Object> args = (ArrayList<Object>) message;
                  // Same Integer/Long handling as eventID; the index is widened to long before
                  // reaching the api.
                  Number indexArg = (Number) args.get(0);
                  if (indexArg == null) {
                    throw new NullPointerException("indexArg unexpectedly null.");
                  }
                  api.handleTag(indexArg.longValue());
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
                binaryMessenger, "dev.flutter.pigeon.HomeTagHostAPI.fUpdateSelectedIndex", getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                Map<String, Object> wrapped = new HashMap<>();
                try {
                  ArrayList<Object> args = (ArrayList<Object>) message;
                  // Same Integer/Long handling as eventID.
                  Number selectedIndexArg = (Number) args.get(0);
                  if (selectedIndexArg == null) {
                    throw new NullPointerException("selectedIndexArg unexpectedly null.");
                  }
                  api.fUpdateSelectedIndex(selectedIndexArg.longValue());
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

  private static class HomeTagHostAPICodec extends StandardMessageCodec {
    public static final HomeTagHostAPICodec INSTANCE = new HomeTagHostAPICodec();
    private HomeTagHostAPICodec() {}
    @Override
    protected Object readValueOfType(byte type, ByteBuffer buffer) {
      switch (type) {
        // Tag 128 marks a HomeTagConfig and 129 a HomeTagModel. These tags must stay identical to
        // writeValue below and to the Dart codec. Tags below 128 are left to
        // StandardMessageCodec's built-in types.
        case (byte) 128:        
          // The tag is followed by the object encoded as a plain map, so the map is read first and
          // then rebuilt with fromMap.
          return FGUIHomeTagAPI.HomeTagConfig.fromMap((Map<String, Object>) readValue(buffer));
        
        case (byte) 129:        
          return FGUIHomeTagAPI.HomeTagModel.fromMap((Map<String, Object>) readValue(buffer));
        
        default:        
          // Any other tag is a standard type such as a list, map, string or number.
          return super.readValueOfType(type, buffer);
        
      }
    }
    @Override
    protected void writeValue(ByteArrayOutputStream stream, Object value) {
      // Custom types are written as their tag byte followed by their toMap() result, mirroring
      // readValueOfType. A new model type needs a new tag in both methods and in both codecs.
      if (value instanceof FGUIHomeTagAPI.HomeTagConfig) {
        stream.write(128);
        writeValue(stream, ((FGUIHomeTagAPI.HomeTagConfig) value).toMap());
      } else 
      if (value instanceof FGUIHomeTagAPI.HomeTagModel) {
        stream.write(129);
        writeValue(stream, ((FGUIHomeTagAPI.HomeTagModel) value).toMap());
      } else 
{
        super.writeValue(stream, value);
      }
    }
  }

  /**
   * 配置信息
   */
  public static class HomeTagConfig {
    /**
     * 顶部内边距padding－top
     */
    private Double paddingTop;

    @Nullable
    public Double getPaddingTop() {
      return paddingTop;
    }

    public void setPaddingTop(@Nullable Double setterArg) {
      this.paddingTop = setterArg;
    }

    /**
     * 当前语言码
     */
    private Map<Object, Object> currentLocale;

    @Nullable
    public Map<Object, Object> getCurrentLocale() {
      return currentLocale;
    }

    public void setCurrentLocale(@Nullable Map<Object, Object> setterArg) {
      this.currentLocale = setterArg;
    }

    /**
     * 屏幕宽度
     */
    private Double screenWidth;

    @Nullable
    public Double getScreenWidth() {
      return screenWidth;
    }

    public void setScreenWidth(@Nullable Double setterArg) {
      this.screenWidth = setterArg;
    }

    /**
     * 屏幕高度
     */
    private Double screenHeight;

    @Nullable
    public Double getScreenHeight() {
      return screenHeight;
    }

    public void setScreenHeight(@Nullable Double setterArg) {
      this.screenHeight = setterArg;
    }

    /**
     * Fields not set on the builder stay null in the built config.
     */
    public static final class Builder {

      private @Nullable Double paddingTop;
      public @NonNull Builder setPaddingTop(@Nullable Double setterArg) {
        this.paddingTop = setterArg;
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

      public @NonNull HomeTagConfig build() {
        HomeTagConfig pigeonReturn = new HomeTagConfig();
        pigeonReturn.setPaddingTop(paddingTop);
        pigeonReturn.setCurrentLocale(currentLocale);
        pigeonReturn.setScreenWidth(screenWidth);
        pigeonReturn.setScreenHeight(screenHeight);
        return pigeonReturn;
      }
    }
    @NonNull
    Map<String, Object> toMap() {
      Map<String, Object> toMapResult = new HashMap<>();
      toMapResult.put("paddingTop", paddingTop);
      toMapResult.put("currentLocale", currentLocale);
      toMapResult.put("screenWidth", screenWidth);
      toMapResult.put("screenHeight", screenHeight);
      return toMapResult;
    }
    @NonNull
    static HomeTagConfig fromMap(@NonNull Map<String, Object> map) {
      HomeTagConfig pigeonResult = new HomeTagConfig();
      Object paddingTop = map.get("paddingTop");
      pigeonResult.setPaddingTop((Double) paddingTop);
      Object currentLocale = map.get("currentLocale");
      pigeonResult.setCurrentLocale((Map<Object, Object>)currentLocale);
      Object screenWidth = map.get("screenWidth");
      pigeonResult.setScreenWidth((Double) screenWidth);
      Object screenHeight = map.get("screenHeight");
      pigeonResult.setScreenHeight((Double) screenHeight);
      return pigeonResult;
    }
  }

  /**
   * One tab entry with normal and selected variants of its icon, title and title colour. Every
   * field may be null.
   */
  public static class HomeTagModel {
    /**
     * 正常状态的图标地址
     */
    private String icon;

    @Nullable
    public String getIcon() {
      return icon;
    }

    public void setIcon(@Nullable String setterArg) {
      this.icon = setterArg;
    }

    /**
     * 选中状态的图标地址
     */
    private String selectedIcon;

    @Nullable
    public String getSelectedIcon() {
      return selectedIcon;
    }

    public void setSelectedIcon(@Nullable String setterArg) {
      this.selectedIcon = setterArg;
    }

    /**
     * 正常状态的标题
     */
    private String title;

    @Nullable
    public String getTitle() {
      return title;
    }

    public void setTitle(@Nullable String setterArg) {
      this.title = setterArg;
    }

    /**
     * 选中状态的标题
     */
    private String selectedTitle;

    @Nullable
    public String getSelectedTitle() {
      return selectedTitle;
    }

    public void setSelectedTitle(@Nullable String setterArg) {
      this.selectedTitle = setterArg;
    }

    /**
     * 正常状态的标题字体色值
     */
    private String titleColor;

    @Nullable
    public String getTitleColor() {
      return titleColor;
    }

    public void setTitleColor(@Nullable String setterArg) {
      this.titleColor = setterArg;
    }

    /**
     * 选中状态的标题字体色值
     */
    private String selectedTitleColor;

    @Nullable
    public String getSelectedTitleColor() {
      return selectedTitleColor;
    }

    public void setSelectedTitleColor(@Nullable String setterArg) {
      this.selectedTitleColor = setterArg;
    }

    public static final class Builder {

      private @Nullable String icon;
      public @NonNull Builder setIcon(@Nullable String setterArg) {
        this.icon = setterArg;
        return this;
      }

      private @Nullable String selectedIcon;
      public @NonNull Builder setSelectedIcon(@Nullable String setterArg) {
        this.selectedIcon = setterArg;
        return this;
      }

      private @Nullable String title;
      public @NonNull Builder setTitle(@Nullable String setterArg) {
        this.title = setterArg;
        return this;
      }

      private @Nullable String selectedTitle;
      public @NonNull Builder setSelectedTitle(@Nullable String setterArg) {
        this.selectedTitle = setterArg;
        return this;
      }

      private @Nullable String titleColor;
      public @NonNull Builder setTitleColor(@Nullable String setterArg) {
        this.titleColor = setterArg;
        return this;
      }

      private @Nullable String selectedTitleColor;
      public @NonNull Builder setSelectedTitleColor(@Nullable String setterArg) {
        this.selectedTitleColor = setterArg;
        return this;
      }

      public @NonNull HomeTagModel build() {
        HomeTagModel pigeonReturn = new HomeTagModel();
        pigeonReturn.setIcon(icon);
        pigeonReturn.setSelectedIcon(selectedIcon);
        pigeonReturn.setTitle(title);
        pigeonReturn.setSelectedTitle(selectedTitle);
        pigeonReturn.setTitleColor(titleColor);
        pigeonReturn.setSelectedTitleColor(selectedTitleColor);
        return pigeonReturn;
      }
    }
    @NonNull
    Map<String, Object> toMap() {
      Map<String, Object> toMapResult = new HashMap<>();
      toMapResult.put("icon", icon);
      toMapResult.put("selectedIcon", selectedIcon);
      toMapResult.put("title", title);
      toMapResult.put("selectedTitle", selectedTitle);
      toMapResult.put("titleColor", titleColor);
      toMapResult.put("selectedTitleColor", selectedTitleColor);
      return toMapResult;
    }
    @NonNull
    static HomeTagModel fromMap(@NonNull Map<String, Object> map) {
      HomeTagModel pigeonResult = new HomeTagModel();
      Object icon = map.get("icon");
      pigeonResult.setIcon((String)icon);
      Object selectedIcon = map.get("selectedIcon");
      pigeonResult.setSelectedIcon((String)selectedIcon);
      Object title = map.get("title");
      pigeonResult.setTitle((String)title);
      Object selectedTitle = map.get("selectedTitle");
      pigeonResult.setSelectedTitle((String)selectedTitle);
      Object titleColor = map.get("titleColor");
      pigeonResult.setTitleColor((String)titleColor);
      Object selectedTitleColor = map.get("selectedTitleColor");
      pigeonResult.setSelectedTitleColor((String)selectedTitleColor);
      return pigeonResult;
    }
  }

  /**
   * Flutter钩子
   */
  public static class HomeTagFlutterAPI {
    private final BinaryMessenger binaryMessenger;
    public HomeTagFlutterAPI(BinaryMessenger argBinaryMessenger){
      this.binaryMessenger = argBinaryMessenger;
    }
    /**
     * Completion callback for calls to Flutter. Every method here passes null to it.
     */
    public interface Reply<T> {
      void reply(T reply);
    }
    static MessageCodec<Object> getCodec() {
      return HomeTagFlutterAPICodec.INSTANCE;
    }

    /**
     * native端.更新配置信息
     */
    public void config(@NonNull HomeTagConfig configArg, Reply<Void> callback) {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger, "dev.flutter.pigeon.HomeTagFlutterAPI.config", getCodec());
      // The callback runs with null whatever Flutter replies; the content of channelReply is not
      // inspected.
      channel.send(
          new ArrayList<Object>(Arrays.asList(configArg)),
          channelReply -> {
            callback.reply(null);
          });
    }

    /**
     * native端.更新样式值
     */
    public void updateStyleValue(@NonNull Double styleValueArg, Reply<Void> callback) {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger, "dev.flutter.pigeon.HomeTagFlutterAPI.updateStyleValue", getCodec());
      channel.send(
          new ArrayList<Object>(Arrays.asList(styleValueArg)),
          channelReply -> {
            callback.reply(null);
          });
    }

    /**
     * native端.更新TAB列表
     */
    public void updateTags(@NonNull List<HomeTagModel> tagsArg, Reply<Void> callback) {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger, "dev.flutter.pigeon.HomeTagFlutterAPI.updateTags", getCodec());
      // The whole list becomes the single argument at index 0, so Flutter receives a one-element
      // list whose element is the tag list.
      channel.send(
          new ArrayList<Object>(Arrays.asList(tagsArg)),
          channelReply -> {
            callback.reply(null);
          });
    }

    /**
     * native端.更新选中的TAB索引
     */
    public void selectedIndex(@Nullable Long selectedIndexArg, Reply<Void> callback) {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger, "dev.flutter.pigeon.HomeTagFlutterAPI.selectedIndex", getCodec());
      channel.send(
          new ArrayList<Object>(Arrays.asList(selectedIndexArg)),
          channelReply -> {
            callback.reply(null);
          });
    }

    /**
     * native端.更新选中的TAB索引
     */
    public void updateSelectedIndex(@NonNull Long selectedIndexArg, @NonNull Boolean shouldScrollArg, Reply<Void> callback) {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger, "dev.flutter.pigeon.HomeTagFlutterAPI.updateSelectedIndex", getCodec());
      // The order is index then shouldScroll, and Dart reads them by position.
      channel.send(
          new ArrayList<Object>(Arrays.asList(selectedIndexArg, shouldScrollArg)),
          channelReply -> {
            callback.reply(null);
          });
    }

    /**
     * native端.更新TAB列表、选中的TAB索引
     */
    public void updateTagsAndSelectedIndex(@NonNull List<HomeTagModel> tagsArg, @NonNull Long selectedIndexArg, Reply<Void> callback) {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger, "dev.flutter.pigeon.HomeTagFlutterAPI.updateTagsAndSelectedIndex", getCodec());
      // The tag list goes at index 0 and the selected index at index 1.
      channel.send(
          new ArrayList<Object>(Arrays.asList(tagsArg, selectedIndexArg)),
          channelReply -> {
            callback.reply(null);
          });
    }

    /**
     * native端.更新补充信息
     */
    public void updateWindSupplementaryInfo(@NonNull Map<String, Object> infoArg, Reply<Void> callback) {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger, "dev.flutter.pigeon.HomeTagFlutterAPI.updateWindSupplementaryInfo", getCodec());
      // The map is sent as one argument. Its values must be types the codec can write, meaning
      // standard types or the two models.
      channel.send(
          new ArrayList<Object>(Arrays.asList(infoArg)),
          channelReply -> {
            callback.reply(null);
          });
    }
  }
  /**
   * Same tags and layout as HomeTagHostAPICodec, because config and tag models are also sent in
   * this direction.
   */
  private static class HomeTagFlutterAPICodec extends StandardMessageCodec {
    public static final HomeTagFlutterAPICodec INSTANCE = new HomeTagFlutterAPICodec();
    private HomeTagFlutterAPICodec() {}
    @Override
    protected Object readValueOfType(byte type, ByteBuffer buffer) {
      switch (type) {
        case (byte) 128:        
          return FGUIHomeTagAPI.HomeTagConfig.fromMap((Map<String, Object>) readValue(buffer));
        
        case (byte) 129:        
          return FGUIHomeTagAPI.HomeTagModel.fromMap((Map<String, Object>) readValue(buffer));
        
        default:        
          return super.readValueOfType(type, buffer);
        
      }
    }
    @Override
    protected void writeValue(ByteArrayOutputStream stream, Object value) {
      if (value instanceof FGUIHomeTagAPI.HomeTagConfig) {
        stream.write(128);
        writeValue(stream, ((FGUIHomeTagAPI.HomeTagConfig) value).toMap());
      } else 
      if (value instanceof FGUIHomeTagAPI.HomeTagModel) {
        stream.write(129);
        writeValue(stream, ((FGUIHomeTagAPI.HomeTagModel) value).toMap());
      } else 
{
        super.writeValue(stream, value);
      }
    }
  }
}
