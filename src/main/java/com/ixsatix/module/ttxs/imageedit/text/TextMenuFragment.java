/*
 * Shows the text-template picker, with categories from ImageMarkDataManager filling a category
 * strip and a resource pager. A resource picked in the pager, returned from the store or chosen by
 * auto-add is first marked as the adapter's loading resource. Loaded details reach the listener's
 * onElementLoaded, which hands the template to the presenter's applyResource; store results go to
 * prepareResource instead. Results coming back through onPrepareResourceComplete or
 * onPrepareResourceFail are dropped unless their resource is still the loading one. A clone of the
 * element selected on entry is compared on finish to decide whether history is saved and whether a
 * new element is reported.
 */
package com.ixsatix.module.ttxs.imageedit.text;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.lifecycle.Lifecycle;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.sdk.core.StringUtils;
import com.ixsatix.module.ttxs.apm.EditResourceLoadApm;
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkCategoryBean;
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean;
import com.ixsatix.module.ttxs.imageedit.common.base.MenuBaseFragment;
import com.ixsatix.module.ttxs.imageedit.common.data.ImageMarkDataManager;
import com.ixsatix.module.ttxs.imageedit.common.function.ImageMarkCategoryView;
import com.ixsatix.module.ttxs.imageedit.common.function.ImageMarkResourceActions;
import com.ixsatix.module.ttxs.imageedit.common.function.ImageMarkResourceViewPager;
import com.ixsatix.module.ttxs.imageedit.common.function.ImageMarkPagerAdapter;
import com.ixsatix.module.ttxs.imageedit.util.TextElementUtils;
import com.ixsatix.module.ttxs.photoedit.R;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.editor.element.text.model.TextElementModel;
import com.ixsatix.painter.editor.element.text.model.TextStickGroupElementModel;
import com.ixsatix.painter.editor.model.GroupElementModel;

import event.RecentResourceLoadedEvent;

import pagesource.PageSourceUtils;

import markloading.MarkLoadingChecker;

import app.common.toast.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.ixsatix.module.common.gson.HlgGson;

public class TextMenuFragment extends MenuBaseFragment<TextMenuContract$View, TextMenuContract$Presenter> implements TextMenuContract$View {
    /**
     * Function type used for store launches, the recent-resource event filter and resources
     * returned from the store.
     */
    public static final String WORD = "word";
    private static final String BUNDLE_KEY_PANEL_HEIGHT = "BUNDLE_KEY_PANEL_HEIGHT";
    private static final String BUNDLE_KEY_ENTER_CANCEL_EDIT_STATE = "BUNDLE_KEY_ENTER_CANCEL_EDIT_STATE";
    private static final String BUNDLE_KEY_FILTER_POSITION = "BUNDLE_KEY_FILTER_POSITION";
    /**
     * 是否在进入文字处理时自动添加最近使用过的文字模板
     */
    private static final String BUNDLE_KEY_AUTO_ADD_LAST = "BUNDLE_KEY_AUTO_ADD_LAST";
    //region View

    private boolean mEnterCancelEditState = true;
    private ImageMarkResourceViewPager mVpResource;
    private ImageMarkPagerAdapter mResourceAdapter;
    /**
     * Kept so addLastSavedTextElement can reuse the listener built in setupData; it is null until
     * then.
     */
    private ImageMarkResourceActions.ResourceActionListener mAdapterCallback;

    //endregion
    private int mFilterPosition;
    /**
     * Held as a plain field, not in the arguments Bundle, and passed to the pager in setupData.
     */
    private boolean mFormProperty;
    /**
     * -1 means no height; getArgumentsData overwrites it, and a Bundle without the key gives 0,
     * and setupViews only acts on values above 0.
     */
    private int mPanelHeight = -1;

    private boolean mAutoAddLast;

    private ImageMarkCategoryView mRvCategory;

    public static TextMenuFragment newInstance(int panelHeight, boolean enterCancelEditState, int filterPosition) {
        // Short form: formProperty false and autoAddLast true.
        return newInstance(panelHeight, enterCancelEditState, filterPosition, false, true);
    }

