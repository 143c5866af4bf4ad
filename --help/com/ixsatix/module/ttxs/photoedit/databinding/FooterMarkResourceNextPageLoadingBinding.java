package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.photoedit.R;

/**
 * A view binding class for the layout file {@code footer_mark_resource_next_page_loading.xml}.
 * <ul>
 *     <li>{@code tv_mark_resource_load_next_page} => {@link #tvMarkResourceLoadNextPage tvMarkResourceLoadNextPage}</li>
 * </ul>
 */
public final class FooterMarkResourceNextPageLoadingBinding implements ViewBinding {
    /**
     * root and rootLayout refer to the same FrameLayout, since both come from casting rootView.
     */
    @NonNull
    private final FrameLayout root;

    /**
     * This is the root itself, not a lookup result, so it is never reported as missing.
     */
    @NonNull
    public final FrameLayout rootLayout;

    @NonNull
    public final TextView tvMarkResourceLoadNextPage;

    private FooterMarkResourceNextPageLoadingBinding(@NonNull FrameLayout root,
            @NonNull FrameLayout rootLayout, @NonNull TextView tvMarkResourceLoadNextPage) {
        this.root = root;
        this.rootLayout = rootLayout;
        this.tvMarkResourceLoadNextPage = tvMarkResourceLoadNextPage;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static FooterMarkResourceNextPageLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FooterMarkResourceNextPageLoadingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets false, and attaching is left to the step below, so the view is added
        // at most once.
        View root = inflater.inflate(R.layout.footer_mark_resource_next_page_loading, parent, false);
        if (attachToParent) {
            // Throws a NullPointerException if attachToParent is true but no parent was given.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FooterMarkResourceNextPageLoadingBinding bind(@NonNull View rootView) {
        // Looks up the child view; if it is missing, it is reported by its resource name.
        int id;
        // The root cast runs before the lookup, so a non-FrameLayout root throws
        // ClassCastException even when the child is also absent.
        missingId: {
            FrameLayout rootLayout = (FrameLayout) rootView;

            id = R.id.tv_mark_resource_load_next_page;
            // A child with this id that is not a TextView throws ClassCastException at this
            // assignment.
            TextView tvMarkResourceLoadNextPage = ViewBindings.findChildViewById(rootView, id);
            if (tvMarkResourceLoadNextPage == null) {
                break missingId;
            }

            return new FooterMarkResourceNextPageLoadingBinding((FrameLayout) rootView, rootLayout,
                    tvMarkResourceLoadNextPage);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
