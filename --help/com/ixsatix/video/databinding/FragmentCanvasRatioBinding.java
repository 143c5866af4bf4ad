package com.ixsatix.video.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.video.R;

/**
 * 画布比例页面
 */
public final class FragmentCanvasRatioBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final TextView adjustTitle;

    @NonNull
    public final TextView bottomBackgroundText;

    @NonNull
    public final ImageView confirmButton;

    @NonNull
    public final RadioButton fillButton;

    @NonNull
    public final RadioButton fitButton;

    @NonNull
    public final ImageView ratioIconDy;

    @NonNull
    public final ImageView ratioIconDy6By7;

    @NonNull
    public final TextView ratio1By1Text;

    @NonNull
    public final TextView ratio16By9Text;

    @NonNull
    public final TextView ratio3By4Text;

    @NonNull
    public final TextView ratio4By3Text;

    @NonNull
    public final RelativeLayout ratio6By7Layout;

    @NonNull
    public final RelativeLayout ratio9By16Layout;

    @NonNull
    public final TextView ratioOriginalText;

    @NonNull
    public final HorizontalScrollView ratioScrollView;

    private FragmentCanvasRatioBinding(@NonNull ConstraintLayout root,
            @NonNull TextView adjustTitle, @NonNull TextView bottomBackgroundText,
            @NonNull ImageView confirmButton, @NonNull RadioButton fillButton,
            @NonNull RadioButton fitButton, @NonNull ImageView ratioIconDy,
            @NonNull ImageView ratioIconDy6By7, @NonNull TextView ratio1By1Text,
            @NonNull TextView ratio16By9Text, @NonNull TextView ratio3By4Text,
            @NonNull TextView ratio4By3Text, @NonNull RelativeLayout ratio6By7Layout,
            @NonNull RelativeLayout ratio9By16Layout, @NonNull TextView ratioOriginalText,
            @NonNull HorizontalScrollView ratioScrollView) {
        this.root = root;
        this.adjustTitle = adjustTitle;
        this.bottomBackgroundText = bottomBackgroundText;
        this.confirmButton = confirmButton;
        this.fillButton = fillButton;
        this.fitButton = fitButton;
        this.ratioIconDy = ratioIconDy;
        this.ratioIconDy6By7 = ratioIconDy6By7;
        this.ratio1By1Text = ratio1By1Text;
        this.ratio16By9Text = ratio16By9Text;
        this.ratio3By4Text = ratio3By4Text;
        this.ratio4By3Text = ratio4By3Text;
        this.ratio6By7Layout = ratio6By7Layout;
        this.ratio9By16Layout = ratio9By16Layout;
        this.ratioOriginalText = ratioOriginalText;
        this.ratioScrollView = ratioScrollView;
    }

    /**
     * All fifteen children are required and the root must be a ConstraintLayout. Several field
     * names differ from their layout IDs, so searching the layout by field name can miss.
     */
    @NonNull
    public static FragmentCanvasRatioBinding bind(@NonNull View rootView) {
        // id is reassigned before each lookup, so after a break it identifies the first view not
        // found, in the order below.
        int id;
        missingId: {
            id = R.id.adjustTitle;
            TextView adjustTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (adjustTitle == null) {
                break missingId;
            }

            // The ID is bottomBackgroundTextView while the field is bottomBackgroundText.
            id = R.id.bottomBackgroundTextView;
            TextView bottomBackgroundTextView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (bottomBackgroundTextView == null) {
                break missingId;
            }

            id = R.id.confirmButton;
            ImageView confirmButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }

            id = R.id.fillButton;
            // fillButton and fitButton are separate required RadioButtons. A view with either ID
            // that is not a RadioButton throws ClassCastException.
            RadioButton fillButton = (RadioButton) ViewBindings.findChildViewById(rootView, id);
            if (fillButton == null) {
                break missingId;
            }

            id = R.id.fitButton;
            RadioButton fitButton = (RadioButton) ViewBindings.findChildViewById(rootView, id);
            if (fitButton == null) {
                break missingId;
            }

            // ID ivRatioDy maps to field ratioIconDy, and ivRatioDy6_7 below maps to
            // ratioIconDy6By7.
            id = R.id.ivRatioDy;
            ImageView ratioIconDy = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ratioIconDy == null) {
                break missingId;
            }

            id = R.id.ivRatioDy6_7;
            ImageView ratioIconDy6By7 = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (ratioIconDy6By7 == null) {
                break missingId;
            }

            // Underscored ratio IDs map to "By" names, for example ratio16_9 becomes
            // ratio16By9Text and ratio3_4 becomes ratio3By4Text.
            id = R.id.ratio1_1;
            TextView ratio1By1Text = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (ratio1By1Text == null) {
                break missingId;
            }

            id = R.id.ratio16_9;
            TextView ratio16By9Text = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (ratio16By9Text == null) {
                break missingId;
            }

            id = R.id.ratio3_4;
            TextView ratio3By4Text = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (ratio3By4Text == null) {
                break missingId;
            }

            id = R.id.ratio4_3;
            TextView ratio4By3Text = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (ratio4By3Text == null) {
                break missingId;
            }

            // ratio6_7 and ratio9_16 are RelativeLayouts, not TextViews like the other ratio
            // entries. A casting mismatch here throws ClassCastException.
            id = R.id.ratio6_7;
            RelativeLayout ratio6By7Layout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (ratio6By7Layout == null) {
                break missingId;
            }

            id = R.id.ratio9_16;
            RelativeLayout ratio9By16Layout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
            if (ratio9By16Layout == null) {
                break missingId;
            }

            id = R.id.ratioOriginal;
            TextView ratioOriginalText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (ratioOriginalText == null) {
                break missingId;
            }

            // ID sv_ratio maps to field ratioScrollView.
            id = R.id.sv_ratio;
            HorizontalScrollView ratioScrollView = (HorizontalScrollView) ViewBindings.findChildViewById(rootView, id);
            if (ratioScrollView == null) {
                break missingId;
            }

            // Eight arguments are TextView or ImageView, and ratio3By4Text and ratio4By3Text in
            // particular differ only by order. A swap compiles silently, so the argument order
            // must match the constructor parameters exactly.
            return new FragmentCanvasRatioBinding((ConstraintLayout) rootView, adjustTitle,
                    bottomBackgroundTextView, confirmButton, fillButton, fitButton, ratioIconDy,
                    ratioIconDy6By7, ratio1By1Text, ratio16By9Text, ratio3By4Text, ratio4By3Text,
                    ratio6By7Layout, ratio9By16Layout, ratioOriginalText, ratioScrollView);
        }
        // Only reached via break. The message carries the full resource name of the first missing
        // ID, not the field name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static FragmentCanvasRatioBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static FragmentCanvasRatioBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached so the inflated root is returned and bound.
        // attachToParent with a null parent fails at addView.
        View root = inflater.inflate(R.layout.fragment_canvas_ratio, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
