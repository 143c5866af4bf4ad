package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.photoedit.R;

/**
 * A view binding class for the layout file {@code dialog_text_other_license_tip.xml}.
 * <ul>
 *     <li>{@code tv_know} => {@link #tvKnow tvKnow}</li>
 *     <li>{@code tv_license_content} => {@link #tvLicenseContent tvLicenseContent}</li>
 * </ul>
 */
public final class DialogTextOtherLicenseTipBinding implements ViewBinding {
    /**
     * This has the same shape as DialogTextLicenseTipBinding but without tvCheckDetails. The root
     * is private and the two public views are fixed once bind succeeds.
     */
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextView tvKnow;

    @NonNull
    public final TextView tvLicenseContent;

    private DialogTextOtherLicenseTipBinding(@NonNull LinearLayout root, @NonNull TextView tvKnow,
            @NonNull TextView tvLicenseContent) {
        this.root = root;
        this.tvKnow = tvKnow;
        this.tvLicenseContent = tvLicenseContent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static DialogTextOtherLicenseTipBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogTextOtherLicenseTipBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching the view. The parent is used only for
        // layout params, and any attaching happens below.
        View root = inflater.inflate(R.layout.dialog_text_other_license_tip, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws a NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogTextOtherLicenseTipBinding bind(@NonNull View rootView) {
        // Looks up each child view; the first missing one is reported by its resource name.
        int id;
        // If both views are absent, only tv_know is reported, since it is checked first.
        missingId: {
            id = R.id.tv_know;
            TextView tvKnow = ViewBindings.findChildViewById(rootView, id);
            if (tvKnow == null) {
                break missingId;
            }

            id = R.id.tv_license_content;
            TextView tvLicenseContent = ViewBindings.findChildViewById(rootView, id);
            if (tvLicenseContent == null) {
                break missingId;
            }

            // A root that is not a LinearLayout throws ClassCastException here, not the
            // missing-view exception.
            return new DialogTextOtherLicenseTipBinding((LinearLayout) rootView, tvKnow,
                    tvLicenseContent);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
