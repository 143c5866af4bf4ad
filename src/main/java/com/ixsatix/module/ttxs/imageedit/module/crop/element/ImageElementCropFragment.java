/*
 * Runs a crop screen for one image box element on the painter canvas. It clones the incoming
 * element into canvas coordinates and hands that clone to the editor's crop mode. The user changes
 * the clone through a ratio list, a rotate button, a mirror button, a degree dial and a reset
 * action, while the original element is hidden. On confirm, the clone's size, position and image
 * transform are mapped back into the original's parent space and written onto it, and any group
 * drift is cancelled. Canvas translation and scale are captured on entry and restored on exit.
 * History is saved only when the content differs from a snapshot taken at entry.
 */
package com.ixsatix.module.ttxs.imageedit.module.crop.element;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.framework.lifecycle.delegate.DelegateManager;
import com.ixsatix.foundations.sdk.core.DensityUtil;
import com.ixsatix.module.photo.crop.common.bean.CropRatioBean;
import com.ixsatix.module.photo.crop.rotate.view.RotateCallback;
import com.ixsatix.module.photo.crop.rotate.view.RotateCropRatioAdapter;
import com.ixsatix.module.photo.crop.rotate.view.RotateRuleView;
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkBaseFragment;
import com.ixsatix.module.ttxs.imageedit.module.crop.element.delegate.ToolBarUIPhoneDelegate;
import com.ixsatix.module.ttxs.imageedit.util.GuideHelper;
import com.ixsatix.module.ttxs.photoedit.R;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.model.BaseGroupElement;
import com.ixsatix.painter.core.view.PainterLayout;
import com.ixsatix.painter.editor.core.editor.PainterEditor;
import com.ixsatix.painter.editor.element.background.BackgroundElementModel;
import com.ixsatix.painter.editor.element.background.BackgroundHelper;
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel;
import com.ixsatix.painter.editor.view.crop.CropRectView;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import event.CropFinishEvent;

import com.ixsatix.painter.core.utils.HandlerUtils;

import notice.EditRefreshEvent;


import toolbar.ToolBarListener;


/**
 * Three element fields are separate objects: mEnterImageBoxElement is the element being edited in
 * the document, mCropImageBoxElement is its working clone in crop mode, and mOriginImageBoxElement
 * is a snapshot used only for change detection.
 */
public class ImageElementCropFragment extends ImageMarkBaseFragment<ImageElementCropContract.View, ImageElementCropPresenter> implements ImageElementCropContract.View {
    private static final String BUNDLE_KEY_IMAGE_ELEMENT = "BUNDLE_KEY_IMAGE_ELEMENT";
    private static final String BUNDLE_KEY_BACKGROUND_BOX = "BUNDLE_KEY_BACKGROUND_BOX";
    /**
     * When true, the ratio list is replaced by a title, the rotate button is made invisible and
     * scalePainterLayout does nothing; it defaults to false when absent.
     */
    private static final String BUNDLE_KEY_FROM_VIDEO = "BUNDLE_KEY_FROM_VIDEO";
    @Nullable
    private ImageBoxElementModel mEnterImageBoxElement;
    @Nullable
    private ImageBoxElementModel mCropImageBoxElement;
    private ToolBarUIPhoneDelegate mToolBarDelegate;
    private RecyclerView mRvCropRatio;
    /**
     * Sends the result through BackgroundHelper instead of an in-place update, and sends history
     * through the manager-wide save.
     */
    private boolean mIsBackgroundBox;

