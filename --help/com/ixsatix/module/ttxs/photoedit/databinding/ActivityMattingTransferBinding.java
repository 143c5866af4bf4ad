package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixsatix.module.ttxs.photoedit.R;

/**
 * Nothing is looked up in this layout; both fields refer to the root view itself.
 */
public final class ActivityMattingTransferBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootLayout;

    @NonNull
    public final FrameLayout rootLayoutAlias;

    private ActivityMattingTransferBinding(@NonNull FrameLayout rootLayout,
            @NonNull FrameLayout rootLayoutAlias) {
        this.rootLayout = rootLayout;
        this.rootLayoutAlias = rootLayoutAlias;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityMattingTransferBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityMattingTransferBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_matting_transfer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityMattingTransferBinding bind(@NonNull View rootView) {
        // @NonNull is not checked at runtime, so a null rootView is rejected here before the
        // casts.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Both casts throw ClassCastException if the root is not a FrameLayout.
        FrameLayout rootLayoutAlias = (FrameLayout) rootView;
        return new ActivityMattingTransferBinding((FrameLayout) rootView, rootLayoutAlias);
    }
}
