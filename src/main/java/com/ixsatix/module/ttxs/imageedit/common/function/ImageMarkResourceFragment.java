/*
 * Shows one category page of image-mark resources in a RecyclerView, and switches categories that
 * have a second tab between a recent list and a storage list. The pager adapter calls setAdapter
 * to hand over the layout manager, the item adapter, the decorations and the category bean.
 * setupViews finds the views. Either can run first, because setup() does nothing until both the
 * RecyclerView and the category exist. Load results arrive as EventBus events between onCreate and
 * onDestroy; they refresh the list and its footer, and handleLoadingViewStatus chooses between the
 * list, a spinner, an empty or retry view and a login prompt. Scrolling a vertical list requests
 * further pages, and item visibility feeds exposure analytics.
 */
package com.ixsatix.module.ttxs.imageedit.common.function;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brucetoo.activityanimation.widget.MaterialProgressBar;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.sdk.core.DensityUtil;
import com.ixsatix.foundations.sdk.core.NetworkUtils;
import com.ixsatix.foundations.uikit.widget.analytics.AnalyticsRecyclerView;
import com.ixsatix.module.photo.foundation.basic.ui.PhotoEditBaseFragment;
import com.ixsatix.module.tools.base.analytic.material.expose.MaterialExposeAnalyticEntity;
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkCategoryBean;
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean;
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkBaseFragment;
import com.ixsatix.module.ttxs.imageedit.common.data.ImageMarkDamDataManager;
import com.ixsatix.module.ttxs.imageedit.common.data.ImageMarkDataManager;
import com.ixsatix.module.ttxs.imageedit.common.statistic.ImageMarkSimilarStatistics;
import com.ixsatix.module.ttxs.imageedit.dam.guide.UploadEntranceGuide;
import com.ixsatix.module.ttxs.imageedit.module.home.editor.ImageEditorActivity;
import com.ixsatix.module.ttxs.photoedit.R;
import com.ixsatix.rustaccount.shadow.GDMAccountCallbackListener;

import config.FeatureConfig;

import analytics.AnalyticsReporter;

import com.ixsatix.module.ttxs.imageedit.editor.ActivityCallback;

import com.ixsatix.foundations.sdk.core.ColorParser;

import com.ixsatix.module.ttxs.imageedit.common.statistic.EditorTypeHelper;

import event.CategoryResourceLoadedEvent;
import event.ResourceChangeEvent;
import event.StorageListChangedEvent;
import event.StorageResourceLoadedEvent;

import expose.MaterialExposeManager;

