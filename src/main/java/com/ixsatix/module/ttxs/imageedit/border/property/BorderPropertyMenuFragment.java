/*
 * Bottom panel with two seek bars that edit the opacity and width of the editor's inner border
 * element live, while the user drags. A host supplies the current PainterEditor and receives
 * change and exit events through Callback. onEnter stores a clone of the selected element.
 * setupData then sets both bars and records their starting progress, preferring the live inner
 * border element. Each drag changes the element as it moves, then saves history once on release.
 * On finish, changed values are reported, and the panel slides down before the host is told to
 * exit.
 */
package com.ixsatix.module.ttxs.imageedit.border.property;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.sdk.core.DensityUtil;
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkBaseFragment;
import com.ixsatix.module.ttxs.imageedit.common.function.ImageMarkResourceAdapter;
import com.ixsatix.module.ttxs.imageedit.common.module.property.alpha.AlphaProgressConverter;
import com.ixsatix.module.ttxs.imageedit.util.ApprovalDotUtil;
import com.ixsatix.module.ttxs.imageedit.view.GDProgressSeekView;
import com.ixsatix.module.ttxs.photoedit.R;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.editor.core.editor.PainterEditor;
import com.ixsatix.painter.editor.model.InnerBorderElementModel;
import com.ixsatix.painter.editor.model.NinePatchElementModel;
import borderwidth.BorderWidthConverter;
import com.ixsatix.painter.editor.util.InnerBorderHelper;