    public static TextMenuFragment newInstance(int panelHeight, boolean enterCancelEditState, int filterPosition, boolean formProperty, boolean autoAddLast) {
        TextMenuFragment fragment = new TextMenuFragment();
        fragment.mFormProperty = formProperty;
        Bundle args = new Bundle();
        args.putInt(BUNDLE_KEY_PANEL_HEIGHT, panelHeight);
        args.putBoolean(BUNDLE_KEY_ENTER_CANCEL_EDIT_STATE, enterCancelEditState);
        args.putInt(BUNDLE_KEY_FILTER_POSITION, filterPosition);
        args.putBoolean(BUNDLE_KEY_AUTO_ADD_LAST, autoAddLast);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected TextMenuContract$Presenter createPresenter() {
        return new TextMenuPresenter();
    }

    @Override
    public boolean isEnterCancelEditState() {
        return mEnterCancelEditState;
    }

    @Override
    public boolean isFinish() {
        // True while the fragment is finishing or once its lifecycle reaches DESTROYED.
        return isFinishing() || getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED;
    }

    /**
     * 获取进入时候的文字元素的备份
     */
    @Nullable
    private BaseElement mEnterElementModel;

    @Override
    protected boolean needSaveHistory() {
        // Without an entry snapshot or a current selection the base rule decides. Otherwise
        // history is saved when the element's class changed or its content differs, so leaving the
        // same unchanged element gives false.
        BaseElement pae = getCurrentEditor().getSelectedElement();
        if (mEnterElementModel == null || pae == null) {
            return super.needSaveHistory();
        }
        return pae.getClass() != mEnterElementModel.getClass() || pae.areContentDifferent(mEnterElementModel);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data == null) {
            return;
        }
        // A missing mark_id yields 0.
        long markId = data.getLongExtra("mark_id", 0L);
        String categoryId = data.getStringExtra("filter_id");

        ImageMarkResourceBean resource = new ImageMarkResourceBean();
        resource.setCategoryId(categoryId);
        resource.setMarkId(markId);
        resource.setFunctionType(WORD);
        resource.setDataFromStore(true);
        // Marked as loading first so that the completion callback passes the isLoadingResource
        // check.
        mResourceAdapter.setLoadingResource(resource);

        getPresenter().prepareResource(mActivity, resource);

    }

    @Override
    public boolean onBackPressed() {
        // Captured before stepsUndo so the same element can be reselected once the steps are
        // rolled back.
        BaseElement finishElementModel = getCurrentEditElement();
        // 撤销资源历史
        stepsUndo();
        // 选中元素
        getCurrentEditor().selectElement(finishElementModel);
        // 打开属性面板
        handleShowPropertyMenu();
        // Flags this exit as cancelled before finish(); returning true consumes the back press.
        isCanceled = true;
        finish();
        return true;
    }

    @Override
    public void onClickPainter(int gestureType, float actionX, float actionY, float rawX, float rawY) {
        super.onClickPainter(gestureType, actionX, actionY, rawX, rawY);
        // 如果是点击painter，也打开属性面板
        handleShowPropertyMenu();
    }

    @Override
    public void onElementDeleted(@NonNull BaseElement element) {
        super.onElementDeleted(element);
        // Deleting a text or group element clears the pager selection and the last used resource.
        if (element instanceof TextElementModel || element instanceof GroupElementModel) {
            mVpResource.selectResourceItem(null);
            //清除选中状态
            setLastUsedResource(null);
        }
    }

    @Override
    protected void onEnter() {
        super.onEnter();
        BaseElement elementModel = getCurrentEditor().getSelectedElement();
        if (elementModel != null) {
            // The stored clone is what needSaveHistory and isAddTextElement compare against; with
            // nothing selected on entry it stays null.
            mEnterElementModel = elementModel.clone();
        }

    }

