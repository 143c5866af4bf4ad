package com.huaban.android.photoview;

import android.view.View;

public class Compat {
    private static final int SIXTY_FPS_INTERVAL = 16;

    public static void postOnAnimation(final View view, final Runnable runnable) {
        // Delays by 16 ms, about one frame at 60 fps (1000 / 60 ≈ 16.7 ms), rather than waiting
        // for the next real frame.
        view.postDelayed(runnable, SIXTY_FPS_INTERVAL);
    }
}