    /**
     * Packs all three inputs into the arguments that getArgumentData reads back during setupViews.
     */
    public static ImageElementCropFragment newInstance(ImageBoxElementModel imageBoxElement, boolean isBackgroundBox, boolean isFromVideo) {
        ImageElementCropFragment fragment = new ImageElementCropFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(BUNDLE_KEY_IMAGE_ELEMENT, imageBoxElement);
        bundle.putBoolean(BUNDLE_KEY_BACKGROUND_BOX, isBackgroundBox);
        bundle.putBoolean(BUNDLE_KEY_FROM_VIDEO, isFromVideo);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Form for callers outside video editing; it passes false for isFromVideo.
     */
    public static ImageElementCropFragment newInstance(ImageBoxElementModel imageBoxElement, boolean isBackgroundBox) {
        return newInstance(imageBoxElement, isBackgroundBox, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_mark_image_element_crop;
    }

    @Override
    protected int getPanelViewId() {
        return R.id.rl_bottom_layout;
    }

    public int getTopBarHeight() {
        return getResources().getDimensionPixelSize(R.dimen.photo_edit_painter_top_crop_height);
    }

    @Override
    protected boolean isAtMostOneUndoRecord() {
        return true;
    }

    @Override
    protected boolean isEnterCancelEditState() {
        return false;
    }

    @Override
    public int calculateTopBarHeight() {
        return getTopBarHeight();
    }

    /**
     * Bar dimension plus 20 dp of margin; scalePainterLayout subtracts this from the screen height
     * to get the lowest usable y.
     */
    @Override
    public int calculateBottomBarHeight() {
        return IxsatixApplication.getContext().getResources().getDimensionPixelSize(R.dimen.photo_all_photo_crop_bottom_bar_height)
                + DensityUtil.dp2px(IxsatixApplication.getContext(), 20.0f);
    }

    /**
     * getArgumentData must run first, because the rotate button, the ratio list and their
     * visibility read mIsFromVideo and mEnterImageBoxElement; initRuleView also creates
     * mGuideHelper, which showRuleGuide uses later.
     */
    @Override
    protected void setupViews(@NonNull View root) {
        super.setupViews(root);
        getArgumentData();
        initRuleView(root);
        initRotateButton(root);
        initMirrorButton(root);
        initRationRecyclerView(root);
    }

    /**
     * Mirroring changes the clone's image transform, so the dial is resynced from it and the reset
     * button is re-evaluated against the entered element.
     */
    private void initMirrorButton(@NonNull View root) {
        ImageView tvCropMirror  = root.findViewById(R.id.tv_photo_template_crop_mirror);
        if (tvCropMirror != null) {
            tvCropMirror.setOnClickListener(v -> {
                if (mCropImageBoxElement != null) {
                    mCropImageBoxElement.doImageMirror();
                    updateRuleViewDegree(mCropImageBoxElement);
                    handleResetButtonEnable();
                }
            });
        }
    }

    @Override
    protected boolean needSaveHistory() {
        // Cancel and missing elements leave mUpdateElementResult false, and a confirm without real
        // changes fails the snapshot comparison, so neither case adds a record.
        return mUpdateElementResult  && areElementDifferent();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Covers teardown that leaves the entered element hidden: it is unhidden and the delayed
        // crop mode exit is scheduled.
        if (mEnterImageBoxElement != null && mEnterImageBoxElement.isHidden()) {
            mEnterImageBoxElement.setHidden(false);
            exitImageBoxCropMode();
        }
    }

    @Override
    public void onEnterSubFragmentAnimComplete() {
        // Waits for the enter animation before showing the drag-to-rotate guide anchored on the
        // dial.
        showRuleGuide();
    }

    @Override
    public void onDetach() {
        // Exits crop mode right away, in addition to the delayed exit that exitImageBoxCropMode
        // schedules.
        getCurrentEditor().exitCropMode();
        super.onDetach();
    }

    /**
     * Preselects the ratio whose id matches the entered element's width and height as classified
     * by CropRatioUtils; if none matches, no item starts selected. A click swaps the selection,
     * applies the ratio in the editor and refits the layout.
     */
    private void initRationRecyclerView(@NonNull View root) {
        mRvCropRatio = root.findViewById(R.id.rv_photo_template_crop_ratio_menu);
        if (mRvCropRatio == null) return;
        TextView mTvCropTitle = root.findViewById(R.id.tv_photo_template_crop_title);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        mRvCropRatio.setLayoutManager(linearLayoutManager);
        List<CropRatioBean> cropRatioList = getCropRatioList();
        if (mEnterImageBoxElement != null) {
            // Without an entered element, mCurrentCropRatio keeps its default of 0, the free
            // ratio.
            mCurrentCropRatio = CropRatioUtils.getCropRatio(mEnterImageBoxElement.getWidth(), mEnterImageBoxElement.getHeight()) ;
        }
        for (CropRatioBean cropRatioBean : cropRatioList) {
            if (cropRatioBean.getCropRatio() == mCurrentCropRatio) {
                cropRatioBean.setSelected(true);
                break;
            }
        }
        RotateCropRatioAdapter adapter = new RotateCropRatioAdapter(mActivity, R.layout.item_photo_edit_rotate_crop_ratio, cropRatioList);
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // Scans the shared list for the selected bean; -1 means nothing was selected yet.
            int oldSelectedIndex = -1;
            for (int i = 0; i < cropRatioList.size(); i++) {
                final CropRatioBean cropRatioBean = cropRatioList.get(i);
                if (cropRatioBean.isSelected()) {
                    oldSelectedIndex = i;
                    break;
                }
            }

            // Clicking the item that is already selected does nothing, so the editor is not
            // re-cropped to the same ratio.
            if (oldSelectedIndex == position) {
                return;
            }
            CropRatioBean cropRatioBean = cropRatioList.get(position);
            // Any fixed ratio shows the reset button; choosing free (0) leaves the button as it
            // is.
            if (cropRatioBean.getCropRatio() != 0) {
                showResetButton();
            }

            if (oldSelectedIndex != -1) {
                cropRatioList.get(oldSelectedIndex).setSelected(false);
                adapter.notifyItemChanged(oldSelectedIndex);
            }

            cropRatioBean.setSelected(true);
            adapter.notifyItemChanged(position);
            getCurrentEditor().setCropRatio(cropRatioBean.getCropRatio(), true);
            if (mCropImageBoxElement != null) {
                // scalePainterLayout returns early once it has shrunk the layout, so the flag is
                // cleared to let it fit the new crop shape.
                mLargeOptimize = false;
                scalePainterLayout(mCropImageBoxElement);
            }
        });
        mRvCropRatio.setAdapter(adapter);
        // Video crops show the title in place of the ratio list.
        mRvCropRatio.setVisibility(mIsFromVideo ? View.GONE : View.VISIBLE);
        mTvCropTitle.setVisibility(mIsFromVideo ? View.VISIBLE : View.GONE);
    }


