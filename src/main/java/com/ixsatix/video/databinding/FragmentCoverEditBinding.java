/*
 * Holds typed references to the views of the fragment_cover_edit layout: an ImageCropEditView plus
 * cancel and OK containers, under a LinearLayout root. inflate builds the view tree and calls
 * bind, which resolves the three children in order and throws if any is missing.
 */
package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.video.R;
import com.ixsatix.video.clip.cover.widget.ImageCropEditView;

public final class FragmentCoverEditBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final ImageCropEditView imageCropView;

    /**
     * Read from the view with id llCancel; okLayout comes from llOk.
     */
    @NonNull
    public final LinearLayout cancelLayout;

    @NonNull
    public final LinearLayout okLayout;

    private FragmentCoverEditBinding(@NonNull LinearLayout root,
            @NonNull ImageCropEditView imageCropView, @NonNull LinearLayout cancelLayout,
            @NonNull LinearLayout okLayout) {
        this.root = root;
        this.imageCropView = imageCropView;
        this.cancelLayout = cancelLayout;
        this.okLayout = okLayout;
    }

    @NonNull
    public static FragmentCoverEditBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so a null result breaks out with id naming the missing
        // view; with both llCancel and llOk absent, only llCancel is reported.
        missingId: {
            id = R.id.imageCropView;
            // findChildViewById searches beneath rootView, not rootView itself; a view of another
            // type under this id throws ClassCastException at the cast.
            ImageCropEditView imageCropView = (ImageCropEditView) ViewBindings.findChildViewById(rootView, id);
            if (imageCropView == null) {
                break missingId;
            }

            id = R.id.llCancel;
            LinearLayout cancelLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (cancelLayout == null) {
                break missingId;
            }

            id = R.id.llOk;
            LinearLayout okLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (okLayout == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after all three children are found.
            return new FragmentCoverEditBinding((LinearLayout) rootView, imageCropView,
                    cancelLayout, okLayout);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FragmentCoverEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentCoverEditBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is false so parent only supplies layout params; when attachToParent is true the
        // view is added below, which needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_cover_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
