/*
 * Shows the sticker menu panel of the image editor. Settings come from the argument bundle built
 * by newInstance. The panel fills a category bar and a resource pager with sticker data, and asks
 * the presenter to turn a picked resource into an element. When loading succeeds,
 * onPrepareResourceComplete either adds the element to the current editor, offset from the
 * selected one, or replaces the element under edit. Confirm, back and canvas taps show a property
 * menu that matches the selected element's type. onEnter keeps a clone of the selected element,
 * which needSaveHistory compares against, and onFinish reports the elements added while the menu
 * was open.
 */
package com.ixsatix.module.ttxs.imageedit.sticker;

import org.greenrobot.eventbus.EventBus;
import metaevent.ElementMetaEvent;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.sdk.core.ObjectUtils;
import com.ixsatix.foundations.sdk.core.DensityUtil;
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
import com.ixsatix.module.ttxs.imageedit.module.home.editor.ImageEditorActivity;
import com.ixsatix.module.ttxs.photoedit.R;
import com.ixsatix.painter.core.data.diff.StateChangeable;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.module.ttxs.imageedit.editor.EditorManager;
import com.ixsatix.painter.editor.core.editor.GDEditorManager;
import com.ixsatix.painter.editor.core.editor.PainterEditor;
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel;
import com.ixsatix.painter.editor.element.svg.SvgElementModel;
import com.ixsatix.painter.editor.model.StickElementModel;

import event.RecentResourceLoadedEvent;

import com.ixsatix.module.ttxs.imageedit.editor.ActivityCallback;

import com.ixsatix.painter.core.utils.ElementMetaUtils;

import pagesource.PageSourceUtils;

import com.ixsatix.painter.editor.view.pipet.PipetLauncher;

import markloading.MarkLoadingChecker;

import app.common.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 贴纸菜单栏
 */
public class StickerMenuFragment extends MenuBaseFragment<StickerMenuContract$View, StickerMenuContract$Presenter> implements StickerMenuContract$View {

    /**
     * Argument keys written by newInstance and read back by getArgumentData; both sides must use
     * the same constants.
     */
    private static final String BUNDLE_KEY_PANEL_HEIGHT = "BUNDLE_KEY_PANEL_HEIGHT";
    private static final String BUNDLE_KEY_CANCEL_EDIT_STATE = "BUNDLE_KEY_CANCEL_EDIT_STATE";
    private static final String BUNDLE_KEY_FILTER_POSITION = "BUNDLE_KEY_FILTER_POSITION";
    private static final String BUNDLE_KEY_FROM_MATRIAL = "BUNDLE_KEY_FROM_MATRIAL";
    private static final String BUNDLE_KEY_FORM_REPLACE = "BUNDLE_KEY_FORM_REPLACE";
    public static String STICKER = "sticker";
    /**
     * Stays -1 until arguments are read, and a missing key then reads as 0; only a value above
     * zero sets a collapse height in setupViews.
     */
    private int mPanelHeight = -1;
    /**
     * When true, a loaded sticker replaces the element under edit instead of being added;
     * onElementDeleted clears it unless the host page type is the video type.
     */
    private boolean isFormReplace = false;

    private ImageMarkCategoryView mRvCategory;

    /**
     * 素材展示区
     */
    private ImageMarkResourceViewPager mVpResource;
    private ImageMarkPagerAdapter mResourceAdapter;

    /**
     * 过滤位置
     */
    private int mFilterPosition;
    /**
     * Starts true, but getArgumentData overwrites it with the bundle value, which is false when
     * the key is absent.
     */
    private boolean mEnterCancelEditState = true;

    /**
     * Clone of the element selected on entry, or null if none was selected; needSaveHistory uses
     * it as the baseline.
     */
    @Nullable
    private BaseElement mEnterElementModel;
    /**
     * When set, setupData selects only the first category and then the first resource in it.
     */
    private boolean mIsFromMatrial;

    /**
     * Last resource applied in replace mode; a loaded resource with the same mark id is not
     * applied a second time.
     */
    @Nullable
    private ImageMarkResourceBean mCurrentReplaceResource;

    /**
     * 进入/退出 时添加的素材
     */
    private final List<BaseElement> mAddedElementList = new ArrayList<>();

    @Override
    protected StickerMenuContract$Presenter createPresenter() {
        return new StickerMenuPresenter();
    }

