package com.ixsatix.video.clip.edit.coat.element;

import com.ixsatix.painter.core.model.BaseElement;

/**
 * A coat wraps one painter element of the clip's layout and shows it as an item of a track: its
 * place on the time line (start, duration, end), the part of its own media that plays (selfStart,
 * selfEnd), its row and its layering.
 */
public interface ElementCoat {

    BaseElement getElement();

    String getUuid();

    Track getTrack();

    /** Time on the time line where the element starts, in ms. */
    long getStart();

    void setStart(long start);

    long getDuration();

    void setDuration(long duration);

    /** The duration shown for [selfDuration] ms of the element's own media. */
    void adjustSelfDuration(long selfDuration);

    default long getEnd() {
        return getStart() + getDuration();
    }

    /** Where the element's own media starts playing, in ms. */
    long getSelfStart();

    void setSelfStart(long selfStart);

    /** The whole length of the element's own media, in ms; an element without media of its own shows for its duration. */
    default long getSelfDuration() {
        return getDuration();
    }

    /** The earliest point of its own media a trim can start the element from, in ms. */
    default long getMinSelfStart() {
        return 0L;
    }

    /** The latest point of its own media a trim can end the element at, in ms. */
    default long getMaxSelfEnd() {
        return getSelfDuration();
    }

    /** The coat's menu: the options its bar offers while it is chosen. */
    default java.util.List<com.ixsatix.video.clip.edit.coat.CoatOption> getOptions() {
        return com.ixsatix.video.clip.edit.coat.CoatOption.of(this);
    }

    /** A still frame taken from a video (freeze frame). */
    default boolean isFrozen() {
        return getElement().isFrozen();
    }

    /** Measured with duration: selfStart + duration. */
    default long getSelfEnd() {
        return getSelfStart() + getDuration();
    }

    int getRow();

    void setRow(int row);

    /**
     * The track's band plus the row, so rows of one track layer inside its band. The main track's
     * rows are its clips' order (they never overlap): its clips share the band, and so one track.
     */
    default int getZIndex() {
        return getTrack() == Track.Main ? getTrack().getBaseZIndex() : getTrack().getBaseZIndex() + getRow();
    }

    String getTitle();

    void setTitle(String title);

    /** A coat of the same kind over a copy of the element that carries the given uuid. */
    ElementCoat duplicate(String uuid);

    /** Media that repeats over the coat's time, with no part of it to trim; none of the clip's coats here does. */
    default boolean getLooping() {
        return false;
    }

    /** Ties the coat to the coat it follows (a caption to its clip), or with null unties it. */
    default void setRelation(com.ixsatix.painter.core.model.clip.RelationInfo relation) {
        getElement().setRelationalInfo(relation);
    }
}
