package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.photoedit.R;

/**
 * ViewBinding for {@code fragment_photo_canvas_size.xml}.
 */
public final class FragmentPhotoCanvasSizeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final EditText heightEdit;

    @NonNull
    public final EditText widthEdit;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView addText;

    /**
     * Parameter names follow layout ids: edit_height becomes heightEdit, recycleView becomes
     * recyclerView, tv_add becomes addText. Both EditTexts share a type, so swapping height and
     * width in the call in bind would still compile but fill the wrong fields.
     */
    private FragmentPhotoCanvasSizeBinding(@NonNull LinearLayout root,
            @NonNull EditText edit_height, @NonNull EditText edit_width,
            @NonNull NestedScrollView nestedScrollview,
            @NonNull RecyclerView recycleView, @NonNull TextView tv_add) {
        this.root = root;
        this.heightEdit = edit_height;
        this.widthEdit = edit_width;
        this.scrollView = nestedScrollview;
        this.recyclerView = recycleView;
        this.addText = tv_add;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentPhotoCanvasSizeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent only supplies layout params during inflation. With attachToParent true it must be
     * non-null or addView throws.
     */
    @NonNull
    public static FragmentPhotoCanvasSizeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_photo_canvas_size, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Views are checked in the order height, width, scroll view, recycler, add text. The first
     * missing one is named in the thrown NullPointerException.
     */
    @NonNull
    public static FragmentPhotoCanvasSizeBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing child view.
        int id;
        missingId: {
            id = R.id.edit_height;
            EditText edit_height = ViewBindings.findChildViewById(rootView, id);
            if (edit_height == null) {
                break missingId;
            }

            id = R.id.edit_width;
            EditText edit_width = ViewBindings.findChildViewById(rootView, id);
            if (edit_width == null) {
                break missingId;
            }

            id = R.id.nestedScrollview;
            NestedScrollView nestedScrollview = ViewBindings.findChildViewById(rootView, id);
            if (nestedScrollview == null) {
                break missingId;
            }

            id = R.id.recycleView;
            RecyclerView recycleView = ViewBindings.findChildViewById(rootView, id);
            if (recycleView == null) {
                break missingId;
            }

            id = R.id.tv_add;
            TextView tv_add = ViewBindings.findChildViewById(rootView, id);
            if (tv_add == null) {
                break missingId;
            }

            // This cast requires the layout's top element to be a LinearLayout.
            return new FragmentPhotoCanvasSizeBinding((LinearLayout) rootView, edit_height,
                    edit_width, nestedScrollview, recycleView, tv_add);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
