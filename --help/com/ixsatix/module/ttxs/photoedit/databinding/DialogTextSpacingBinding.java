package com.ixsatix.module.ttxs.photoedit.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixsatix.module.ttxs.photoedit.R;

/**
 * A view binding class for the layout file {@code dialog_text_spacing.xml}.
 * <ul>
 *     <li>{@code font_line_spacing_layout}</li>
 *     <li>{@code font_word_spacing_layout}</li>
 *     <li>{@code sb_text_edit_typo_line_space} => {@link #sbTextEditTypoLineSpace sbTextEditTypoLineSpace}</li>
 *     <li>{@code sb_text_edit_typo_word_space} => {@link #sbTextEditTypoWordSpace sbTextEditTypoWordSpace}</li>
 *     <li>{@code text_space_divide_line} => {@link #textSpaceDivideLine textSpaceDivideLine}</li>
 *     <li>{@code tv_textColorDialog_completed} => {@link #tvTextColorDialogCompleted tvTextColorDialogCompleted}</li>
 *     <li>{@code tv_text_line_space_value} => {@link #tvTextLineSpaceValue tvTextLineSpaceValue}</li>
 *     <li>{@code tv_text_word_space_value} => {@link #tvTextWordSpaceValue tvTextWordSpaceValue}</li>
 * </ul>
 */
public final class DialogTextSpacingBinding implements ViewBinding {
    /**
     * root and rootLayout always hold the same ConstraintLayout object, because bind casts
     * rootView once for each.
     */
    @NonNull
    private final ConstraintLayout root;

    /**
     * This is the root itself, not a child lookup, so it can never be the missing view.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final LinearLayout fontLineSpacingLayout;

    @NonNull
    public final LinearLayout fontWordSpacingLayout;

    /**
     * Both seek bars share the type SeekBar, so bind checks only that each id exists. Swapped ids
     * in the layout would still bind.
     */
    @NonNull
    public final SeekBar sbTextEditTypoLineSpace;

    @NonNull
    public final SeekBar sbTextEditTypoWordSpace;

    /**
     * Typed as a plain View, so the layout may use any view class for the divider without a cast
     * failure.
     */
    @NonNull
    public final View textSpaceDivideLine;

    @NonNull
    public final TextView tvTextColorDialogCompleted;

    @NonNull
    public final TextView tvTextLineSpaceValue;

    @NonNull
    public final TextView tvTextWordSpaceValue;

    private DialogTextSpacingBinding(@NonNull ConstraintLayout root,
            @NonNull ConstraintLayout rootLayout, @NonNull LinearLayout fontLineSpacingLayout,
            @NonNull LinearLayout fontWordSpacingLayout, @NonNull SeekBar sbTextEditTypoLineSpace,
            @NonNull SeekBar sbTextEditTypoWordSpace, @NonNull View textSpaceDivideLine,
            @NonNull TextView tvTextColorDialogCompleted, @NonNull TextView tvTextLineSpaceValue,
            @NonNull TextView tvTextWordSpaceValue) {
        this.root = root;
        this.rootLayout = rootLayout;
        this.fontLineSpacingLayout = fontLineSpacingLayout;
        this.fontWordSpacingLayout = fontWordSpacingLayout;
        this.sbTextEditTypoLineSpace = sbTextEditTypoLineSpace;
        this.sbTextEditTypoWordSpace = sbTextEditTypoWordSpace;
        this.textSpaceDivideLine = textSpaceDivideLine;
        this.tvTextColorDialogCompleted = tvTextColorDialogCompleted;
        this.tvTextLineSpaceValue = tvTextLineSpaceValue;
        this.tvTextWordSpaceValue = tvTextWordSpaceValue;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static DialogTextSpacingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogTextSpacingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params. Attaching is done by addView below, so the view
        // is never added twice.
        View root = inflater.inflate(R.layout.dialog_text_spacing, parent, false);
        if (attachToParent) {
            // Throws a NullPointerException when attachToParent is true and the parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogTextSpacingBinding bind(@NonNull View rootView) {
        // Looks up each child view; the first missing one is reported by its resource name.
        int id;
        // The root cast comes before every lookup. A root of the wrong type therefore throws
        // ClassCastException even if children are also missing.
        missingId: {
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;

            // Eight lookups run in id-name order and stop at the first absent view. With several
            // absent, each run names only one, so the next one shows up only after that one is
            // present.
            id = R.id.font_line_spacing_layout;
            LinearLayout fontLineSpacingLayout = ViewBindings.findChildViewById(rootView, id);
            if (fontLineSpacingLayout == null) {
                break missingId;
            }

            id = R.id.font_word_spacing_layout;
            LinearLayout fontWordSpacingLayout = ViewBindings.findChildViewById(rootView, id);
            if (fontWordSpacingLayout == null) {
                break missingId;
            }

            id = R.id.sb_text_edit_typo_line_space;
            SeekBar sbTextEditTypoLineSpace = ViewBindings.findChildViewById(rootView, id);
            if (sbTextEditTypoLineSpace == null) {
                break missingId;
            }

            id = R.id.sb_text_edit_typo_word_space;
            SeekBar sbTextEditTypoWordSpace = ViewBindings.findChildViewById(rootView, id);
            if (sbTextEditTypoWordSpace == null) {
                break missingId;
            }

            id = R.id.text_space_divide_line;
            View textSpaceDivideLine = ViewBindings.findChildViewById(rootView, id);
            if (textSpaceDivideLine == null) {
                break missingId;
            }

            id = R.id.tv_textColorDialog_completed;
            TextView tvTextColorDialogCompleted = ViewBindings.findChildViewById(rootView, id);
            if (tvTextColorDialogCompleted == null) {
                break missingId;
            }

            id = R.id.tv_text_line_space_value;
            TextView tvTextLineSpaceValue = ViewBindings.findChildViewById(rootView, id);
            if (tvTextLineSpaceValue == null) {
                break missingId;
            }

            id = R.id.tv_text_word_space_value;
            TextView tvTextWordSpaceValue = ViewBindings.findChildViewById(rootView, id);
            if (tvTextWordSpaceValue == null) {
                break missingId;
            }

            // The first two arguments are the same object, once as root and once as rootLayout.
            return new DialogTextSpacingBinding((ConstraintLayout) rootView, rootLayout,
                    fontLineSpacingLayout, fontWordSpacingLayout, sbTextEditTypoLineSpace,
                    sbTextEditTypoWordSpace, textSpaceDivideLine, tvTextColorDialogCompleted,
                    tvTextLineSpaceValue, tvTextWordSpaceValue);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