    /**
     * Ids 0 to 5 are the values compared with mCurrentCropRatio and passed to setCropRatio; 0 is
     * free. Each call builds a new list, and the click handler and the adapter share the one
     * created in initRationRecyclerView.
     */
    private List<CropRatioBean> getCropRatioList() {
        List<CropRatioBean> cropRatioList = new ArrayList<>();
        cropRatioList.add(new CropRatioBean(0, R.drawable.photo_edit_crop_ratio_free_sel, R.string.tool_crop_ratio_free));
        cropRatioList.add(new CropRatioBean(1, R.drawable.photo_edit_crop_ratio_1_1_sel, R.string.tool_crop_ratio_1_1));
        cropRatioList.add(new CropRatioBean(2, R.drawable.photo_edit_crop_ratio_4_3_sel, R.string.tool_crop_ratio_4_3));
        cropRatioList.add(new CropRatioBean(3, R.drawable.photo_edit_crop_ratio_3_4_sel, R.string.tool_crop_ratio_3_4));
        cropRatioList.add(new CropRatioBean(4, R.drawable.photo_edit_crop_ratio_16_9_sel, R.string.tool_crop_ratio_16_9));
        cropRatioList.add(new CropRatioBean(5, R.drawable.photo_edit_crop_ratio_9_16_sel, R.string.tool_crop_ratio_9_16));
        return cropRatioList;
    }

    /**
     * True only after a confirmed finish in which updatePainterCropElement wrote the crop back;
     * needSaveHistory reads it.
     */
    private boolean mUpdateElementResult;

    /**
     * The host is notified first with the crop clone, then the clone is written back (on cancel
     * the element is only unhidden). Selection moves to the background element for background
     * boxes that have one, is left unchanged for other video or background crops, and otherwise
     * returns to the entered element.
     */
    @Override
    public void onFinish(boolean cancel) {
        if (cancel) {
            onCropCancel();
        } else {
            onCropSuccess();
        }
        mUpdateElementResult = updatePainterCropElement(cancel);
        if (getEditorManager() != null) {
            if (mIsBackgroundBox || mIsFromVideo) {
                if (getEditorManager().hasBackground() && mIsBackgroundBox) {
                    final BackgroundElementModel backgroundElement = getCurrentEditor().getBackgroundElement();
                    getCurrentEditor().selectElement(backgroundElement);
                    getEditorManager().selectBackgroundElement();
                }
            } else {
                getCurrentEditor().selectElement(mEnterImageBoxElement);
                getEditorManager().refreshSelection();
            }
        }
        // Runs after the write-back, so mUpdateElementResult already reflects this session when
        // the base class proceeds.
        super.onFinish(cancel);
        // Crop mode exit and canvas restore happen 150 ms after this call.
        exitImageBoxCropMode();
        EventBus.getDefault().post(new CropFinishEvent(true));
        EventBus.getDefault().post(new EditRefreshEvent(true));
    }

