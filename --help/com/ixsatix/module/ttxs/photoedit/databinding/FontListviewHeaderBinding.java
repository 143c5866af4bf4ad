package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.photoedit.R;

/**
 * A view binding class for the layout file {@code font_listview_header.xml}.
 * <ul>
 *     <li>{@code header_text}</li>
 *     <li>{@code view_divider} => {@link #viewDivider viewDivider}</li>
 * </ul>
 */
public final class FontListviewHeaderBinding implements ViewBinding {
    /**
     * The root is a RelativeLayout. Callers reach headerText and viewDivider directly, and both
     * are final after bind.
     */
    @NonNull
    private final RelativeLayout root;

    @NonNull
    public final TextView headerText;

    /**
     * Declared as a plain View, so any view class with this id is accepted.
     */
    @NonNull
    public final View viewDivider;

    private FontListviewHeaderBinding(@NonNull RelativeLayout root, @NonNull TextView headerText,
            @NonNull View viewDivider) {
        this.root = root;
        this.headerText = headerText;
        this.viewDivider = viewDivider;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static FontListviewHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FontListviewHeaderBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false defers attaching to the addView call below, while the parent still shapes
        // the layout params.
        View root = inflater.inflate(R.layout.font_listview_header, parent, false);
        if (attachToParent) {
            // A null parent here, with attachToParent true, throws a NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FontListviewHeaderBinding bind(@NonNull View rootView) {
        // Looks up each child view; the first missing one is reported by its resource name.
        int id;
        // header_text is checked first, so when both views are absent the message names it and not
        // view_divider.
        missingId: {
            id = R.id.header_text;
            TextView headerText = ViewBindings.findChildViewById(rootView, id);
            if (headerText == null) {
                break missingId;
            }

            id = R.id.view_divider;
            View viewDivider = ViewBindings.findChildViewById(rootView, id);
            if (viewDivider == null) {
                break missingId;
            }

            // The root must be a RelativeLayout, or this throws ClassCastException.
            return new FontListviewHeaderBinding((RelativeLayout) rootView, headerText,
                    viewDivider);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
