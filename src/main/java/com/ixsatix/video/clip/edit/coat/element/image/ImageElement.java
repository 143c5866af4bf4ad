package com.ixsatix.video.clip.edit.coat.element.image;

import com.ixsatix.video.clip.edit.coat.element.ElementCoat;
import com.ixsatix.video.clip.edit.coat.element.capability.PathCapability;

/**
 * A coat of a still image.
 */
public interface ImageElement extends ElementCoat, PathCapability {

    /** The contour (outline material) of the image: whether its cut-out was made, can be made, and whether one is set. */
    boolean isContourPrepared();

    boolean canApplyContour();

    void prepareContour();

    boolean hasContour();

    /** A copy or a part of an image with a contour has its cut-out made again before the engine shows it. */
    default boolean needsRefresh() {
        return hasContour() && !isContourPrepared();
    }

    default void refresh() {
        prepareContour();
    }
}