    @Override
    protected void setupData() {
        super.setupData();
        // Entered here, after setupViews has parsed the arguments.
        enterImageBoxCropMode();
        // Posted on the dial's queue so it runs after the current setup pass; with no entered
        // element the dial shows 0 degrees.
        mRuleView.post(() -> {
            if (mEnterImageBoxElement != null) {
                updateRuleViewDegree(mEnterImageBoxElement);
            } else {
                mRuleView.setCurrentDegree(0f);
            }
        });
    }

    private void initRotateButton(@NonNull View root) {
        ImageView tvCropRotate = root.findViewById(R.id.tv_photo_template_crop_rotate);
        if (tvCropRotate != null) {
            // Turns the clone a quarter turn, swaps its width and height to match, refreshes, and
            // refits the image to the crop bounds without the flag the dial uses.
            tvCropRotate.setOnClickListener(v -> {
                if (mCropImageBoxElement != null) {
                    final boolean horizontalFlipped = mCropImageBoxElement.getTransform().isHorizontalFlipped();
                    // The sign is inverted for a horizontally flipped clone, as in the dial
                    // callback, since a mirrored transform turns the other way.
                    mCropImageBoxElement.onRotate(horizontalFlipped ? 90f : -90f, false);
                    mCropImageBoxElement.swapWidthAndHeight();
                    getCurrentEditor().refresh();
                    mCropImageBoxElement.adjustImageToWrapCropBounds(false);
                    updateRuleViewDegree(mCropImageBoxElement);
                    handleResetButtonEnable();
                }
            });
            tvCropRotate.setVisibility(mIsFromVideo ? View.INVISIBLE : View.VISIBLE);
        }
    }

    /**
     * Reset is shown only while the clone's image transform differs by value from the entered
     * element's; it does nothing while either element is null.
     */
    private void handleResetButtonEnable() {
        if (mCropImageBoxElement != null && mEnterImageBoxElement != null) {
            boolean enable = !mCropImageBoxElement.getImageTransform().valueEquals(mEnterImageBoxElement.getImageTransform());
            if (enable) {
                showResetButton();
            } else {
                hideResetButton();
            }
        }
    }

    /**
     * 更新角度盘
     */
    private void updateRuleViewDegree(ImageBoxElementModel model) {
        float rotation = 0;
        if (model != null) {
            rotation = model.getImageTransform().getRotationDegree();
        }
        mRuleView.setCurrentDegree(rotation);
    }

    private RotateRuleView mRuleView;

    /**
     * Dial gestures drive the clone: on start the crop rectangle and reset button hide; the
     * rotation is applied when a move reports isUp; on end the image is refit to the crop bounds
     * with the flag true and the rectangle is shown again.
     */
    private void initRuleView(@NonNull View view) {
        mRuleView = view.findViewById(R.id.rrv_photo_template_crop_rotate_degree);
        mGuideHelper = new GuideHelper(view);
        mRuleView.setCallback(new RotateCallback() {
            @Override
            public void onRotateEnd(float currentDegree) {
                if (mCropImageBoxElement != null) {
                    mCropImageBoxElement.adjustImageToWrapCropBounds(true);
                    getCurrentEditor().setCropRectVisible(true);
                    handleResetButtonEnable();
                }
            }

            @Override
            public void onRotateStart(float startDegree) {
                getCurrentEditor().setCropRectVisible(false);
                // Needs mToolBarDelegate, which initDelegate creates.
                mToolBarDelegate.hideButton();
            }

            @Override
            public void onRotate(float originDegree, float newDegree, boolean isUp) {
                if (isUp && mCropImageBoxElement != null) {
                    final boolean horizontalFlipped = mCropImageBoxElement.getTransform().isHorizontalFlipped();
                    // newDegree is applied with its sign inverted for a flipped clone, matching
                    // the rotate button; the guide is hidden once the user has rotated.
                    mCropImageBoxElement.onRotate(horizontalFlipped ? -newDegree : newDegree, false);
                    hideRuleGuide();
                }
            }
        });
    }

    /**
     * Set when scalePainterLayout enlarged the layout for a small element; the next normal-size
     * pass then restores the saved canvas transform instead of recentring, and clears the flag.
     */
    private boolean mScaleContainer = false;

