/*
 * Binds the logo crop activity layout, a LinearLayout root holding one CropImageView, to typed
 * fields. Both inflate methods inflate the layout and hand its root to bind, which looks up the
 * crop view and throws a NullPointerException naming its id if it is absent.
 */
package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.photoedit.R;
import com.ixsatix.module.ttxs.photoedit.views.crop.CropImageView;

public final class ActivityLogoCropBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final CropImageView cropImageView;

    private ActivityLogoCropBinding(@NonNull LinearLayout rootLayout,
            @NonNull CropImageView cropImageView) {
        this.rootLayout = rootLayout;
        this.cropImageView = cropImageView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ActivityLogoCropBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, parent must be non-null; the inflater never attaches by itself, so
     * bind always receives the layout root.
     */
    @NonNull
    public static ActivityLogoCropBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_logo_crop, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLogoCropBinding bind(@NonNull View rootView) {
        // There is a single lookup, so failure throws straight away with the resource name of
        // crop_image_view.
        int id = R.id.crop_image_view;
        CropImageView cropImageView = ViewBindings.findChildViewById(rootView, id);
        if (cropImageView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root is cast without a check; a root that is not a LinearLayout throws
        // ClassCastException.
        return new ActivityLogoCropBinding((LinearLayout) rootView, cropImageView);
    }
}
