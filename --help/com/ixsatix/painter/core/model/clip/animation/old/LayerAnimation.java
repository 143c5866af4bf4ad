package com.ixsatix.painter.core.model.clip.animation.old;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.Serializable;

/**
 * @Description 动画对象
 */
@Deprecated
@Keep
public class LayerAnimation implements Serializable, Cloneable {
  /**
   * Set in the initializer so an object built through the no-arg constructor keeps this tag when
   * the data omits type.
   */
  private String type = "layerAnimation";
  private String url;
  private AnimationType option;
  private long animationDuration;
  private long animationInterval;
  private int animationRepeat;
  private long delay;
  private long duration;

  public LayerAnimation() {
  }

  public long getAnimationDuration() {
    return animationDuration;
  }

  public long getAnimationInterval() {
    return animationInterval;
  }

  public int getAnimationRepeat() {
    return animationRepeat;
  }

  public long getDelay() {
    return delay;
  }

  public long getDuration() {
    return duration;
  }

  /**
   * Null when the data has no option or names one that AnimationType does not list.
   */
  @Nullable
  public AnimationType getOption() {
    return option;
  }

  /**
   * 获取动画类型
   *
   * @return String 动画类型
   */
  public String getType() {
    return type;
  }

  public String getUrl() {
    return url;
  }

  public void setAnimationDuration(long animationDuration) {
    this.animationDuration = animationDuration;
  }

  public void setAnimationInterval(long animationInterval) {
    this.animationInterval = animationInterval;
  }

  public void setAnimationRepeat(int animationRepeat) {
    this.animationRepeat = animationRepeat;
  }

  public void setDelay(long delay) {
    this.delay = delay;
  }

  public void setDuration(long duration) {
    this.duration = duration;
  }

  public void setOption(@Nullable AnimationType option) {
    this.option = option;
  }

  public void setType(String type) {
    this.type = type;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  @NonNull
  @Override
  public LayerAnimation clone() throws CloneNotSupportedException {
    // Shallow copy. Every field is a primitive, a String or an enum constant, so the copy shares
    // no mutable state with the source.
    return (LayerAnimation) super.clone();
  }
}