    /**
     * History is saved if the base class asks for it, or if there is an entry baseline and the
     * currently selected sticker or svg element differs from it in class or content. A selected
     * element of any other type counts as no selection, so only the base class result applies
     * then.
     */
    @Override
    protected boolean needSaveHistory() {
        PainterEditor cur = getCurrentEditor();
        StateChangeable element = cur.getSelectedElement();
        if (!(element instanceof StickElementModel) && !(element instanceof SvgElementModel)) {
            element = null;
        }

        return super.needSaveHistory() || (mEnterElementModel != null
                && element != null
                // 不是同一种类型的贴纸
                && (mEnterElementModel.getClass() != element.getClass()
                // 内部元素变化
                || element.areContentDifferent(mEnterElementModel)));
    }

    @Override
    protected void setupViews(@NonNull final View view) {
        super.setupViews(view);
        // Must run before the height check below, because mPanelHeight only gets its value from
        // the arguments.
        getArgumentData();
        mVpResource = view.findViewById(R.id.vp_photo_edit_resource_item);
        mVpResource.setFragment(this);
        //设置高度
        // 设置折叠高度
        if (mPanelHeight > 0 && getMaterialNestedLayout() != null) {
            // Collapse height is the panel height plus the shadow dimension, for example 300 px
            // plus a 10 px shadow gives 310.
            float collapseHeight = mPanelHeight
                    + IxsatixApplication.getContext().getResources().getDimension(
                    R.dimen.photo_edit_image_mark_resource_menu_shadow_height);
            getMaterialNestedLayout().setMCollapseHeight(collapseHeight);
        }

        // Confirm closes the menu first, then shows the property menu for whatever element is
        // still selected.
        view.findViewById(R.id.iv_mark_resource_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                handleShowPropertyMenuFragment();
            }
        });

        mRvCategory = view.findViewById(R.id.rv_mark_resource_category);
        //跳转到商城
        mRvCategory.setOnStoreClickListener(new ImageMarkCategoryView.OnStoreClickListener() {
            @Override
            public void onClick() {
                openMarkMaterialStore(getActivity(), "sticker", 9167, mFilterPosition);
            }
        });
        mRvCategory.setViewPager(mVpResource);
    }

    /**
     * With no arguments every field keeps its default; otherwise a missing int key reads as 0 and
     * a missing boolean as false.
     */
    private void getArgumentData() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        mPanelHeight = bundle.getInt(BUNDLE_KEY_PANEL_HEIGHT);
        mFilterPosition = bundle.getInt(BUNDLE_KEY_FILTER_POSITION);
        mEnterCancelEditState = bundle.getBoolean(BUNDLE_KEY_CANCEL_EDIT_STATE);
        mIsFromMatrial = bundle.getBoolean(BUNDLE_KEY_FROM_MATRIAL, false);
        isFormReplace = bundle.getBoolean(BUNDLE_KEY_FORM_REPLACE, false);
    }

    @Override
    protected void setupData() {
        super.setupData();
        // Categories are fetched for the filter position and shared by the category bar and the
        // pager adapter, so selection flags set here show in both.
        List<ImageMarkCategoryBean> categoryList = ImageMarkDataManager.getInstance().
                getStickerCategoryData(mFilterPosition);
        if (mIsFromMatrial) {
            //从素材商城进入时，只选中第一个分类
            for (int i = 0; i < categoryList.size(); i++) {
                categoryList.get(i).setSelected(i == 0);
            }
        }
        mRvCategory.setData(categoryList);
        mResourceAdapter = new ImageMarkPagerAdapter(this, getChildFragmentManager(),
                mVpResource, categoryList, new ImageMarkResourceActions.ResourceActionListener() {
            @Override
            public String getFunctionType() {
                return "sticker";
            }

            @Override
            @UiThread
            public void onLoadFailed() {
                ToastUtils.show(R.string.mark_network_error);
                dismissLoadingDialog();
            }

            @Override
            @AnyThread
            public void onElementLoaded(@NonNull ImageMarkResourceBean resourceBean, @Nullable BaseElement element) {
                if (element instanceof SvgElementModel || element instanceof ImageBoxElementModel) {
                    getPresenter().addSticker(resourceBean, element);
                } else {
                    MarkLoadingChecker.getInstance().finishLoading(resourceBean);
                    dismissLoadingDialog();
                    ToastUtils.show(R.string.mark_resource_app_not_support);
                }
            }

            @Override
            public void onItemClick(@NonNull ImageMarkResourceBean bean) {
                // Starts load timing; onPrepareResourceComplete and onPrepareResourceFail record
                // its end.
                EditResourceLoadApm.INSTANCE.onLoadStart(bean);
            }

            @Override
            @UiThread
            public void onLoadCancel() {
            }
        });
        mVpResource.setPagerAdapter(mResourceAdapter, mActivityCallback);

        // The loop acts only at index 0, so it selects the first resource of the first category
        // when that category exists and has items.
        if (mIsFromMatrial) {
            for (int i = 0; i < categoryList.size(); i++) {
                if (i == 0) {//当从素材市场进入，设置默认选中第一项
                    ImageMarkCategoryBean category = categoryList.get(0);
                    if (!ObjectUtils.isNull(category) && !ObjectUtils.isEmpty(category.getList())) {
                        mVpResource.selectResourceItem(category.getList().get(0), true);
                    }
                }
            }
        }

    }

    @Override
    public void onPrepareResourceComplete(@NonNull final ImageMarkResourceBean bean,
                                          @NonNull final BaseElement element) {
        // Loading is marked finished and timed before the check, so a result for a resource the
        // adapter is no longer loading is dropped after this bookkeeping.
        MarkLoadingChecker.getInstance().finishLoading(bean);
        EditResourceLoadApm.INSTANCE.loadResourceEnd(bean, PageSourceUtils.getPageSource(getActivity()), true);
        if (!mResourceAdapter.isLoadingResource(bean)) {
            return;
        }
        dismissLoadingDialog();
        // Editor changes run on the UI thread; if the editor manager is gone by then, nothing is
        // changed.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GDEditorManager editorManager = getEditorManager();
                if (editorManager == null) {
                    return;
                }
                // Image box elements get the sticker category only when the host activity is not
                // ImageEditorActivity.
                if (element instanceof ImageBoxElementModel && !(getActivity() instanceof ImageEditorActivity)) {
                    element.setCategory("sticker");
                }

                PainterEditor cur = editorManager.getCurrentEditor();
                if (!isFormReplace) {
                    BaseElement selectedElement = cur.getSelectedElement();
                    if (selectedElement != null) {
                        // The new element sits offset from the selected one by 25 dp converted to
                        // pixels and divided by the editor scale, for example 75 px at scale 1.5
                        // gives 50 on both axes.
                        float offsetInDp = DensityUtil.dp2px(IxsatixApplication.getContext(), 25.0F);
                        float offsetInPixel = offsetInDp / cur.getScale();
                        element.setLeftTop(selectedElement.getLeft() + offsetInPixel, selectedElement.getTop() + offsetInPixel);
                    }

                    // The element is placed at the position PipetLauncher gives for the current
                    // editor and remembered, so onFinish can report it.
                    cur.addElement(element, PipetLauncher.getPosition(cur));
                    mAddedElementList.add(element);
                } else {
                    // In replace mode the element under edit is swapped only when the mark id
                    // differs from the last applied one; the bean is recorded either way.
                    if (mCurrentReplaceResource == null || mCurrentReplaceResource.getMarkId() != bean.getMarkId()) {
                        cur.replaceElement(getCurrentEditElement(), element);
                    }
                    mCurrentReplaceResource = bean;
                }


                collapsePanelLayout();
                setLastUsedResource(bean);
                // A positive material id means the element carries material meta, so meta info for
                // all painters is rebuilt and posted on the event bus.
                long sourceId = ElementMetaUtils.getMetaMaterialId(element.getMetaInfo());
                if (sourceId > 0) {
                    String tttxInfo = ElementMetaUtils.buildMetaInfo(editorManager.getAllPainterInfos());
                    EventBus.getDefault().post(new ElementMetaEvent(tttxInfo));
                }
            }
        });
    }

    @Override
    public void onPrepareResourceFail(@NonNull ImageMarkResourceBean bean) {
        // As on the success path, bookkeeping comes first; the dialog is dismissed and the failure
        // toast shown only while this resource is still loading.
        MarkLoadingChecker.getInstance().finishLoading(bean);
        EditResourceLoadApm.INSTANCE.loadResourceEnd(bean, PageSourceUtils.getPageSource(getActivity()), false);
        if (!mResourceAdapter.isLoadingResource(bean)) {
            return;
        }
        dismissLoadingDialog();
        ToastUtils.showToast(getResources().getString(R.string.mark_sticker_load_fail));
    }

    @Override
    protected boolean isEnterCancelEditState() {
        return mEnterCancelEditState;
    }

    @Override
    public void onClickPainter(int gestureType, float actionX, float actionY, float rawX, float rawY) {
        super.onClickPainter(gestureType, actionX, actionY, rawX, rawY);
        handleShowPropertyMenuFragment();
    }

    @Override
    public boolean onBackPressed() {
        // The element under edit is captured before this menu's steps are undone, then restored
        // into the editor. isCanceled is set before finish, and the back press is always consumed.
        BaseElement enterState = getCurrentEditElement();
        stepsUndo();
        getCurrentEditor().restoreElement(enterState);
        handleShowPropertyMenuFragment();
        isCanceled = true;
        finish();
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull RecentResourceLoadedEvent event) {
        // Only recent-resource events for the sticker function refresh the pager's recent list;
        // delivery is on the main thread.
        if (!"sticker".equals(event.getFunctionType())) {
            return;
        }
        mVpResource.replaceRecentResource(event.getList());
    }

    /**
     * 根据选中元素的类型显示对应的属性菜单
     */
    private void handleShowPropertyMenuFragment() {
        // With no editor manager nothing is shown. Sticker and image box elements get the default
        // property menu, svg elements get the menu for that element, and no selection or another
        // type shows nothing.
        EditorManager editorManager = getEditorManager();
        if (editorManager == null) {
            return;
        }
        PainterEditor cur = getCurrentEditor();
        BaseElement selectedElement = cur.getSelectedElement();
        if (selectedElement instanceof StickElementModel) {
            editorManager.showPropertyMenu();
        } else if (selectedElement instanceof SvgElementModel) {
            editorManager.showPropertyMenu(selectedElement);
        } else if (selectedElement instanceof ImageBoxElementModel) {
            editorManager.showPropertyMenu();
        }
    }

    @Override
    public void onElementDeleted(@NonNull BaseElement element) {
        // The deleted element stops counting as added and the last used resource is cleared. A
        // deleted sticker clears the pager selection, while a deleted svg element closes the menu.
        super.onElementDeleted(element);
        mAddedElementList.remove(element);
        if (mActivityCallback != null
                && !"host_page_video_type".equals(mActivityCallback.getHostPageType())) {
            isFormReplace = false;
        }
        setLastUsedResource(null);

        if (element instanceof StickElementModel) {
            mVpResource.selectResourceItem(null);
        } else if (element instanceof SvgElementModel) {
            finish();
        }
    }

    @Override
    protected void onEnter() {
        super.onEnter();

        // Only a selected element produces a baseline; with no selection the field keeps whatever
        // value it had.
        PainterEditor cur = getCurrentEditor();
        BaseElement element = cur.getSelectedElement();
        if (element != null) {
            mEnterElementModel = element.clone();
        }
    }

    @Override
    public void onFinish(boolean cancel) {
        ActivityCallback callback = mActivityCallback;
        // Added elements are reported one by one only on a finish that is not cancelled, needs
        // saving history and has a callback; this happens before the base class finishes.
        if (!cancel && needSaveHistory() && !mAddedElementList.isEmpty() && callback != null) {
            for (BaseElement added : mAddedElementList) {
                callback.onElementAdd(added);
            }
        }
        super.onFinish(cancel);
    }

    @Override
    protected boolean isAtMostOneUndoRecord() {
        return false;
    }

    /**
     * Shorthand that turns off both the material store flag and replace mode.
     */
    public static StickerMenuFragment newInstance(int height, int filterPosition, boolean enterCancelEditState) {
        return newInstance(height, filterPosition, enterCancelEditState, false, false);
    }

    /**
     * Shorthand that keeps replace mode off.
     */
    public static StickerMenuFragment newInstance(int height, int filterPosition, boolean enterCancelEditState, boolean isFromMaterial) {
        return newInstance(height, filterPosition, enterCancelEditState, isFromMaterial, false);
    }

    /**
     * Packs every setting into the argument bundle that getArgumentData reads back in setupViews.
     */
    public static StickerMenuFragment newInstance(int height, int filterPosition, boolean enterCancelEditState, boolean isFromMaterial, boolean isFormReplace) {
        StickerMenuFragment fragment = new StickerMenuFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(BUNDLE_KEY_PANEL_HEIGHT, height);
        bundle.putInt(BUNDLE_KEY_FILTER_POSITION, filterPosition);
        bundle.putBoolean(BUNDLE_KEY_CANCEL_EDIT_STATE, enterCancelEditState);
        bundle.putBoolean(BUNDLE_KEY_FROM_MATRIAL, isFromMaterial);
        bundle.putBoolean(BUNDLE_KEY_FORM_REPLACE, isFormReplace);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //当从贴纸商城返回时
        if (data != null) {
            long markId = data.getLongExtra("mark_id", 0);
            ImageMarkResourceBean resourceBean = new ImageMarkResourceBean();
            resourceBean.setMarkId(markId);
            resourceBean.setFunctionType("sticker");
            mResourceAdapter.setLoadingResource(resourceBean);
            getPresenter().prepareResource(mActivity, resourceBean);
        }
    }

    @Override
    public int calculateBottomBarHeight() {
        // Height in pixels: the category bar dimension plus the resource adapter's default scroll
        // width.
        Resources resources = IxsatixApplication.getContext().getResources();
        return resources.getDimensionPixelSize(R.dimen.photo_edit_image_mark_resource_category_bar_height) +
                ImageMarkResourceAdapter.getDefaultScrollWidth();
    }
}
