// Stand-in for ExoPlayer 2 (not served): adaptive track choice; the stand-in player has one track.
package com.google.android.exoplayer2.trackselection;

public final class AdaptiveTrackSelection {
    public static final class Factory {
        public Factory() {
        }
    }
}
