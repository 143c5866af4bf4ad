/*
 * Bottom color-picker dialog that wraps a ColorPickerListView and reports choices back through
 * optional listeners. Callers chain the setters and setColorInfo, then call show. The colors
 * travel as fragment arguments and are read back in initDatas. initViews finds the list, shadow
 * and panel views and starts the slide-in. initListener wires list events to the listeners, and
 * most of them also broadcast an ExitPipetEvent on the default EventBus. Closing plays an exit
 * animation before dismissing, and the dismiss listener is called from onDestroy.
 */
package com.ixsatix.module.ttxs.imageedit.text.edit;

import org.greenrobot.eventbus.EventBus;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.sdk.core.DensityUtil;
import com.ixsatix.foundations.uikit.dialog.BaseDialogFragment;
import com.ixsatix.foundations.uikit.utils.DialogAnimHelper;
import com.ixsatix.module.ttxs.imageedit.util.ColorUtil;
import com.ixsatix.module.ttxs.imageedit.view.ColorPickerListView;
import com.ixsatix.module.ttxs.photoedit.R;
import event.ExitPipetEvent;
import app.common.log.AppLogger;

import java.util.ArrayList;
import java.util.List;

public class ColorPickerDialog extends BaseDialogFragment {

    private final String TAG = "ColorPickerDialog";
    /**
     * Argument keys shared by setColorInfo, which writes them, and initDatas, which reads them
     * back.
     */
    private final String EXTRA_DEFAULT_COLOR = "default_color";
    private final String EXTRA_DEFAULT_COLOR_ID = "default_color_id";
    private final String EXTRA_SELECTED_COLOR = "selected_color";

    @Nullable
    private String mSelectedARGBColor;
    @Nullable
    private String mDefaultColorId;
    @Nullable
    private String mDefaultARGBColor;

    /**
     * The four flags and the height below are only stored by the builder setters; they take effect
     * when initDatas and setWindowLayoutParam read them.
     */
    private boolean mIsAlphaEnabled = true;
    private boolean mIsShowTopShadow = true;
    private boolean mIsShowPipet = true;
    /**
     * A value of 0 or less means no height was set; getDialogHeight then replaces it with 56% of
     * the screen height.
     */
    private int mCustomPanelHeight;
    @Nullable
    private ColorPickerListView mColorPickerListView;
    @Nullable
    private ColorPickerListView.PipetInfo mTrackInfo;
    @Nullable
    private View mVTopShadow;

    @Nullable
    private ObjectAnimator mPanelEnterAnimator;

    @Nullable
    private ObjectAnimator mPanelExitAnimator;
    @Nullable
    private View mPanelView;
    @Nullable
    private DialogInterface.OnDismissListener mOnDismissListener;
    @Nullable
    private OnDialogShowListener mOnDialogShowListener;
    @Nullable
    private OnColorSelectedListener mOnColorSelectedListener;
    @Nullable
    private OnPipetItemClickListener mOnPipetItemClickListener;
    @Nullable
    private OnDefaultColorSelectedListener mOnDefaultColorSelectedListener;

    public interface OnColorSelectedListener {
        void onColorSelected(@NonNull String colorArgb);
    }

    public interface OnPipetItemClickListener {
        void onClick();
    }

    public interface OnDialogShowListener {
        void onShown();
    }

    public interface OnDefaultColorSelectedListener {
        void onDefaultColorSelected(@Nullable String defaultColorArgb);
    }