public class BorderPropertyMenuFragment
    extends ImageMarkBaseFragment<BorderPropertyMenuContract$View, BorderPropertyMenuContract$Presenter>
    implements BorderPropertyMenuContract$View {
    /**
     * Tag the host can use to identify this fragment.
     */
    public static final String TAG = "BorderPropertyMenuFragment";
    /**
     * Argument key for the top panel height, present only when newInstance gets a positive height.
     */
    private static final String EXTRA_HEIGHT = "extra_height";

    @Nullable private View mPanelView;
    @Nullable private Callback mCallback;

    /**
     * Clone of the element selected at entry, read by restoreLastStyle to preset the bars.
     */
    @Nullable private BaseElement mEnterElement;
    /**
     * Starting progress values, compared in saveCurrentProgress to decide what to report. They
     * stay 0 if setupData finds no editor or inner border element.
     */
    private int mEnterAlphaProgress;
    private int mEnterWidthProgress;

    @Nullable
    private GDProgressSeekView mSbAlpha;
    @Nullable
    private GDProgressSeekView mSbWidth;

    /**
     * A non-positive height leaves the fragment without arguments, so setupViews keeps the
     * container's layout height.
     */
    public static BorderPropertyMenuFragment newInstance(int topPanelHeight) {
        BorderPropertyMenuFragment fragment = new BorderPropertyMenuFragment();
        if (topPanelHeight > 0) {
            Bundle bundle = new Bundle();
            bundle.putInt(EXTRA_HEIGHT, topPanelHeight);
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    protected int getPanelViewId() {
        return R.id.ll_photo_edit_border_property_root;
    }

    @Override
    protected BorderPropertyMenuContract$Presenter createPresenter() {
        return new BorderPropertyMenuPresenter();
    }

  @Override
    protected boolean isEnterCancelEditState() {
        return false;
    }

    /**
     * Any tap on the painter canvas collapses this panel through the host.
     */
    @Override
    public void onClickPainter(int gestureType, float actionX, float actionY, float rawX, float rawY) {
        if (mCallback != null) mCallback.onCollapse();
    }

    @Override
    protected void onEnter() {
        super.onEnter();
        if (mCallback == null) return;
        PainterEditor editor = mCallback.getCurrentEditor();
        if (editor != null) {
            // Keeps a clone rather than the live reference, so the snapshot stays as it was at
            // entry.
            BaseElement mCurrentElement = editor.getSelectedElement();
            mEnterElement = mCurrentElement;
            if (mEnterElement != null) mEnterElement = mEnterElement.clone();
        }
    }

    @Override
    public void onFinish(boolean isUserOperate) {
        super.onFinish(isUserOperate);
        // Runs before the exit animation so reporting does not depend on the panel still being
        // shown.
        saveCurrentProgress();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                exitDeleteResourceMode();
                // Without a panel view there is nothing to animate, so the host is told at once.
                if (mPanelView == null) {
                    if (mCallback != null) mCallback.onExit(BorderPropertyMenuFragment.this);
                    return;
                }
                // Slides the panel down by its visible height over 250 ms; onExit fires only when
                // the slide ends.
                ObjectAnimator animation = ObjectAnimator.ofFloat(mPanelView, "translationY", getVisiblePanelHeight());
                animation.setDuration(250);
                animation.setInterpolator(new DecelerateInterpolator());
                animation.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        if (mCallback != null) mCallback.onExit(BorderPropertyMenuFragment.this);
                    }
                });
                animation.start();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_border_property_menu;
    }

    @Override
    protected void setupData() {
        super.setupData();
        // Presets the bars from the entry snapshot first. The lines below then overwrite them with
        // the live inner border's values when an editor and element exist.
        restoreLastStyle();
        if (mCallback == null) return;
        PainterEditor editor = mCallback.getCurrentEditor();
        if (editor == null) return;
        InnerBorderElementModel element = editor.getInnerBorderElement();
        if (element == null) return;
        // Records these values as the baseline for saveCurrentProgress, so merely opening and
        // closing the panel reports nothing.
        mEnterAlphaProgress = AlphaProgressConverter.alphaToProgress(element.getAlpha());
        if (mSbAlpha != null) mSbAlpha.setProgress(mEnterAlphaProgress);

        // The bar works in relative width, so the element's width is first made relative before it
        // becomes a progress value.
        mEnterWidthProgress = BorderWidthConverter.widthToProgress(InnerBorderHelper.getRelativeBorderWidth(element));
        if (mSbWidth != null) mSbWidth.setProgress(mEnterWidthProgress);
    }

    @Override
    protected void setupViews(@NonNull View view) {
        super.setupViews(view);
        mPanelView = view.findViewById(getPanelViewId());
        Bundle arguments = getArguments();
        if (arguments != null) {
            int topPanelHeight = arguments.getInt(EXTRA_HEIGHT);
            // The container gets the top panel height minus the bottom bar height. For example,
            // 600 px minus a 150 px bar gives 450 px.
            if (topPanelHeight > 0) {
                LinearLayout container = view.findViewById(R.id.ll_border_property_top_container);
                if (container != null) {
                    Resources resources = getResources();
                    int height = resources.getDimensionPixelOffset(R.dimen.photo_edit_function_bottom_bar_height);
                    container.getLayoutParams().height = topPanelHeight - height;
                }
            }
        }

        initBottomBar(view);
        initAlphaSeekBar(view);
        initWidthSeekBar(view);
    }

    private void initBottomBar(@NonNull View view) {
        TextView tvLeft = view.findViewById(R.id.tv_collapse);
        if (tvLeft != null) {
            tvLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mCallback != null) mCallback.onCollapse();
                }
            });
        }
    }

    private void initAlphaSeekBar(View view) {
        mSbAlpha = view.findViewById(R.id.psv_photo_edit_element_alpha);
        if (mSbAlpha == null) return;
        mSbAlpha.setTitleVisible(true);
        // Opacity is applied on every progress change. Releasing the bar saves one history entry
        // for the whole drag and then notifies the host.
        mSbAlpha.setListener(new GDProgressSeekView.OnProgressSeekListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateAlphaFromProgress(progress);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mCallback == null) return;
                PainterEditor editor = mCallback.getCurrentEditor();
                if (editor == null) return;
                // History is saved after the drag, so the alpha changed during the drag is part of
                // the saved state.
                editor.saveHistory();
                InnerBorderElementModel element = editor.getInnerBorderElement();
                if (mCallback != null && element != null) mCallback.onAlphaChanged(editor, element);
            }

            private void updateAlphaFromProgress(int progress) {
                if (mSbAlpha != null) {
                    // The label shows the converted display value, not the raw progress.
                    mSbAlpha.setRightText(String.valueOf(AlphaProgressConverter.progressToDisplayValue(progress)));
                }

                if (mCallback == null) return;
                PainterEditor editor = mCallback.getCurrentEditor();
                if (editor == null) return;
                BaseElement element = editor.getInnerBorderElement();
                if (element == null) return;

                int alpha = AlphaProgressConverter.progressToAlpha(progress);
                // Skips the write when the converted alpha already matches, for example when
                // progress is set back to its current value.
                if (element.getAlpha() == alpha) return;
                element.setAlpha(alpha);
            }
        });
    }

    private void initWidthSeekBar(View view) {
        // Measures both titles at 13 sp so the width bar can be offset by their difference.
        Paint textPaint = new TextPaint();
        textPaint.setTextSize(DensityUtil.sp2px(IxsatixApplication.getContext(), 13.0F));
        float widthResourceLeftTitleWidth = textPaint
            .measureText(getResources().getString(R.string.mark_scrawl_menu_style_size));

        float alphaResourceLeftTitleWidth = textPaint
            .measureText(getResources().getString(R.string.mark_watermark_alpha));

        mSbWidth = view.findViewById(R.id.psv_photo_edit_element_width);
        if (mSbWidth == null) return;

        // Pad the width title so that its bar lines up with the alpha bar
        mSbWidth.getTitleLayoutParams().rightMargin = (int)Math.abs(widthResourceLeftTitleWidth
                                                                        - alphaResourceLeftTitleWidth);
        mSbWidth.setTitleVisible(true);
        mSbWidth.setListener(new GDProgressSeekView.OnProgressSeekListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (mSbWidth != null) {
                    mSbWidth.setRightText(String.valueOf(BorderWidthConverter.progressToDisplay(progress)));
                }

                if (mCallback == null) return;
                PainterEditor editor = mCallback.getCurrentEditor();
                if (editor == null) return;
                NinePatchElementModel border = editor.getInnerBorderElement();
                if (border == null) return;

                // The bar's relative width is converted to an actual width for this border before
                // comparing and applying it.
                float togValue = InnerBorderHelper.toActualBorderWidth(BorderWidthConverter.progressToWidth(progress), border);
                if (border.getBorderWidth() == togValue) return;
                border.updateBorderWidth(togValue);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mCallback == null) return;
                PainterEditor editor = mCallback.getCurrentEditor();
                if (editor != null) {
                    // One history entry per drag, taken after the last width update.
                    editor.saveHistory();
                    InnerBorderElementModel element = editor.getInnerBorderElement();
                    if (mCallback != null && element != null) mCallback.onBorderWidthChanged(editor, element);
                }
            }
        });
    }

    /**
     * Must be set before the fragment enters; with no callback, onEnter and setupData keep nothing
     * and the bars edit no element.
     */
    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    private void restoreLastStyle() {
        // Only an inner border snapshot presets the bars; any other selected element, or none,
        // leaves them untouched.
        if (mEnterElement == null || !(mEnterElement instanceof InnerBorderElementModel)) return;
        InnerBorderElementModel lastElement = (InnerBorderElementModel) mEnterElement;
        float borderWidth = InnerBorderHelper.getRelativeBorderWidth(lastElement);
        if (mSbWidth != null) mSbWidth.setProgress(BorderWidthConverter.widthToProgress(borderWidth));
        // Opacity is scaled by 100 and used directly as alpha progress, unlike setupData, which
        // goes through AlphaProgressConverter.
        int alpha = (int) (mEnterElement.getOpacity() * 100);
        if (mSbAlpha != null) mSbAlpha.setProgress(alpha);
    }

    private void saveCurrentProgress() {
        // A missing bar counts as progress 0, which still triggers a report if the baseline was
        // not 0.
        int widthProgress = 0;
        if (mSbWidth != null) widthProgress = mSbWidth.getProgress();

        int alphaProgress = 0;
        if (mSbAlpha != null) alphaProgress = mSbAlpha.getProgress();

        // Reports only values that differ from the entry baseline, converting progress back to
        // width or alpha first.
        if (widthProgress != mEnterWidthProgress) {
            ApprovalDotUtil.reportBorderWidth(BorderWidthConverter.progressToWidth(widthProgress));
        }
        if (alphaProgress != mEnterAlphaProgress) {
            ApprovalDotUtil.reportBorderAlpha(AlphaProgressConverter.progressToAlpha(alphaProgress));
        }
    }

    @Override
    public int calculateBottomBarHeight() {
        Resources res = IxsatixApplication.getContext().getResources();
        return res.getDimensionPixelSize(R.dimen.photo_edit_image_mark_resource_category_bar_height)
            + ImageMarkResourceAdapter.getDefaultScrollWidth()
            + res.getDimensionPixelSize(R.dimen.photo_edit_function_bottom_bar_height);
    }

  @Override
    public int calculateTopBarHeight() {
        return super.calculateTopBarHeight();
    }

    /**
     * Host interface. getCurrentEditor may return null, and every caller here checks for that
     * before use.
     */
    public interface Callback {

        void onCollapse();

        /**
         * Called once per completed width drag, after history is saved, with the live inner border
         * element.
         */
        void onBorderWidthChanged(@NonNull PainterEditor editor, @NonNull BaseElement element);

        void onAlphaChanged(@NonNull PainterEditor editor, @NonNull BaseElement element);

        /**
         * Called after the closing slide ends, or at once when there is no panel view.
         */
        void onExit(@NonNull BorderPropertyMenuFragment borderPropertyMenuFragment);

        PainterEditor getCurrentEditor();
    }
}
