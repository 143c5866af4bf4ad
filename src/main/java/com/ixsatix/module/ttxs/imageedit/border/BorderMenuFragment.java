/*
 * Runs the border step of an image editor. The user picks a border resource from category pages,
 * can remove the current inner border, and can open a child menu that edits the border's width and
 * alpha. setupViews binds the views, and setupData then fills the categories and builds the pager
 * adapter. When an item loads, onElementLoaded hands it to the presenter, and
 * onPrepareResourceComplete or onPrepareResourceFailed handles the outcome. Those two callbacks
 * act only while the adapter still holds that resource as loading. onEnter keeps a clone of the
 * entry border, and needSaveHistory compares against it.
 */
package com.ixsatix.module.ttxs.imageedit.border;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.fragment.app.Fragment;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.module.common.constants.AppConstants;
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkCategoryBean;
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean;
import com.ixsatix.module.ttxs.imageedit.border.property.BorderPropertyMenuFragment;
import com.ixsatix.module.ttxs.imageedit.common.base.MenuBaseFragment;
import com.ixsatix.module.ttxs.imageedit.common.data.ImageMarkDataManager;
import com.ixsatix.module.ttxs.imageedit.common.function.ImageMarkCategoryView;
import com.ixsatix.module.ttxs.imageedit.common.function.ImageMarkPagerAdapter;
import com.ixsatix.module.ttxs.imageedit.common.function.ImageMarkResourceActions;
import com.ixsatix.module.ttxs.imageedit.common.function.ImageMarkResourceAdapter;
import com.ixsatix.module.ttxs.imageedit.common.function.ImageMarkResourceViewPager;
import com.ixsatix.module.ttxs.imageedit.util.EditorElementUtils;
import com.ixsatix.module.ttxs.imageedit.util.ImageMarkResourceUtil;
import com.ixsatix.module.ttxs.photoedit.R;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.editor.core.editor.PainterEditor;
import com.ixsatix.painter.editor.model.InnerBorderElementModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import elements.ElementUtils;
import event.RecentResourceLoadedEvent;
import markloading.MarkLoadingChecker;
import app.common.toast.ToastUtils;

public class BorderMenuFragment extends MenuBaseFragment<BorderMenuContract$View, BorderMenuContract$Presenter> implements BorderMenuContract$View {

    /**
     * Bundle key used by newInstance to store the flag and by getArgumentData to read it back.
     */
    private static final String BUNDLE_KEY_FROM_MATRIAL = "BUNDLE_KEY_FROM_MATRIAL";

    /**
     * When true, setupData marks the first border category as selected and clears the others.
     */
    private boolean mIsFromMatrial = false;

    /**
     * Emptied and refilled in place by setupData. The same instance goes to the category view, the
     * pager adapter and findSelectedResource, so all three see the new contents.
     */
    private final List<ImageMarkCategoryBean> mCategoryList = new ArrayList<>();

    private ImageMarkCategoryView mRvCategory;
    private ImageMarkResourceViewPager mVpResource;
    /**
     * Clone of the border as it was in onEnter, or null if no border existed then. needSaveHistory
     * uses it as the baseline.
     */
    @Nullable
    private InnerBorderElementModel mEnterElementModel;
    private ImageMarkPagerAdapter mResourceAdapter;
    private TextView mTvRemoveBorder;
    private FrameLayout frameLayout;

    /**
     * With no arguments the flag keeps its default of false, and Bundle.getBoolean also returns
     * false when the key is absent.
     */
    private void getArgumentData() {
        Bundle bundle = getArguments();
        if (null == bundle) {
            return;
        }
        mIsFromMatrial = bundle.getBoolean(BUNDLE_KEY_FROM_MATRIAL);
    }

    /**
     * Null when the current editor has no inner border element.
     */
    private @Nullable InnerBorderElementModel getCurrentBorder() {
        return getCurrentEditor().getInnerBorderElement();
    }

    /**
     * 初始化ViewPager视图
     */
    private void initViewPager(@NonNull View rootView) {
        mVpResource = rootView.findViewById(R.id.vp_photo_edit_resource_item);
        mVpResource.setFragment(this);
    }

