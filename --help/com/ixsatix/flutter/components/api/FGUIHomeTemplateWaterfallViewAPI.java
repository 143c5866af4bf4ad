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
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Generated class from Pigeon. */
@SuppressWarnings({"unused", "unchecked", "CodeBlock2Expr", "RedundantSuppression"})
public class FGUIHomeTemplateWaterfallViewAPI {
  
  /** Generated class from Pigeon that represents data sent in messages. */
  public static class HomeTemplateWaterfallViewConfig {
    private @Nullable String categoryName;

    public @Nullable String getCategoryName() {
      return categoryName;
    }

    public void setCategoryName(@Nullable String setterArg) {
      this.categoryName = setterArg;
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

      private @Nullable String categoryName;

      public @NonNull Builder setCategoryName(@Nullable String setterArg) {
        this.categoryName = setterArg;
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
       * Each call makes a new instance from the builder's current values, so a builder can be
       * reused. Maps are passed on by reference, not copied.
       */
      public @NonNull HomeTemplateWaterfallViewConfig build() {
        HomeTemplateWaterfallViewConfig pigeonReturn = new HomeTemplateWaterfallViewConfig();
        pigeonReturn.setCategoryName(categoryName);
        pigeonReturn.setCurrentLocale(currentLocale);
        pigeonReturn.setScreenWidth(screenWidth);
        pigeonReturn.setScreenHeight(screenHeight);
        return pigeonReturn;
      }
    }

    /**
     * Null fields are still written as keys with null values, so the receiver always sees all four
     * keys. The key strings must match fromMap and the Dart field names.
     */
    @NonNull Map<String, Object> toMap() {
      Map<String, Object> toMapResult = new HashMap<>();
      toMapResult.put("categoryName", categoryName);
      toMapResult.put("currentLocale", currentLocale);
      toMapResult.put("screenWidth", screenWidth);
      toMapResult.put("screenHeight", screenHeight);
      return toMapResult;
    }

    /**
     * A missing key yields null for that field, and a value of another type throws
     * ClassCastException.
     */
    static @NonNull HomeTemplateWaterfallViewConfig fromMap(@NonNull Map<String, Object> map) {
      HomeTemplateWaterfallViewConfig pigeonResult = new HomeTemplateWaterfallViewConfig();
      pigeonResult.setCategoryName((String) map.get("categoryName"));
      pigeonResult.setCurrentLocale((Map<Object, Object>) map.get("currentLocale"));
      pigeonResult.setScreenWidth((Double) map.get("screenWidth"));
      pigeonResult.setScreenHeight((Double) map.get("screenHeight"));
      return pigeonResult;
    }
  }

  /** Generated class from Pigeon that represents data sent in messages. */
  public static class HomeTemplateWaterfallViewModel {
    private @Nullable Long materialId;

    public @Nullable Long getMaterialId() {
      return materialId;
    }

    public void setMaterialId(@Nullable Long setterArg) {
      this.materialId = setterArg;
    }

    private @Nullable String title;

    public @Nullable String getTitle() {
      return title;
    }

    public void setTitle(@Nullable String setterArg) {
      this.title = setterArg;
    }

    private @Nullable String backgroundColor;

    public @Nullable String getBackgroundColor() {
      return backgroundColor;
    }

    public void setBackgroundColor(@Nullable String setterArg) {
      this.backgroundColor = setterArg;
    }

    private @Nullable String type;

    public @Nullable String getType() {
      return type;
    }

    public void setType(@Nullable String setterArg) {
      this.type = setterArg;
    }
    
    private @Nullable String templateType;

    public @Nullable String getTemplateType() {
      return templateType;
    }

    public void setTemplateType(@Nullable String setterArg) {
      this.templateType = setterArg;
    }

    private @Nullable String imageUrl;

    public @Nullable String getImageUrl() {
      return imageUrl;
    }

    public void setImageUrl(@Nullable String setterArg) {
      this.imageUrl = setterArg;
    }

    private @Nullable Double imageWidth;

    public @Nullable Double getImageWidth() {
      return imageWidth;
    }

    public void setImageWidth(@Nullable Double setterArg) {
      this.imageWidth = setterArg;
    }

