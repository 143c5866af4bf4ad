/*
 * A serializable bundle describing one text effect: an enable flag, optional offset, skew, stroke,
 * filling and shadow models, a deprecated shadow list, and a list of names in excludeScale.
 * shouldDraw reports only the enable flag, whichever parts are set. clone copies each nested model
 * through its own clone method but shares the excludeScale list with the original.
 */
package com.ixsatix.gdcanvasview.text;

import androidx.annotation.Nullable;

import com.ixsatix.gdcanvasview.effects.model.EffectFilling;
import com.ixsatix.gdcanvasview.effects.model.EffectOffset;
import com.ixsatix.gdcanvasview.effects.model.EffectShadow;
import com.ixsatix.gdcanvasview.effects.model.EffectSkew;
import com.ixsatix.gdcanvasview.effects.model.EffectStroke;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TextEffect implements Serializable, Cloneable {
  private boolean enable;

  private EffectOffset offset;

  private EffectSkew skew;

  private EffectStroke stroke;

  /**
   * A deprecated list kept alongside the single shadow field; neither is derived from the other.
   */
  @Deprecated
  private List<EffectShadow> shadows;
  private EffectShadow shadow;

  private EffectFilling filling;

  private List<String> excludeScale;

  public List<String> getExcludeScale() {
    return excludeScale;
  }

  public EffectFilling getFilling() {
    return filling;
  }

  public EffectOffset getOffset() {
    return offset;
  }

  public EffectShadow getShadow() {
    return shadow;
  }

  public List<EffectShadow> getShadows() {
    return shadows;
  }

  public EffectSkew getSkew() {
    return skew;
  }

  public EffectStroke getStroke() {
    return stroke;
  }

  public boolean isEnable() {
    return enable;
  }

  public void setEnable(boolean enable) {
    this.enable = enable;
  }

  public void setExcludeScale(List<String> excludeScale) {
    this.excludeScale = excludeScale;
  }

  public void setFilling(EffectFilling filling) {
    this.filling = filling;
  }

  public void setOffset(EffectOffset offset) {
    this.offset = offset;
  }

  public void setShadow(EffectShadow shadow) {
    this.shadow = shadow;
  }

  public void setShadows(List<EffectShadow> shadows) {
    this.shadows = shadows;
  }

  public void setSkew(EffectSkew skew) {
    this.skew = skew;
  }

  public void setStroke(EffectStroke stroke) {
    this.stroke = stroke;
  }

  /**
   * Equals isEnable, so an enabled effect whose parts are all null still reports true.
   */
  public boolean shouldDraw() {
    return enable;
  }

  @Override
  public String toString() {
    return this.toStringBuilder().append(" }").toString();
  }

  protected StringBuilder toStringBuilder() {
    StringBuilder builder = new StringBuilder();
    builder.append("TextEffect").append(": { ");
    builder.append(" enable ").append(enable);
    // A null part prints as an empty value instead of the word null.
    builder.append(" offset ").append((offset == null ? "" : offset.toString()));
    builder.append(" skew ").append((skew == null ? "" : skew.toString()));
    builder.append(" stroke ").append((stroke == null ? "" : stroke.toString()));
    builder.append(" shadows ").append((shadows == null ? "" : shadows.toString()));
    builder.append(" filling ").append((filling == null ? "" : filling.toString()));
    return builder;
  }

  @Override
  @Nullable
  public TextEffect clone() {
    TextEffect effect = null;
    try {
      effect = (TextEffect) super.clone();
      // Each nested model is replaced by its own clone so that edits to the copy leave the
      // original untouched; parts that are null keep the null from the shallow super.clone.
      if (offset != null)
        effect.offset = offset.clone();
      if (skew != null)
        effect.skew = skew.clone();
      if (stroke != null)
        effect.stroke = stroke.clone();

      if (shadows != null) {
        // Builds a fresh list with every entry cloned, so entries must be non-null.
        effect.shadows = new ArrayList<EffectShadow>(shadows.size());
        for (EffectShadow shadow : shadows) {
          effect.shadows.add(shadow.clone());
        }
      }
      if (filling != null)
        effect.filling = filling.clone();
      if (shadow != null)
        effect.shadow = shadow.clone();
    } catch (CloneNotSupportedException ex) {
      // If super.clone throws, effect is still null and null is returned.
      ex.printStackTrace();
    }
    return effect;
  }
}
