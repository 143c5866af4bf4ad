/*
 * Shows a style panel for one image element of the painter editor. It has two tabs: a two-row
 * horizontal grid of masks and a child fragment of effects. Setup clones the image element under
 * edit, asks FilterDataManager to load filters and opens the tab named in the arguments; a
 * FilterChangedEvent for "image_mask" later refills the mask grid. Picking a mask clears it or
 * asks the presenter to load it, and prepareImageMaskResource puts it on the element. On finish
 * the clone decides whether history is saved or, on cancel, is copied back, and control passes to
 * the property menu or background selection, or the panel closes.
 */
package com.ixsatix.module.ttxs.imageedit.picture.style;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.sdk.core.DensityUtil;
import com.ixsatix.foundations.sdk.core.ListUtils;
import com.ixsatix.foundations.uikit.widget.analytics.AnalyticsRecyclerView;
import com.ixsatix.module.tools.base.analytic.material.expose.MaterialExposeAnalyticEntity;
import com.ixsatix.module.ttxs.imageedit.bean.MarkFilterDetailBean;
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkBaseFragment;
import com.ixsatix.module.ttxs.imageedit.common.data.FilterDataManager;
import com.ixsatix.module.ttxs.imageedit.common.statistic.ImageMarkSimilarStatistics;
import com.ixsatix.module.ttxs.imageedit.picture.effect.ImageStyleEffectMenuFragment;
import com.ixsatix.module.ttxs.imageedit.util.ImageElementUtils;
import com.ixsatix.module.ttxs.imageedit.view.ElementBottomMenuView;
import com.ixsatix.module.ttxs.photoedit.R;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.model.ElementFilter;
import com.ixsatix.painter.editor.core.editor.PainterEditor;
import com.ixsatix.painter.editor.element.background.BackgroundElementModel;
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel;

import event.FilterChangedEvent;

import expose.MaterialExposeManager;

import com.ixsatix.foundations.sdk.core.ColorParser;

import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import imagebox.ImageBoxHelper;

import analytics.MaterialAnalytics;

public class ImageStyleMenuFragment extends ImageMarkBaseFragment<ImageStyleContract$View, ImageStyleContract$Presenter> implements ImageStyleContract$View {

    /**
     * Argument key for fromMark; setupData falls back to true when the key is absent.
     */
    private static final String KEY_FROM_MARK = "extra_from_mark";

    /**
     * Argument key choosing the opening tab; setupData falls back to false, which opens the mask
     * tab.
     */
    private static final String KEY_SELECT_EFFECT = "extra_select_effect";

    /**
     * Picks the editor label sent with exposure events and is passed to the effect fragment, to
     * click analytics and to tab statistics.
     */
    private boolean fromMark;

    private boolean mIsSelectEffect;

    /**
     * Clone of the image element taken in setupData before any change. needSaveHistory compares
     * against it and onFinish(false) copies it back; while it is null, needSaveHistory returns
     * false.
     */
    @Nullable
    private ImageBoxElementModel mOriginElement;

    @Nullable
    private AnalyticsRecyclerView mRvImageMask;

    /**
     * Built once, on the first opening of the mask tab; later openings only swap visibility, and
     * the filter event replaces its data.
     */
    @Nullable
    private ImageStyleMaskAdapter mMaskAdapter;

    @Nullable
    private FrameLayout mFlImageStyleEffect;

    /**
     * Created on the first opening of the effect tab and added to the effect container; later
     * openings only ask it to refresh its settings.
     */
    @Nullable
    private ImageStyleEffectMenuFragment mEffectFragment;

    @Nullable
    private ElementBottomMenuView mBottomBar;

    /**
     * Taken from the activity callback in setupViews; while it is null, exposure tracking is
     * skipped.
     */
    @Nullable
    private MaterialExposeManager mAnalyticManager;

    @Override
    public int calculateBottomBarHeight() {
        // getDimensionPixelSize rounds the menu height while getDimensionPixelOffset truncates the
        // bar height. The sum is also reported as the effect fragment's panel height.
        Resources resources = IxsatixApplication.getContext().getResources();
        return resources.getDimensionPixelSize(R.dimen.photo_edit_border_property_menu_height) + resources.getDimensionPixelOffset(R.dimen.photo_edit_property_bottom_bar_height);
    }