    @Override
    public void onEnterSubFragmentAnimComplete() {
        // Auto-add waits for the entry animation to finish and runs only if the autoAddLast
        // argument allowed it.
        if (mAutoAddLast) {
            addLastSavedTextElement();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull RecentResourceLoadedEvent event) {
        // Recent lists for other function types are ignored.
        if (!WORD.equals(event.getFunctionType())) {
            return;
        }
        mVpResource.replaceRecentResource(event.getList());
    }

    @Override
    public void onFinish(boolean isCanceled) {
        BaseElement currentElement = getCurrentEditor().getSelectedElement();
        // Only a confirmed exit with changes can report an added element.
        if (!isCanceled && needSaveHistory()) {//如果不是取消的
            // A nested element is replaced by its outermost group, so the whole group is the
            // element reported.
            if (currentElement != null && currentElement.getTopGroupElement() != null) {
                // 如果文字元素有Parent，则获取最外层的元素
                currentElement = currentElement.getTopGroupElement();
            }
            if (currentElement instanceof TextElementModel || currentElement instanceof TextStickGroupElementModel) {
                // Reported only when isAddTextElement holds; for example, entering with nothing
                // selected leaves the snapshot null, so any text element found here counts as
                // added.
                if (isAddTextElement(currentElement) && mActivityCallback != null) {
                    mActivityCallback.onElementAdd(currentElement);
                }
            }
        }
        // The risk check runs after the base finish on every exit that is not cancelled, even
        // without history changes, and it may receive the top group or null.
        super.onFinish(isCanceled);
        if (!isCanceled) {
            TextElementUtils.checkMaterialsRisk(mActivity, currentElement);
        }
    }

    /**
     * 资源准备完成
     */
    @Override
    public void onPrepareResourceComplete(@NonNull final ImageMarkResourceBean resource, @NonNull BaseElement templateElement) {
        // Loading state and the APM result are recorded before the staleness check, so even stale
        // results are logged.
        MarkLoadingChecker.getInstance().markLoading(resource);
        // 上报资源下载结果
        EditResourceLoadApm.INSTANCE.loadResourceEnd(resource, PageSourceUtils.getPageSource(getActivity()), true);
        // 这个资源已经不是当前使用的资源了
        if (!mResourceAdapter.isLoadingResource(resource)) {
            return;
        }
        dismissLoadingDialog();
        // This callback may run on any thread, so the view changes are posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mVpResource.selectResourceItem(resource);
                collapsePanelLayout();
                setLastUsedResource(resource);
            }
        });

    }

    @Override
    public void onPrepareResourceFail(@NonNull ImageMarkResourceBean resource) {
        MarkLoadingChecker.getInstance().markLoading(resource);
        EditResourceLoadApm.INSTANCE.loadResourceEnd(resource, PageSourceUtils.getPageSource(getActivity()), false);
        if (!mResourceAdapter.isLoadingResource(resource)) {
            return;
        }
        dismissLoadingDialog();
        // The failure toast appears only for the resource still being loaded.
        ToastUtils.show(getResources().getString(R.string.mark_text_sticker_load_fail));
    }

    @Override
    protected void setupData() {
        // The copied list is shared by the category view and the pager adapter, so both see the
        // same categories.
        List<ImageMarkCategoryBean> list = new ArrayList<>(ImageMarkDataManager.getInstance().getTextCategoryData(mFilterPosition));
        mRvCategory.setData(list);
        // mAdapterCallback is assigned inline so addLastSavedTextElement can pass the same
        // listener later.
        mResourceAdapter = new ImageMarkPagerAdapter(this, getChildFragmentManager(), mVpResource, list, mAdapterCallback = new ImageMarkResourceActions.ResourceActionListener() {
            @Override
            public String getFunctionType() {
                return "text";
            }

            @UiThread
            @Override
            public void onItemClick(@NonNull ImageMarkResourceBean resource) {
                super.onItemClick(resource);
                EditResourceLoadApm.INSTANCE.onLoadStart(resource);
            }

            @UiThread
            @Override
            public void onLoading() {
            }

            @UiThread
            @Override
            public void onLoadCancel() {
            }

            @AnyThread
            @Override
            public void onElementLoaded(@NonNull ImageMarkResourceBean resource, @Nullable BaseElement templateElement) {
                // Loads that finish after the fragment is detached or finishing are discarded.
                if (isDetached() || isFinishing()) {
                    return;
                }
                // A group template with an empty category is given the "text" category and then
                // rebuilt through a Gson JSON round trip as a BaseElement, so applyResource
                // receives the deserialized instance.
                if (templateElement instanceof GroupElementModel && StringUtils.isEmpty(templateElement.getCategory())) {
                    templateElement.setCategory("text");
                    // 序列化后重新生成元素
                    BaseElement clone = HlgGson.get().fromJson(HlgGson.get().toJson(templateElement), BaseElement.class);
                    templateElement = clone;
                }
                getPresenter().applyResource(mActivity, resource, templateElement);
            }
        });
        // The pager gets its adapter before the base setupData runs.
        mVpResource.setPagerAdapter(mResourceAdapter, mActivityCallback, mFormProperty);
        super.setupData();
    }

    @Override
    protected void setupViews(@NonNull View view) {
        super.setupViews(view);
        // Arguments are read here, before mPanelHeight is used below.
        getArgumentsData();
        mVpResource = view.findViewById(R.id.vp_photo_edit_resource_item);
        if (mPanelHeight > 0 && getMaterialNestedLayout() != null) {

            // Collapse height is the panel height plus the shadow dimension; for example, a 600 px
            // panel with a 12 px shadow gives 612.
            float defaultExpandedHeight = mPanelHeight + IxsatixApplication.getContext().getResources().getDimension(R.dimen.photo_edit_image_mark_resource_menu_shadow_height);
            getMaterialNestedLayout().setMCollapseHeight(defaultExpandedHeight);
        }
        if (mVpResource != null) {
            mVpResource.setFragment(this);
        }

        mRvCategory = view.findViewById(R.id.rv_mark_resource_category);

        ImageView mIvConfirm = view.findViewById(R.id.iv_mark_resource_confirm);
        if (mIvConfirm != null) {
            mIvConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closes the menu first, then opens the property panel for the selected text
                    // element.
                    finish();
                    handleShowPropertyMenu();
                }
            });
        }

        if (mRvCategory != null) {
            mRvCategory.setViewPager(mVpResource);
            mRvCategory.setOnStoreClickListener(new ImageMarkCategoryView.OnStoreClickListener() {
                @Override
                public void onClick() {
                    // The result comes back through onActivityResult, which does not check the
                    // request code and acts on any non-null data.
                    openMarkMaterialStore(getActivity(), WORD, 9167);
                }
            });
        }
    }

    private void getArgumentsData() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        mPanelHeight = bundle.getInt(BUNDLE_KEY_PANEL_HEIGHT);
        mEnterCancelEditState = bundle.getBoolean(BUNDLE_KEY_ENTER_CANCEL_EDIT_STATE);
        mFilterPosition = bundle.getInt(BUNDLE_KEY_FILTER_POSITION);
        // Defaults to true when the key is missing, while the other values default to 0 or false.
        mAutoAddLast = bundle.getBoolean(BUNDLE_KEY_AUTO_ADD_LAST, true);
    }


    private void handleShowPropertyMenu() {
        if (mActivityCallback == null) {
            return;
        }
        BaseElement element = getCurrentEditor().getSelectedElement();
        // Only text and text-stick group elements open the property menu.
        if ((element instanceof TextElementModel || element instanceof TextStickGroupElementModel) && getEditorManager() != null) {
            getEditorManager().showPropertyMenu(element, false);
        }
    }

    /**
     * 添加上一个保存的文字模板
     */
    private void addLastSavedTextElement() {
        // Auto-add happens only when the menu was entered in cancel-edit state.
        if (!mEnterCancelEditState) {
            return;
        }
        int categoryCount = mResourceAdapter.getCount();
        if (mResourceAdapter == null || categoryCount == 0 || mActivity == null || mAdapterCallback == null) {
            return;
        }
        // Picks the first item of the first category, then the first stored item for that
        // category's function type, then the first item of the second category. For example, an
        // empty first category with no stored items and two categories uses the second category's
        // first item.
        ImageMarkCategoryBean category = mResourceAdapter.getCategory(0);
        List<ImageMarkResourceBean> list = category.getList();
        List<ImageMarkResourceBean> textList = ImageMarkDataManager.getInstance().getStorageDataList(category.getFunctionType());
        ImageMarkResourceBean resourceBean = null;
        if (list.size() > 0) {
            resourceBean = list.get(0);
        } else if (textList.size() > 0) {
            resourceBean = textList.get(0);
        } else if (categoryCount > 1) {
            ImageMarkCategoryBean category1 = mResourceAdapter.getCategory(1);
            List<ImageMarkResourceBean> list1 = category1.getList();
            if (list1.size() > 0) {
                resourceBean = list1.get(0);
            }
        }
        if (resourceBean != null) {
            // Marked as loading so the result is not discarded as stale.
            mResourceAdapter.setLoadingResource(resourceBean);
            // The listener passed here is the one built in setupData, so the loaded detail reaches
            // its onElementLoaded.
            ImageMarkDataManager.getInstance().loadResourceDetail(getActivity(), resourceBean, mAdapterCallback);
        }
    }

    private boolean isAddTextElement(@NonNull BaseElement finishElementModel) {
        // The element counts as new when there was no entry snapshot or its identity differs from
        // the snapshot's.
        return mEnterElementModel == null || mEnterElementModel.getIdentify() != finishElementModel.getIdentify();
    }
}
