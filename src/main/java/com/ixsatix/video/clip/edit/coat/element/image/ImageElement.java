package com.ixsatix.video.clip.edit.coat.element.image;

import com.ixsatix.video.clip.edit.coat.element.ElementCoat;

/**
 * A coat of a still image.
 */
public interface ImageElement extends ElementCoat {
}
