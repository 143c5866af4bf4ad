package com.ixsatix.painter.core.model;

import androidx.annotation.NonNull;

import java.io.Serializable;

/**
 * 蒙版控制
 */
public class AsMask implements Serializable, Cloneable {
    // 蒙版模式：默认 alpha
    private String mode = "alpha";
    // 作用层级，范围
    private String scopeLimit = "nextElement";
    // 是否显示自身，默认不显示
    private boolean showSelf = false;

    public String getMode() {
        return mode;
    }

    public String getScopeLimit() {
        return scopeLimit;
    }

    public boolean isShowSelf() {
        return showSelf;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setScopeLimit(String scopeLimit) {
        this.scopeLimit = scopeLimit;
    }

    public void setShowSelf(boolean showSelf) {
        this.showSelf = showSelf;
    }

    /**
     * The copy shares the same String instances. Strings are immutable, so changing one mask
     * through its setters leaves the other unchanged.
     */
    @NonNull
    @Override
    protected AsMask clone() {
        try {
            AsMask clone = (AsMask) super.clone();
            if (mode != null) {
                clone.mode = mode;
            }
            if (scopeLimit != null) {
                clone.scopeLimit = scopeLimit;
            }
            clone.showSelf = showSelf;
            return clone;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // Only reached if super.clone() throws, which Cloneable should prevent. The result then
        // has the default values alpha, nextElement and hidden, not the source's values.
        return new AsMask();
    }
}
