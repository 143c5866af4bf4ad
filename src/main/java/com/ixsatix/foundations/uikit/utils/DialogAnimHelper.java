/*
 * Slides a dialog panel vertically through its translationY property. On enter, the panel moves
 * from its own height up to 0 over 250 ms and is made visible when the animation starts. On exit,
 * it moves from 0 down to its height over 150 ms, then a callback runs. Each start first cancels
 * the given animator if it is running, then resets its target, property, values, duration,
 * interpolator and listeners, so a reused animator carries nothing over.
 */
package com.ixsatix.foundations.uikit.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * The helper to support the dialog animation.
 */
public class DialogAnimHelper {

    public static final int ANIMATION_DURATION = 250;

    public interface AnimationEndCallback {
        void onAnimationEnd(Animator animation);
    }

    private static int getViewWidth(View viewContent) {
        return viewContent != null ? viewContent.getWidth() : 0;
    }

    private static int getViewHeight(View viewContent) {
        return viewContent != null ? viewContent.getHeight() : 0;
    }

    private static final int exitDuration = 150;


    /**
     * find the panel view by its id
     *
     * @param parent the view to search in
     * @param animId the id of the panel view
     * @return the panel view, or null if the id is not positive
     */
    public static View findPanelView(View parent, int animId) {
        if (animId <= 0) {
            return null;
        }
        return parent.findViewById(animId);
    }

    public static void startEnterAnimation(Activity activity, View panelView, ObjectAnimator enterAnim) {
        startEnterAnimation(activity, panelView, enterAnim, null);
    }

    public static void startExitAnimation(View view, ObjectAnimator exitAnim,
                                          final AnimationEndCallback callback) {
        // Cancels a still-running exit animator passed in, before it is set up again below.
        stopExitAnimation(exitAnim);
        // The height is read at call time, so a view that has not been laid out yet reports 0 and
        // slides no distance.
        float transY = getViewHeight(view);

        // A new animator is built only when none is passed in; either way, the settings below
        // overwrite it.
        ObjectAnimator animator = exitAnim != null ? exitAnim : ObjectAnimator.ofFloat(view, "translationY",
                new float[]{0.0F, transY});
        // Listeners are cleared so that callbacks from an earlier run of a reused animator do not
        // fire again.
        animator.removeAllListeners();
        animator.setTarget(view);
        animator.setPropertyName("translationY");
        animator.setFloatValues(0f, transY);
        animator.setDuration(exitDuration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The callback is called without a null check, so callers must pass one. It also
                // runs when the animation is cancelled, for example through stopExitAnimation,
                // since cancelling still ends the animator.
                callback.onAnimationEnd(animation);
            }
        });
        animator.start();
    }

    public static void stopEnterAnimation(ObjectAnimator enterAnim) {
        if (enterAnim != null && enterAnim.isRunning()) {
            enterAnim.cancel();
        }
    }

    public static void stopExitAnimation(ObjectAnimator exitAnim) {
        if (exitAnim != null && exitAnim.isRunning()) {
            exitAnim.cancel();
        }
    }

    /**
     * Unlike the exit path, enterAnim is configured directly and must not be null. The view starts
     * one full height below where it rests.
     */
    public static void startEnterAnimation(Activity activity, View view, ObjectAnimator enterAnim,
                                           AnimatorListenerAdapter listener) {
        stopEnterAnimation(enterAnim);
        float transY = getViewHeight(view);

        enterAnim.setTarget(view);
        enterAnim.setPropertyName("translationY");
        enterAnim.setFloatValues(transY, 0f);
        enterAnim.setDuration(ANIMATION_DURATION);
        enterAnim.setInterpolator(new DecelerateInterpolator());
        // Listeners are cleared before any are added, so only the caller's listener and the
        // visibility listener stay attached, in that order.
        enterAnim.removeAllListeners();
        if (listener != null) {
            enterAnim.addListener(listener);
        }
        enterAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                // Visibility is set only when the animation actually starts, so the view can stay
                // hidden until then and first appears already offset by its height.
                view.setVisibility(View.VISIBLE);
            }
        });
        enterAnim.start();
    }
}
