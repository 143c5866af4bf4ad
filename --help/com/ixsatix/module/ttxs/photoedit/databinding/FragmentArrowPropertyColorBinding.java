package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.photo.crop.rotate.ImageMarkFunctionBarView;
import com.ixsatix.module.ttxs.photoedit.R;

/**
 * A view binding class for the layout file {@code fragment_arrow_property_color.xml}.
 * <ul>
 *     <li>{@code rv_photo_edit_arrow_property_style}</li>
 *     <li>{@code v_photo_edit_arrow_property_bottom} => {@link #vPhotoEditArrowPropertyBottom vPhotoEditArrowPropertyBottom}</li>
 * </ul>
 */
public final class FragmentArrowPropertyColorBinding implements ViewBinding {
    /**
     * root and rootLayout hold the same LinearLayout, because bind casts rootView once for each.
     */
    @NonNull
    private final LinearLayout root;

    /**
     * This is the root, not a child lookup, so it can never be the view named as missing.
     */
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final RecyclerView rvPhotoEditArrowPropertyStyle;

    /**
     * The layout must declare this id as ImageMarkFunctionBarView or a subclass. Any other view
     * class throws ClassCastException at the assignment in bind.
     */
    @NonNull
    public final ImageMarkFunctionBarView vPhotoEditArrowPropertyBottom;

    private FragmentArrowPropertyColorBinding(@NonNull LinearLayout root,
            @NonNull LinearLayout rootLayout,
            @NonNull RecyclerView rvPhotoEditArrowPropertyStyle,
            @NonNull ImageMarkFunctionBarView vPhotoEditArrowPropertyBottom) {
        this.root = root;
        this.rootLayout = rootLayout;
        this.rvPhotoEditArrowPropertyStyle = rvPhotoEditArrowPropertyStyle;
        this.vPhotoEditArrowPropertyBottom = vPhotoEditArrowPropertyBottom;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentArrowPropertyColorBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentArrowPropertyColorBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is told not to attach, so the addView below is the only place the view
        // joins the parent.
        View root = inflater.inflate(R.layout.fragment_arrow_property_color, parent, false);
        if (attachToParent) {
            // With attachToParent true and a null parent, this throws a NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentArrowPropertyColorBinding bind(@NonNull View rootView) {
        // Looks up each child view; the first missing one is reported by its resource name.
        int id;
        // The root cast precedes both lookups, so a root of the wrong type fails before any
        // missing child is reported.
        missingId: {
            LinearLayout rootLayout = (LinearLayout) rootView;

            // If both children are absent, the recycler view is named, since it is checked first.
            id = R.id.rv_photo_edit_arrow_property_style;
            RecyclerView rvPhotoEditArrowPropertyStyle = ViewBindings.findChildViewById(rootView, id);
            if (rvPhotoEditArrowPropertyStyle == null) {
                break missingId;
            }

            id = R.id.v_photo_edit_arrow_property_bottom;
            ImageMarkFunctionBarView vPhotoEditArrowPropertyBottom = ViewBindings.findChildViewById(rootView, id);
            if (vPhotoEditArrowPropertyBottom == null) {
                break missingId;
            }

            return new FragmentArrowPropertyColorBinding((LinearLayout) rootView, rootLayout,
                    rvPhotoEditArrowPropertyStyle, vPhotoEditArrowPropertyBottom);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
