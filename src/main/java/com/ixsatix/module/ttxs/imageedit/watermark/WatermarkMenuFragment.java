/*
 * Bottom menu for picking a watermark, and it also serves as the view for WatermarkMenuPresenter.
 * setupViews reads the panel height and filter position from the arguments, then wires the confirm
 * button, the resource pager and the category bar. setupData then loads the category list and
 * connects a pager adapter whose listener sends loaded elements to the presenter. The presenter
 * reports back through the replace and failure callbacks. Each callback ends the loading state and
 * the load timing, but changes the UI only when isLastClickResource still matches. Painter layout
 * operations are disabled in onEnter and enabled again in onFinish.
 */
package com.ixsatix.module.ttxs.imageedit.watermark;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.module.ttxs.apm.EditResourceLoadApm;
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkCategoryBean;
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean;
import com.ixsatix.module.ttxs.imageedit.common.base.MenuBaseFragment;
import com.ixsatix.module.ttxs.imageedit.common.data.ImageMarkDataManager;
import com.ixsatix.module.ttxs.imageedit.common.function.ImageMarkCategoryView;
import com.ixsatix.module.ttxs.imageedit.common.function.ImageMarkPagerAdapter;
import com.ixsatix.module.ttxs.imageedit.common.function.ImageMarkResourceActions;
import com.ixsatix.module.ttxs.imageedit.common.function.ImageMarkResourceAdapter;
import com.ixsatix.module.ttxs.imageedit.common.function.ImageMarkResourceViewPager;
import com.ixsatix.module.ttxs.imageedit.module.picker.ImagePickerManager;
import com.ixsatix.module.ttxs.photoedit.R;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.editor.model.watermark.WatermarkElementModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import event.RecentResourceLoadedEvent;
import config.FeatureConfig;
import picker.ImagePickCallback;
import markloading.MarkLoadingChecker;
import pagesource.PageSourceUtils;
import permission.PermissionCallback;
import permission.PermissionHelper;
import app.common.toast.ToastUtils;

