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
 * A view binding class for the layout file {@code dialog_text_license_tip.xml}.
 * <ul>
 *     <li>{@code tv_check_details} => {@link #tvCheckDetails tvCheckDetails}</li>
 *     <li>{@code tv_know} => {@link #tvKnow tvKnow}</li>
 *     <li>{@code tv_license_content} => {@link #tvLicenseContent tvLicenseContent}</li>
 * </ul>
 */
public final class DialogTextLicenseTipBinding implements ViewBinding {
    /**
     * The root stays private behind getRoot. The three public views are found below it once, in
     * bind, and are final after that.
     */
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextView tvCheckDetails;

    @NonNull
    public final TextView tvKnow;

    @NonNull
    public final TextView tvLicenseContent;

    private DialogTextLicenseTipBinding(@NonNull LinearLayout root,
            @NonNull TextView tvCheckDetails, @NonNull TextView tvKnow,
            @NonNull TextView tvLicenseContent) {
        this.root = root;
        this.tvCheckDetails = tvCheckDetails;
        this.tvKnow = tvKnow;
        this.tvLicenseContent = tvLicenseContent;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static DialogTextLicenseTipBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes no parent and false, so the view is left detached and no layout params come from
        // a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogTextLicenseTipBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params from it. Attaching
        // waits for the next step, so the view is added at most once.
        View root = inflater.inflate(R.layout.dialog_text_license_tip, parent, false);
        if (attachToParent) {
            // With attachToParent true and a null parent, this throws a NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogTextLicenseTipBinding bind(@NonNull View rootView) {
        // Looks up each child view; the first missing one is reported by its resource name.
        int id;
        // The lookups run in id-name order. When several views are absent, only the first one here
        // is named. A child of the wrong type throws ClassCastException at its assignment and
        // never reaches this block.
        missingId: {
            id = R.id.tv_check_details;
            TextView tvCheckDetails = ViewBindings.findChildViewById(rootView, id);
            if (tvCheckDetails == null) {
                break missingId;
            }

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

            // The root must be a LinearLayout, or this cast throws ClassCastException after all
            // the children were found.
            return new DialogTextLicenseTipBinding((LinearLayout) rootView, tvCheckDetails, tvKnow,
                    tvLicenseContent);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
