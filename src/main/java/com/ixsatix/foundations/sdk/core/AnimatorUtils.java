package com.ixsatix.foundations.sdk.core;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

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

    /** The given animators without the nulls. */
    @NonNull
    public static Animator[] arrayOfAnimators(@Nullable Animator... animators) {
        List<Animator> list = new ArrayList<>();
        if (animators != null) {
            for (Animator animator : animators) {
                if (animator != null) {
                    list.add(animator);
                }
            }
        }
        return list.toArray(new Animator[0]);
    }

    /** A set of the animators played together over the duration (not started), with the listener when there is one. */
    @NonNull
    public static AnimatorSet buildAnimWithSet(long duration, @Nullable Animator.AnimatorListener listener, @NonNull Animator... animators) {
        AnimatorSet set = new AnimatorSet();
        set.setDuration(duration);
        set.playTogether(arrayOfAnimators(animators));
        if (listener != null) {
            set.addListener(listener);
        }
        return set;
    }
}
