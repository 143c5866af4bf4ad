package com.ixsatix.foundations.sdk.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Animator sets.
 */
public final class AnimatorUtils {

    private AnimatorUtils() {
    }

    /** A listener that does nothing: override only the calls wanted. */
    public static class AnimListenerBase extends AnimatorListenerAdapter {
    }

    /**
     * A set that plays the animators together over the duration (not started); null when none is
     * given.
     */
    @Nullable
    public static AnimatorSet playTogether(long duration, @NonNull Animator... animators) {
        if (animators.length == 0) {
            return null;
        }
        AnimatorSet set = new AnimatorSet();
        set.setDuration(duration);
        set.playTogether(animators);
        return set;
    }
}