    /**
     * 缩放背景图，让裁剪框放到视觉的最中间
     */
    private void scalePainterLayout(@NonNull ImageBoxElementModel imageBoxElement) {
        // Video crops keep the layout untouched.
        if (mIsFromVideo) return;
        PainterLayout layout = getCurrentEditor().getPainterLayout();
        if (layout == null) return;

        // The longer displayed side is compared with a quarter of the shorter screen side to
        // detect small elements.
        float elementWidth = Math.max(imageBoxElement.getDisplayWidth(), imageBoxElement.getDisplayHeight());
        float standardMinHeight = Math.min(DensityUtil.getScreenWidth(IxsatixApplication.getContext()), DensityUtil.getScreenHeight(IxsatixApplication.getContext()));
        // Leaves 1 dp of space on each side.
        float offset = DensityUtil.dp2px(IxsatixApplication.getContext(), 1.0f) * 2.0f;
        RectF elementRect = imageBoxElement.getElementRectInCanvas(true, new RectF());
        final Matrix globalTransformMatrix = imageBoxElement.getGlobalTransformMatrix(true, true);
        // The rect is mapped through the global transform, so the fit uses the element's on-screen
        // bounds.
        globalTransformMatrix.mapRect(elementRect);
        float bottomMinY = DensityUtil.getScreenHeight(IxsatixApplication.getContext()) - calculateBottomBarHeight();
        // The smaller ratio wins, so both sides fit: with a 1080 px layout, a 6 px offset and a
        // 1500 px wide rect, the width term is 1074 / 1500 ≈ 0.716.
        float scale = Math.min((layout.getWidth() - offset) / elementRect.width(), (bottomMinY - offset) / elementRect.height());
        // On a 1080 px short side, a 200 px element is below 270, so editScale = 540 / 200 = 2.7
        // and the element is centred at that scale.
        if (elementWidth < standardMinHeight * 0.25f) {
            float editScale = standardMinHeight * 0.5f / elementWidth;
            mScaleContainer = true;
            layout.setScale(editScale, editScale);
            getCurrentEditor().moveElementToCenter(imageBoxElement);
            imageBoxElement.setEditViewScale(editScale);
        } else {
            if (scale < 1.0f) {
                // The shrink is applied once; later calls return until a ratio click or reset
                // clears mLargeOptimize. Translation is reset to the saved values before scaling.
                if (mLargeOptimize) return;
                mLargeOptimize = true;
                layout.setCanvasTranslation(mLayoutTranslationX, mLayoutTranslationY);
                layout.setScale(scale, scale);
                imageBoxElement.setEditViewScale(scale);
            } else {
                boolean isShort = layout.isContentShorterThanLayout();
                RectF rectF = imageBoxElement.getElementRectInParent(true, new RectF());
                int height = layout.getHeight();
                // Recentres only when no enlarge is being undone, the content is shorter than the
                // layout and the element sticks out above or below it; otherwise the canvas
                // returns to the transform saved on entry.
                if (!mScaleContainer && isShort && (rectF.top + rectF.height() > height || rectF.top < 0)) {
                    getCurrentEditor().moveElementToCenter(imageBoxElement);
                } else {
                    getCurrentEditor().setCanvasTransform(mLayoutTranslationX, mLayoutTranslationY, mLayoutScale);
                    getCurrentEditor().refresh();
                    imageBoxElement.setEditViewScale(mLayoutScale);
                }
                mScaleContainer = false;
            }
        }
    }

