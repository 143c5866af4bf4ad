package com.ixsatix.module.imagepicker.picker.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * The picker's bottom sheet: Material's bottom sheet with one callback slot. States are
 * Material's: 3 expanded, 4 collapsed, 5 hidden. disableAnimation is kept for the callers that set
 * it; Material's sheet always settles with its own animation.
 */
public class PickerBottomBehavior<V extends View> extends BottomSheetBehavior<V> {

    public abstract static class BottomSheetCallback {
        public abstract void onStateChanged(@NonNull View bottomSheet, int newState);

        public abstract void onSlide(@NonNull View bottomSheet, float slideOffset);
    }

    private BottomSheetCallback bottomSheetCallback;
    private final BottomSheetBehavior.BottomSheetCallback forwarder = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(@NonNull View bottomSheet, int newState) {
            if (bottomSheetCallback != null) {
                bottomSheetCallback.onStateChanged(bottomSheet, newState);
            }
        }

        @Override
        public void onSlide(@NonNull View bottomSheet, float slideOffset) {
            if (bottomSheetCallback != null) {
                bottomSheetCallback.onSlide(bottomSheet, slideOffset);
            }
        }
    };
    private boolean disableAnimation;

    public PickerBottomBehavior() {
        addBottomSheetCallback(forwarder);
    }

    public PickerBottomBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
        addBottomSheetCallback(forwarder);
    }

    /**
     * The behavior set on the view's CoordinatorLayout params, by layout_behavior or by hand.
     */
    @SuppressWarnings("unchecked")
    @NonNull
    public static <V extends View> PickerBottomBehavior<V> from(@NonNull V view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        if (!(params instanceof CoordinatorLayout.LayoutParams)) {
            throw new IllegalArgumentException("The view is not a child of CoordinatorLayout");
        }
        CoordinatorLayout.Behavior<?> behavior = ((CoordinatorLayout.LayoutParams) params).getBehavior();
        if (!(behavior instanceof PickerBottomBehavior)) {
            throw new IllegalArgumentException("The view is not associated with PickerBottomBehavior");
        }
        return (PickerBottomBehavior<V>) behavior;
    }

    public BottomSheetCallback getBottomSheetCallback() {
        return bottomSheetCallback;
    }

    /**
     * Replaces the one callback; null removes it.
     */
    public void setBottomSheetCallback(BottomSheetCallback callback) {
        this.bottomSheetCallback = callback;
    }

    public boolean getDraggable() {
        return isDraggable();
    }

    public boolean getHideable() {
        return isHideable();
    }

    public boolean getDisableAnimation() {
        return disableAnimation;
    }

    public void setDisableAnimation(boolean disableAnimation) {
        this.disableAnimation = disableAnimation;
    }
}
