/*
 * A static Java front end to the native text engine. It keeps initialization state, forwards font
 * lookups to a registered Callback, and wraps each native measuring, fitting or rendering call.
 * Call initAsset first, then any layout call. Each layout call runs initICU, which can succeed
 * only after initAsset has run and caches a success. Until ICU is ready, a layout call returns
 * null (1.0f for scaleFactor), or throws a RuntimeException instead when debug mode was set. The
 * short overloads default scaleFactor to 1 and compactMode to false. Native out-parameters are
 * allocated here and packed into a Screenshot or TextShapeResult.
 */
package com.ixsatix.gdcanvasview.text;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
import android.util.SizeF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.ixsatix.gdcanvasview.engine.loader.FlutterLoader;

import java.io.File;
import java.util.List;

public class TextJNI {

  /**
   * Supplies font metadata to fontInfo and subFontInfo; when no callback is registered, both
   * return null.
   */
  public interface Callback {

    FontInfo fontInfo(@NonNull String fontFamily);

    List<FontInfo> subFontInfo(@NonNull String fontFamily);

  }

  /**
   * Updated on every initAsset call, including calls after the first. It decides whether a missing
   * ICU throws or returns a fallback value.
   */
  private static boolean mIsDebug = false;
  /**
   * Guards nativeInitAsset so it runs once, and initICU refuses to run until this flag is true.
   */
  private static boolean mAssetInitalized = false;
  /**
   * Becomes true only after nativeInitICU succeeds, so a failed attempt is retried on the next
   * layout call.
   */
  private static boolean mIcuInitalized = false;
  private static Callback callback;

  static {
      // Loads the native libraries when the class initializes, before any native method here is
      // bound. FlutterLoader skips the load if an earlier load succeeded, and only logs a failure.
      FlutterLoader.getInstance().loadLibrary();
  }

  /**
   * Returns a native handle for the element, which must later be released through deleteText. This
   * call does not check ICU initialization.
   */
  public static long createText(@NonNull ITextElement element){
    long handle = nativeCreateText(element);
    return handle;
  }

  public static void deleteText(long handle) {
    // A zero handle is ignored, so deleting an unset handle does nothing.
    if (handle != 0){
      nativeDeleteText(handle);
    }
  }

  /**
   * 获取当前字体的字体信息
   *
   * @param fontFamily 字体
   */
  public static FontInfo fontInfo(@NonNull String fontFamily) {
    if (callback != null) {
      return callback.fontInfo(fontFamily);
    }
    return null;
  }

  /**
   * 初始化外部C++库
   *
   * @param manager assets
   * @param isDebug 调试模式
   */
  public static void initAsset(@NonNull AssetManager manager, boolean isDebug) {
    // The debug flag changes even when assets were already initialized.
    mIsDebug = isDebug;
    if (!mAssetInitalized) {
      nativeInitAsset("xtext", manager);
      mAssetInitalized = true;
    }
  }

  public static boolean initICU() {
    // Before initAsset, this returns false without touching native code. Once ICU is ready, it
    // returns true without loading the data again.
    if (!mAssetInitalized || mIcuInitalized){
      return mIcuInitalized;
    }
    // The data file name is resolved against the asset root set up by initAsset.
    mIcuInitalized = nativeInitICU("icudtl.dat");
    return mIcuInitalized;
  }

  @Nullable
  public static String joinedString(@Nullable String subString, @Nullable String queryString) {
    // If both arguments are null or empty, this returns null without a native call. If only one
    // side is empty, the call still goes to native code; for example, (null, "Bold") is joined
    // there.
    if ( (subString == null || subString.length() == 0) && (queryString == null || queryString.length() == 0) ){
      return null;
    }
    return nativeJoinedString(subString, queryString);
  }

  /**
   * 注册字体
   *
   * @param pid 字体资源pid
   * @param family 字体兜底字体名前缀
   * @param subfont 次级字体
   * @param filename 字体文件路径
   */
  public static void registerFont(int pid, String family, @NonNull String fontName, @NonNull String subfont,
      @NonNull String filename) {
    File file = new File(filename);
    // A missing font file makes this return silently, so the caller gets no signal that the font
    // was not registered.
    if (!file.exists()){
      return;
    }
    nativeRegisterFont(pid, family, fontName, subfont, filename);
  }

  /**
   * 获取渲染文字图形的RectF
   *
   * @param element 文字元素
   * @return 图形渲染RectF
   */
  @Nullable
  public static RectF renderRect(@NonNull ITextElement element) {
    return renderRect(element, false);
  }