    /**
     * 将裁剪后的元素Model数据更新到本身的Element数据
     *
     * @return bool 返回数据修改结果
     */
    private boolean updatePainterCropElement(boolean cancel) {
        // The entered element is unhidden even on cancel. On confirm, the clone's canvas center is
        // mapped back to parent-local space, and half the clone size plus the summed parent
        // offsets are subtracted. For example, a mapped center of (300, 200), a 100 x 50 clone and
        // parent offsets of (40, 20) give a left-top of (210, 155).
        if (mEnterImageBoxElement == null || mCropImageBoxElement == null) return false;
        mEnterImageBoxElement.setHidden(false);
        if (cancel) {
            return false;
        }
        float[] leftAndTop = mEnterImageBoxElement.getElementAllParentLeftAndTop();

        PointF centerPoint = mCropImageBoxElement.getElementCenterInCanvas(false);
        float[] point = new float[]{centerPoint.x, centerPoint.y};
        final float[] anchor = mCropImageBoxElement.getAnchorXY(false);
        final float anchorX = anchor[0];
        final float anchorY = anchor[1];
        // Uses the clone's anchor with the entered element's transforms, then inverts the result
        // to go from canvas space to the element's parent space.
        final Matrix transfer = getElementGlobalTransformMatrix(mEnterImageBoxElement, anchorX, anchorY);
        final Matrix global = new Matrix();
        transfer.invert(global);
        global.mapPoints(point);
        float x = point[0] - (mCropImageBoxElement.getWidth() / 2f) - leftAndTop[0];
        float y = point[1] - (mCropImageBoxElement.getHeight() / 2f) - leftAndTop[1];

        // Crop data first, then bounds, then a cloned image transform, so the entered element does
        // not share that transform object with the clone.
        mEnterImageBoxElement.copyCropModeOriginData(mCropImageBoxElement);
        mEnterImageBoxElement.setLeftTopAndSize(x, y, mCropImageBoxElement.getWidth(), mCropImageBoxElement.getHeight());
        mEnterImageBoxElement.setImageTransform(mCropImageBoxElement.getImageTransform().clone());

        if (mIsBackgroundBox) {
            // Background boxes are re-applied through BackgroundHelper instead of being updated in
            // place.
            BackgroundHelper.setBackgroundImageElement(getCurrentEditor(), mEnterImageBoxElement);
        } else {
            // For grouped elements, a sibling's canvas center is sampled before and after the
            // update; updating the member can move the group, and that difference is undone by
            // translating the top group back.
            long identify = getGroupSubElement(mEnterImageBoxElement);
            PointF before = getElementCenterInCanvas(mEnterImageBoxElement, identify);
            getCurrentEditor().updateElement(mEnterImageBoxElement);
            getCurrentEditor().refreshElement(mEnterImageBoxElement);
            mEnterImageBoxElement.setSelected(false);
            PointF after = getElementCenterInCanvas(mEnterImageBoxElement, identify);
            float moveX = after.x - before.x;
            float moveY = after.y - before.y;
            fixElementOffset(mEnterImageBoxElement, moveX, moveY);
        }
        return true;
    }

    /**
     * Builds the element's own transform applied about (anchorX, anchorY), followed by all parent
     * transforms.
     */
    private Matrix getElementGlobalTransformMatrix(@NonNull ImageBoxElementModel element, float anchorX, float anchorY) {
        Matrix matrix = new Matrix();
        matrix.postTranslate(-anchorX, -anchorY);
        matrix.postConcat(element.getTransform(false).getMatrixCopy());
        matrix.postTranslate(anchorX, anchorY);
        matrix.postConcat(element.getAllParentTransformMatrix(false, false));
        return matrix;
    }

    /**
     * Returns the identify of the first top-group child other than the element, to serve as a
     * reference point; it returns 0 when there is no group or the element is the only child.
     */
    private long getGroupSubElement(@NonNull ImageBoxElementModel element) {
        BaseGroupElement groupElement = element.getTopGroupElement();
        if (groupElement != null) {
            for (BaseElement e : groupElement.getElements()) {
                if (e.getIdentify() != element.getIdentify()) {
                    return e.getIdentify();
                }
            }
        }
        return 0L;
    }

    /**
     * Keeps the last child whose identify matches. With no group or no match it returns (0, 0)
     * both before and after, so the drift is zero.
     */
    private PointF getElementCenterInCanvas(@NonNull ImageBoxElementModel element, long identify) {
        PointF pointF = new PointF();
        BaseGroupElement groupElement = element.getTopGroupElement();
        if (groupElement == null) return pointF;
        BaseElement subElement = null;
        for (BaseElement e : groupElement.getElements()) {
            if (e.getIdentify() == identify) {
                subElement = e;
            }
        }
        return subElement != null ? subElement.getElementCenterInCanvas(true) : pointF;
    }

    /**
     * Translates the top group by the negated drift, passing its canvas center and that center
     * shifted by the drift; zero drift leaves it in place.
     */
    private void fixElementOffset(@NonNull ImageBoxElementModel element, float moveX, float moveY) {
        BaseElement groupElement = element.getTopGroupElement();
        if (groupElement != null) {
            PointF center = groupElement.getElementCenterInCanvas(true);
            float x = center.x;
            float y = center.y;
            groupElement.onTranslate(-moveX, -moveY, x, y, x - moveX, y - moveY, false);
        }
    }

