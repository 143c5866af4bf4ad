// Stand-in for the XPlayer native video engine: called once a batch of updates has been applied.
package com.ixsatix.xplayer.callback;

import android.graphics.Bitmap;

public interface XPlayerPerformBatchUpdatesCallback {
    void onComplete(Bitmap bitmap);
}