    private @Nullable Double imageHeight;

    public @Nullable Double getImageHeight() {
      return imageHeight;
    }

    public void setImageHeight(@Nullable Double setterArg) {
      this.imageHeight = setterArg;
    }

    private @Nullable String schemeUrl;

    public @Nullable String getSchemeUrl() {
      return schemeUrl;
    }

    public void setSchemeUrl(@Nullable String setterArg) {
      this.schemeUrl = setterArg;
    }

    private @Nullable Long userOverRole;

    public @Nullable Long getUserOverRole() {
      return userOverRole;
    }

    public void setUserOverRole(@Nullable Long setterArg) {
      this.userOverRole = setterArg;
    }

    private @Nullable Long price;

    public @Nullable Long getPrice() {
      return price;
    }

    public void setPrice(@Nullable Long setterArg) {
      this.price = setterArg;
    }

    private @Nullable String paymentTag;

    public @Nullable String getPaymentTag() {
      return paymentTag;
    }

    public void setPaymentTag(@Nullable String setterArg) {
      this.paymentTag = setterArg;
    }

    private @Nullable Map<Object, Object> extData;

    public @Nullable Map<Object, Object> getExtData() {
      return extData;
    }

    public void setExtData(@Nullable Map<Object, Object> setterArg) {
      this.extData = setterArg;
    }

    private @Nullable Boolean isMarketAdvert;

    public @Nullable Boolean getIsMarketAdvert() {
      return isMarketAdvert;
    }

    public void setIsMarketAdvert(@Nullable Boolean setterArg) {
      this.isMarketAdvert = setterArg;
    }

    public static final class Builder {

      private @Nullable Long materialId;

      public @NonNull Builder setMaterialId(@Nullable Long setterArg) {
        this.materialId = setterArg;
        return this;
      }

      private @Nullable String title;

      public @NonNull Builder setTitle(@Nullable String setterArg) {
        this.title = setterArg;
        return this;
      }

      private @Nullable String backgroundColor;

      public @NonNull Builder setBackgroundColor(@Nullable String setterArg) {
        this.backgroundColor = setterArg;
        return this;
      }

      private @Nullable String type;

      public @NonNull Builder setType(@Nullable String setterArg) {
        this.type = setterArg;
        return this;
      }

      private @Nullable String templateType;

      public @NonNull Builder setTemplateType(@Nullable String setterArg) {
        this.templateType = setterArg;
        return this;
      }

      private @Nullable String imageUrl;

      public @NonNull Builder setImageUrl(@Nullable String setterArg) {
        this.imageUrl = setterArg;
        return this;
      }

      private @Nullable Double imageWidth;

      public @NonNull Builder setImageWidth(@Nullable Double setterArg) {
        this.imageWidth = setterArg;
        return this;
      }

      private @Nullable Double imageHeight;

      public @NonNull Builder setImageHeight(@Nullable Double setterArg) {
        this.imageHeight = setterArg;
        return this;
      }

      private @Nullable String schemeUrl;

      public @NonNull Builder setSchemeUrl(@Nullable String setterArg) {
        this.schemeUrl = setterArg;
        return this;
      }

      private @Nullable Long userOverRole;

      public @NonNull Builder setUserOverRole(@Nullable Long setterArg) {
        this.userOverRole = setterArg;
        return this;
      }

      private @Nullable Long price;

      public @NonNull Builder setPrice(@Nullable Long setterArg) {
        this.price = setterArg;
        return this;
      }

      private @Nullable String paymentTag;

      public @NonNull Builder setPaymentTag(@Nullable String setterArg) {
        this.paymentTag = setterArg;
        return this;
      }

      private @Nullable Map<Object, Object> extData;

      public @NonNull Builder setExtData(@Nullable Map<Object, Object> setterArg) {
        this.extData = setterArg;
        return this;
      }

      private @Nullable Boolean isMarketAdvert;

      public @NonNull Builder setIsMarketAdvert(@Nullable Boolean setterArg) {
        this.isMarketAdvert = setterArg;
        return this;
      }

