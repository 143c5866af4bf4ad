package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixsatix.module.ttxs.photoedit.R;

/**
 * A view binding class for the layout file {@code footer_photo_edit_watermark_edit_content.xml}.
 */
public final class FooterPhotoEditWatermarkEditContentBinding implements ViewBinding {
    /**
     * No child views are bound. The binding only wraps the root LinearLayout.
     */
    @NonNull
    private final LinearLayout root;

    private FooterPhotoEditWatermarkEditContentBinding(@NonNull LinearLayout root) {
        this.root = root;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static FooterPhotoEditWatermarkEditContentBinding inflate(
            @NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FooterPhotoEditWatermarkEditContentBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent gives layout params only. Attaching happens below, at most once.
        View root = inflater.inflate(R.layout.footer_photo_edit_watermark_edit_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FooterPhotoEditWatermarkEditContentBinding bind(@NonNull View rootView) {
        // Casting null would succeed. Without this check, a null root would produce a binding
        // whose getRoot returns null.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a LinearLayout throws ClassCastException here.
        return new FooterPhotoEditWatermarkEditContentBinding((LinearLayout) rootView);
    }
}
