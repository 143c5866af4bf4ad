package com.ixsatix.painter.core.model;

/**
 * Narrows clone() to a public method returning this interface type, so callers need no cast.
 */
public interface ICloneInterface extends Cloneable {
    ICloneInterface clone();
}