      /**
       * Each call makes a new instance from the current values, and extData is shared by reference
       * with the builder.
       */
      public @NonNull HomeTemplateWaterfallViewModel build() {
        HomeTemplateWaterfallViewModel pigeonReturn = new HomeTemplateWaterfallViewModel();
        pigeonReturn.setMaterialId(materialId);
        pigeonReturn.setTitle(title);
        pigeonReturn.setBackgroundColor(backgroundColor);
        pigeonReturn.setType(type);
        pigeonReturn.setTemplateType(templateType);
        pigeonReturn.setImageUrl(imageUrl);
        pigeonReturn.setImageWidth(imageWidth);
        pigeonReturn.setImageHeight(imageHeight);
        pigeonReturn.setSchemeUrl(schemeUrl);
        pigeonReturn.setUserOverRole(userOverRole);
        pigeonReturn.setPrice(price);
        pigeonReturn.setPaymentTag(paymentTag);
        pigeonReturn.setExtData(extData);
        pigeonReturn.setIsMarketAdvert(isMarketAdvert);
        return pigeonReturn;
      }
    }

    /**
     * Keys must match fromMap and the Dart field names exactly. Null fields are sent as explicit
     * nulls.
     */
    @NonNull Map<String, Object> toMap() {
      Map<String, Object> toMapResult = new HashMap<>();
      toMapResult.put("materialId", materialId);
      toMapResult.put("title", title);
      toMapResult.put("backgroundColor", backgroundColor);
      toMapResult.put("type", type);
      toMapResult.put("templateType", templateType);
      toMapResult.put("imageUrl", imageUrl);
      toMapResult.put("imageWidth", imageWidth);
      toMapResult.put("imageHeight", imageHeight);
      toMapResult.put("schemeUrl", schemeUrl);
      toMapResult.put("userOverRole", userOverRole);
      toMapResult.put("price", price);
      toMapResult.put("paymentTag", paymentTag);
      toMapResult.put("extData", extData);
      toMapResult.put("isMarketAdvert", isMarketAdvert);
      return toMapResult;
    }

    /**
     * Missing keys give null fields. Only the three Long fields accept two boxed types; every
     * other field is cast directly.
     */
    static @NonNull HomeTemplateWaterfallViewModel fromMap(@NonNull Map<String, Object> map) {
      HomeTemplateWaterfallViewModel pigeonResult = new HomeTemplateWaterfallViewModel();
      Object materialId = map.get("materialId");
      // The standard codec decodes a Dart int as Integer when it fits in 32 bits and as Long
      // otherwise, so a plain Long cast would throw for small ids. The inner ternary unboxes both
      // branches and widens to long, which is why null is ruled out first. For example, 42 arrives
      // as Integer and is stored as 42L.
      pigeonResult.setMaterialId(
          (materialId == null)
              ? null
              : ((materialId instanceof Integer) ? (Integer) materialId : (Long) materialId));
      pigeonResult.setTitle((String) map.get("title"));
      pigeonResult.setBackgroundColor((String) map.get("backgroundColor"));
      pigeonResult.setType((String) map.get("type"));
      pigeonResult.setTemplateType((String) map.get("templateType"));
      pigeonResult.setImageUrl((String) map.get("imageUrl"));
      pigeonResult.setImageWidth((Double) map.get("imageWidth"));
      pigeonResult.setImageHeight((Double) map.get("imageHeight"));
      pigeonResult.setSchemeUrl((String) map.get("schemeUrl"));
      Object userOverRole = map.get("userOverRole");
      // Same Integer-or-Long widening as materialId: a value above 2147483647 arrives as Long, and
      // smaller ones arrive as Integer.
      pigeonResult.setUserOverRole(
          (userOverRole == null)
              ? null
              : ((userOverRole instanceof Integer)
                  ? (Integer) userOverRole
                  : (Long) userOverRole));
      Object price = map.get("price");
      // Same widening as materialId, so a price of 0 or 199 arrives as Integer and is stored as
      // Long.
      pigeonResult.setPrice(
          (price == null) ? null : ((price instanceof Integer) ? (Integer) price : (Long) price));
      pigeonResult.setPaymentTag((String) map.get("paymentTag"));
      pigeonResult.setExtData((Map<Object, Object>) map.get("extData"));
      pigeonResult.setIsMarketAdvert((Boolean) map.get("isMarketAdvert"));
      return pigeonResult;
    }
  }

