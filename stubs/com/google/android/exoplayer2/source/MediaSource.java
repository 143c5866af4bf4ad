// Stand-in for ExoPlayer 2 (not served): what the player plays.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.MediaItem;

public interface MediaSource {
    MediaItem getMediaItem();

    /**
     * Whether the player starts over at the end.
     */
    boolean isLooping();
}