    /**
     * 当前编辑的元素，背景元素有图片时返回其图片元素
     */
    @Override
    public BaseElement getCurrentEditImageElement() {
        // All style reads and writes in this panel go through here. For a background that holds an
        // image, the mask, filter and effects land on that inner image element, not on the
        // background. Any other element, including a background with no image, is returned as is.
        BaseElement element = getCurrentEditElement();
        if (element instanceof BackgroundElementModel) {
            BackgroundElementModel backgroundElement = (BackgroundElementModel) element;
            if (backgroundElement.getImageElement() != null) {
                return backgroundElement.getImageElement();
            }
        }
        return element;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_image_style;
    }

    @Override
    protected int getPanelViewId() {
        return R.id.ll_photo_edit_image_style_property_panel;
    }

    @Override
    protected boolean needSaveHistory() {
        // Without a snapshot there is nothing to compare against, so no history entry is made.
        if (mOriginElement == null) {
            return false;
        }
        BaseElement currentEditElement = getCurrentEditImageElement();
        if (!(currentEditElement instanceof ImageBoxElementModel)) {
            return false;
        }
        ImageBoxElementModel targetElement = (ImageBoxElementModel) currentEditElement;

        // The non-short-circuit | runs all three comparisons. TextUtils.equals treats two nulls as
        // equal, so an element that had no mask and still has none counts as unchanged.
        boolean styleChanged = !ElementFilter.equals(mOriginElement.getFilter(), targetElement.getFilter()) |
                !TextUtils.equals(mOriginElement.getMask(), targetElement.getMask()) |
                !TextUtils.equals(mOriginElement.getType(), targetElement.getType());
        // Effects and shadows are compared with != on the references, not on their contents, so a
        // change counts only when the element holds another object.
        boolean effectChanged =
                mOriginElement.getImageEffects() != targetElement.getImageEffects()
                        || mOriginElement.getShadows() != targetElement.getShadows();

        return styleChanged | effectChanged;
    }

    @Override
    public boolean onBackPressed() {
        // Returns true whatever the base class does, so the back press is consumed here and never
        // reaches the activity. The follow-up decides which panel replaces this one.
        super.onBackPressed();
        handleShowPropertyMenuFragment();
        return true;
    }

    @Override
    public void onClickPainter(int gestureType, float actionX, float actionY, float rawX, float rawY) {
        // A tap on the canvas ends this panel the same way back does, through
        // handleShowPropertyMenuFragment.
        super.onClickPainter(gestureType, actionX, actionY, rawX, rawY);
        handleShowPropertyMenuFragment();
    }

    @Override
    public void onElementDeleted(@NonNull BaseElement element) {
        super.onElementDeleted(element);
        // Only the deletion of an image box closes the panel; deleting any other element leaves it
        // open.
        if (element instanceof ImageBoxElementModel) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FilterChangedEvent filterChangedEvent) {
        // Reacts only to mask updates that carry filters, so an empty reload leaves the current
        // grid as it is.
        if (TextUtils.equals("image_mask", filterChangedEvent.getType()) && !filterChangedEvent.getFilters().isEmpty()) {
            // Re-reads the full mask list from the manager instead of using the event's filters,
            // and copies it before the clear below touches it. Before the adapter exists the list
            // is fetched but not shown; openImageMaskView reads it again when the adapter is
            // built.
            List<MarkFilterDetailBean> markFilterDetails = ListUtils.copy(FilterDataManager.getInstance().getMarkFilterDetailsByType("image_mask"));
            if (markFilterDetails != null && markFilterDetails.size() == 1) { // 只有一条数据时视为无效数据，清空
                markFilterDetails.clear();
            }
            if (mMaskAdapter != null) mMaskAdapter.setNewData(markFilterDetails);
        }
    }

    @Override
    public void onFinish(boolean save) {
        // Both elements are read before finishEditElement and super.onFinish run, so they still
        // point at the element edited in this panel.
        BaseElement currentEditElement = getCurrentEditElement();
        PainterEditor editor = getCurrentEditor();
        // History is saved before finishEditElement ends the edit, and only when something differs
        // from the snapshot.
        if (save && needSaveHistory()) {
            editor.saveHistory();
        }
        BaseElement currentEditImageElement = getCurrentEditImageElement();
        if (!save && currentEditImageElement instanceof ImageBoxElementModel) {
            ImageBoxElementModel targetElement = (ImageBoxElementModel) currentEditImageElement;
            // 原始数据复制回来
            if (!ImageElementUtils.restoreImageStyle(mOriginElement, targetElement)) {
                editor.refreshElement(currentEditElement);
            }
        }

        editor.finishEditElement(currentEditElement);
        super.onFinish(save);

        // Only a confirmed finish moves on to the property menu or background; a cancel just
        // closes.
        if (save) {
            handleShowPropertyMenuFragment();
        }
    }


