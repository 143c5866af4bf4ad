package com.ixsatix.module.ttxs.imageedit.text.edit;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.sdk.core.DensityUtil;
import com.ixsatix.foundations.uikit.dialog.BaseDialogFragment;
import com.ixsatix.foundations.uikit.utils.DialogAnimHelper;
import com.ixsatix.module.ttxs.photoedit.R;
import com.ixsatix.painter.editor.element.text.model.TextElementModel;

import java.util.Locale;

import app.common.log.AppLogger;

/**
 * Bottom panel that edits a text element's letter spacing and line height with two seek bars, each
 * mapped linearly onto a 0–100 progress scale.
 */
public class TextSpacingDialog extends BaseDialogFragment {

    public static final int TYPE_WORD_SPACING = 0;
    public static final int TYPE_LINE_SPACING = 1;

    public static final String EXTRA_TEXT_ELEMENT = "text_element";

    private static final String TAG = "TextSpacingDialog";

    private View mPanelView;

    private int mCustomPanelHeight;

    private SeekBar mSbWordSpacing;
    private TextView mTvWordSpacing;
    private SeekBar mSBLineSpacing;
    private TextView mTvLineSpacing;
    private SpacingChangeListener mOnSetSpacingListener;
    private @Nullable
    ObjectAnimator mPanelEnterAnimator;
    private @Nullable
    ObjectAnimator mPanelExitAnimator;

    private TextElementModel mTextElementModel;

