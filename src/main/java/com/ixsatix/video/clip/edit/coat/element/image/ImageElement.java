package com.ixsatix.video.clip.edit.coat.element.image;

import com.ixsatix.video.clip.edit.coat.element.ElementCoat;
import com.ixsatix.video.clip.edit.coat.element.capability.PathCapability;

/**
 * A coat of a still image.
 */
public interface ImageElement extends ElementCoat, PathCapability {
}