    public static BorderMenuFragment newInstance(boolean isFromMatrial) {
        BorderMenuFragment fragment = new BorderMenuFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean( BUNDLE_KEY_FROM_MATRIAL , isFromMatrial);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * 呼起「边框属性设置」
     */
    private void openBorderMenuFragment() {
        collapsePanelLayout();
        frameLayout.setVisibility(View.VISIBLE);
        int defaultScrollWidth = ImageMarkResourceAdapter.getDefaultScrollWidth();
        int resourceCategoryBarHeight = (int) IxsatixApplication.getContext().getResources().getDimension(R.dimen.photo_edit_image_mark_resource_category_bar_height);
        int bottomBarHeight = resourceCategoryBarHeight + defaultScrollWidth;
        BorderPropertyMenuFragment menuFragment = BorderPropertyMenuFragment.newInstance(bottomBarHeight);
        // Width and alpha changes are committed through the editor manager, collapse goes through
        // the tag lookup in removeBorderPropertyMenuFragment, and exit removes the fragment only
        // if it is still added.
        menuFragment.setCallback(new BorderPropertyMenuFragment.Callback() {
            @Override
            public void onCollapse() {
                removeBorderPropertyMenuFragment();
            }

            @Override
            public PainterEditor getCurrentEditor() {
                return BorderMenuFragment.this.getCurrentEditor();
            }

            @Override
            public void onBorderWidthChanged(@NonNull PainterEditor painterEditor, @NonNull BaseElement baseElement) {
                ElementUtils.commitBorderWidth(BorderMenuFragment.this.getEditorManager(), baseElement);
            }

            @Override
            public void onAlphaChanged(@NonNull PainterEditor painterEditor, @NonNull BaseElement baseElement) {
                ElementUtils.commitBorderAlpha(BorderMenuFragment.this.getEditorManager(), baseElement);
            }

            @Override
            public void onExit(@NonNull BorderPropertyMenuFragment fragment) {
                if (fragment.isAdded()) {
                    BorderMenuFragment.this.getChildFragmentManager()
                            .beginTransaction()
                            .remove(fragment)
                            .commitAllowingStateLoss();
                }
            }
        });
        // The tag must match the one removeBorderPropertyMenuFragment searches for.
        // commitAllowingStateLoss lets the transaction run even after state is saved, instead of
        // throwing.
        getChildFragmentManager()
                .beginTransaction()
                .add(R.id.fl_photo_edit_border_property_menu_container, menuFragment, "BorderPropertyMenuFragment")
                .show(menuFragment)
                .commitAllowingStateLoss();
    }

    /**
     * 移除边框
     */
    private void removeBorder() {
        // Without an activity callback the method returns before touching the editor or the views.
        if (null == mActivityCallback) {
            return;
        }
        PainterEditor editor = getCurrentEditor();
        editor.removeInnerBorder();
        // Hides the remove button, clears the pager selection and the last-used resource, so that
        // none of them still points at the border that was just removed.
        mTvRemoveBorder.setVisibility(View.GONE);
        mVpResource.selectResourceItem(null);
        setLastUsedResource(null);
    }

    private void removeBorderPropertyMenuFragment() {
        // Looks the menu up by its tag and asks it to finish() itself. Does nothing when the menu
        // is missing or not added.
        Fragment fragment = getChildFragmentManager().findFragmentByTag("BorderPropertyMenuFragment");
        if (null != fragment && fragment.isAdded()) {
            BorderPropertyMenuFragment menuFragment = (BorderPropertyMenuFragment) fragment;
            menuFragment.finish();
        }
    }

    @Override
    public int calculateTopBarHeight() {
        Resources res = IxsatixApplication.getContext().getResources();
        int gridLineDragIconHeight = res.getDimensionPixelSize(R.dimen.photo_edit_remove_border_view_height);
        int gridLineDragIconMargin = res.getDimensionPixelSize(R.dimen.photo_edit_remove_border_view_margin);
        return gridLineDragIconHeight + gridLineDragIconMargin * 2;
    }

    @Override
    public int calculateBottomBarHeight() {
        int defaultScrollWidth = ImageMarkResourceAdapter.getDefaultScrollWidth();
        int resourceCategoryBarHeight = IxsatixApplication.getContext().getResources()
                .getDimensionPixelSize(R.dimen.photo_edit_image_mark_resource_category_bar_height);
        return resourceCategoryBarHeight + defaultScrollWidth;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_photo_edit_border_menu;
    }

    @Override
    protected boolean needSaveHistory() {
        InnerBorderElementModel borderElement = getCurrentBorder();
        if (null == mEnterElementModel) {
            return null != borderElement;
        }
        return mEnterElementModel.areContentDifferent(borderElement);
    }

    @Override
    public void onActivityResult(int request, int result, @Nullable Intent data) {
        super.onActivityResult(request, result, data);
        if (null == data) {
            return;
        }
        long markId = data.getLongExtra("mark_id", 0);
        ImageMarkResourceBean resourceBean = new ImageMarkResourceBean();
        resourceBean.setMarkId(markId);
        resourceBean.setFunctionType("border");
        // Marking the bean as loading before preparing it lets the isLoadingResource checks in the
        // completion callbacks accept this result.
        mResourceAdapter.setLoadingResource(resourceBean);
        getPresenter().prepareResource(mActivity, resourceBean);
    }

    @Override
    public boolean onBackPressed() {
        stepsUndo();
        if (mActivityCallback!=null) {
            PainterEditor currentEditor = getCurrentEditor();
            currentEditor.refreshElements();
            InnerBorderElementModel element = currentEditor.getInnerBorderElement();
            if (mActivityCallback != null && element != null) {
                if (getEditorManager() == null) {
                    return super.onBackPressed();
                }
                ElementUtils.commitBorderWidth(getEditorManager(), element);
                ElementUtils.commitBorderAlpha(getEditorManager(), element);
            }
        }
        return super.onBackPressed();
    }

    @Override
    public void onClickPainter(int gestureType, float actionX, float actionY, float rawX, float rawY) {
        if (gestureType != 2) {
            removeBorderPropertyMenuFragment();
            super.onClickPainter(gestureType, actionX, actionY, rawX, rawY);
            return;
        }
        InnerBorderElementModel borderElement = getCurrentBorder();
        if (null == borderElement || null == mActivityCallback) {
            return;
        }
        mActivityCallback.onElementClick(borderElement, rawX, rawY);
    }

    @Override
    protected void onEnter() {
        super.onEnter();
        mEnterElementModel = getCurrentBorder();
        if (null != mEnterElementModel) {
            mEnterElementModel = (InnerBorderElementModel) mEnterElementModel.clone();
        }
        enablePainterLayoutOperation(false);
    }

    /**
     * Delivered by EventBus on the main thread. Events for function types other than "border" are
     * ignored, and the pager's recent list is replaced as a whole.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull RecentResourceLoadedEvent event) {
        if (!"border".equals(event.getFunctionType())) {
            return;
        }
        mVpResource.replaceRecentResource(event.getList());
    }

    @Override
    public void onFinish(boolean cancel) {
        super.onFinish(cancel);
        enablePainterLayoutOperation(true);
    }

    @AnyThread
    @Override
    public void onPrepareResourceComplete(@NonNull ImageMarkResourceBean imageMarkResourceBean, @NonNull InnerBorderElementModel borderElement) {
        MarkLoadingChecker.getInstance().finishLoading(imageMarkResourceBean);
        boolean hasSelect = mResourceAdapter.isLoadingResource(imageMarkResourceBean);
        if (!hasSelect) {
            return;
        }
        dismissLoadingDialog();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (null == mActivityCallback) {
                    return;
                }
                PainterEditor editor = getCurrentEditor();
                EditorElementUtils.INSTANCE.prepareBorderElement(editor, borderElement);
                // If a border already exists, the new model takes over its identify, so
                // updateElement replaces that element instead of a second border being added.
                BaseElement element = getCurrentEditor().getInnerBorderElement();
                if (null != element ) {
                    borderElement.setIdentify(element.getIdentify());
                    if ( getEditorManager() != null) {
                        getEditorManager().updateElement(borderElement);
                    }
                }else{
                    if ( getEditorManager() != null){
                        getEditorManager().addElement(borderElement);
                    }
                }

                // Runs only after a border has been applied: shows the remove button, selects the
                // item, collapses the panel and records the resource as last used.
                mTvRemoveBorder.setVisibility(View.VISIBLE);
                mVpResource.selectResourceItem(imageMarkResourceBean);
                collapsePanelLayout();
                similarLayoutController();
                setLastUsedResource(imageMarkResourceBean);
            }
        });
    }

    @Override
    public void onPrepareResourceFailed(@NonNull ImageMarkResourceBean resource, boolean isResourceDownloadResult) {
        MarkLoadingChecker.getInstance().finishLoading(resource);
        boolean hasSelect = mResourceAdapter.isLoadingResource(resource);
        if (!hasSelect) {
            return;
        }
        dismissLoadingDialog();
        if (!isResourceDownloadResult) {
            ToastUtils.show(R.string.mark_network_error);
        }
    }

    @Override
    public boolean needCloseWhenPageChanged() {
        return true;
    }


    @Override
    protected void setupData() {
        super.setupData();
        getArgumentData();

        mCategoryList.clear();
        List<ImageMarkCategoryBean> data = ImageMarkDataManager.getInstance().getBorderCategoryData();
        if (mIsFromMatrial){
            for (int i = 0; i < data.size(); i++) {
                data.get(i).setSelected(i == 0);
            }
        }
        mCategoryList.addAll(data);

        mRvCategory.setData(mCategoryList);

        mResourceAdapter = new ImageMarkPagerAdapter(this, getChildFragmentManager(), mVpResource, mCategoryList, new ImageMarkResourceActions.ResourceActionListener() {

            @Override
            public String getFunctionType() {
                return "border";
            }

            @UiThread
            @Override
            public void onLoadCancel() {
            }

            // Only an InnerBorderElementModel reaches applyBorder. Any other result, including
            // null, just releases the loading marker so the resource is not left pending.
            @AnyThread
            @Override
            public void onElementLoaded(@NonNull ImageMarkResourceBean resource, @Nullable BaseElement properties) {
                if (properties instanceof InnerBorderElementModel) {
                    getPresenter().applyBorder(resource, (InnerBorderElementModel) properties);
                } else {
                    MarkLoadingChecker.getInstance().finishLoading(resource);
                }

            }

            @UiThread
            @Override
            public void onLoading() {
            }

            // A tap on an item that is already selected opens the property menu. Other taps do
            // nothing here.
            @Override
            public void onItemClick(@NonNull ImageMarkResourceBean element) {

                // 资源已选中时呼起「边框属性设置」

                if (element.isSelected()) {
                    openBorderMenuFragment();
                }

            }
        });
        mVpResource.setPagerAdapter(mResourceAdapter, mActivityCallback);

        // Captured once here and read later by the posted runnable below, so the selection
        // reflects the border as it was during setup.
        InnerBorderElementModel borderElement = getCurrentEditor().getInnerBorderElement();

        if (null != borderElement) {
            mTvRemoveBorder.setVisibility(View.VISIBLE);
        } else {
            mTvRemoveBorder.setVisibility(View.GONE);
        }

        // post defers the selection until the view's message queue runs it, which is after the
        // adapter set above.
        mVpResource.post(new Runnable() {
            @Override
            public void run() {
                ImageMarkResourceBean selectedResourceBean = ImageMarkResourceUtil.findSelectedResource(mCategoryList, borderElement);
                mVpResource.selectResourceItem(selectedResourceBean);
            }
        });
    }

    @Override
    protected void setupViews(@NonNull View rootView) {
        super.setupViews(rootView);
        rootView.findViewById(R.id.iv_mark_resource_confirm)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });

        mTvRemoveBorder = rootView.findViewById(R.id.tv_image_mark_remove_border);
        mTvRemoveBorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                removeBorder();
                removeBorderPropertyMenuFragment();
            }
        });
        // Must run before the category view is linked, because setViewPager receives mVpResource.
        initViewPager(rootView);
        mRvCategory = rootView.findViewById(R.id.rv_mark_resource_category);
        mRvCategory.setViewPager(mVpResource);
        mRvCategory.setOnStoreClickListener(new ImageMarkCategoryView.OnStoreClickListener() {
            @Override
            public void onClick() {
                openMarkMaterialStore(getActivity(), "border", AppConstants.REQUEST_CREATE_BORDER);
            }
        });
        //抽屉
        frameLayout = rootView.findViewById(R.id.fl_photo_edit_border_property_menu_container);
    }

    @Override
    protected BorderMenuContract$Presenter createPresenter() {
        return new BorderMenuPresenter();
    }

    @Override
    protected boolean needInitPainterStatus() {
        return true;
    }




}
