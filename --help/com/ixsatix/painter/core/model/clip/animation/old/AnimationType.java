package com.ixsatix.painter.core.model.clip.animation.old;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

/**
 * 动画类型
 */
@Deprecated
@Keep
public enum AnimationType {
  /**
   * Gson reads and writes these strings, not the constant names. Renaming a constant keeps stored
   * data readable, but changing a string does not. Gson maps a string not listed here to null.
   */
  @SerializedName("slideInLeft")
  SLIDE_IN_LEFT,
  @SerializedName("slideInRight")
  SLIDE_IN_RIGHT,
  @SerializedName("slideInUp")
  SLIDE_IN_UP,
  @SerializedName("slideInDown")
  SLIDE_IN_DOWN,
  @SerializedName("fadeScaleDownIn")
  FADE_SCALE_DOWN_IN,
  @SerializedName("fadeScaleUpIn")
  FADE_SCALE_UP_IN,
  @SerializedName("fadeIn")
  FADE_IN,
  @SerializedName("popEmphasis")
  POP_EMPHASIS,
  @SerializedName("swingEmphasis")
  SWING_EMPHASIS,
  @SerializedName("jumpEmphasis")
  JUMP_EMPHASIS,
  @SerializedName("flickerEmphasis")
  FLICKER_EMPHASIS,
  @SerializedName("movingEmphasis")
  MOVING_EMPHASIS,
  @SerializedName("fadeOut")
  FADE_OUT,
  @SerializedName("scaleDownFadeOut")
  SCALE_DOWN_FADE_OUT,
  @SerializedName("scaleUpFadeOut")
  SCALE_UP_FADE_OUT,
  @SerializedName("slideOutLeft")
  SLIDE_OUT_LEFT,
  @SerializedName("slideOutRight")
  SLIDE_OUT_RIGHT,
  @SerializedName("slideOutUp")
  SLIDE_OUT_UP,
  @SerializedName("slideOutDown")
  SLIDE_OUT_DOWN
}
