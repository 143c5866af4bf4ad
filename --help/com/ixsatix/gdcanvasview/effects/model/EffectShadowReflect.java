package com.ixsatix.gdcanvasview.effects.model;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Reflection shadow.
 */
public class EffectShadowReflect extends EffectShadowAdvanced {
    /**
     * Defaults to ReflectDirection.AUTO when no direction is set.
     */
    private String direction = "auto";

    public String getDirection() {
        return direction;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    @Override
    public String toString() {
        return toStringBuilder().append(" }").toString();
    }

    @Override
    protected StringBuilder toStringBuilder() {
        return super.toStringBuilder()
                .append(" direction ").append(direction);
    }

    @Override
    public EffectShadowReflect clone() {
        // Shallow copy; the inherited advancedBlur stays shared.
        return (EffectShadowReflect) super.clone();
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface ReflectDirection {
        String AUTO = "auto";
        String BOTTOM = "bottom";
        String LEFT = "left";
        String RIGHT = "right";
    }
}