    private void getArgumentData() {
        Bundle args = getArguments();
        // With no arguments the fragment finishes at once and every element stays null, which the
        // null checks elsewhere allow for.
        if (args == null) {
            finish();
            return;
        }
        mEnterImageBoxElement = (ImageBoxElementModel) args.getSerializable(BUNDLE_KEY_IMAGE_ELEMENT);
        mIsBackgroundBox = args.getBoolean(BUNDLE_KEY_BACKGROUND_BOX, false);
        mIsFromVideo = args.getBoolean(BUNDLE_KEY_FROM_VIDEO, false);
        if (mEnterImageBoxElement != null) {
            // The snapshot is taken before any crop work, so areElementDifferent compares against
            // the state at entry.
            mOriginImageBoxElement = mEnterImageBoxElement.clone();
        }
    }

    /**
     * Background boxes save through the editor manager for all editors, and save nothing when
     * there is no manager; other elements use the base behaviour.
     */
    @Override
    protected void saveAllEditorHistory() {
        if (mIsBackgroundBox) {
            if (getEditorManager() != null) {
                getEditorManager().saveAllHistory();
            }
        } else {
            super.saveAllEditorHistory();
        }
    }

    @Nullable
    private ImageBoxElementModel mOriginImageBoxElement;
    private float mLayoutTranslationX;
    private float mLayoutTranslationY;
    private float mLayoutScale = 1.0f;
    private GuideHelper mGuideHelper;

    /**
     * Returns false when either element is null, so no history is saved in that case.
     */
    private boolean areElementDifferent() {
        if (mEnterImageBoxElement != null && mOriginImageBoxElement != null) {
            return mEnterImageBoxElement.areContentDifferent(mOriginImageBoxElement);
        }
        return false;
    }

    private boolean mLargeOptimize;
    private boolean mIsFromVideo;
    /**
     * Ratio id from getCropRatioList; 0 means free.
     */
    private int mCurrentCropRatio = 0;

    /**
     * Saves the layout's scale and translation before any scaling, so the exit and the normal-size
     * branch of scalePainterLayout can restore them. It then builds the clone, enters crop mode
     * with callbacks, applies the preselected ratio, fits the layout, and hides the entered
     * element after 150 ms.
     */
    private void enterImageBoxCropMode() {
        PainterEditor painterEditor = getCurrentEditor();
        if (mEnterImageBoxElement == null) return;
        if (getCurrentEditor().getPainterLayout() != null) {
            mLayoutScale = getCurrentEditor().getPainterLayout().getElementLayoutScale();
            mLayoutTranslationY = getCurrentEditor().getPainterLayout().getCanvasTranslationY();
            mLayoutTranslationX = getCurrentEditor().getPainterLayout().getCanvasTranslationX();
        }
        mCropImageBoxElement = handleCropElementData(mEnterImageBoxElement);
        painterEditor.enterCropMode(mCropImageBoxElement, mIsFromVideo, new CropRectView.CropListener() {
            @Override
            public void onTouchDown() {
                // Touching the crop rectangle shows reset whether or not anything changes.
                showResetButton();
            }

            @Override
            public void onElementRotated() {
                updateRuleViewDegree(mCropImageBoxElement);
            }

            @Override
            public void onCropHandleUp() {
                // Refits the layout each time a crop handle is released.
                scalePainterLayout(mCropImageBoxElement);
            }
        });
        getCurrentEditor().setCropRatio(mCurrentCropRatio, false);
        scalePainterLayout(mCropImageBoxElement);
        HandlerUtils.postDelayed(() -> {
            if (mEnterImageBoxElement != null) {
                //隐藏元素
                mEnterImageBoxElement.setHidden(true);
            }
        }, 150L);
    }

    /**
     * Uses the same 150 ms delay as the hide on entry, and restores the saved translation with a
     * scale of 1.0.
     */
    private void exitImageBoxCropMode() {
        HandlerUtils.postDelayed(() -> {
            getCurrentEditor().exitCropMode();
            getCurrentEditor().setCanvasTransform(mLayoutTranslationX, mLayoutTranslationY, 1.0f);
        }, 150L);
    }

    private void hideResetButton() {
        mToolBarDelegate.hideButton();
    }

    private void showResetButton() {
        mToolBarDelegate.showButtonWithAnimation();
    }

    private void hideRuleGuide() {
        mGuideHelper.hide();
    }