    @Override
    public void onUndoRedo() {
        // Adds nothing beyond the base class.
        super.onUndoRedo();
    }


    @Override
    public void prepareImageMaskResource(@Nullable ImageBoxElementModel maskElement, long updatedAt) {
        // A null maskElement removes the mask, as when the "none" item is picked.
        BaseElement currentEditElement = getCurrentEditImageElement();
        if (!(currentEditElement instanceof ImageBoxElementModel)) return;

        ImageBoxElementModel targetElement = (ImageBoxElementModel) currentEditElement;
        // The mask goes onto the unwrapped image element, but the refresh below redraws the
        // editor's selected element, which for a background is the outer element.
        ImageBoxHelper.applyMask(targetElement, maskElement);
        getCurrentEditor().refreshElement(getCurrentEditor().getSelectedElement());
    }

    @Override
    protected void saveAllEditorHistory() {
        BaseElement element = getCurrentEditElement();
        // For a background, the editor manager saves history across all editors; every other
        // element uses the base class's save.
        if (element instanceof BackgroundElementModel && getEditorManager() != null) {
            getEditorManager().saveAllHistory();
        } else {
            super.saveAllEditorHistory();
        }
    }

    @Override
    protected void setupData() {
        super.setupData();

        Bundle arguments = getArguments();
        // With no arguments the panel cannot tell which tab or editor label to use, so it closes
        // at once.
        if (arguments == null) {
            finish();
            return;
        }

        fromMark = arguments.getBoolean(KEY_FROM_MARK, true);
        mIsSelectEffect = arguments.getBoolean(KEY_SELECT_EFFECT, false);

        BaseElement element = getCurrentEditImageElement();
        if (element != null) {
            // clone() gives a separate copy, so later edits to the live element leave the snapshot
            // as it was.
            mOriginElement = (ImageBoxElementModel) element.clone();
        }

        // The mask and effect lists (the editor's filters, position 4): a list built before they come takes them when they do.
        FilterDataManager.getInstance().loadFilters();
        // The tab chosen by the argument is opened. With no filters loaded yet the mask grid
        // starts empty and shows the retry view until the filter event arrives.
        if (mIsSelectEffect) {
            showImageEffect();
        } else {
            showImageMark();
        }
    }

    @Override
    protected void setupViews(@NonNull View rootView) {
        super.setupViews(rootView);
        // The expose manager comes from the hosting activity's callback.
        if (mActivityCallback != null) {
            mAnalyticManager = mActivityCallback.getMaterialExposeManager();
        }

        mRvImageMask = rootView.findViewById(R.id.rv_photo_edit_image_style_mask);
        mFlImageStyleEffect = rootView.findViewById(R.id.fl_photo_edit_image_style_effect);

        mBottomBar = rootView.findViewById(R.id.v_photo_edit_picture_style_property_bottom_bar);

        // The grid's layout, spacing and exposure hooks are set here, but its adapter is attached
        // only when the mask tab first opens.
        initRecyclerMask();
        initBottomBar();
    }

    @NonNull
    @Override
    protected ImageStyleContract$Presenter createPresenter() {
        return new ImageStyleMenuPresenter();
    }

    @Override
    protected boolean isEnterCancelEditState() {
        // Returns false for this panel; what the flag controls lies in the base class.
        return false;
    }

    private void setFakeBoldText(TextView textView, boolean fakeBoldText) {
        // Fake bold thickens the text in the view's Paint without swapping the typeface; the two
        // tabs use it to mark the selected one.
        textView.getPaint().setFakeBoldText(fakeBoldText);
    }

