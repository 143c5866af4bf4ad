package com.ixsatix.gdcanvasview.effects.model;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Root of every shadow model. type tells the concrete kind, and toStringBuilder is extended down
 * the hierarchy.
 */
public class EffectShadowBase implements Serializable, Cloneable {
    protected boolean enable;

    /**
     * Defaults to ShadowType.SHADOW. Subclasses do not change it, so it must be set to match the
     * subclass.
     */
    protected String type = "shadow";

    public String getType() {
        return type;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return toStringBuilder().append(" }").toString();
    }

    /**
     * Left open so subclasses can append fields before toString closes it.
     */
    protected StringBuilder toStringBuilder() {
        return new StringBuilder().append("EffectShadowBase").append(": { ")
                .append(" type ").append(type)
                .append(" enable ").append(enable);
    }

    @Override
    public EffectShadowBase clone() {
        try {
            // Returns null only if cloning fails, and subclass casts pass that null on.
            return (EffectShadowBase) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ShadowType {
        String BASE = "base";
        String CONTACT = "contact";
        String PARALLEL = "parallel";
        String REFLECT = "reflect";
        String SHADOW = "shadow";
        String SKEW = "skew";
    }
}