    public ColorPickerDialog() {

    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    @Override
    protected void initViews(@NonNull View rootView) {
        // The shadow flag is set because this dialog supplies its own top shadow view
        // (vTopShadow).
        mColorPickerListView = rootView.findViewById(R.id.colorList_textColorDialog);
        mColorPickerListView.setAlreadyExistShadow(true);
        mVTopShadow = rootView.findViewById(R.id.vTopShadow);
        mPanelView = DialogAnimHelper.findPanelView(rootView, getPanelViewId());
        // Empty animators that DialogAnimHelper fills in for the slide-in and slide-out of the
        // panel.
        mPanelEnterAnimator = new ObjectAnimator();
        mPanelExitAnimator = new ObjectAnimator();
        startEnterAnimation();
    }

    private void startEnterAnimation() {
        if (mPanelView == null) {
            return;
        }
        // The panel stays hidden until the posted runnable runs, which happens after the current
        // UI message. The enter animation then reveals it, so it never shows for a frame at its
        // final place first.
        mPanelView.setVisibility(View.INVISIBLE);
        long startTime = System.currentTimeMillis();
        mPanelView.post(() -> {
            AppLogger.debug(TAG, "zippo postTime:" + (System.currentTimeMillis() - startTime));
            DialogAnimHelper.startEnterAnimation(getActivity(), mPanelView, mPanelEnterAnimator);
            // The show listener fires after the enter animation has started, not when the dialog
            // window first appears.
            if (mOnDialogShowListener != null) {
                mOnDialogShowListener.onShown();
            }
        });

    }

    @Override
    protected void initListener(@NonNull View rootView) {
        // Both the Done button and the panel container route to onClick, so a tap anywhere on the
        // panel leaves pipet mode.
        setViewOnClickListener(rootView, R.id.tv_textColorDialog_completed);
        setViewOnClickListener(rootView, R.id.container_color_picker);
        if (mColorPickerListView == null) {
            return;
        }
        mColorPickerListView.setDefaultColorSetListener(defaultColorArgb -> {
            // The default-color pick is forwarded only when a default color id was given through
            // setColorInfo; pipet mode is left in either case.
            if (!TextUtils.isEmpty(mDefaultColorId) && mOnDefaultColorSelectedListener != null) {
                mOnDefaultColorSelectedListener.onDefaultColorSelected(defaultColorArgb);
            }
            exitPipetMode();
        });
        // A palette tap does not call any listener; it only leaves pipet mode.
        mColorPickerListView.setOnColorPaletteClickListener(this::exitPipetMode);
        // Unlike the other list events, a pipet tap does not post ExitPipetEvent, so pipet mode
        // can start.
        mColorPickerListView.setOnPipetItemClickListener(() -> {
            if (mOnPipetItemClickListener != null) {
                mOnPipetItemClickListener.onClick();
            }
        });
        mColorPickerListView.setOnColorItemClickListener(colorArgb -> {
            if (mOnColorSelectedListener != null) {
                mOnColorSelectedListener.onColorSelected(colorArgb);
            }
            exitPipetMode();
        });
    }

    @Override
    protected int getPanelViewId() {
        return R.id.container_color_picker;
    }


    /**
     * Only the Done button closes the dialog, but every routed click posts ExitPipetEvent.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_textColorDialog_completed) {
            onExitDialog();
        }
        exitPipetMode();
    }


    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_color_picker;
    }

    /**
     * 更新吸色按钮的背景色
     */
    public void updatePipetItemBgColor(@NonNull String argbColor) {
        // Nothing happens if it is called before initViews has found the list view.
        if (mColorPickerListView == null) {
            return;
        }
        mColorPickerListView.setCustomColor(argbColor);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    /**
     * Broadcast on the default EventBus, so any subscriber to ExitPipetEvent reacts, whether or
     * not it belongs to this dialog.
     */
    private void exitPipetMode() {
        EventBus.getDefault().post(new ExitPipetEvent());
    }

    @Override
    public void onDestroy() {
        // The dismiss listener runs on fragment destruction and gets a null DialogInterface, so
        // listeners must not use the argument.
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(null);
        }
        super.onDestroy();

    }

    @Override
    protected void onExitDialog() {
        if (mPanelView != null) {
            // dismissAllowingStateLoss runs only from the exit animation's end callback. The
            // dialog disappears after the slide-out, and only when a panel view was found.
            DialogAnimHelper.startExitAnimation(mPanelView, mPanelExitAnimator, animator -> dismissAllowingStateLoss());
        }
    }

    /**
     * Returns the panel height plus the top shadow height. For example, with a 2000 px screen and
     * no custom height, 0.56 × 2000 = 1120 px, plus the shadow dimension when the shadow is shown.
     * The derived height is written back into mCustomPanelHeight, so later reads, such as the one
     * in initDatas, see it instead of 0.
     */
    private int getDialogHeight() {
        int topShadowHeight = 0;
        if (mCustomPanelHeight <= 0) {
            mCustomPanelHeight = (int) (0.56 * DensityUtil.getScreenHeight(IxsatixApplication.getContext()));
        }

        Context context = getContext();
        if (context == null) {
            // Without a context the shadow dimension cannot be resolved, so only the panel height
            // is returned.
            return mCustomPanelHeight;
        }
        if (mIsShowTopShadow) {
            topShadowHeight = context.getResources().getDimensionPixelSize(R.dimen.photo_edit_image_mark_resource_menu_shadow_height);
        }
        return mCustomPanelHeight + topShadowHeight;
    }

    @Override
    protected void setWindowLayoutParam(Window window) {
        super.setWindowLayoutParam(window);
        WindowManager.LayoutParams params = window.getAttributes();
        // No dimming behind the dialog, full width, pinned to the bottom edge, and the height from
        // getDialogHeight.
        params.dimAmount = 0f;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = getDialogHeight();
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @NonNull
    public List<ColorPickerListView.ColorItem> getColorItems() {
        Context context = getContext();
        if (context == null) {
            return new ArrayList<>();
        }

        if (mIsShowPipet) {
            return ColorUtil.getColorItemsWithPipet(context);
        } else {
            return ColorUtil.getColorItemsWithoutPipet(context);
        }
    }

    @Override
    protected void initDatas() {
        // Arguments come from setColorInfo. A missing key or a null value leaves the field null,
        // and the matching list-view setter below is skipped.
        if (getArguments() != null) {
            mDefaultARGBColor = getArguments().getString(EXTRA_DEFAULT_COLOR);
            mDefaultColorId = getArguments().getString(EXTRA_DEFAULT_COLOR_ID);
            mSelectedARGBColor = getArguments().getString(EXTRA_SELECTED_COLOR);
        }
        if (mColorPickerListView != null) {
            mColorPickerListView.setCustomPanelHeight(mCustomPanelHeight);
            // The items are set first, then the default color, alpha flag, selected color and
            // default id are applied to the list.
            mColorPickerListView.setItems(getColorItems(), mTrackInfo);
            if (mDefaultARGBColor != null) {
                mColorPickerListView.setDefaultARGBColor(mDefaultARGBColor);
            }
            mColorPickerListView.setAlphaEnabled(mIsAlphaEnabled);
            if (mSelectedARGBColor != null) {
                mColorPickerListView.setSelectedARGBColor(mSelectedARGBColor);
            }
            if (mDefaultColorId != null) {
                mColorPickerListView.setDefaultColorId(mDefaultColorId);
            }
            mColorPickerListView.setFragmentManager(getFragmentManager());
        }
        if (mVTopShadow != null) {
            mVTopShadow.setVisibility(mIsShowTopShadow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The setters return this for chaining. They only store values, so they must be called before
     * the views are set up to have any effect.
     */
    public ColorPickerDialog setCustomPanelHeight(int panelHeight) {
        this.mCustomPanelHeight = panelHeight;
        return this;
    }

    public ColorPickerDialog setAlphaEnabled(boolean isAlphaEnabled) {
        this.mIsAlphaEnabled = isAlphaEnabled;
        return this;
    }

    public ColorPickerDialog setTopShadowVisible(boolean isVisible) {
        this.mIsShowTopShadow = isVisible;
        return this;
    }

    public ColorPickerDialog setTrackInfo(@NonNull ColorPickerListView.PipetInfo trackInfo) {
        this.mTrackInfo = trackInfo;
        return this;
    }

    public ColorPickerDialog setShowPipet(boolean isShow) {
        this.mIsShowPipet = isShow;
        return this;
    }

    /**
     * Replaces the whole arguments bundle each time it is called. Null values are stored as they
     * are and come back as null in initDatas.
     */
    public ColorPickerDialog setColorInfo(@Nullable String defaultColorArgb, @Nullable String defaultColorId, @Nullable String selectedColorArgb) {
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_DEFAULT_COLOR, defaultColorArgb);
        bundle.putString(EXTRA_DEFAULT_COLOR_ID, defaultColorId);
        bundle.putString(EXTRA_SELECTED_COLOR, selectedColorArgb);
        setArguments(bundle);
        return this;
    }

    public void show(FragmentManager manager) {
        // A null manager is ignored. The dialog is shown under TAG.
        if (manager != null) {
            show(manager, TAG);
        }
    }

    /** Whether the panel is up (added and not on its way out): picks that arrive after it closed are dropped. */
    public boolean isDialogFragmentShowing() {
        return isAdded() && !isRemoving();
    }

    public ColorPickerDialog setOnColorSelectedListener(@Nullable OnColorSelectedListener listener) {
        this.mOnColorSelectedListener = listener;
        return this;
    }

    public ColorPickerDialog setOnDefaultColorSelectedListener(@Nullable OnDefaultColorSelectedListener listener) {
        this.mOnDefaultColorSelectedListener = listener;
        return this;
    }

    public ColorPickerDialog setOnPipetClickListener(@Nullable OnPipetItemClickListener listener) {
        this.mOnPipetItemClickListener = listener;
        return this;
    }

    public ColorPickerDialog setOnDismissListener(@Nullable DialogInterface.OnDismissListener listener) {
        this.mOnDismissListener = listener;
        return this;
    }

    public ColorPickerDialog setOnDialogShowListener(@Nullable OnDialogShowListener listener) {
        this.mOnDialogShowListener = listener;
        return this;
    }
}