    private void openImageEffectFragment() {
        // A second opening keeps the existing child fragment and its state, and only asks it to
        // reload its settings.
        if (mEffectFragment != null) {
            mEffectFragment.refreshEffectSetting();
            return;
        }

        mEffectFragment = ImageStyleEffectMenuFragment.newInstance(fromMark);
        // The callback lets the child fragment reach the host activity, the element under edit,
        // the editor and the loading dialog through this fragment. It also uses the same panel
        // height as this fragment.
        ImageStyleEffectMenuFragment.EffectMenuCallback callback = new ImageStyleEffectMenuFragment.EffectMenuCallback() {
            @Override
            public Activity getActivity() {
                return mActivity;
            }

            @Override
            public BaseElement getCurrentEditImageElement() {
                return ImageStyleMenuFragment.this.getCurrentEditImageElement();
            }

            @Override
            public PainterEditor getCurrentEditor() {
                return ImageStyleMenuFragment.this.getCurrentEditor();
            }

            @Override
            public int getPanelHeight() {
                return calculateBottomBarHeight();
            }

            @Override
            public void showLoadingDialog() {
                ImageStyleMenuFragment.this.showLoadingDialog();
            }

            @Override
            public void dismissLoadingDialog() {
                ImageStyleMenuFragment.this.dismissLoadingDialog();
            }
        };
        mEffectFragment.setCallback(callback);
        // The child fragment is added to the effect container, which showImageEffect has already
        // made visible. commitAllowingStateLoss lets the commit go ahead even after state is
        // saved, at the cost that the change may be lost if state is restored.
        getChildFragmentManager().beginTransaction()
                .add(R.id.fl_photo_edit_image_style_effect, mEffectFragment, "ImageStyleEffectMenuFragment")
                .show(mEffectFragment)
                .commitAllowingStateLoss();

    }