    private float maxLineHeight;
    private float minLineHeight;
    private float maxLetterSpacing;
    private float minLetterSpacing;

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_text_spacing;
    }

    @Override
    protected int getPanelViewId() {
        return R.id.container_text_spacing;
    }

    @Override
    protected void initDatas() {
        // Must run first: it reads the model and sets the ranges that the clamping and mapping
        // below rely on. The model is used without a null check, so setElementData must be called
        // before showing.
        getIntentData();

        // Letter spacing is stored in absolute units and shown as a multiple of font size, clamped
        // to [-0.5, 2]. For example, 12 / font size 24 = 0.5, which gives progress (0.5 + 0.5) /
        // 2.5 * 100 = 40.
        float currentLetterSpacing = fixCurrentValue(maxLetterSpacing, minLetterSpacing, mTextElementModel.getLetterSpacing() / mTextElementModel.getFontSize());

        // The cast truncates, so the thumb can sit one step below the shown value.
        int letterProgress = (int) getSeekBarProgress(maxLetterSpacing, minLetterSpacing, currentLetterSpacing);
        mTvWordSpacing.setText(String.format(Locale.getDefault(), "%.1f", currentLetterSpacing));
        mSbWordSpacing.setProgress(letterProgress);

        // Line height is already a multiplier, so it is clamped to [0.5, 2.5] without scaling. For
        // example, 1.2 gives progress (1.2 - 0.5) / 2 * 100 = 35.
        float currentLineHeight = fixCurrentValue(maxLineHeight, minLineHeight, mTextElementModel.getLineHeight());
        int lineProgress = (int) getSeekBarProgress(maxLineHeight, minLineHeight, currentLineHeight);
        mTvLineSpacing.setText(String.format(Locale.getDefault(), "%.1f", currentLineHeight));
        mSBLineSpacing.setProgress(lineProgress);
        AppLogger.debug("woody", "lineProgress: " + lineProgress + ", showLineHeight: " + mTextElementModel.getLineHeight());
    }

    /**
     * An out-of-range value is only displayed at the bound. The model keeps its value until the
     * user drags.
     */
    private float fixCurrentValue(float maxValue, float minValue, float currentValue) {
        return Math.max(Math.min(currentValue, maxValue), minValue);
    }

    /**
     * This is the inverse of getTextSpacingValue: min maps to 0 and max maps to 100.
     */
    private float getSeekBarProgress(float maxSpacingValue, float minSpacingValue, float spacingValue) {
        return (spacingValue - minSpacingValue) / (maxSpacingValue - minSpacingValue) * 100;
    }

    private void getIntentData() {
        if (null == getArguments()) {
            return;
        }
        mTextElementModel = (TextElementModel) getArguments().getSerializable(EXTRA_TEXT_ELEMENT);
        // These ranges are fixed and are set only when arguments exist.
        maxLetterSpacing = 2f;
        minLetterSpacing = -0.5f;

        maxLineHeight = 2.5f;
        minLineHeight = .5f;
        AppLogger.debug("woody", "Fontsize: " + mTextElementModel.getFontSize() + ", letterSpacing: " + mTextElementModel.getLetterSpacing() +
                ", lineHeight: " + mTextElementModel.getLineHeight() + "\n" +
                ", maxLetterSpacing: " + maxLetterSpacing + ", minLetterSpacing: " + minLetterSpacing + "\n" +
                ", maxLineHeight: " + maxLineHeight + ", minLineHeight: " + minLineHeight + "\n");
    }

    @Override
    protected void initViews(View view) {
        mPanelView = DialogAnimHelper.findPanelView(view, getPanelViewId());
        mTvWordSpacing = view.findViewById(R.id.tv_text_word_space_value);
        mSbWordSpacing = view.findViewById(R.id.sb_text_edit_typo_word_space);
        mTvLineSpacing = view.findViewById(R.id.tv_text_line_space_value);
        mSBLineSpacing = view.findViewById(R.id.sb_text_edit_typo_line_space);

        mPanelEnterAnimator = new ObjectAnimator();
        mPanelExitAnimator = new ObjectAnimator();
        // The animators are created before the enter animation is posted, which uses them.
        startEnterAnimation();
    }

    /**
     * 进入对话框动画
     */
    private void startEnterAnimation() {
        // Posting delays the animation until the panel has been laid out.
        mPanelView.post(new Runnable() {
            @Override
            public void run() {
                DialogAnimHelper.startEnterAnimation(getActivity(), mPanelView, mPanelEnterAnimator);
            }
        });
    }

    @Override
    protected void initListener(View view) {
        setViewOnClickListener(view, R.id.tv_textColorDialog_completed);
        mSbWordSpacing.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The fromUser check keeps the programmatic setProgress in initDatas from
                // reporting a change. Without a listener, the label is not updated either.
                if (fromUser && null != mOnSetSpacingListener) {
                    float letterSpacing = getTextSpacingValue(maxLetterSpacing, minLetterSpacing, progress);
                    mTvWordSpacing.setText(String.format(Locale.getDefault(), "%.1f", letterSpacing));

                    // This converts back to absolute units. For example, 0.5 * font size 24 = 12.
                    mOnSetSpacingListener.onSpacingChanged(TYPE_WORD_SPACING, letterSpacing * mTextElementModel.getFontSize());
                    AppLogger.debug("woody", "letterSpacing: " + letterSpacing);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        mSBLineSpacing.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser && null != mOnSetSpacingListener) {
                    float lineHeight = getTextSpacingValue(maxLineHeight, minLineHeight, progress);
                    mTvLineSpacing.setText(String.format(Locale.getDefault(), "%.1f", lineHeight));
                    AppLogger.debug("woody", "showLineHeight: " + lineHeight + ", lineHeight: " + lineHeight);
                    // Line height is reported as the multiplier itself.
                    mOnSetSpacingListener.onSpacingChanged(TYPE_LINE_SPACING, lineHeight);
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
    }

    /**
     * 根据进度算对应的值
     */
    private float getTextSpacingValue(float maxSpacingValue, float minSpacingValue, int progress) {
        // For example, progress 40 on the letter range gives 0.4 * 2.5 - 0.5 = 0.5. One progress
        // step is 0.025 for letter spacing and 0.02 for line height.
        return progress / 100f * (maxSpacingValue - minSpacingValue) + minSpacingValue;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_textColorDialog_completed) {
            onExitDialog();
        }
    }

    @Override
    protected void onExitDialog() {
        // The dialog is dismissed only after the exit animation ends. dismissAllowingStateLoss
        // avoids an exception if state was already saved.
        DialogAnimHelper.startExitAnimation(mPanelView, mPanelExitAnimator, new DialogAnimHelper.AnimationEndCallback() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dismissAllowingStateLoss();
            }
        });
    }

    public TextSpacingDialog setOnSetSpacingListener(SpacingChangeListener spacingChangeListener) {
        mOnSetSpacingListener = spacingChangeListener;
        return this;
    }

    /**
     * The value is absolute spacing for TYPE_WORD_SPACING and a line-height multiplier for
     * TYPE_LINE_SPACING.
     */
    public interface SpacingChangeListener {
        void onSpacingChanged(int type, float value);
    }

    /**
     * This replaces any existing arguments, so the model is kept in the bundle rather than in a
     * field.
     */
    public TextSpacingDialog setElementData(@NonNull TextElementModel elementModel) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_TEXT_ELEMENT, elementModel);
        setArguments(bundle);
        return this;
    }

    public TextSpacingDialog setCustomPanelHeight(int customPanelHeight) {
        mCustomPanelHeight = customPanelHeight;
        return this;
    }

    @Override
    protected void setWindowLayoutParam(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        // The window behind the panel is not darkened.
        params.dimAmount = 0f;
        // A non-positive height falls back to 56% of the screen height, for example 2000 px gives
        // 1120 px.
        if (mCustomPanelHeight <= 0) {
            mCustomPanelHeight = (int) ((DensityUtil.getScreenHeight(IxsatixApplication.getInstance())) * 0.56);
        }
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = mCustomPanelHeight;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    public void show(FragmentManager manager) {
        show(manager, TAG);
    }

    /**
     * Decodes the resource, scales it to width×height, and sets a target density only when the
     * bitmap has none.
     */
    public BitmapDrawable getNewDrawable(Context context, int resId, int width, int height) {
        final Resources res = context.getResources();
        final Bitmap bitmap = BitmapFactory.decodeResource(res, resId);
        Bitmap bitmapResize = Bitmap.createScaledBitmap(bitmap, width, height, true);
        final BitmapDrawable drawable = new BitmapDrawable(res, bitmapResize);
        if (drawable.getBitmap().getDensity() == Bitmap.DENSITY_NONE) {
            drawable.setTargetDensity(res.getDisplayMetrics());
        }
        return drawable;
    }
}
