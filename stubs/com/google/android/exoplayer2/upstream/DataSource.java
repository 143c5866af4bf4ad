// Stand-in for ExoPlayer 2 (not served): where media bytes come from; the stand-in player reads
// files and streams itself, so a factory carries no state.
package com.google.android.exoplayer2.upstream;

public interface DataSource {
    interface Factory {
    }
}