    private void openImageMaskView() {
        // Once the adapter exists, opening the tab only switches the grid on and the effect
        // container off.
        if (mMaskAdapter != null) {
            if (mRvImageMask != null) {
                mRvImageMask.setVisibility(View.VISIBLE);
            }
            if (mFlImageStyleEffect != null) {
                mFlImageStyleEffect.setVisibility(View.GONE);
            }
            return;
        }

        List<MarkFilterDetailBean> detailBeans = ListUtils.copy(FilterDataManager.getInstance().getMarkFilterDetailsByType("image_mask"));
        if (detailBeans != null && detailBeans.size() == 1) { // 只有一条数据时视为无效数据，清空
            detailBeans.clear();
        }
        mMaskAdapter = new ImageStyleMaskAdapter(detailBeans);
        // The empty view shows while the list is empty, whether filters are still loading, failed,
        // or came back as the single entry that is cleared.
        View emptyView = initMaskEmptyView();
        mMaskAdapter.setEmptyView(emptyView);
        if (mRvImageMask != null) {
            mRvImageMask.setAdapter(mMaskAdapter);
        }
        // The click position goes straight to onMaskItemClick, which looks the item up again in
        // the adapter.
        mMaskAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                onMaskItemClick(position);
            }
        });
    }

    private View initMaskEmptyView() {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER);

        ImageView imageView = new ImageView(getContext());
        imageView.setImageResource(R.drawable.photo_edit_image_mark_category_retry_ic);
        // The retry icon is a 98dp square, converted to pixels with the panel's context.
        int imageIconWidth = DensityUtil.dp2px(getContext(), 98.0F);
        linearLayout.addView(imageView, new LinearLayout.LayoutParams(imageIconWidth, imageIconWidth));

        TextView textView = new TextView(getContext());
        textView.setText(R.string.mark_category_retry_tips);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        textView.setTextColor(ColorParser.parseColor("#8D949E"));
        linearLayout.addView(textView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Tapping anywhere in the empty view asks for filters again; a successful load reaches the
        // grid through the FilterChangedEvent handler.
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FilterDataManager.getInstance().loadFilters();
            }
        });
        return linearLayout;
    }

    private void onMaskItemClick(int position) {
        if (mMaskAdapter == null) return;
        // The null check covers positions with no item in the adapter.
        MarkFilterDetailBean item = mMaskAdapter.getItem(position);
        if (item == null) return;
        String url = item.getPreview() == null ? null : item.getPreview().getUrl();
        // The click is reported before the selection changes, with the item's position, id, title
        // and preview URL, whether or not that URL exists.
        MaterialAnalytics.trackMaterialClick(fromMark, position, item.getId(), item.getTitle(), url, "蒙版", analytics.AnalyticsReporter.getInstance().isBatch(), analytics.AnalyticsReporter.getInstance().getSourceTemplateId());
        // The highlight moves to the picked item even when no mask is applied, as for an item with
        // no URL whose title is not "none".
        refreshMaskItemSelected(item);
        // An item with no preview URL cannot be loaded; only the one titled "none" does anything,
        // and it removes the mask. Every other item is loaded by the presenter by its id and
        // update time.
        if (item.getPreview() == null || TextUtils.isEmpty(item.getPreview().getUrl())) {
            if (TextUtils.equals("none", item.getTitle())) {
                prepareImageMaskResource(null, 0);
            }
        } else {
            getPresenter().loadImageMaskResource(getActivity(), item.getId(), item.getUpdatedAt());
        }
    }

    private void refreshMaskItemSelected(MarkFilterDetailBean currentItem) {
        if (mMaskAdapter == null) return;
        List<MarkFilterDetailBean> data = mMaskAdapter.getData();
        MarkFilterDetailBean selBean = null;
        int selIndex = -1;
        // Stops at the first selected item, so at most one highlight is cleared per click.
        for (MarkFilterDetailBean bean : data) {
            if (bean.isSelected()) {
                bean.setSelected(false);
                selBean = bean;
                selIndex = data.indexOf(selBean);
                break;
            }
        }

        if (selIndex >= 0) {
            mMaskAdapter.notifyItemChanged(selIndex);
        }

        // Picking the item that was already selected clears it in the loop and selects it again
        // here, so that row is refreshed twice.
        int focusIndex = data.indexOf(currentItem);
        currentItem.setSelected(true);
        mMaskAdapter.notifyItemChanged(focusIndex);

    }

    private void initRecyclerMask() {
        // Two spans in a horizontal grid give two rows that scroll sideways, filled top then
        // bottom in each column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        gridLayoutManager.setOrientation(RecyclerView.HORIZONTAL);
        if (mRvImageMask != null) {
            mRvImageMask.setLayoutManager(gridLayoutManager);
            mRvImageMask.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
                    if (gridLayoutManager == null) {
                        return;
                    }
                    int pos = parent.getChildAdapterPosition(view);
                    BaseQuickAdapter baseQuickAdapter = (BaseQuickAdapter) parent.getAdapter();
                    if (baseQuickAdapter == null) {
                        return;
                    }
                    int itemCount = state.getItemCount();
                    int spanCount = gridLayoutManager.getSpanCount();
                    Context context = IxsatixApplication.getContext();
                    int firstOffset = DensityUtil.dp2px(context, 20.0F);
                    int offset = DensityUtil.dp2px(context, 10.0F);
                    // Here column is the row within a column (pos % 2), thisColumn is the column
                    // index and lastColumn is the number of columns. For example, with 5 items
                    // lastColumn = 4 / 2 + 1 = 3, and pos 4 gives thisColumn 2, so it is in the
                    // last column.
                    int column = pos % spanCount;
                    int lastColumn = (itemCount - 1) / spanCount + 1;
                    int thisColumn = pos / spanCount;
                    boolean firstColumn = pos < spanCount;
                    boolean lastClumnBol = (thisColumn == lastColumn - 1);
                    // Inner gaps are half of offset on each side, so neighbours end up offset
                    // apart; the first and last columns get firstOffset on their outer edge.
                    outRect.left = outRect.right = offset / 2;
                    if (firstColumn) {
                        outRect.left = firstOffset;
                    }
                    if (lastClumnBol) {
                        outRect.right = firstOffset;
                    }
                    // The vertical gap is split between the rows. For example, if offset came to
                    // 30px, row 0 gets top 0 and bottom 15, and row 1 gets top 15 and bottom 0, so
                    // there are 30px between them and none at the outer edges.
                    outRect.top = column * offset / spanCount;
                    outRect.bottom = offset - (column + 1) * offset / spanCount;
                }
            });
            mRvImageMask.setItemViewVisibleListener(new AnalyticsRecyclerView.ItemViewVisibleListener() {
                @Override
                public void onItemVisible(int position) {
                    // 曝光统计
                    if (mMaskAdapter == null) {
                        return;
                    }
                    final MarkFilterDetailBean item = mMaskAdapter.getItem(position);
                    // Only items with a non-empty preview URL start an exposure, so the
                    // placeholder items with no URL are never counted.
                    if (item == null || item.getPreview() == null) return;
                    MarkFilterDetailBean.PreviewBean previewData = item.getPreview();
                    if (previewData == null || TextUtils.isEmpty(previewData.getUrl())) {
                        return;
                    }
                    if (mAnalyticManager == null) return;
                    final MaterialExposeAnalyticEntity analyticEntity =  MaterialExposeAnalyticEntity.create()
                            .setEditorType(fromMark ? "图片标记编辑器" : "图片模板编辑器")
                            .setMaterial_id(item.getId())
                            .setMaterial_title(item.getTitle())
                            .setMaterial_url(item.getPreview().getUrl())
                            .setMaterialSourceEditor()
                            .setMaterial_location((long) position)
                            .setExpose_source_fun_tab("蒙版")
                            .setMaterial_location((long) position)
                            .setIs_batch(analytics.AnalyticsReporter.getInstance().isBatch())
                            .setSource_template_id(analytics.AnalyticsReporter.getInstance().getSourceTemplateId())
                            .setTab_locationProperty();
                    // Exposures are keyed by material id, which onItemGone uses to end them.
                    mAnalyticManager.startExpose(analyticEntity);
                }

                @Override
                public void onItemGone(int position) {
                    // 统计取消曝光事件
                    if (mMaskAdapter == null) {
                        return;
                    }
                    final MarkFilterDetailBean item = mMaskAdapter.getItem(position);
                    // Ends the exposure by material id for any item that has a preview object,
                    // even one whose URL was empty.
                    if (item == null || item.getPreview() == null) return;
                    if (mAnalyticManager == null) return;
                    mAnalyticManager.endExpose(item.getId());

                }
            });

        }
    }

    private void initBottomBar() {
        if (mBottomBar != null) {
            // The left icon cancels and the right icon confirms; the left tab opens masks and the
            // right tab opens effects.
            mBottomBar.setLeftIcon(R.drawable.photo_edit_ic_cancel);
            mBottomBar.setRightIcon(R.drawable.photo_edit_ic_confirm);
            mBottomBar.getLeftTabTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            mBottomBar.getRightTabTextView().setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
            mBottomBar.setOnElementMenuListener(new ElementBottomMenuView.OnElementMenuListener2() {
                @Override
                public void onLeftIconClick() {
                    // The cancel icon closes the panel with isCanceled unset, so onFinish(false) puts the
                    // element back as it was; the panel under it shows again. The confirm icon goes
                    // through onBackPressed.
                    finish();
                }

                @Override
                public void onRightIconClick() {
                    // Confirm reuses onBackPressed, which consumes the press and passes control to
                    // the property menu, the background, or closes.
                    onBackPressed();
                }

                @Override
                public void onRightTabClick() {
                    // The tab switch is reported before the tab opens.
                    ImageMarkSimilarStatistics.report(fromMark, true, "特效");
                    showImageEffect();
                }

                @Override
                public void onLeftTabClick() {
                    ImageMarkSimilarStatistics.report(fromMark, true, "蒙版");
                    showImageMark();
                }
            });
        }
    }

    private void showImageEffect() {
        if (mBottomBar != null) {
            // The bold text follows the selected tab, and the grid and effect container swap
            // visibility before the child fragment is created or refreshed.
            mBottomBar.selectRightTab();
            setFakeBoldText(mBottomBar.getLeftTabTextView(), false);
            setFakeBoldText(mBottomBar.getRightTabTextView(), true);
        }
        if (mRvImageMask != null) {
            mRvImageMask.setVisibility(View.GONE);
        }
        if (mFlImageStyleEffect != null) {
            mFlImageStyleEffect.setVisibility(View.VISIBLE);
        }
        openImageEffectFragment();
    }

    private void showImageMark() {
        if (mBottomBar != null) {
            // Mirrors showImageEffect for the mask tab; openImageMaskView builds the adapter on
            // the first call only.
            mBottomBar.selectLeftTab();
            setFakeBoldText(mBottomBar.getLeftTabTextView(), true);
            setFakeBoldText(mBottomBar.getRightTabTextView(), false);
        }
        if (mRvImageMask != null) {
            mRvImageMask.setVisibility(View.VISIBLE);
        }
        if (mFlImageStyleEffect != null) {
            mFlImageStyleEffect.setVisibility(View.GONE);
        }
        openImageMaskView();
    }

    public static ImageStyleMenuFragment newInstance(boolean fromMark, boolean selectEffect) {
        // The flags go into arguments, which setupData reads back.
        ImageStyleMenuFragment fragment = new ImageStyleMenuFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_FROM_MARK, fromMark);
        bundle.putBoolean(KEY_SELECT_EFFECT, selectEffect);
        fragment.setArguments(bundle);
        return fragment;
    }

    private void handleShowPropertyMenuFragment() {
        // Without an editor manager the panel stays as it is.
        if (getEditorManager() == null) return;
        BaseElement currentEditElement = getCurrentEditElement();
        // An image box returns to its property menu. A background is selected again only while
        // background editing is on. In any other case the panel just closes.
        if (currentEditElement instanceof ImageBoxElementModel) {
            getEditorManager().showPropertyMenu();
        } else if (getEditorManager().isEditingBackground() && currentEditElement instanceof BackgroundElementModel) {
            getEditorManager().selectBackgroundElement();
        } else {
            finish();
        }
    }

}
