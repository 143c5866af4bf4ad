package com.ixsatix.painter.core.model.wrapper;

/**
 * Declares no methods, so implementing it adds no behaviour.
 */
public interface ElementGestureDelegateStrategy {
}