public class WatermarkMenuFragment
        extends MenuBaseFragment<WatermarkMenuContract$View, WatermarkMenuPresenter>
        implements WatermarkMenuContract$View {

    private static final String BUNDLE_KEY_PANEL_HEIGHT = "BUNDLE_KEY_PANEL_HEIGHT";
    private static final String BUNDLE_KEY_FILTER_POSITION = "BUNDLE_KEY_FILTER_POSITION";
    /**
     * -1 means no height was passed; initViewPager applies the height only when it is above 0.
     */
    private int mPanelHeight = -1;
    private final List<ImageMarkCategoryBean> mCategoryList = new ArrayList<>();
    /**
     * 筛选的下标
     */
    private int mFilterPosition;
    private ImageMarkCategoryView mRvCategory;
    private ImageMarkResourceViewPager mVpResource;
    /**
     * Created in setupData; isLastClickResource and onActivityResult dereference it, so they rely
     * on setupData having run.
     */
    private ImageMarkPagerAdapter mAdapter;

    /**
     * 读取参数
     */
    private void getArgumentData() {
        // With no arguments, mPanelHeight stays -1 and mFilterPosition stays 0. A missing key
        // inside a non-null bundle reads as 0.
        Bundle arguments = this.getArguments();
        if (arguments == null) {
            return;
        }
        mPanelHeight = arguments.getInt(BUNDLE_KEY_PANEL_HEIGHT);
        mFilterPosition = arguments.getInt(BUNDLE_KEY_FILTER_POSITION);
    }

    /**
     * 正常状态切换成属性编辑模式
     */
    private void handleOpenWatermarkPropertyFragment() {
        // Only a selected watermark opens the property menu; any other element, or no selection,
        // leaves the menu as it is.
        BaseElement currentEditElement = getCurrentEditElement();
        if (!(currentEditElement instanceof WatermarkElementModel)) {
            return;
        }
        if (getEditorManager() != null) {
            getEditorManager().showPropertyMenu(currentEditElement, false);
        }
    }

    private void initViewPager(@NonNull View view) {
        // 初始化 ViewPager
        mVpResource = (ImageMarkResourceViewPager) view.findViewById(R.id.vp_photo_edit_resource_item);
        if (null != mVpResource) {
            mVpResource.setFragment(this);
        }
        // The collapsed height is the panel height plus the shadow dimension; for example 300 + 8
        // gives 308. It is skipped when no height was given or there is no nested layout.
        if (mPanelHeight > 0 && getMaterialNestedLayout() != null) {
            getMaterialNestedLayout().setMCollapseHeight(mPanelHeight +
                    IxsatixApplication.getContext().getResources().getDimension(R.dimen.photo_edit_image_mark_resource_menu_shadow_height));
        }
    }

    public static WatermarkMenuFragment newInstance(int panelHeight, int filterPosition) {
        WatermarkMenuFragment watermarkMenuFragment = new WatermarkMenuFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(BUNDLE_KEY_PANEL_HEIGHT, panelHeight);
        bundle.putInt(BUNDLE_KEY_FILTER_POSITION, filterPosition);
        watermarkMenuFragment.setArguments(bundle);
        return watermarkMenuFragment;
    }

    private void startChooseImageActivity() {
        // Only the first picked path is used, and it goes to the custom-watermark screen. An empty
        // or null selection does nothing.
        ImagePickerManager.pickPhotos(mActivity, new ImagePickCallback() {
            @Override
            public void onItemSelect(Activity activity, List<String> paths, boolean fromCamera, String enterActFlag) {
                if (paths != null && !paths.isEmpty()) {
                    WatermarkHelper.openCustomWatermark(WatermarkMenuFragment.this.getActivity(), paths.get(0));
                }

            }

            @Override
            public void onItemUnSelect(Activity activity, List<String> paths, boolean fromCamera, String enterFlag) {
            }
        });
    }

    @Override
    public int calculateBottomBarHeight() {
        // Category bar height in pixels plus the adapter's default scroll width.
        return IxsatixApplication.getContext().getResources().getDimensionPixelSize(R.dimen.photo_edit_image_mark_resource_category_bar_height)
                + ImageMarkResourceAdapter.getDefaultScrollWidth();
    }

    @Override
    public boolean isLastClickResource(@NonNull ImageMarkResourceBean resource) {
        // The adapter keeps the resource it is loading, so this compares against the latest click
        // and not against every pending load.
        return mAdapter.isLoadingResource(resource);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The result is handled whatever the request code, provided the intent holds a positive
        // mark_id; a missing extra reads as 0 and is ignored.
        if (data == null) {
            return;
        }

        long markId = data.getLongExtra("mark_id", 0);
        if (markId <= 0) {
            return;
        }

        // Builds a bean holding only the id and the function type, for the presenter to load.
        ImageMarkResourceBean markResourceBean = new ImageMarkResourceBean();
        markResourceBean.setMarkId(markId);
        markResourceBean.setFunctionType("watermark");

        // The bean is marked as loading before the presenter runs, so the replace callback's
        // isLastClickResource check matches it and is not dropped.
        mAdapter.setLoadingResource(markResourceBean);
        getPresenter().replaceWithLoadedResource(mActivity, markResourceBean);
    }

    @Override
    public void onClickPainter(int gestureType, float actionX, float actionY, float rawX, float rawY) {
        super.onClickPainter(gestureType, actionX, actionY, rawX, rawY);
        handleOpenWatermarkPropertyFragment();
    }

    @Override
    public void onElementDeleted(@NonNull BaseElement element) {
        super.onElementDeleted(element);
        // Deleting a watermark clears the pager selection and the last-used resource; deleting
        // other elements leaves them.
        if (element instanceof WatermarkElementModel) {
            mVpResource.selectResourceItem(null);
            setLastUsedResource(null);
        }
    }

    @Override
    protected void onEnter() {
        super.onEnter();
        // Turned back on at the end of onFinish.
        enablePainterLayoutOperation(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull RecentResourceLoadedEvent event) {
        // Other function types share this event, so only watermark lists replace the recent page.
        if (!"watermark".equals(event.getFunctionType())) {
            return;
        }

        mVpResource.replaceRecentResource(event.getList());
    }

    @Override
    public void onFinish(boolean autoBack) {
        super.onFinish(autoBack);

        // The placement is kept only on an explicit exit, not on autoBack, and only when
        // needSaveHistory allows it; super.onFinish has already made the edit one undo record.
        if (!autoBack && needSaveHistory()) {
            // getCurrentEditor() is nullable but is used here without a check, so this path
            // expects an editor to be present.
            BaseElement element = getCurrentEditor().getSelectedElement();
            if (element instanceof WatermarkElementModel) {
                WatermarkHelper.saveHistory(getActivity(), (WatermarkElementModel) element);
            }
        }
        enablePainterLayoutOperation(true);
    }

    @Override
    public void onPrepareResourceFailed(@NonNull ImageMarkResourceBean resource) {
        // The loading state and the load timing end for every result, even a stale one, so nothing
        // stays pending.
        MarkLoadingChecker.getInstance().finishLoading(resource);

        EditResourceLoadApm.INSTANCE.loadResourceEnd(resource, PageSourceUtils.getPageSource(getActivity()), false);

        if (!isLastClickResource(resource)) {
            return;
        }

        // The toast appears only for the resource the user is still waiting on.
        ToastUtils.show(R.string.network_error);
    }

    @Override
    @UiThread
    public void replaceWatermarkByCustom(@NonNull ImageMarkResourceBean resource,
                                         @NonNull WatermarkElementModel replaceWatermark,
                                         @Nullable WatermarkHistoryInfoBean watermarkHistoryInfoBean) {
        // Ends loading and records a successful load before the stale check, the same as in the
        // other callbacks.
        MarkLoadingChecker.getInstance().finishLoading(resource);

        EditResourceLoadApm.INSTANCE.loadResourceEnd(resource,
                PageSourceUtils.getPageSource(getActivity()), true);

        if (!isLastClickResource(resource)) {
            return;
        }

        // Unlike replaceWatermarkByResource, this callback changes the editor itself. It passes
        // the optional history so a saved placement can be applied, then selects, collapses and
        // records the resource.
        WatermarkHelper.replaceWatermark(getCurrentEditor(), replaceWatermark, watermarkHistoryInfoBean, true);
        mVpResource.selectResourceItem(resource);
        collapsePanelLayout();
        setLastUsedResource(resource);
    }

    @Override
    @UiThread
    public void replaceWatermarkByResource(@NonNull ImageMarkResourceBean resource, @NonNull WatermarkElementModel replaceWatermark) {
        MarkLoadingChecker.getInstance().finishLoading(resource);

        EditResourceLoadApm.INSTANCE.loadResourceEnd(resource, PageSourceUtils.getPageSource(getActivity()), true);

        if (!isLastClickResource(resource)) {
            return;
        }
        // Updates only the pager selection, the panel and the last-used resource; it does not
        // touch the editor.
        mVpResource.selectResourceItem(resource);
        collapsePanelLayout();
        setLastUsedResource(resource);
    }

    @Override
    protected boolean isDisableDeleteGuide() {
        return true;
    }

    @Override
    protected boolean needInitPainterStatus() {
        return true;
    }

    @Override
    protected void setupData() {
        super.setupData();

        // 初始化分类数据
        mCategoryList.clear();
        mCategoryList.addAll(ImageMarkDataManager.getInstance().getWatermarkCategoryData(mFilterPosition));
        mRvCategory.setData(mCategoryList);

        mAdapter = new ImageMarkPagerAdapter(this, getChildFragmentManager(), mVpResource,
                mCategoryList,
                new ImageMarkResourceActions.ResourceActionListener() {
                    @Override
                    @UiThread
                    public void onLoading() {
                    }

                    @Override
                    @AnyThread
                    public void onElementLoaded(@NonNull ImageMarkResourceBean resource, @Nullable BaseElement currentElement) {
                        // Another kind of element is selected: the load is closed as a success and
                        // nothing is replaced. A null element, or a watermark, goes on to the
                        // presenter, where a null element stays null after the cast.
                        if (currentElement != null && !(currentElement instanceof WatermarkElementModel)) {
                            MarkLoadingChecker.getInstance().finishLoading(resource);

                            EditResourceLoadApm.INSTANCE.loadResourceEnd(resource,
                                    PageSourceUtils.getPageSource(getActivity()), true);
                            return;
                        }

                        WatermarkMenuPresenter presenter = getPresenter();
                        presenter.onResourceSelected(mActivity, resource, (WatermarkElementModel) currentElement);
                    }

                    @Override
                    public void onItemClick(@NonNull ImageMarkResourceBean resource) {
                        // Timing starts for every click, but only display type 1 does anything
                        // further here.
                        EditResourceLoadApm.INSTANCE.onLoadStart(resource);
                        int displayType = resource.getDisplayType();
                        if (displayType == 1) {
                            if (FeatureConfig.instance.isEnabled()) {
                                if (mActivity == null) {
                                    return;
                                }

                                // true means the permission is already granted, so the picker
                                // opens at once. Otherwise it opens only when onSuccess reports
                                // that every permission was granted, and a denial does nothing.
                                boolean returnValue = PermissionHelper.checkPermissions(mActivity, "图片标记编辑器", new PermissionCallback() {
                                    @Override
                                    public void onSuccess(boolean grantAll) {
                                        if (grantAll) { //全部授权
                                            startChooseImageActivity();
                                        }
                                    }

                                    @Override
                                    public void onFail(int errorCode, @Nullable String denyPermission) {
                                    }
                                });
                                if (returnValue) {
                                    // 返回 true 时无需等待授权回调
                                    startChooseImageActivity();
                                }
                                return;
                            }

                            // When the feature is off, the click asks for access instead of
                            // opening the picker.
                            FeatureConfig.instance.requestAccess(requireActivity(), getEditorManager(), "自定义水印");
                        }
                    }

                    @Override
                    public String getFunctionType() {
                        return "watermark";
                    }

                    @Override
                    @UiThread
                    public void onLoadCancel() {
                    }
                });

        mVpResource.setPagerAdapter(mAdapter, mActivityCallback);
    }

    @Override
    protected void setupViews(@NonNull View rootView) {
        super.setupViews(rootView);

        // Runs before initViewPager, which reads mPanelHeight.
        getArgumentData();

        // 初始化确定
        ImageView confirmView = (ImageView) rootView.findViewById(R.id.iv_mark_resource_confirm);
        if (null != confirmView) {
            confirmView.setOnClickListener(v -> {
                // Closes the menu first, then opens the property menu when a watermark is
                // selected.
                finish();

                handleOpenWatermarkPropertyFragment();
            });
        }

        initViewPager(rootView);

        // 初始化分类
        mRvCategory = (ImageMarkCategoryView) rootView.findViewById(R.id.rv_mark_resource_category);
        if (null != mRvCategory) {
            // 关联 ViewPager
            mRvCategory.setViewPager(mVpResource);
            // 商店
            mRvCategory.setOnStoreClickListener(new ImageMarkCategoryView.OnStoreClickListener() {
                @Override
                public void onClick() {
                    // The store opens with the current filter position so it matches the category
                    // data loaded in setupData.
                    openMarkMaterialStore(getActivity(), "watermark", 9163, mFilterPosition);
                }
            });
        }
    }
}