  // Implemented on the Android side; setup routes each Dart call to the method of the same name.
  // Arguments marked NonNull are checked before the call, so these methods never receive null for
  // them.
  public interface HomeTemplateWaterfallViewHostAPI {
    void windTrack(
            @NonNull String eventName,
            @NonNull Long eventID,
            @NonNull Map<Object, Object> detailInfo
    );

    void slsTrack(@NonNull Map<Object, Object> info);

    void handleRefresh();

    void handleLoad();

    void handleOpenURL(@NonNull String url, @NonNull Map<Object, Object> parameters);

    void handleScroll(@NonNull Double scrollY);

    /** The codec used by HomeTemplateWaterfallViewHostAPI. */
    static @NonNull
    MessageCodec<Object> getCodec() {
      // Shared singleton that knows the two custom types, so both can cross this channel in either
      // direction.
      return HomeTemplateWaterfallViewHostAPICodec.INSTANCE;
    }
    /** Sets up an instance of `HomeTemplateWaterfallViewHostAPI` to handle messages through the `binaryMessenger`. */
    static void setup(BinaryMessenger binaryMessenger, HomeTemplateWaterfallViewHostAPI api) {
      {
        // The channel name must match the Dart side exactly, or calls made under another name
        // never reach this handler.
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(
                binaryMessenger,
                "dev.flutter.pigeon.HomeTemplateWaterfallViewHostAPI.windTrack",
                getCodec());
        // A null api removes the handler, so calling setup again with null detaches every method.
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                Map<String, Object> wrapped = new HashMap<>();
                try {
                  // Arguments arrive positionally as a list in Dart's parameter order: name, id,
                  // detail map.
                  ArrayList<Object> args = (ArrayList<Object>) message;
                  String eventNameArg = (String) args.get(0);
                  // A null argument becomes an NPE that is caught below and sent back as an error
                  // reply instead of reaching api.
                  if (eventNameArg == null) {
                    throw new NullPointerException("eventNameArg unexpectedly null.");
                  }
                  // Read as Number rather than Long, because a small eventID is decoded as
                  // Integer. longValue() turns either box into the long the interface expects.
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
                // Replying on both paths lets the Dart call complete whether or not api threw.
                reply.reply(wrapped);
              });
        } else {
          channel.setMessageHandler(null);
        }
      }
      {
        BasicMessageChannel<Object> channel =
            new BasicMessageChannel<>(
                binaryMessenger,
                "dev.flutter.pigeon.HomeTemplateWaterfallViewHostAPI.slsTrack",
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
                binaryMessenger,
                "dev.flutter.pigeon.HomeTemplateWaterfallViewHostAPI.handleRefresh",
                getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                // handleRefresh takes no arguments, so the incoming message is not read.
                Map<String, Object> wrapped = new HashMap<>();
                try {
                  api.handleRefresh();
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
                binaryMessenger,
                "dev.flutter.pigeon.HomeTemplateWaterfallViewHostAPI.handleLoad",
                getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                Map<String, Object> wrapped = new HashMap<>();
                try {
                  api.handleLoad();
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
                binaryMessenger,
                "dev.flutter.pigeon.HomeTemplateWaterfallViewHostAPI.handleOpenURL",
                getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                Map<String, Object> wrapped = new HashMap<>();
                try {
                  // Order is url first, then the parameters map; both are required.
                  ArrayList<Object> args = (ArrayList<Object>) message;
                  String urlArg = (String) args.get(0);
                  if (urlArg == null) {
                    throw new NullPointerException("urlArg unexpectedly null.");
                  }
                  Map<Object, Object> parametersArg = (Map<Object, Object>) args.get(1);
                  if (parametersArg == null) {
                    throw new NullPointerException("parametersArg unexpectedly null.");
                  }
                  api.handleOpenURL(urlArg, parametersArg);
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
                binaryMessenger,
                "dev.flutter.pigeon.HomeTemplateWaterfallViewHostAPI.handleScroll",
                getCodec());
        if (api != null) {
          channel.setMessageHandler(
              (message, reply) -> {
                Map<String, Object> wrapped = new HashMap<>();
                try {
                  ArrayList<Object> args = (ArrayList<Object>) message;
                  // A Dart double decodes as Double, so no Integer or Long widening is needed
                  // here, unlike eventID.
                  Double scrollYArg = (Double) args.get(0);
                  if (scrollYArg == null) {
                    throw new NullPointerException("scrollYArg unexpectedly null.");
                  }
                  api.handleScroll(scrollYArg);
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

  /** Generated class from Pigeon that represents Flutter messages that can be called from Java. */
  public static class HomeTemplateWaterfallViewFlutterAPI {
    /**
     * All Flutter-bound calls go through this messenger, and each call creates a fresh channel
     * object on it.
     */
    private final @NonNull BinaryMessenger binaryMessenger;

    public HomeTemplateWaterfallViewFlutterAPI(@NonNull BinaryMessenger argBinaryMessenger) {
      this.binaryMessenger = argBinaryMessenger;
    }
    public interface Reply<T> {
      void reply(T reply);
    }
    /** The codec used by HomeTemplateWaterfallViewFlutterAPI. */
    static @NonNull MessageCodec<Object> getCodec() {
      return HomeTemplateWaterfallViewFlutterAPICodec.INSTANCE;
    }

    /**
     * callback receives null once Dart replies, whatever the reply holds, so an error from Dart is
     * not reported here. callback must not be null, or the reply handler throws.
     */
    public void config(
            @NonNull HomeTemplateWaterfallViewConfig configArg,
            Reply<Void> callback
    ) {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger,
              "dev.flutter.pigeon.HomeTemplateWaterfallViewFlutterAPI.config",
              getCodec());
      // Sent as a one-element list; the config itself is written with tag 128 by the Flutter
      // codec.
      ArrayList<Object> channelArgs = new ArrayList<>(
          Collections.singletonList(configArg));
      channel.send(
          channelArgs,
          channelReply -> {
            callback.reply(null);
          });
    }

    public void scrollTo(
            @NonNull Double scrollYArg,
            @NonNull Boolean animatedArg,
            Reply<Void> callback
    ) {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger,
              "dev.flutter.pigeon.HomeTemplateWaterfallViewFlutterAPI.scrollTo",
              getCodec());
      // Order must match the Dart parameters: scroll offset, then the animated flag.
      ArrayList<Object> channelArgs = new ArrayList<>(
          Arrays.asList(scrollYArg, animatedArg));
      channel.send(
          channelArgs,
          channelReply -> {
            callback.reply(null);
          });
    }

    public void loadData(
            @NonNull Boolean replaceArg,
            @NonNull List<HomeTemplateWaterfallViewModel> datasArg,
            Reply<Void> callback
    ) {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger,
              "dev.flutter.pigeon.HomeTemplateWaterfallViewFlutterAPI.loadData",
              getCodec());
      // replaceArg comes first to match the Dart parameters, and each model in datasArg is written
      // with tag 129.
      ArrayList<Object> channelArgs = new ArrayList<>(
          Arrays.asList(replaceArg, datasArg));
      channel.send(
          channelArgs,
          channelReply -> {
            callback.reply(null);
          });
    }

    public void clear(
            Reply<Void> callback
    ) {
      BasicMessageChannel<Object> channel =
          new BasicMessageChannel<>(
              binaryMessenger,
              "dev.flutter.pigeon.HomeTemplateWaterfallViewFlutterAPI.clear",
              getCodec());
      // With no arguments the message is null, not an empty list.
      channel.send(null,
          channelReply -> {
            callback.reply(null);
          });
    }

    public void updateWindSupplementaryInfo(
            @NonNull  Map<String, Object> info,
            Reply<Void> callback
    ) {
      BasicMessageChannel<Object> channel =
              new BasicMessageChannel<>(
                      binaryMessenger,
                      "dev.flutter.pigeon.HomeTemplateWaterfallViewFlutterAPI.updateWindSupplementaryInfo",
                      getCodec());
      // Values in info must be types the codec can write, or send throws while encoding.
      ArrayList<Object> channelArgs = new ArrayList<>(Collections.singletonList(info));
      channel.send(
              channelArgs,
              channelReply -> {
                callback.reply(null);
              });
    }
  }
  private static class HomeTemplateWaterfallViewFlutterAPICodec extends StandardMessageCodec {
    /**
     * Stateless singleton shared by every channel of HomeTemplateWaterfallViewFlutterAPI.
     */
    public static final HomeTemplateWaterfallViewFlutterAPICodec INSTANCE =
        new HomeTemplateWaterfallViewFlutterAPICodec();

    private HomeTemplateWaterfallViewFlutterAPICodec() {}

    @Override
    protected Object readValueOfType(byte type, @NonNull ByteBuffer buffer) {
      switch (type) {
        // Tag 128 marks a HomeTemplateWaterfallViewConfig and tag 129 a
        // HomeTemplateWaterfallViewModel. Both sit above the standard codec's own type bytes and
        // must match writeValue below, the host codec and the Dart codec. The payload after the
        // tag is the map built by toMap.
        case (byte) 128:
          return HomeTemplateWaterfallViewConfig.fromMap((Map<String, Object>) readValue(buffer));

        case (byte) 129:
          return HomeTemplateWaterfallViewModel.fromMap((Map<String, Object>) readValue(buffer));

        default:
          return super.readValueOfType(type, buffer);
      }
    }

    @Override
    protected void writeValue(@NonNull ByteArrayOutputStream stream, Object value) {
      // Each custom object is written as its tag byte followed by its map, which super encodes.
      // Lists, such as the loadData models, pass each element back through this override, so
      // nested models are tagged too.
      if (value instanceof HomeTemplateWaterfallViewConfig) {
        stream.write(128);
        writeValue(stream, ((HomeTemplateWaterfallViewConfig) value).toMap());
      } else     if (value instanceof HomeTemplateWaterfallViewModel) {
        stream.write(129);
        writeValue(stream, ((HomeTemplateWaterfallViewModel) value).toMap());
      } else
      {
        super.writeValue(stream, value);
      }
    }
  }
  private static class HomeTemplateWaterfallViewHostAPICodec extends StandardMessageCodec {
    public static final HomeTemplateWaterfallViewHostAPICodec INSTANCE =
        new HomeTemplateWaterfallViewHostAPICodec();

    private HomeTemplateWaterfallViewHostAPICodec() {}

    @Override
    protected Object readValueOfType(byte type, @NonNull ByteBuffer buffer) {
      // Must use the same tags as HomeTemplateWaterfallViewFlutterAPICodec, because both
      // directions carry these two types.
      switch (type) {
        case (byte) 128:
          return HomeTemplateWaterfallViewConfig.fromMap((Map<String, Object>) readValue(buffer));

        case (byte) 129:
          return HomeTemplateWaterfallViewModel.fromMap((Map<String, Object>) readValue(buffer));

        default:
          return super.readValueOfType(type, buffer);
      }
    }

    @Override
    protected void writeValue(@NonNull ByteArrayOutputStream stream, Object value) {
      // Mirror of the Flutter codec's writeValue. Changing a tag here without changing it there
      // and on the Dart side breaks decoding of that type.
      if (value instanceof HomeTemplateWaterfallViewConfig) {
        stream.write(128);
        writeValue(stream, ((HomeTemplateWaterfallViewConfig) value).toMap());
      } else     if (value instanceof HomeTemplateWaterfallViewModel) {
        stream.write(129);
        writeValue(stream, ((HomeTemplateWaterfallViewModel) value).toMap());
      } else
      {
        super.writeValue(stream, value);
      }
    }
  }
  // Builds the error map sent back to Dart. "message" is toString, which holds the class name and
  // the message; "code" is the simple class name; "details" holds the cause and the full stack
  // trace. For example, a null url gives code "NullPointerException" and message
  // "java.lang.NullPointerException: urlArg unexpectedly null."
  @NonNull
  private static Map<String, Object> wrapError(@NonNull Throwable exception) {
    Map<String, Object> errorMap = new HashMap<>();
    errorMap.put("message", exception.toString());
    errorMap.put("code", exception.getClass().getSimpleName());
    errorMap.put(
        "details", "Cause: " + exception.getCause() + ", Stacktrace: " + Log.getStackTraceString(exception));
    return errorMap;
  }
}
