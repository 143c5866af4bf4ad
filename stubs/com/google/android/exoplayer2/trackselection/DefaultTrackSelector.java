// Stand-in for ExoPlayer 2 (not served): the player's track selector.
package com.google.android.exoplayer2.trackselection;

import android.content.Context;

public final class DefaultTrackSelector {
    public DefaultTrackSelector(Context context, AdaptiveTrackSelection.Factory trackSelectionFactory) {
    }
}
