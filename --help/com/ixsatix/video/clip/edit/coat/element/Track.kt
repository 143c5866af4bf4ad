package com.ixsatix.video.clip.edit.coat.element

enum class Track {
    Unknown,
    Background,
    Main,
    Audio,
    Pip,
    Zoom,
    Effect,
    Sticker,
    AutoText,
    Text,
    Null,
    Watermark,
    Cover;

    /**
     * Each track gets a band of 1000 by declaration order, e.g. Pip is 4000. Reordering entries
     * changes layering.
     */
    val baseZIndex: Int = ordinal * 1000

}
