/*
 * Sets a view's alpha from its enabled, pressed and clickable state. Normal alpha is 1.0, while
 * pressed and disabled alpha are read from theme attributes. The view is held weakly, and every
 * method does nothing once it has been collected. updateState applies the enabled or disabled
 * alpha and copies the enabled flag from another view. updateAlpha applies the pressed alpha to
 * clickable views, and the two setters switch those effects on or off.
 */
package com.ixsatix.foundations.sdk.imageloader.utils;

import android.view.View;

import androidx.annotation.NonNull;

import com.ixsatix.foundations.sdk.R;

import java.lang.ref.WeakReference;

public class ViewAlphaHelper {

    /**
     * A raw WeakReference, so each use casts the result to View.
     */
    private WeakReference viewRef;
    private boolean clickableAlphaEnabled = true;
    private boolean disabledAlphaEnabled = true;

    private float normalAlpha = 1.0f;
    private float pressedAlpha = 0.5f;
    private float disabledAlpha = 0.5f;

    public ViewAlphaHelper(@NonNull View view) {
        viewRef = new WeakReference(view);
        // Theme values replace the 0.5 defaults when the helper is created.
        pressedAlpha = ResHelper.getAttrFloatValue(view.getContext(), R.attr.qmui_alpha_pressed);
        disabledAlpha = ResHelper.getAttrFloatValue(view.getContext(), R.attr.qmui_alpha_disabled);
    }

    public void updateState(View sourceView, boolean currentStateIsEnabled) {
        View target = (View) viewRef.get();
        if (target == null) {
            return;
        }
        // With disabled alpha turned off, alpha resets to 1.0 whatever the state.
        float alpha = 1.0f;
        if (disabledAlphaEnabled) {
            alpha = currentStateIsEnabled ? normalAlpha : disabledAlpha;
        }

        // The enabled flag is copied only when another view reports the state and the target's
        // flag differs.
        if (sourceView != target) {
            if (target.isEnabled() != currentStateIsEnabled) {
                target.setEnabled(currentStateIsEnabled);
            }
        }
        target.setAlpha(alpha);
    }

    public void updateAlpha(View target, boolean pressedOrSelectedOrFocused) {
        View targetView = (View) viewRef.get();
        if (targetView == null) {
            return;
        }
        // Enabled and clickability are read from the passed view, but alpha is set on the
        // referenced one.
        if (target.isEnabled()) {
            float alpha = normalAlpha;
            if (clickableAlphaEnabled && pressedOrSelectedOrFocused && target.isClickable()) {
                alpha = pressedAlpha;
            }
            targetView.setAlpha(alpha);
        } else {
            // When a view is disabled and disabled alpha is off, its alpha is left untouched.
            if (disabledAlphaEnabled) {
                float alpha = disabledAlpha;
                targetView.setAlpha(alpha);
            }
        }
    }

    public void setDisabledAlphaEnabled(boolean enabled) {
        disabledAlphaEnabled = enabled;
        View view = (View) viewRef.get();
        if (view != null) {
            // Re-applies alpha immediately using the view's own enabled state.
            updateState(view, view.isEnabled());
        }
    }

    public void setClickableAlphaEnabled(boolean enabled) {
        // Takes effect only on the next updateAlpha call.
        clickableAlphaEnabled = enabled;
    }
}
