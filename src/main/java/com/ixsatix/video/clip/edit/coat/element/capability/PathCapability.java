package com.ixsatix.video.clip.edit.coat.element.capability;

/**
 * A coat backed by a media file.
 */
public interface PathCapability {
    /** The local file that plays. */
    String getPath();
}
