/*
 * Mutable, fluent holder of options for one image request. Each setter stores a value and returns
 * the same builder so calls can be chained. A loader then reads the package-private fields
 * directly. Call order matters because radius, circle and blur append to a shared transform list,
 * and some setters overwrite fields that others also set.
 */
package com.ixsatix.foundations.sdk.imageloader;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Transformation;
import com.ixsatix.foundations.sdk.imageloader.glideModule.ProgressListener;

import java.util.ArrayList;
import java.util.List;

public class ImageRequestBuilder<T> {

  /**
   * Created only when the first transform is added, so null means no transform was requested. Each
   * call appends, so repeats and call order are kept.
   */
  List<Transform> transforms;
  /**
   * centerCrop and fitCenter clear each other, so the last call wins; if neither is called, both
   * stay false.
   */
  boolean centerCrop;
  boolean fitCenter;
  boolean autoCorrectHeight;
  int targetWidth;
  int targetHeight;
  int radius;
  int borderWidth;
  int borderColor;
  T model;
  int width;
  int height;
    int placeholderResId;
    int errorResId;
    /**
     * Both caches default to enabled.
     */
    boolean memoryCache = true, diskCache = true;
    int blurX, blurY;
    LoadCallback callback;
    DecodeFormat decodeFormat;
    /**
     * Stays 0 unless sizeMultiplier is called, so readers must treat 0 as unset.
     */
    float sizeMultiplier;
    ProgressListener progressListener;
    Format format = Format.IMAGE_FORMAT;
    boolean dontAnimate, dontTransform;
    Transformation[] transformations;
    boolean scaleByDensity;
    /**
     * Playback defaults are: first play shown, autoplay on, play count 0.
     */
    boolean forbidFirstPlay = false;
    boolean autoPlay = true;
    int playCount = 0;

  public ImageRequestBuilder<T> load(T model) {
    this.model = model;
    return this;
  }

  public ImageRequestBuilder<T> centerCrop() {
    this.centerCrop = true;
    this.fitCenter = false;
    return this;
  }

  public ImageRequestBuilder<T> fitCenter() {
    this.fitCenter = true;
    this.centerCrop = false;
    return this;
  }

  public ImageRequestBuilder<T> placeholder(int placeholderResId) {
    this.placeholderResId = placeholderResId;
      return this;
  }

  public ImageRequestBuilder<T> error(int errorResId) {
    this.errorResId = errorResId;
      return this;
  }

  /**
   * Sets both cache flags at once; a later useMemoryCache or useDiskCache call can still change
   * one of them.
   */
  public ImageRequestBuilder<T> useCache(boolean enable) {
      this.diskCache = enable;
      this.memoryCache = enable;
      return this;
  }

  public ImageRequestBuilder<T> useMemoryCache(boolean enable) {
    this.memoryCache = enable;
    return this;
  }

  public ImageRequestBuilder<T> useDiskCache(boolean enable) {
    this.diskCache = enable;
    return this;
  }

  public ImageRequestBuilder<T> resize(int targetWidth, int targetHeight) {
    this.targetWidth = targetWidth;
    this.targetHeight = targetHeight;
    return this;
  }

  /**
   * Appends Transform.radius on every call but keeps only the last radius value. Calling radius(8)
   * then radius(4) lists two radius entries, both read as 4.
   */
  public ImageRequestBuilder<T> radius(int radius) {
      if (transforms == null) {
          transforms = new ArrayList<>();
      }
      transforms.add(Transform.radius);
      this.radius = radius;
      return this;
  }

  public ImageRequestBuilder<T> circle() {
      if (transforms == null) {
          transforms = new ArrayList<>();
      }
      transforms.add(Transform.circle);
      return this;
  }

  public ImageRequestBuilder<T> callback(LoadCallback callback) {
    this.callback = callback;
    return this;
  }

  /**
   * Returns the raw builder type, so a chain continuing after this call loses the T parameter.
   */
  public ImageRequestBuilder autoCorrectHeight() {
    this.autoCorrectHeight = true;
    return this;
  }

    public ImageRequestBuilder<T> transformations(Transformation... transformations) {
        this.transformations = transformations;
        return this;
    }

  /**
   * The horizontal and vertical blur radii are stored separately, and a Transform.blur entry is
   * appended to the list.
   */
  public ImageRequestBuilder<T> blur(int radiusX, int radiusY) {
      if (transforms == null) {
          transforms = new ArrayList<>();
      }
      transforms.add(Transform.blur);
      this.blurX = radiusX;
      this.blurY = radiusY;
      return this;
  }

  /**
   * Stores the value as given, with no range check.
   */
  public ImageRequestBuilder sizeMultiplier(float sizeMultiplier) {
    this.sizeMultiplier = sizeMultiplier;
    return this;
  }

  public ImageRequestBuilder decodeFormat(DecodeFormat decodeFormat) {
    this.decodeFormat = decodeFormat;
    return this;
  }

  /**
   * 设置下载监听
   */
  public ImageRequestBuilder<T> progressListener(ProgressListener progressListener) {
      this.progressListener = progressListener;
      return this;
  }

  /**
   * 设置下载数据的类型
   */
  public ImageRequestBuilder format(Format format) {
    this.format = format;
    return this;
  }

  /**
   * 禁用动画
   */
  public ImageRequestBuilder dontAnimate() {
    this.dontAnimate = true;
    return this;
  }

  public ImageRequestBuilder scaleByDensity() {
    this.scaleByDensity = true;
    return this;
  }

  public ImageRequestBuilder dontTransform() {
      this.dontTransform = true;
      return this;
  }

  /**
   * 不显示第一次播放
   */
  public ImageRequestBuilder setForbidFirstPlay(boolean isForbidFirstPlay) {
      this.forbidFirstPlay = isForbidFirstPlay;
      return this;
  }

  /**
   * 设置是否自动播放
   */
  public ImageRequestBuilder setAutoPlay(boolean autoPlay) {
      this.autoPlay = autoPlay;
      return this;
  }

  /**
   * 设置播放次数
   */
  public ImageRequestBuilder setPlayCount(int playCount) {
      this.playCount = playCount;
      return this;
  }

  /**
   * borderWidth and borderColor are shared with radius(int, int, int), so whichever of the two is
   * called last sets the border for all transforms.
   */
  public ImageRequestBuilder<T> circle(int borderWidth, int borderColor) {
      if (transforms == null) {
          transforms = new ArrayList<>();
      }
      transforms.add(Transform.circle);
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
        return this;
  }

  /**
   * Stores both the corner radius and the border; the border values replace any set earlier by
   * circle(int, int).
   */
  public ImageRequestBuilder<T> radius(int radius, int borderWidth, int borderColor) {
      if (transforms == null) {
          transforms = new ArrayList<>();
      }
      transforms.add(Transform.radius);
    this.radius = radius;
        this.borderWidth = borderWidth;
        this.borderColor = borderColor;
        return this;
  }

    /**
     * These width and height fields are separate from targetWidth and targetHeight, which only
     * resize sets.
     */
    public ImageRequestBuilder setWidth(int width) {
        this.width = width;
        return this;
    }

    public ImageRequestBuilder setHeight(int height) {
        this.height = height;
        return this;
    }
}
