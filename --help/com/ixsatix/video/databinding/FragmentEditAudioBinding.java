package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.video.R;

public final class FragmentEditAudioBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final View backgroundView;

    @NonNull
    public final ImageView closedIcon;

    @NonNull
    public final FrameLayout fragmentLayout;

    @NonNull
    public final View line;

    @NonNull
    public final TextView musicText;

    @NonNull
    public final TextView myAudioText;

    @NonNull
    public final ConstraintLayout panelView;

    @NonNull
    public final TextView soundText;

    @NonNull
    public final RelativeLayout tabsLayout;

    private FragmentEditAudioBinding(@NonNull ConstraintLayout root, @NonNull View backgroundView,
            @NonNull ImageView closedIcon, @NonNull FrameLayout fragmentLayout, @NonNull View line,
            @NonNull TextView musicText, @NonNull TextView myAudioText,
            @NonNull ConstraintLayout panelView, @NonNull TextView soundText,
            @NonNull RelativeLayout tabsLayout) {
        this.root = root;
        this.backgroundView = backgroundView;
        this.closedIcon = closedIcon;
        this.fragmentLayout = fragmentLayout;
        this.line = line;
        this.musicText = musicText;
        this.myAudioText = myAudioText;
        this.panelView = panelView;
        this.soundText = soundText;
        this.tabsLayout = tabsLayout;
    }

    /**
     * All nine children are required and the root must be a ConstraintLayout. Checks run in the
     * order below and stop at the first absent view.
     */
    @NonNull
    public static FragmentEditAudioBinding bind(@NonNull View rootView) {
        // After a break, id is the ID of the view that was not found, used for the exception
        // message.
        int id;
        missingId: {
            id = R.id.backgroundView;
            // backgroundView and line are kept as plain View with no cast, so any view class with
            // these IDs is accepted.
            View backgroundView = ViewBindings.findChildViewById(rootView, id);
            if (backgroundView == null) {
                break missingId;
            }

            id = R.id.closedIv;
            // ID closedIv maps to field closedIcon. Likewise musicTv, myAudioTv and soundTv map to
            // musicText, myAudioText and soundText.
            ImageView closedIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (closedIcon == null) {
                break missingId;
            }

            id = R.id.fragmentLayout;
            FrameLayout fragmentLayout = (FrameLayout) ViewBindings.findChildViewById(rootView, id);
            if (fragmentLayout == null) {
                break missingId;
            }

            id = R.id.line;
            View line = ViewBindings.findChildViewById(rootView, id);
            if (line == null) {
                break missingId;
            }

            id = R.id.musicTv;
            TextView musicText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (musicText == null) {
                break missingId;
            }

            id = R.id.myAudioTv;
            TextView myAudioText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (myAudioText == null) {
                break missingId;
            }

            id = R.id.panelView;
            // panelView is a ConstraintLayout inside the ConstraintLayout root. The root itself is
            // cast only at construction, after all lookups succeed.
            ConstraintLayout panelView = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (panelView == null) {
                break missingId;
            }

            id = R.id.soundTv;
            TextView soundText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (soundText == null) {
                break missingId;
            }

            id = R.id.tabsLayout;
            RelativeLayout tabsLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (tabsLayout == null) {
                break missingId;
            }

            // backgroundView and line are both View, and musicText, myAudioText and soundText are
            // all TextView. Swapping any of these compiles silently, so the argument order must
            // follow the constructor parameters.
            return new FragmentEditAudioBinding((ConstraintLayout) rootView, backgroundView,
                    closedIcon, fragmentLayout, line, musicText, myAudioText, panelView, soundText,
                    tabsLayout);
        }
        // Reached only by a break. It throws NullPointerException with the full resource name of
        // the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FragmentEditAudioBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentEditAudioBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached and added manually, so the bound root is the inflated
        // view rather than parent. parent must be non-null when attaching.
        View root = inflater.inflate(R.layout.fragment_edit_audio, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