import app.common.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ImageMarkResourceFragment extends PhotoEditBaseFragment<ImageMarkResourceContract$View, ImageMarkResourceContract$Presenter>
        implements ImageMarkResourceContract$View {
    /**
     * Taken from the activity callback in setup(); while it is null, addItemVisibleListener
     * registers nothing.
     */
    private MaterialExposeManager materialExposeAnalyticManager;

    /**
     * 是否为调节属性
     */
    private boolean mFormProperty;

    /**
     * Used as the default exposure label, compared with the album string in newInstance, and
     * compared with "自定义" to skip some exposures.
     */
    private String mCategoryName;
    /**
     * Passed to ImageMarkSimilarStatistics.getFunTabName when exposures are reported.
     */
    private String mElementKind;

    @Nullable
    protected ActivityCallback mActivityCallback;

    /**
     * Set by setAdapter and replaced by notifyChangeAdapter; most methods return early while it is
     * null.
     */
    @Nullable
    protected ImageMarkCategoryBean mCategoryBean;
    /**
     * Replaced whenever the second tab switches or a storage adapter is built; setup() attaches
     * whichever instance is current.
     */
    @Nullable
    protected ImageMarkResourceAdapter mAdapter;
    /**
     * Supplied by the pager adapter; setup() applies it only when it is non-null, and
     * isRecyclerViewHorizontal reads it.
     */
    @Nullable
    private RecyclerView.LayoutManager mLayoutManager;
    /**
     * Refilled by setAdapter; setup() strips every decoration from the RecyclerView and re-adds
     * these, so repeated setup calls do not stack duplicates.
     */
    private final List<RecyclerView.ItemDecoration> mItemDecorationList = new ArrayList<>();

    /**
     * List behind the current tab; empty checks, paging and selection read it, and
     * selectResourceItem resets it to the adapter's data.
     */
    @Nullable
    private List<ImageMarkResourceBean> mResourceList;

    private LinearLayout mLlNoResource;
    private LinearLayout mLlRecentNoResource;
    private TextView mTvNoResource;
    private ImageView mIvNoResource;
    private TextView mTvHelpResource;
    private LinearLayout mLlLoading;
    private LinearLayout mLlRecentTab;
    private LinearLayout mLlStorageTab;
    private ConstraintLayout mSecondTab;

    /**
     * Created at most once by showUploadEntranceGuide, because a non-null value blocks creation;
     * it is dismissed when the storage tab is clicked.
     */
    @Nullable
    private UploadEntranceGuide mUploadEntranceGuide;

    /**
     * Host menu whose runtime type selects mosaic/scrawl behaviour and padding, and which is told
     * to leave delete mode on tab switches.
     */
    private ImageMarkBaseFragment mMenuFragment;

    private ImageMarkResourceRecyclerView mRvResource;

    /**
     * Index into the pager adapter, kept so the recent tab can recreate the adapter for this page.
     */
    private int mPagePosition;
    private ImageMarkPagerAdapter mPagerAdapter;

    /**
     * Both branches fill the same five fields. A category name equal to the
     * mark_create_canvas_album string yields the PhotoPickerFragment subclass; any other name
     * yields this class.
     */
    public static ImageMarkResourceFragment newInstance(String categoryName,
                                                        String elementName, ImageMarkBaseFragment menuFragment, ActivityCallback activityCallback, boolean formProperty) {
        if (IxsatixApplication.getApplication().getString(R.string.mark_create_canvas_album).equals(categoryName)) {
            ImageMarkResourceFragment fragment = new PhotoPickerFragment();
            fragment.mMenuFragment = menuFragment;
            fragment.mFormProperty = formProperty;
            fragment.mCategoryName = categoryName;
            fragment.mElementKind = elementName;
            fragment.mActivityCallback = activityCallback;
            return fragment;
        } else {
            ImageMarkResourceFragment fragment = new ImageMarkResourceFragment();
            fragment.mMenuFragment = menuFragment;
            fragment.mFormProperty = formProperty;
            fragment.mCategoryName = categoryName;
            fragment.mElementKind = elementName;
            fragment.mActivityCallback = activityCallback;
            return fragment;
        }
    }

    /**
     * Screen width minus three default items, two edge paddings and two item gaps. For example,
     * with a 1080 screen, 300 items, 30 padding and 15 spacing: 1080 - 900 - 60 - 30 = 90. The int
     * cast truncates the float result.
     */
    public static int calculateTabContainerWidth() {
        Resources resources = IxsatixApplication.getAppContext().getResources();
        return (int) (DensityUtil.getScreenWidth(IxsatixApplication.getAppContext()) - ImageMarkResourceAdapter.getDefaultItemSize() * 3
                - resources.getDimension(R.dimen.photo_edit_image_mark_resource_edge_padding) * 2.0F
                - resources.getDimension(R.dimen.photo_edit_image_mark_resource_item_space_width) * 2);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_photo_edit_image_mark_resource;
    }

    @Override
    protected ImageMarkResourceContract$Presenter createPresenter() {
        return new ImageMarkResourcePresenter();
    }

    @Override
    public void onCreate(@Nullable android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The page hears its lists' loads and changes (its @Subscribe methods) while it lives, as the panels do.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Pairs with the register call in onCreate, so no event handlers run on a destroyed page.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void setupViews(@NonNull View rootView) {
        // This runs before mRvResource is found, so a storage adapter built here is only stored,
        // because setup() returns early; the setup() call below attaches it.
        initSecondTab(rootView);
        setBgColor(rootView);

        View fl_image_mark_loading_root = rootView.findViewById(R.id.fl_image_mark_loading_root);
        // Sizes the loading and empty placeholder to the same extent the adapter computes for the
        // list, so switching between them keeps the panel height.
        fl_image_mark_loading_root.getLayoutParams().height = ImageMarkResourceAdapter.computeScrollWidth(isMosaicOrScrawlMenu());
        fl_image_mark_loading_root.requestLayout();

        mLlNoResource = rootView.findViewById(R.id.ll_image_mark_category_no_resource);
        mLlRecentNoResource = rootView.findViewById(R.id.ll_image_mark_category_recent_no_resource);
        mTvNoResource = rootView.findViewById(R.id.tv_image_mark_category_not_content);
        mIvNoResource = rootView.findViewById(R.id.iv_image_mark_category_not_content);
        mTvHelpResource = rootView.findViewById(R.id.tv_image_mark_category_help);

        // Mosaic and scrawl menus show only the text; showMosaicRecentNoResource can later show
        // the recent empty layout again for mosaic recent categories.
        if (isMosaicOrScrawlMenu()) {
            mIvNoResource.setVisibility(View.GONE);
            mTvHelpResource.setVisibility(View.GONE);
            mLlRecentNoResource.setVisibility(View.GONE);
        }

        initLoadingView(rootView);

        mRvResource = rootView.findViewById(R.id.rv_image_mark_resource);
        // Changes apply without animation; setDeleteMode installs a DefaultItemAnimator only while
        // deleting.
        mRvResource.setItemAnimator(null);
        mRvResource.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Only vertical lists request more pages when the scroll state changes.
                if (!isRecyclerViewHorizontal()) {
                    handleLoadNextPage(recyclerView);
                }
            }
        });

        // Applies whatever setAdapter supplied before the view existed; the listener is added
        // afterwards because setup() is what fills materialExposeAnalyticManager.
        setup();
        addItemVisibleListener();
    }

    /**
     * Runs from setupViews and from every setUserVisibleHint call, and replaces the listener each
     * time it passes. The delayed check after 500 ms reports items that are already on screen
     * without a scroll.
     */
    private void addItemVisibleListener() {
        if (getUserVisibleHint() && (materialExposeAnalyticManager != null)) {
            mRvResource.setItemViewVisibleListener(new AnalyticsRecyclerView.ItemViewVisibleListener() {
                @Override
                public void onItemVisible(int position) {
                    if (mActivityCallback == null || mAdapter == null || mAdapter.getData().isEmpty()) {
                        return;
                    }
                    ImageMarkResourceBean bean = mAdapter.getItem(position);
                    if (bean == null) {
                        return;
                    }
                    // Dam mosaic items are not reported when the category name is "自定义".
                    if (bean.isDam()) {
                        if (bean.getFunctionType().equalsIgnoreCase("mosaic") && "自定义".equals(mCategoryName)) {
                            return;
                        }
                    }
                    // The category name is the default label. Dam is tested before recent, so an
                    // item that is both gets the dam label.
                    String tabName = mCategoryName;
                    if (bean.isDam()) {
                        tabName = "我的-我的空间";
                    } else if (bean.isRecent()) {
                        tabName = "我的-最近使用";
                    }
                    // Matching ignores case; the result changes the fun-tab name sent with the
                    // exposure.
                    boolean maskHost = "host_page_img_mark_type".equalsIgnoreCase(mActivityCallback.getHostPageType());
                    materialExposeAnalyticManager.startExpose(MaterialExposeAnalyticEntity.create()
                            .setEditorType(EditorTypeHelper.getEditorType(mActivityCallback.getHostPageType()))
                            .setMaterial_id(bean.getMarkId())
                            .setMaterial_title(bean.getTitle())
                            .setMaterialSourceEditor()
                            .setMaterial_location(position)
                            .setTab_location(mFormProperty ? "属性面板" : "底部面板")
                            .setExpose_source_label(tabName)
                            .setExpose_source_fun_tab(ImageMarkSimilarStatistics.getFunTabName(mElementKind, maskHost))
                            .setIs_batch(AnalyticsReporter.getInstance()
                                    .isBatch())
                            .setSource_template_id(AnalyticsReporter.getInstance().getSourceTemplateId()).setMaterial_url(bean.getPreview()));
                }

                @Override
                public void onItemGone(int position) {
                    // Exposures are closed by mark id, the same key startExpose received through
                    // setMaterial_id.
                    ImageMarkResourceBean bean = mAdapter.getItem(position);
                    if (bean == null) {
                        return;
                    }
                    materialExposeAnalyticManager.endExpose(bean.getMarkId());
                }
            });
            mRvResource.postDelayed(() -> mRvResource.checkVisibleItems(), 500);
        }
    }

    @ColorRes
    private int getBgColorId() {
        // White behind mosaic and scrawl menus, the light grey colour resource otherwise.
        return isMosaicOrScrawlMenu() ? R.color.white : R.color.color_F6F7F9;
    }

    private void setBgColor(@NonNull View rootView) {
        rootView.setBackgroundColor(IxsatixApplication.getApplication().getResources().getColor(getBgColorId()));
    }

    private boolean isRecentTabSelected() {
        return mLlRecentTab != null && mLlRecentTab.isSelected();
    }

    private boolean isStorageTabSelected() {
        return mLlStorageTab != null && mLlStorageTab.isSelected();
    }

    /**
     * Records the choice on the category bean as 3 for recent and 4 otherwise, then toggles the
     * two tab views. The selected state of these views is what isRecentTabSelected and
     * isStorageTabSelected read, so the rest of the class takes the active tab from view state.
     */
    private void showSecondTabSelected(boolean recent) {
        if (mCategoryBean != null) {
            mCategoryBean.setSelectedType(recent ? 3 : 4);
        }

        mLlRecentTab.setSelected(recent);
        mLlStorageTab.setSelected(!recent);
    }

    private void initSecondTab(@NonNull View rootView) {
        mSecondTab = rootView.findViewById(R.id.cl_image_mark_category_second_tab);
        mSecondTab.getLayoutParams().width = calculateTabContainerWidth();
        mSecondTab.requestLayout();

        mLlRecentTab = rootView.findViewById(R.id.ll_image_mark_history_tab);
        mLlStorageTab = rootView.findViewById(R.id.ll_image_mark_storage_tab);

        // A click on the tab that is already selected does nothing. Otherwise delete mode and its
        // guide end before the list changes.
        mLlRecentTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCategoryBean != null && !isRecentTabSelected()) {
                    mMenuFragment.exitDeleteResourceMode();
                    mMenuFragment.hideDeleteResourceGuide();

                    showSecondTabSelected(true);

                    // The recent tab shows the category's own list through a fresh adapter from
                    // the pager adapter for this page.
                    mResourceList = mCategoryBean.getList();
                    mAdapter = mPagerAdapter.createAdapter(ImageMarkResourceFragment.this, mPagePosition);
                    setup();
                }
            }
        });

        mLlStorageTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCategoryBean != null && !isStorageTabSelected()) {
                    mMenuFragment.exitDeleteResourceMode();
                    mMenuFragment.hideDeleteResourceGuide();

                    showSecondTabSelected(false);

                    // setStorageDataAdapter swaps in the storage list and adapter and calls
                    // setup() itself.
                    setStorageDataAdapter();

                    if (mUploadEntranceGuide != null) {
                        mUploadEntranceGuide.dismiss();
                    }
                }
            }
        });

        // Mosaic and scrawl menus always start on recent. Others start on storage only if the bean
        // reports DAM as selected; when setAdapter has not run yet, the bean is null and recent is
        // chosen.
        if (isMosaicOrScrawlMenu()) {
            showSecondTabSelected(true);
        } else {
            if (mCategoryBean != null && mCategoryBean.isSelectedDAM()) {
                showSecondTabSelected(false);
                setStorageDataAdapter();
            } else {
                showSecondTabSelected(true);
            }
        }
    }

    private void initLoadingView(@NonNull View rootView) {
        mLlLoading = rootView.findViewById(R.id.ll_image_mark_category_resource_loading);

        Context context = IxsatixApplication.getAppContext();
        MaterialProgressBar pbLoading = rootView.findViewById(R.id.pb_image_mark_category_resource_loading);
        // Bar and rim share a 3dp width, so the spinner ring is drawn at one thickness.
        int width = DensityUtil.dp2px(context, 3.0F);
        pbLoading.setBarWidth(width);
        pbLoading.setRimWidth(width);
        pbLoading.setBarColor(ColorParser.parseColor("#33383E"));
        pbLoading.setRimColor(ColorParser.parseColor("#E2E4E6"));
    }

    /**
     * Applies the current state to the RecyclerView and can be called again after any change. It
     * sets second-tab visibility, layout manager, decorations, adapter and padding, then the
     * loading state and the paging footer.
     */
    private void setup() {
        if (mRvResource == null || mCategoryBean == null) {
            return;
        }

        if (isShowSecondTab(mCategoryBean)) {
            mSecondTab.setVisibility(View.VISIBLE);
        } else {
            mSecondTab.setVisibility(View.GONE);
        }

        if (mLayoutManager != null) {
            mRvResource.setLayoutManager(mLayoutManager);
        }

        try {
            // The count is read once and index 0 is removed that many times, which empties the
            // decoration list without shifting indices.
            int count = mRvResource.getItemDecorationCount();
            while (count > 0) {
                mRvResource.removeItemDecorationAt(0);
                count--;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        for (RecyclerView.ItemDecoration itemDecoration : mItemDecorationList) {
            mRvResource.addItemDecoration(itemDecoration);
        }
        if (mAdapter != null) {
            mRvResource.setAdapter(mAdapter);
        }
        int padding = getResources().getDimensionPixelSize(R.dimen.photo_edit_image_mark_resource_edge_padding);
        // The scrawl menu and scrawl property fragments keep the RecyclerView's own padding.
        // Vertical lists get side padding and horizontal lists get bottom padding.
        if (!(mMenuFragment instanceof com.ixsatix.module.ttxs.imageedit.module.scrawl.ui.ScrawlMenuFragment) && !(mMenuFragment instanceof com.ixsatix.module.ttxs.imageedit.module.scrawl.ui.ScrawlPropertyFragment)) {
            if (!isRecyclerViewHorizontal()) {
                mRvResource.setPadding(padding, 0, padding, 0);
            } else {
                mRvResource.setPadding(0, 0, 0, padding);
            }
        }

        handleLoadingViewStatus();

        // 已加载到最后一页时隐藏加载更多
        if (mCategoryBean.isResource() ? ImageMarkDataManager.getInstance().isLoadNextPageEnd(mCategoryBean.getFunctionType(), mCategoryBean.getId()) :
                ImageMarkDataManager.getInstance().isLoadStorageNextPageEnd(mCategoryBean.getFunctionType())) {
            showLoadMoreEnd();
        }

        // Read here so that addItemVisibleListener, which runs after setup(), finds a manager.
        if (mActivityCallback != null) {
            materialExposeAnalyticManager = mActivityCallback.getMaterialExposeManager();
        }

    }

    /**
     * A layout manager that is not a GridLayoutManager, or is null, counts as vertical.
     */
    boolean isRecyclerViewHorizontal() {
        return mLayoutManager instanceof GridLayoutManager && ((GridLayoutManager) mLayoutManager).getOrientation() == LinearLayoutManager.HORIZONTAL;
    }

    /**
     * The layout manager cast assumes a GridLayoutManager. Paging is skipped in delete mode, for
     * empty lists, and for non-resource categories unless the storage tab is selected, so recent
     * lists never page here.
     */
    private void handleLoadNextPage(@NonNull RecyclerView recyclerView) {
        BaseQuickAdapter adapter = (BaseQuickAdapter) recyclerView.getAdapter();
        GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null || adapter == null) {
            return;
        }

        if (mAdapter == null || mAdapter.isDeleteMode()) {
            return;
        }

        if (mCategoryBean == null || mResourceList == null || mResourceList.size() == 0) {
            return;
        }

        if (!mCategoryBean.isResource() && !isStorageTabSelected()) {
            return;
        }

        // Triggers once the last visible position reaches the count minus 2; with 20 items,
        // position 18 or later starts the next-page load. The count is the adapter's, footer
        // included.
        int count = adapter.getItemCount();
        // 滚动到倒数第二个item时加载下一页
        int lastPositionIndex = 2;
        if (layoutManager.findLastVisibleItemPosition() >= count - lastPositionIndex) {
            if (mCategoryBean.isResource()) {
                ImageMarkDataManager.getInstance().loadNextPage(mCategoryBean);
            } else {
                ImageMarkDataManager.getInstance().loadStorageNextPage(mCategoryBean);
            }
        }
    }

    /**
     * Takes the new bean and list only when both the child function type and the function type
     * match the current category.
     */
    void notifyChangeAdapter(@Nullable ImageMarkCategoryBean bean) {
        if (mAdapter == null || mResourceList == null || bean == null) {
            return;
        }

        if (mCategoryBean != null && TextUtils.equals(mCategoryBean.getChildFunctionType(), bean.getChildFunctionType()) &&
                TextUtils.equals(mCategoryBean.getFunctionType(), bean.getFunctionType())) {
            mResourceList = bean.getList();
            mCategoryBean = bean;
            mAdapter.setNewData(bean.getList());
        }
    }

    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
            handleLoadingViewStatus();
        }
    }

    /**
     * Refreshes only when this is a recent category with the recent tab shown.
     */
    void notifyRecentDataSetChanged() {
        if (mCategoryBean != null && mCategoryBean.isRecent() && isRecentTabSelected()) {
            notifyDataSetChanged();
        }
    }

    /**
     * Applies to non-resource categories while the storage tab is shown or the category is dam.
     * addPhotoTypeImageMarkResource is applied to the current list again before the refresh.
     */
    public void notifyStorageDataSetChanged() {
        if (mCategoryBean != null && !mCategoryBean.isResource() && (isStorageTabSelected() || mCategoryBean.isDam())) {
            if (mResourceList != null) {
                ImageMarkDamDataManager.addPhotoTypeImageMarkResource(mCategoryBean.getFunctionType(), mResourceList);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Login state is checked first, then the list contents and the manager's loaded and loading
     * flags choose the visible view.
     */
    private void handleLoadingViewStatus() {
        if (mCategoryBean == null) {
            return;
        }

        // 我的（本地）未登录时隐藏loading显示未登录提示
        if (handleStorageLoginViewStatus()) {
            return;
        }

        // showLoading becomes true as soon as any item has the resource display type; a null list
        // counts as size 0.
        int resourceSize = mResourceList == null ? 0 : mResourceList.size();
        boolean showLoading = false;
        if (mResourceList != null) {
            for (ImageMarkResourceBean bean : mResourceList) {
                if (bean.isResourceDisplayType()) {
                    showLoading = true;
                    break;
                }
            }
        }

        ImageMarkDataManager manager = ImageMarkDataManager.getInstance();
        String functionType = mCategoryBean.getFunctionType();
        // A dam category counts as storage even when the storage tab is not selected.
        boolean isStorage = isStorageTabSelected() || mCategoryBean.isDam();
        boolean isDataLoaded;
        if (isStorage) {
            isDataLoaded = manager.isStorageDataLoaded(functionType);
        } else {
            isDataLoaded = manager.isCategoryDataLoaded(mCategoryBean);
        }

        // The list shows when an item has the display type, or when the data is loaded and
        // non-empty. Otherwise a load in progress shows the spinner and anything else shows the
        // empty or retry view. For example, loaded, with 0 items and not loading, gives the empty
        // view; loaded with 5 plain items shows the list.
        if (!showLoading && (!isDataLoaded || resourceSize <= 0)) {
            boolean isDataLoading;
            if (isStorage) {
                isDataLoading = manager.isStorageDataLoading(functionType);
            } else {
                isDataLoading = manager.isCategoryDataLoading(mCategoryBean);
            }

            if (!isDataLoading) {
                mRvResource.setVisibility(View.INVISIBLE);
                hideLoadingView();
                showNoResourceView();

                handleNoResourceViewStatus(isStorage, isDataLoaded, functionType, manager);
            } else {
                mRvResource.setVisibility(View.INVISIBLE);
                hideNoResourceView();
                showLoadingView();
            }
        } else {
            mRvResource.setVisibility(View.VISIBLE);
            hideNoResourceView();
            hideLoadingView();
        }
    }

    /**
     * Loaded storage data gets the storage text, which differs inside ImageEditorActivity, plus a
     * tutorial link there. Data that was never loaded gets retry text and icon, and the whole
     * empty area becomes a retry button.
     */
    private void handleNoResourceViewStatus(boolean isStorage, boolean isDataLoaded, String functionType, ImageMarkDataManager manager) {
        int notContentResId = R.string.mark_category_no_resource_tips;
        mTvHelpResource.setVisibility(View.GONE);
        if (isStorage && isDataLoaded) {
            notContentResId = isMarkModule() ? R.string.mark_category_no_resource_storage_tips : R.string.mark_category_no_resource_storage_tips2;
            mTvHelpResource.setVisibility(isMarkModule() ? View.VISIBLE : View.GONE);
            mTvHelpResource.setText(R.string.mark_resource_view_tutorial);
            mTvHelpResource.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    com.ixsatix.module.ttxs.imageedit.dam.ImageMarkDamUtils.INSTANCE.showHelpPage(mActivity);
                }
            });
        }
        mTvNoResource.setVisibility(View.VISIBLE);

        mTvNoResource.setText(isDataLoaded ? notContentResId : R.string.mark_category_retry_tips);
        mIvNoResource.setImageResource(isDataLoaded ? R.drawable.photo_edit_image_mark_category_no_resource_record_ic : R.drawable.photo_edit_image_mark_category_retry_ic);

        showMosaicRecentNoResource();

        if (isDataLoaded) {
            mLlNoResource.setOnClickListener(null);
        } else {
            mLlNoResource.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!NetworkUtils.isNetworkAvailable(IxsatixApplication.getAppContext())) {
                        ToastUtils.show(R.string.mark_no_network);
                    } else {
                        // The spinner appears only when the manager's load call returns true.
                        // Categories that are neither resource, recent nor dam send no request.
                        boolean canShowLoading = false;
                        if (mCategoryBean != null) {
                            boolean isRecent = mCategoryBean.isRecent();
                            boolean isDam = mCategoryBean.isDam();
                            if (mCategoryBean.isResource()) {
                                canShowLoading = manager.loadResourceDataFromApi(mCategoryBean, mCategoryBean.getTemplateId());
                            } else if (isRecent || isDam) {
                                // A dam category or the storage tab reloads storage; the recent
                                // tab of a recent category reloads the recent list.
                                if (isStorageTabSelected() || isDam) {
                                    canShowLoading = manager.loadStorageDataFromApi(functionType);
                                } else {
                                    canShowLoading = manager.loadRecentDataFromApi(functionType);
                                }
                            }
                        }

                        if (canShowLoading) {
                            hideNoResourceView();
                            showLoadingView();
                        }
                    }
                }
            });
        }
    }

    /**
     * False for mosaic, scrawl and filter function types and for any resource category; for
     * example a non-resource "watermark" category shows the tab.
     */
    public static boolean isShowSecondTab(@NonNull ImageMarkCategoryBean categoryBean) {
        return !("mosaic".equals(categoryBean.getFunctionType())
                || "scrawl".equals(categoryBean.getFunctionType())
                || "filter".equals(categoryBean.getFunctionType())) && !categoryBean.isResource();
    }

    private boolean isMosaicOrScrawlMenu() {
        return mMenuFragment instanceof com.ixsatix.module.ttxs.imageedit.mosaic.MosaicMenuFragment ||
                mMenuFragment instanceof com.ixsatix.module.ttxs.imageedit.module.scrawl.ui.ScrawlMenuFragment ||
                mMenuFragment instanceof com.ixsatix.module.ttxs.imageedit.module.scrawl.ui.ScrawlPropertyTabBarFragment ||
                mMenuFragment instanceof com.ixsatix.module.ttxs.imageedit.module.scrawl.ui.ScrawlPropertyFragment;
    }

    private boolean isMosaic() {
        return mMenuFragment instanceof com.ixsatix.module.ttxs.imageedit.mosaic.MosaicMenuFragment;
    }

    /**
     * True only when the hosting activity is an ImageEditorActivity.
     */
    private boolean isMarkModule() {
        return mActivity instanceof ImageEditorActivity;
    }

    private boolean isWatermarkOrQrCodeMenu() {
        return mMenuFragment instanceof com.ixsatix.module.ttxs.imageedit.watermark.WatermarkMenuFragment ||
                mMenuFragment instanceof com.ixsatix.module.ttxs.imageedit.qrcode.QRCodeMenuFragment;
    }

    /**
     * 处理我的（本地）未登录时的显示
     *
     * @return 是否处于未登录后显示界面状态
     */
    private boolean handleStorageLoginViewStatus() {
        // Applies only while the storage tab is selected and FeatureConfig reports no login;
        // returning true makes handleLoadingViewStatus stop there.
        if (isStorageTabSelected() && !FeatureConfig.INSTANCE.isLoggedIn()) {
            mRvResource.setVisibility(View.INVISIBLE);
            hideLoadingView();
            showNoResourceView();

            boolean isWatermarkOrQrCode = isWatermarkOrQrCodeMenu();

            // Watermark and QR code menus get the upload wording; other menus get the plain login
            // wording.
            int notContentResId = isWatermarkOrQrCode ? R.string.mark_category_login_upload_resource_tips : R.string.mark_category_login_resource_tips;

            mTvNoResource.setVisibility(View.VISIBLE);
            mTvNoResource.setText(notContentResId);
            mIvNoResource.setImageResource(R.drawable.photo_edit_image_mark_category_login_ic);
            mTvHelpResource.setVisibility(View.VISIBLE);
            mTvHelpResource.setText(R.string.mark_resource_login_immediately);

            // Clears any retry listener left on the empty area, so tapping it does not start a
            // reload while logged out.
            mLlNoResource.setOnClickListener(null);

            mTvHelpResource.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FeatureConfig.login(mActivity, "图片标记编辑器", new GDMAccountCallbackListener() {
                        @Override
                        public void onCallbackSuccess() {

                        }

                        @Override
                        public void onCallbackFail(int errorCode, String errorMsg) {

                        }
                    });
                }
            });

            return true;
        }

        return false;
    }

    private void hideLoadingView() {
        if (mLlLoading != null) {
            mLlLoading.setVisibility(View.GONE);
        }
    }

    private void hideNoResourceView() {
        if (mLlNoResource != null) {
            mLlNoResource.setVisibility(View.GONE);
        }
    }

    private void showLoadingView() {
        if (mLlLoading != null) {
            mLlLoading.setVisibility(View.VISIBLE);
        }
    }

    private void showNoResourceView() {
        if (mLlNoResource != null) {
            mLlNoResource.setVisibility(View.VISIBLE);
        }
    }

    private void showMosaicRecentNoResource() {
        if (mCategoryBean == null) {
            return;
        }

        if (isMosaic() && mCategoryBean.isRecent()) {
            mTvNoResource.setVisibility(View.GONE);
            mIvNoResource.setVisibility(View.GONE);
            mLlRecentNoResource.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the footer's load-next-page container when the list has no further pages.
     */
    protected void showLoadMoreEnd() {
        View view = findLoadNextPageLayout(mAdapter);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    protected void showLoadMoreLoading() {
        View view = findLoadNextPageLayout(mAdapter);
        if (view == null) {
            return;
        }

        view.setVisibility(View.VISIBLE);
        TextView tvLabel = view.findViewById(R.id.tv_mark_resource_load_next_page);
        tvLabel.setText(R.string.home_hard_loading);
    }

    private void showLoadMoreNetworkError() {
        View view = findLoadNextPageLayout(mAdapter);
        if (view == null) {
            return;
        }

        view.setVisibility(View.VISIBLE);
        TextView tvLabel = view.findViewById(R.id.tv_mark_resource_load_next_page);
        tvLabel.setText(R.string.network_error);
    }

    /**
     * Returns null when there is no adapter or no footer, or when the footer lacks the
     * load-next-page container.
     */
    @Nullable
    private ViewGroup findLoadNextPageLayout(@Nullable BaseQuickAdapter adapter) {
        if (adapter == null) {
            return null;
        }

        View view = adapter.getFooterLayout();
        if (view != null) {
            return view.findViewById(R.id.fl_mark_resource_load_next_page);
        }

        return null;
    }

    /**
     * 加载下一页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CategoryResourceLoadedEvent event) {
        // Only resource categories whose id matches the event react.
        if (mCategoryBean == null || !mCategoryBean.isResource()) {
            return;
        }

        if (!TextUtils.equals(mCategoryBean.getId(), event.getCategoryId())) {
            return;
        }

        notifyDataSetChanged();

        // A completed failed load shows the network error. Otherwise the last page hides the
        // footer, and any other state shows the loading text.
        if (event.isCompleted() && !event.isSuccess()) {
            showLoadMoreNetworkError();
        } else if (event.isLastPage()) {
            showLoadMoreEnd();
        } else {
            showLoadMoreLoading();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StorageResourceLoadedEvent event) {
        if (mCategoryBean == null) {
            return;
        }

        if (!TextUtils.equals(mCategoryBean.getFunctionType(), event.getFunctionType())) {
            return;
        }

        // Storage results change the list only while the storage tab is shown; the same footer
        // rules as the category event follow.
        if (!isStorageTabSelected()) {
            return;
        }

        notifyStorageDataSetChanged();

        if (event.isCompleted() && !event.isSuccess()) {
            showLoadMoreNetworkError();
        } else if (event.isLastPage()) {
            showLoadMoreEnd();
        } else {
            showLoadMoreLoading();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StorageListChangedEvent event) {
        if (mCategoryBean == null) {
            return;
        }

        if (!TextUtils.equals(mCategoryBean.getFunctionType(), event.getFunctionType())) {
            return;
        }

        // Jumps to the top only when the storage tab is shown; the refresh still runs, and
        // notifyStorageDataSetChanged applies its own tab and dam check.
        if (isStorageTabSelected()) {
            mRvResource.scrollToPosition(0);
        }
        notifyStorageDataSetChanged();
    }

    /**
     * 刷新列表中与变化素材相同的项
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ResourceChangeEvent event) {
        if (mCategoryBean == null || mResourceList == null || mAdapter == null) {
            return;
        }

        ImageMarkResourceBean changeBean = event.getResourceBean();

        // Dam or recent changes are ignored by resource categories, and resource changes by recent
        // categories. Every other pair refreshes each matching position, which may be more than
        // one.
        if (changeBean.isDam() && mCategoryBean.isResource()) {
            return;
        }
        if (changeBean.isRecent() && mCategoryBean.isResource()) {
            return;
        }
        if (changeBean.isResource() && mCategoryBean.isRecent()) {
            return;
        }

        for (int i = 0; i < mResourceList.size(); i++) {
            ImageMarkResourceBean item = mResourceList.get(i);
            if (item.isTheSame(changeBean)) {
                mAdapter.notifyItemChanged(i);
            }
        }
    }

    /**
     * Marks each matching item selected and clears the rest. When isInteract is true, it simulates
     * the adapter click with a null view for each match. A newly selected item is scrolled to only
     * in scrawl categories, and any change redraws the whole list.
     */
    void selectResourceItem(@Nullable ImageMarkResourceBean bean, boolean isInteract) {
        if (mAdapter == null) {
            return;
        }

        boolean hasChange = false;
        int scrollPosition = -1;
        mResourceList = mAdapter.getData();
        for (int i = 0; i < mResourceList.size(); i++) {
            ImageMarkResourceBean item = mResourceList.get(i);
            if (item.isTheSame(bean)) {
                if (isInteract) {
                    mAdapter.getOnItemClickListener().onItemClick(mAdapter, null, i);
                }
                if (!item.isSelected()) {
                    scrollPosition = i;
                    hasChange = true;
                }
                item.setSelected(true);
            } else if (item.isSelected()) {
                hasChange = true;
                item.setSelected(false);
            }
        }

        if (hasChange && scrollPosition > -1) {
            if ("scrawl".equalsIgnoreCase(mCategoryBean.getFunctionType())) {
                mRvResource.scrollToPosition(scrollPosition);
            }
        }
        if (hasChange) {
            mAdapter.notifyDataSetChanged();
        }

        // Mosaic and scrawl menus have no storage list to keep in step.
        if (isMosaicOrScrawlMenu()) {
            return;
        }

        // On the recent tab, the storage data list from the manager gets the same selection. Items
        // are notified by their index in that list.
        if (isRecentTabSelected() && mCategoryBean != null) {
            List<ImageMarkResourceBean> recentList = ImageMarkDataManager.getInstance()
                    .getStorageDataList(mCategoryBean.getFunctionType());
            for (int i = 0; i < recentList.size(); i++) {
                ImageMarkResourceBean item = recentList.get(i);
                if (item.isTheSame(bean)) {
                    item.setSelected(true);
                    mAdapter.notifyItemChanged(i);
                } else {
                    if (item.isSelected()) {
                        item.setSelected(false);
                        mAdapter.notifyItemChanged(i);
                    }
                }
            }
        }
    }

    /**
     * Clears only the first match and does not notify the adapter, so the item redraws on the next
     * refresh.
     */
    void unSelectResourceItem(@Nullable ImageMarkResourceBean bean) {
        if (mAdapter == null || mResourceList == null) {
            return;
        }

        mResourceList = mAdapter.getData();
        for (int i = 0; i < mResourceList.size(); i++) {
            ImageMarkResourceBean item = mResourceList.get(i);
            if (item.isTheSame(bean)) {
                item.setSelected(false);
                return;
            }
        }
    }

    /**
     * Gathers layout manager, adapter, category and decorations from the pager adapter before
     * setup() reads them. The category is used without a null check, and resource categories start
     * their API load at once.
     */
    public void setAdapter(@NonNull ImageMarkPagerAdapter pagerAdapter, int position) {
        mPagerAdapter = pagerAdapter;
        mPagePosition = position;

        mLayoutManager = pagerAdapter.getLayoutManager(position);
        mAdapter = pagerAdapter.createAdapter(this, position);
        mCategoryBean = pagerAdapter.getCategory(position);

        mItemDecorationList.clear();

        List<RecyclerView.ItemDecoration> decorationList = pagerAdapter.getItemDecorations();
        if (decorationList != null) {
            mItemDecorationList.addAll(decorationList);
        }
        mResourceList = mCategoryBean.getList();
        if (mCategoryBean.isResource()) {
            ImageMarkDataManager.getInstance().loadResourceDataFromApi(mCategoryBean, mCategoryBean.getTemplateId());
        }
        setup();
    }


    /**
     * Posting delays the scroll until pending layout runs; the target is the last adapter index,
     * count minus 1.
     */
    void scrollToTail() {
        mRvResource.post(new Runnable() {
            @Override
            public void run() {
                if (mAdapter == null) {
                    return;
                }
                mRvResource.scrollToPosition(mAdapter.getItemCount() - 1);
            }
        });
    }

    void scrollToHead() {
        mRvResource.post(new Runnable() {
            @Override
            public void run() {
                mRvResource.scrollToPosition(0);
            }
        });
    }

    /**
     * Resource categories never enter delete mode; the item animator is on only while deleting,
     * and the empty or loading view is re-evaluated afterwards.
     */
    public void setDeleteMode(boolean isDeleteMode) {
        if (mAdapter == null) {
            return;
        }

        if (mCategoryBean != null && mCategoryBean.isResource()) {
            return;
        }

        mRvResource.setItemAnimator(isDeleteMode ? new DefaultItemAnimator() : null);
        mAdapter.setDeleteMode(isDeleteMode);

        handleLoadingViewStatus();
    }

    /**
     * Builds the storage adapter from the manager's list for this function type after
     * addPhotoTypeImageMarkResource runs on it, then applies it through setup().
     */
    public void setStorageDataAdapter() {
        if (mCategoryBean == null) {
            return;
        }

        mResourceList = ImageMarkDataManager.getInstance().getStorageDataList(mCategoryBean.getFunctionType());
        ImageMarkDamDataManager.addPhotoTypeImageMarkResource(mCategoryBean.getFunctionType(), mResourceList);
        mAdapter = mPagerAdapter.createStorageAdapter(this, mCategoryBean, mResourceList, true);

        setup();
    }

    /**
     * Each visibility change re-attempts the exposure listener. Glide requests bound to this
     * fragment resume when it becomes visible and pause when it is hidden, but only while an
     * activity is attached.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        addItemVisibleListener();
        if (getTheActivity() != null) {
            if (isVisibleToUser) {
                Glide.with(this).resumeRequests();
            } else {
                Glide.with(this).pauseRequests();
            }
        }

    }

    /**
     * 展示添加入口蒙层
     */
    public void showUploadEntranceGuide() {
        // Shown only for a live activity, a non-resource category whose DAM tab is not selected,
        // an existing root view and no earlier guide. Only watermark and qrcode function types
        // have tips; 0 means no guide. The guide is anchored to the storage tab view.
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        if (mCategoryBean == null || mCategoryBean.isResource() || mCategoryBean.isSelectedDAM()) {
            return;
        }

        if (getRootView() == null) {
            return;
        }

        if (mUploadEntranceGuide != null) {
            return;
        }

        String functionType = mCategoryBean.getFunctionType();
        int tipsResId = 0;
        if (functionType.equals("watermark")) {
            tipsResId = R.string.mark_upload_your_watermark_here;
        } else if (functionType.equals("qrcode")) {
            tipsResId = R.string.mark_upload_your_qrcode_here;
        }

        if (tipsResId == 0) {
            return;
        }

        View anchorView = getRootView().findViewById(R.id.ll_image_mark_storage_tab);
        mUploadEntranceGuide = new UploadEntranceGuide(activity, functionType,
                (ViewGroup) getRootView(), anchorView, tipsResId);
        mUploadEntranceGuide.show(null);
    }
}
