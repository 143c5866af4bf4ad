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

import com.ixsatix.module.ttxs.imageedit.view.GDProgressSeekView;
import com.ixsatix.module.ttxs.photoedit.R;

/**
 * A view binding class for the layout file {@code fragment_border_property_menu.xml}.
 * <ul>
 *     <li>{@code ll_border_property_top_container}</li>
 *     <li>{@code psv_photo_edit_element_alpha}</li>
 *     <li>{@code psv_photo_edit_element_width}</li>
 *     <li>{@code tv_collapse}</li>
 * </ul>
 */
public final class FragmentBorderPropertyMenuBinding implements ViewBinding {
    /**
     * root and rootLayout are the same LinearLayout, because rootView is cast once for each.
     */
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final LinearLayout llBorderPropertyTopContainer;

    @NonNull
    public final LinearLayout rootLayout;

    /**
     * Alpha and width share the type GDProgressSeekView, so bind checks only that each id exists.
     * Swapped ids in the layout would still bind.
     */
    @NonNull
    public final GDProgressSeekView psvPhotoEditElementAlpha;

    @NonNull
    public final GDProgressSeekView psvPhotoEditElementWidth;

    @NonNull
    public final TextView tvCollapse;

    private FragmentBorderPropertyMenuBinding(@NonNull LinearLayout root,
            @NonNull LinearLayout llBorderPropertyTopContainer, @NonNull LinearLayout rootLayout,
            @NonNull GDProgressSeekView psvPhotoEditElementAlpha,
            @NonNull GDProgressSeekView psvPhotoEditElementWidth, @NonNull TextView tvCollapse) {
        this.root = root;
        this.llBorderPropertyTopContainer = llBorderPropertyTopContainer;
        this.rootLayout = rootLayout;
        this.psvPhotoEditElementAlpha = psvPhotoEditElementAlpha;
        this.psvPhotoEditElementWidth = psvPhotoEditElementWidth;
        this.tvCollapse = tvCollapse;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentBorderPropertyMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBorderPropertyMenuBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. Attaching happens in the step below, at
        // most once.
        View root = inflater.inflate(R.layout.fragment_border_property_menu, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true throws a NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBorderPropertyMenuBinding bind(@NonNull View rootView) {
        // Looks up each child view; the first missing one is reported by its resource name.
        int id;
        missingId: {
            // In this binding the first lookup runs before the root cast. A missing top container
            // is therefore reported even when the root is not a LinearLayout.
            id = R.id.ll_border_property_top_container;
            LinearLayout llBorderPropertyTopContainer = ViewBindings.findChildViewById(rootView, id);
            if (llBorderPropertyTopContainer == null) {
                break missingId;
            }

            // This cast runs after the first lookup. A wrong root type shows only once
            // ll_border_property_top_container is present.
            LinearLayout rootLayout = (LinearLayout) rootView;

            // The remaining lookups run in id-name order. When several are absent, only the first
            // is named per run.
            id = R.id.psv_photo_edit_element_alpha;
            GDProgressSeekView psvPhotoEditElementAlpha = ViewBindings.findChildViewById(rootView, id);
            if (psvPhotoEditElementAlpha == null) {
                break missingId;
            }

            id = R.id.psv_photo_edit_element_width;
            GDProgressSeekView psvPhotoEditElementWidth = ViewBindings.findChildViewById(rootView, id);
            if (psvPhotoEditElementWidth == null) {
                break missingId;
            }

            id = R.id.tv_collapse;
            TextView tvCollapse = ViewBindings.findChildViewById(rootView, id);
            if (tvCollapse == null) {
                break missingId;
            }

            // The first and third arguments are the same object, passed once as root and once as
            // rootLayout.
            return new FragmentBorderPropertyMenuBinding((LinearLayout) rootView,
                    llBorderPropertyTopContainer, rootLayout, psvPhotoEditElementAlpha,
                    psvPhotoEditElementWidth, tvCollapse);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
