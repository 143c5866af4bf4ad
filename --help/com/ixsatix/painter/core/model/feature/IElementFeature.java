package com.ixsatix.painter.core.model.feature;

import java.io.Serializable;

/**
 * @Description 元素特性
 */
public interface IElementFeature extends Serializable, Cloneable {

}