    private void showRuleGuide() {
        // Posted on the dial's queue before showing; the last argument is the key that GuideHelper
        // uses for this guide.
        mRuleView.post(new Runnable() {
            @Override
            public void run() {
                mGuideHelper.show(IxsatixApplication.getContext().getResources().getString(R.string.mark_drag_to_rotate_image), mRuleView, "novice_key_drag_rotate_image");
            }
        });
    }

    /**
     * 复制元素，并将副本的位置转换到画布坐标系
     */
    @NonNull
    private ImageBoxElementModel handleCropElementData(@NonNull ImageBoxElementModel imageBoxElement) {
        // The clone is detached from its parent. It takes the parents' rotation and any horizontal
        // flip of the top group into its own transform, so it keeps its on-canvas look without a
        // parent.
        final ImageBoxElementModel clone = imageBoxElement.clone();
        clone.setCropDrawWithMask(true);

        PointF originPoint = imageBoxElement.getElementCenterInCanvas(false);
        float[] point = new float[]{originPoint.x, originPoint.y};
        Matrix matrix = imageBoxElement.getGlobalTransformMatrix(false, false);
        matrix.invert(matrix);
        matrix.mapPoints(point);

        // For example, a mapped center of (400, 300) and a 200 x 100 element give a left-top of
        // (300, 250).
        float x = point[0] - (imageBoxElement.getWidth() / 2f);
        float y = point[1] - (imageBoxElement.getHeight() / 2f);
        clone.setLeftTop(x, y);
        clone.setParent(null);
        final float allParentUnFlippedRotation = imageBoxElement.getElementAllParentUnFlippedRotation();
        final BaseElement topGroupElement = imageBoxElement.getTopGroupElement();
        if (topGroupElement != null && topGroupElement.getTransform().isHorizontalFlipped()) {
            clone.getTransform().postScale(-1.0f, 1.0f);
        }
        clone.postRotate(allParentUnFlippedRotation);
        return clone;
    }

    @Override
    public void onClickPainter(int gestureType, float actionX, float actionY, float rawX, float rawY) {

    }

    /**
     * Reset rebuilds a fresh canvas-space clone from the entered element and copies its image
     * transform and bounds onto the existing working clone, which is the object the editor already
     * holds. Confirm finishes, and cancel goes through back handling.
     */
    public class ToolBarCallback implements ToolBarListener {
        @Override
        public void onReset() {
            hideResetButton();
            if (mEnterImageBoxElement != null && mCropImageBoxElement != null) {
                ImageBoxElementModel cropImageBox = handleCropElementData(mEnterImageBoxElement);
                mCropImageBoxElement.setImageTransform(cropImageBox.getImageTransform().clone());
                mCropImageBoxElement.setLeftTopAndSize(cropImageBox.getLeft(), cropImageBox.getTop(), cropImageBox.getWidth(), cropImageBox.getHeight());
                updateRuleViewDegree(mEnterImageBoxElement);
                // Clicks the first ratio item (free) so the ratio resets through the normal click
                // path; nothing happens if that item is not bound or is already selected.
                final RecyclerView.ViewHolder viewHolder = mRvCropRatio.findViewHolderForAdapterPosition(0);
                if (viewHolder != null) {
                    viewHolder.itemView.performClick();
                }
                getCurrentEditor().refresh();
                // Cleared so the layout can shrink again for the restored bounds.
                mLargeOptimize = false;
                scalePainterLayout(mCropImageBoxElement);
            }
        }

        @Override
        public void onConfirm() {
            finish();
        }

        @Override
        public void onCancel() {
            onBackPressed();
        }
    }

    @Override
    public void initDelegate(@NonNull DelegateManager delegateManager) {
        super.initDelegate(delegateManager);
        // Created here, so the dial callbacks and the reset helpers can use it.
        mToolBarDelegate = new ToolBarUIPhoneDelegate(this, new ToolBarCallback());
        delegateManager.addDelegate(mToolBarDelegate);
    }

    /**
     * Passes the crop clone, before it is written back onto the entered element.
     */
    public void onCropSuccess() {
        if (getActivity() instanceof ImageElementCropListener && mCropImageBoxElement != null) {
            ((ImageElementCropListener) getActivity()).onImageCropSuccess(mCropImageBoxElement);
        }
    }

    /**
     * Notifies the host whether or not any element was loaded.
     */
    private void onCropCancel() {
        if (getActivity() instanceof ImageElementCropListener) {
            ((ImageElementCropListener) getActivity()).onImageCropCancel();
        }
    }
}
