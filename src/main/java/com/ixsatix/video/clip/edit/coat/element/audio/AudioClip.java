package com.ixsatix.video.clip.edit.coat.element.audio;

import com.ixsatix.painter.editor.model.clip.VideoElement;
import com.ixsatix.video.clip.edit.coat.element.ElementCoat;

/**
 * A coat of a video clip, which carries its own sound.
 */
public interface AudioClip extends ElementCoat {
    @Override
    VideoElement getElement();
}