  /**
   * 文字等比缩放
   *
   * @param element 文字元素
   * @return 缩放比例
   */
  public static float scaleFactor(@NonNull ITextElement element, float maxGapRatio, float minGapRatio) {
    if (!initICU()){
      if (mIsDebug) {
        throw new RuntimeException("icu initalized error");
      }
      // The 1.0f fallback means no scaling is applied.
      return 1.0f;
    }
    return nativeScaleFactor(element, maxGapRatio, minGapRatio);
  }

  /**
   * Replaces any earlier callback; passing null makes fontInfo and subFontInfo return null.
   */
  public static void setCallback(Callback callback) {
    TextJNI.callback = callback;
  }

  @Nullable
  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public static TextShapeResult sizeThatFits(@NonNull ITextElement element,
      @NonNull SizeF size) {
    return sizeThatFits(element, size, false);
  }

  /**
   * 获取当前字体的二级字体信息列表
   *
   * @param fontFamily 字体
   */
  public static List<FontInfo> subFontInfo(@NonNull String fontFamily) {
    if (callback != null) {
      return callback.subFontInfo(fontFamily);
    }
    return null;
  }

  @Nullable
  public static Screenshot textRender(@NonNull ITextElement element) {
    return textRender(element, false);
  }

  @Nullable
  public static RectF warpRenderRect(@NonNull IWarpTextElement element) {
    return warpRenderRect(element, false);
  }

  @Nullable
  public static RectF renderRect(@NonNull ITextElement element, boolean compactMode) {
    return renderRect(element,1, compactMode);
  }

  @Nullable
  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public static TextShapeResult sizeThatFits(@NonNull ITextElement element,
      @NonNull SizeF size, boolean compactMode) {
    if (!initICU()){
      if (mIsDebug) {
        throw new RuntimeException("icu initalized error");
      }
      return null;
    }
    // The constraint is passed as a RectF anchored at the origin, so SizeF(200, 100) becomes
    // RectF(0, 0, 200, 100).
    RectF rectSF = new RectF();
    rectSF.right = size.getWidth();
    rectSF.bottom = size.getHeight();
    RectF rect = new RectF();
    RectF render = new RectF();
    // rect and render are empty out-parameters that native code fills with the laid-out box and
    // the drawn area.
    nativeSizeThatFits(element, rectSF, rect, render, compactMode);

    TextShapeResult result = new TextShapeResult();
    // Only the box width and height are kept; its origin is dropped.
    result.boxSizeF = new SizeF(rect.width(), rect.height());
    result.renderRectF = render;
    // Unwarped text has no typographic scaling here, so both ratios are fixed at 1.
    result.typoWidthRatio = 1.0f;
    result.typoHeightRatio = 1.0f;
    return result;
  }

  @Nullable
  public static Screenshot textRender(@NonNull ITextElement element, boolean compactMode) {
    return textRender(element, 1, compactMode);
  }

  @Nullable
  public static RectF warpRenderRect(@NonNull IWarpTextElement element, boolean compactMode) {
    return warpRenderRect(element, 1, compactMode);
  }

  @Nullable
  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public static TextShapeResult warpSizeThatFits(@NonNull IWarpTextElement element,
      @NonNull SizeF size) {
    return warpSizeThatFits(element, size, false);
  }

  @Nullable
  public static Screenshot warpTextRender(@NonNull IWarpTextElement element) {
    return warpTextRender(element, false);
  }

  @Nullable
  public static RectF renderRect(@NonNull ITextElement element, float scaleFactor, boolean compactMode) {
    if (!initICU()){
      if (mIsDebug) {
        throw new RuntimeException("icu initalized error");
      }
      return null;
    }
    RectF rect = new RectF();
    // The empty rect is filled in place by native code and returned as it is.
    nativeRenderRect(element, rect, scaleFactor, compactMode);
    return rect;
  }

  @Nullable
  @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
  public static TextShapeResult warpSizeThatFits(@NonNull IWarpTextElement element,
      @NonNull SizeF size, boolean compactMode) {
    if (!initICU()){
      if (mIsDebug) {
        throw new RuntimeException("icu initalized error");
      }
      return null;
    }
    RectF rectSF = new RectF();
    rectSF.right = size.getWidth();
    rectSF.bottom = size.getHeight();
    RectF rect = new RectF();
    RectF render = new RectF();
    PointF typoSF = new PointF();
    // typoSF receives the width ratio in x and the height ratio in y.
    nativeWarpSizeThatFits(element, rectSF, rect, typoSF, render, compactMode);

    TextShapeResult result = new TextShapeResult();
    result.boxSizeF = new SizeF(rect.width(), rect.height());
    result.renderRectF = render;
    result.typoWidthRatio = typoSF.x;
    result.typoHeightRatio = typoSF.y;
    return result;
  }

