package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixsatix.video.R;

/**
 * The layout's root is the RecyclerView itself, so root and recyclerView always refer to the same
 * object.
 */
public final class FragmentBackgroundUploadBinding implements ViewBinding {
    @NonNull
    private final RecyclerView root;

    @NonNull
    public final RecyclerView recyclerView;

    private FragmentBackgroundUploadBinding(@NonNull RecyclerView root,
            @NonNull RecyclerView recyclerView) {
        this.root = root;
        this.recyclerView = recyclerView;
    }

    @NonNull
    public static FragmentBackgroundUploadBinding bind(@NonNull View rootView) {
        // This explicit check runs despite the NonNull annotation, so a null argument fails here
        // with the message "rootView" rather than at the cast below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any other view class throws ClassCastException here.
        RecyclerView recyclerView = (RecyclerView) rootView;

        return new FragmentBackgroundUploadBinding((RecyclerView) rootView, recyclerView);
    }

    @NonNull
    public static FragmentBackgroundUploadBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @Override
    @NonNull
    public RecyclerView getRoot() {
        return root;
    }

    @NonNull
    public static FragmentBackgroundUploadBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated against parent without attaching, so it gets parent's layout params
        // and the inflated root is what gets bound. When attachToParent is true, parent must be
        // non-null.
        View root = inflater.inflate(R.layout.fragment_background_upload, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
