package com.ixsatix.painter.core.model;

/**
 * 渲染效果产物特征
 */
public interface IEffectResultedFeature {

    /**
     * Gives access to the rendered output of applied effects.
     */
    void setEffectedResult(EffectedResult effectedResult);

    EffectedResult getEffectedResult();

    boolean isImageBoxElement();

}
