/*
 * Bottom sheet for choosing a text or text-background color. When it picks a background color, it
 * also offers a solid/gradient switch. Each color tap and each mode change calls the single
 * listener with the current color and gradient flag. The setters must be called before bindView,
 * which builds the list from the stored color and flags.
 */
package com.ixsatix.module.ttxs.imageedit.text.edit;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.sdk.core.DensityUtil;
import com.ixsatix.foundations.uikit.dialog.BaseBottomDialog;
import com.ixsatix.module.ttxs.imageedit.view.ColorListView;
import com.ixsatix.module.ttxs.photoedit.R;

public class TextColorPickDialog extends BaseBottomDialog {

    /**
     * True while editing a background color; it shows the solid/gradient tabs and forces the none
     * option on.
     */
    private boolean mIsSelectedBackgroundColor;
    private OnColorSelectedListener mOnColorSelectedListener;
    private TextView tvTextColorDialogColor;
    private TextView tvTextColorDialogGradient;
    private String mSelectedColor;

    private boolean mIsGradient;
    private boolean mIsShowNone;

    public interface OnColorSelectedListener {
        void onColorSelected(String selectColor, boolean isGradient);
    }

    public TextColorPickDialog setOnColorSelectedListener(OnColorSelectedListener l) {
        this.mOnColorSelectedListener = l;
        return this;
    }

    public TextColorPickDialog setIsShowNoneColor(boolean isShowNone) {
        this.mIsShowNone = isShowNone;
        return this;
    }

    /**
     * Choosing background mode turns mIsShowNone on, overriding an earlier
     * setIsShowNoneColor(false). Passing false does not turn it back off.
     */
    public TextColorPickDialog setIsSelectedBackgroundColor(boolean isSelectedBackgroundColor, boolean isGradient) {
        this.mIsSelectedBackgroundColor = isSelectedBackgroundColor;
        if (this.mIsSelectedBackgroundColor) {
            mIsShowNone = true;
        }
        this.mIsGradient = isGradient;
        return this;
    }

    public TextColorPickDialog setSelectedColor(String selectColor) {
        // An empty or null color falls back to the first entry of the background color array, even
        // if the text color list is shown.
        this.mSelectedColor = TextUtils.isEmpty(selectColor) ? IxsatixApplication.getContext().getResources().getStringArray(R.array.photo_edit_text_background_color)[0] : selectColor;
        return this;
    }

    @Override
    public float getDimAmount() {
        return 0f;
    }

    @Override
    protected void bindView(View v) {
        ColorListView colorListView = v.findViewById(R.id.colorList_textColorDialog);
        TextView tvTextColorDialogCompleted = v.findViewById(R.id.tv_textColorDialog_completed);
        tvTextColorDialogColor = v.findViewById(R.id.tv_textColorDialog_color);
        tvTextColorDialogGradient = v.findViewById(R.id.tv_textColorDialog_gradient);

        tvTextColorDialogCompleted.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        colorListView.setColors(getColors(), mSelectedColor);
        // The solid/gradient tabs appear only in background mode. The selected tab starts from
        // mIsGradient.
        tvTextColorDialogColor.setVisibility(mIsSelectedBackgroundColor ? View.VISIBLE : View.GONE);
        tvTextColorDialogGradient.setVisibility(mIsSelectedBackgroundColor ? View.VISIBLE : View.GONE);
        tvTextColorDialogColor.setSelected(!mIsGradient);
        tvTextColorDialogGradient.setSelected(mIsGradient);

        tvTextColorDialogColor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the tab that is already selected does nothing. The listener fires only
                // on a real mode change, and it resends the last chosen color with the new mode.
                if (tvTextColorDialogColor.isSelected()) {
                    return;
                }
                mIsGradient = false;
                tvTextColorDialogColor.setSelected(true);
                tvTextColorDialogGradient.setSelected(false);
                if (mOnColorSelectedListener != null) {
                    mOnColorSelectedListener.onColorSelected(mSelectedColor, mIsGradient);
                }
            }
        });

        tvTextColorDialogGradient.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tvTextColorDialogGradient.isSelected()) {
                    return;
                }
                mIsGradient = true;
                tvTextColorDialogColor.setSelected(false);
                tvTextColorDialogGradient.setSelected(true);
                if (mOnColorSelectedListener != null) {
                    mOnColorSelectedListener.onColorSelected(mSelectedColor, mIsGradient);
                }
            }
        });

        colorListView.setOnColorItemClickListener(new ColorListView.OnColorItemClickListener() {
            @Override
            public void onClick(String textColor) {
                // The color is stored so that a later solid/gradient switch reports this color.
                mSelectedColor = textColor;
                if (mOnColorSelectedListener != null) {
                    mOnColorSelectedListener.onColorSelected(textColor, mIsGradient);
                }
            }
        });
    }

    private String[] getColors() {
        // The background color array (with the none option) is used when mIsShowNone is true;
        // otherwise the text color array is used.
        return getResources().getStringArray(mIsShowNone ? R.array.photo_edit_text_background_color : R.array.photo_edit_text_color);
    }

    @Override
    protected void setWindowLayoutParam() {
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = getDimAmount();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The sheet is fixed at 56% of the screen height, e.g. 1120 px on a 2000 px screen, and
        // spans the full width at the bottom.
        params.height = (int) (0.56 * DensityUtil.getScreenHeight(IxsatixApplication.getContext()));
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_text_color_pick;
    }
}
