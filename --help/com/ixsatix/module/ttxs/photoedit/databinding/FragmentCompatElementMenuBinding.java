package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.imageedit.view.property.PhonePropertyLayout;
import com.ixsatix.module.ttxs.photoedit.R;

/**
 * A view binding class for the layout file {@code fragment_compat_element_menu.xml}.
 * <ul>
 *     <li>{@code v_image_edit_element_menu_bottom_bar} => {@link #vImageEditElementMenuBottomBar vImageEditElementMenuBottomBar}</li>
 * </ul>
 */
public final class FragmentCompatElementMenuBinding implements ViewBinding {
    /**
     * root and rootLayout hold the same LinearLayout. The only looked-up child is the bottom bar.
     */
    @NonNull
    private final LinearLayout root;

    /**
     * This is the root itself, so it can never be the missing view.
     */
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final PhonePropertyLayout vImageEditElementMenuBottomBar;

    private FragmentCompatElementMenuBinding(@NonNull LinearLayout root,
            @NonNull LinearLayout rootLayout,
            @NonNull PhonePropertyLayout vImageEditElementMenuBottomBar) {
        this.root = root;
        this.rootLayout = rootLayout;
        this.vImageEditElementMenuBottomBar = vImageEditElementMenuBottomBar;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentCompatElementMenuBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentCompatElementMenuBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false leaves attaching to the addView below, while the parent still shapes the
        // layout params.
        View root = inflater.inflate(R.layout.fragment_compat_element_menu, parent, false);
        if (attachToParent) {
            // Throws a NullPointerException when attachToParent is true and the parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentCompatElementMenuBinding bind(@NonNull View rootView) {
        // Looks up the child view; if it is missing, it is reported by its resource name.
        int id;
        // The root cast runs before the lookup, so a non-LinearLayout root throws
        // ClassCastException even if the bottom bar is absent.
        missingId: {
            LinearLayout rootLayout = (LinearLayout) rootView;

            id = R.id.v_image_edit_element_menu_bottom_bar;
            // A view with this id that is not a PhonePropertyLayout throws ClassCastException at
            // this assignment.
            PhonePropertyLayout vImageEditElementMenuBottomBar = ViewBindings.findChildViewById(rootView, id);
            if (vImageEditElementMenuBottomBar == null) {
                break missingId;
            }

            return new FragmentCompatElementMenuBinding((LinearLayout) rootView, rootLayout,
                    vImageEditElementMenuBottomBar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
