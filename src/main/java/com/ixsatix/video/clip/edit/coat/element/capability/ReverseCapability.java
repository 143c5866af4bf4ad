package com.ixsatix.video.clip.edit.coat.element.capability;

/**
 * A coat whose media can play backwards (from a reversed copy of its source file).
 */
public interface ReverseCapability {
    boolean isReversed();

    /** The file the reversed copy was made from. */
    String sourcePath();
}