  @Nullable
  public static Screenshot textRender(@NonNull ITextElement element, float scaleFactor, boolean compactMode) {
    if (!initICU()){
      if (mIsDebug) {
        throw new RuntimeException("icu initalized error");
      }
      return null;
    }
    RectF rect = new RectF();
    // Native code returns the bitmap and fills rect with its rendered bounds.
    Bitmap bitmap = nativeTextRender(element, scaleFactor, rect, compactMode);

    Screenshot screenshot = new Screenshot();
    screenshot.renderRectF = rect;
    screenshot.bitmap = bitmap;
    return screenshot;
  }

  @Nullable
  public static Screenshot warpTextRender(@NonNull IWarpTextElement element, boolean compactMode) {
    return warpTextRender(element, 1, compactMode);
  }

  @Nullable
  public static RectF warpRenderRect(@NonNull IWarpTextElement element, float scaleFactor, boolean compactMode) {
    if (!initICU()){
      if (mIsDebug) {
        throw new RuntimeException("icu initalized error");
      }
      return null;
    }
    RectF rect = new RectF();
    nativeWarpRenderRect(element, rect, scaleFactor, compactMode);
    return rect;
  }

  @Nullable
  public static Screenshot warpTextRender(@NonNull IWarpTextElement element, float scaleFactor, boolean compactMode) {
    if (!initICU()){
      if (mIsDebug) {
        throw new RuntimeException("icu initalized error");
      }
      return null;
    }
    RectF rect = new RectF();
    Bitmap bitmap = nativeWarpTextRender(element, scaleFactor, rect, compactMode);

    Screenshot screenshot = new Screenshot();
    screenshot.renderRectF = rect;
    screenshot.bitmap = bitmap;
    return screenshot;
  }

  /**
   * 初始化外部C++库
   *
   * @param icu icudtl.dat在asset目录下的路径
   */
  private static native boolean nativeInitICU(@NonNull String icu);

  /**
   * 拼接字体名称
   * @param prefix 字体名称
   * @param suffix 字体名称
   */
  @Nullable
  private static native String nativeJoinedString(@Nullable String prefix, @Nullable String suffix);

  /**
   * 注册字体
   *
   * @param pid 字体资源pid
   * @param family 字体兜底字体名前缀
   * @param subfont 次级字体
   * @param filename 字体文件路径
   */
  private static native void nativeRegisterFont(int pid, String family, String fontName, String subfont,
      String filename);
  /**
   * 初始化外部C++库
   *
   * @param manager assets
   * @param relativePath 根路径
   */
  private static native void nativeInitAsset(String relativePath,
      @NonNull AssetManager manager);

  /**
   * Creates native-side state for the element; the returned long is an opaque handle that the
   * caller owns.
   */
  private static native long nativeCreateText(@NonNull ITextElement element);

  private static native void nativeDeleteText(long handle);

  private static native float nativeScaleFactor(@NonNull ITextElement element, float gapRatio, float minGapRatio);

  /**
   * 获取渲染文字图形的RectF
   *
   * @param element 入参元素
   * @param result 出参RectF
   */
  private static native void nativeRenderRect(@NonNull ITextElement element, @NonNull RectF result,
      float scaleFactor, boolean compactMode);

  /**
   * 获取渲染文字图形的可容纳的尺寸，由外部告知宽高约束
   *
   * @param element 入参元素
   * @param size 入参约束尺寸
   * @param rect 出参排版后的尺寸
   * @param render 出参排版后的渲染尺寸
   */
  private static native void nativeSizeThatFits(@NonNull ITextElement element,
      @NonNull RectF size, RectF rect, RectF render, boolean compactMode);

  /**
   * 渲染文字图形
   *
   * @param element 入参元素
   * @param rect 出参渲染RectF
   */
  private static native Bitmap nativeTextRender(@NonNull ITextElement element, float scaleFactor, RectF rect, boolean compactMode);

  /**
   * 获取渲染变形文字图形的RectF
   *
   * @param element 入参元素
   * @param result 出参RectF
   */
  private static native void nativeWarpRenderRect(@NonNull IWarpTextElement element, @NonNull RectF result,
      float scaleFactor, boolean compactMode);

  private static native void nativeWarpSizeThatFits(@NonNull IWarpTextElement element,
      @NonNull RectF size, RectF rect, PointF typo, RectF render, boolean compactMode);

  private static native Bitmap nativeWarpTextRender(@NonNull IWarpTextElement element, float scaleFactor, RectF rect, boolean compactMode);

}
