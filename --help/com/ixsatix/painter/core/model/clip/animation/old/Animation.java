package com.ixsatix.painter.core.model.clip.animation.old;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

/**
 * @Description 动画设置模型
 */
@Deprecated
@Keep
public class Animation implements Serializable {
  /**
   * May be null when the serialized data has no effect list.
   */
  private List<AnimationEffect> animationEffects;
  /**
   * Boxed so an absent transition stays null instead of defaulting to 0; unbox only after a null
   * check.
   */
  private Integer enterTransition;
  private Integer leaveTransition;

  public List<AnimationEffect> getAnimationEffects() {
    return animationEffects;
  }

  public Integer getEnterTransition() {
    return enterTransition;
  }

  public Integer getLeaveTransition() {
    return leaveTransition;
  }

  public void setAnimationEffects(List<AnimationEffect> animationEffects) {
    this.animationEffects = animationEffects;
  }

  public void setEnterTransition(Integer enterTransition) {
    this.enterTransition = enterTransition;
  }

  public void setLeaveTransition(Integer leaveTransition) {
    this.leaveTransition = leaveTransition;
  }

}
