/*
 * Lets the user pick a background image for the painter editor's canvas, either from the resource
 * categories or from the device gallery. setupData builds the category pager, with an album
 * category inserted at index 1. Chosen resources go to the presenter, which answers through
 * onPrepareResourceComplete or onPrepareResourceFail. The adapter's loading resource is shared
 * state: each request marks it first, and a late result is dropped unless it still matches.
 * onEnter clones the current background so needSaveHistory can compare against it. Confirm
 * compresses the chosen image, then closes the menu and hands selection back to the editor.
 */
package com.ixsatix.module.ttxs.imageedit.background.image;

import org.greenrobot.eventbus.EventBus;
import android.app.Activity;
import android.content.Intent;
import android.os.BaseBundle;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.AnyThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.lifecycle.ViewModelProvider;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.sdk.core.ObjectUtils;
import com.ixsatix.module.ttxs.imageedit.background.BackgroundFillHelper;
import com.ixsatix.module.ttxs.imageedit.background.BackgroundImageVMDelegate;
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkCategoryBean;
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean;
import com.ixsatix.module.ttxs.imageedit.common.base.MenuBaseFragment;
import com.ixsatix.module.ttxs.imageedit.common.data.ImageMarkDamDataManager;
import com.ixsatix.module.ttxs.imageedit.common.data.ImageMarkDataManager;
import com.ixsatix.module.ttxs.imageedit.common.function.ImageMarkCategoryView;
import com.ixsatix.module.ttxs.imageedit.common.function.ImageMarkPagerAdapter;
import com.ixsatix.module.ttxs.imageedit.common.function.ImageMarkResourceActions;
import com.ixsatix.module.ttxs.imageedit.common.function.ImageMarkResourceAdapter;
import com.ixsatix.module.ttxs.imageedit.common.function.ImageMarkResourceViewPager;
import com.ixsatix.module.ttxs.imageedit.common.function.PhotoGalleryBottomView;
import com.ixsatix.module.ttxs.imageedit.compress.CompressCallback;
import com.ixsatix.module.ttxs.imageedit.compress.CompressFileResolver;
import com.ixsatix.module.ttxs.imageedit.module.picker.ImagePickerManager;
import com.ixsatix.module.ttxs.imageedit.util.ImageMarkResourceUtil;
import com.ixsatix.module.ttxs.photoedit.R;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.editor.core.editor.GDEditorManager;
import com.ixsatix.painter.editor.core.editor.PainterEditor;
import com.ixsatix.painter.editor.element.background.BackgroundElementModel;
import com.ixsatix.painter.editor.element.background.BackgroundHelper;
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel;

import event.RecentResourceLoadedEvent;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

import fileutil.ImageFileUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import picker.ImagePickCallback;

import markloading.MarkLoadingChecker;

import app.common.toast.ToastUtils;

import com.ixsatix.module.ttxs.imageedit.common.data.RiskCheckEvent;

import permission.PermissionCallback;
import permission.PermissionHelper;

import menuevent.MenuStateEvent;

import background.BackgroundElementFactory;

public class BackgroundImageMenuFragment extends MenuBaseFragment<BackgroundImageMenuContract$View, BackgroundImageMenuContract$Presenter> implements BackgroundImageMenuContract$View, BackgroundImageVMDelegate.EditorHost {

    /**
     * Key under which newInstance stores the source type; getArgumentData reads it back with a
     * default of 0.
     */
    private static final String BUNDLE_KEY_OPEN_MENU_SOURCE_TYPE = "BUNDLE_KEY_OPEN_MENU_SOURCE_TYPE";

    /**
     * Builds the fragment with its source type stored in the arguments Bundle, so the value
     * survives fragment recreation, unlike a constructor field.
     */
    public static BackgroundImageMenuFragment newInstance(int openMenuSourceType) {
        BackgroundImageMenuFragment backgroundImageMenuFragment = new BackgroundImageMenuFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(BUNDLE_KEY_OPEN_MENU_SOURCE_TYPE, openMenuSourceType);
        backgroundImageMenuFragment.setArguments(bundle);
        return backgroundImageMenuFragment;
    }

    @Nullable
    private ImageMarkCategoryView mRvCategory;         // 分类view
    @Nullable
    private ImageMarkResourceViewPager mVpResource;
    @Nullable
    private ImageMarkPagerAdapter mAdapter;
    @Nullable
    private ImageMarkResourceViewModel mImageMarkResourceViewModel;
    @Nullable
    private PhotoGalleryBottomView mPhotoGalleryBottomView;
    @Nullable
    private BackgroundElementModel mEnterElementModel;  // 进入页面时的数据

    @Nullable
    private BackgroundImageVMDelegate backgroundImageVMDelegate;

    /**
     * 打开图片标记菜单时所处的menu tab
     */
    private int mOpenMenuTabSourceType;

    @Override
    protected void setupViews(@NonNull View contentView) {
        super.setupViews(contentView);

        // Must run first so the source type is set before any exit path reads it.
        getArgumentData();

        mImageMarkResourceViewModel = new ViewModelProvider(this).get(ImageMarkResourceViewModel.class);
        // Hands the editor manager to the view model before any observer in bindViewModel receives
        // data.
        mImageMarkResourceViewModel.setMarkResource(mImageMarkEditorManager);

        mRvCategory = contentView.findViewById(R.id.rv_mark_resource_category);
        mVpResource = contentView.findViewById(R.id.vp_photo_edit_resource_item);
        // The fragment is passed twice, as owner and as EditorHost, which supplies
        // getCurrentActivity.
        backgroundImageVMDelegate = new BackgroundImageVMDelegate(this, this);

        if (mRvCategory != null) {
            mRvCategory.hideHeader();
            // Links the category strip to the pager so choosing a category turns the matching
            // page.
            mRvCategory.setViewPager(mVpResource);
        }

        ImageView mIvResourceConfirm = contentView.findViewById(R.id.iv_mark_resource_confirm);
        if (mIvResourceConfirm != null) {
            mIvResourceConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    processConfirm();
                }
            });
        }
    }

    @Override
    protected void setupData() {
        super.setupData();
        // Copied into a new list so inserting the album category does not change the manager's
        // data. add(1, ...) needs the source list to hold at least one category, or it throws
        // IndexOutOfBoundsException.
        List<ImageMarkCategoryBean> categoryList = new ArrayList<>(ImageMarkDataManager.getInstance().getBackgroundCategoryData());

        ImageMarkCategoryBean backgroundAlbumCategoryBean = new ImageMarkCategoryBean(5);
        backgroundAlbumCategoryBean.setFunctionType("board");
        backgroundAlbumCategoryBean.setCatName(getString(R.string.mark_create_canvas_album));

        categoryList.add(1, backgroundAlbumCategoryBean);

        if (mRvCategory != null) {
            mRvCategory.setData(categoryList);
        }

        if (mVpResource != null) {
            mAdapter = new ImageMarkPagerAdapter(this, getChildFragmentManager(), mVpResource, categoryList,
                    new ImageMarkResourceActions.ResourceActionListener() {
                        @AnyThread
                        @Override
                        public void onElementLoaded(@NonNull ImageMarkResourceBean resourceBean, @Nullable BaseElement markBean) {
                            // May run on any thread. Background elements go to the presenter.
                            // Anything else only clears the loading checker, so the spinner for
                            // that resource does not hang.
                            if (markBean instanceof BackgroundElementModel) {
                                getPresenter().applyResource(resourceBean, (BackgroundElementModel) markBean);
                            } else {
                                MarkLoadingChecker.getInstance().finishLoading(resourceBean);
                            }
                        }

                        @Override
                        public void onItemClick(@NonNull ImageMarkResourceBean resourceBean) {
                            if (resourceBean.getDisplayType() == 1 && mActivity != null) {
                                // 点击的是添加图片
                                if (PermissionHelper.checkPermissions(mActivity, "图片标记编辑器", new PermissionCallback() {
                                    @Override
                                    public void onSuccess(boolean success) {
                                        if (success) {
                                            openPicker();
                                        }
                                    }

                                    @Override
                                    public void onFail(int code, @Nullable String message) {

                                    }
                                })) {
                                    openPicker();
                                }
                            }
                        }

                        @Override
                        public String getFunctionType() {
                            return "background";
                        }

                        @UiThread
                        @Override
                        public void onLoading() {
                            // do nothing
                        }

                        @UiThread
                        public void onLoadEnd() {
                        }

                        private void openPicker() {
                            ImagePickerManager.pickPhotos(mActivity, new ImagePickCallback() {
                                @Override
                                public void onItemSelect(Activity activity, List<String> imgFiles, boolean currentItem, String bundle) {
                                    // Only the first chosen path is used. An empty or null
                                    // selection returns before the loading dialog is shown.
                                    if (imgFiles == null || imgFiles.isEmpty()) {
                                        return;
                                    }
                                    showLoadingDialog();
                                    CompressFileResolver.compress(imgFiles.get(0), 25000000, new CompressCallback() {
                                        @Override
                                        public void onFail(@Nullable String msg) {
                                            dismissLoadingDialog();
                                            ToastUtils.show(mActivity, R.string.compress_fail);
                                        }

                                        @Override
                                        public void onSuccess(@NonNull String compressPath) {
                                            // The canvas size read here is passed to
                                            // autoAddElementToLibrary along with the new element
                                            // built from the compressed file.
                                            float cropAreaWidth = getCurrentEditor().getCanvasWidth();
                                            float cropAreaHeight = getCurrentEditor().getCanvasHeight();
                                            BackgroundElementModel model = BackgroundElementFactory.createElement(compressPath);
                                            ImageMarkDamDataManager.autoAddElementToLibrary(model, cropAreaWidth, cropAreaHeight, new Function4<ImageMarkResourceBean, Boolean, Integer, String, Unit>() {
                                                @Override
                                                public Unit invoke(ImageMarkResourceBean imageMarkResourceBean,
                                                                   Boolean success, Integer code, String error) {
                                                    // On success a resource is rebuilt from the
                                                    // library's preview and dam id, and the model gets
                                                    // the same dam id. The resource is marked as loading
                                                    // before applyResource, so onPrepareResourceComplete
                                                    // will accept it. On failure the dialog closes, and
                                                    // a toast is shown unless the code is 36002105.
                                                    if (imageMarkResourceBean != null && success) {
                                                        ImageMarkResourceBean resourceBean = BackgroundElementFactory.createResource(
                                                                imageMarkResourceBean.getPreview(), imageMarkResourceBean.getDamId());
                                                        model.setDamId(imageMarkResourceBean.getDamId());
                                                        if (mAdapter != null) {
                                                            mAdapter.setLoadingResource(resourceBean);
                                                        }
                                                        getPresenter().applyResource(resourceBean, model);
                                                    } else {
                                                        dismissLoadingDialog();
                                                        if (code != 36002105) {
                                                            ToastUtils.show(error);
                                                        }
                                                    }
                                                    // Function4 is typed to return Unit, and this Java
                                                    // callback returns null for it.
                                                    return null;
                                                }
                                            });
                                        }

                                        @Override
                                        public void onCancel() {
                                            dismissLoadingDialog();
                                        }
                                    });
                                }

                                @Override
                                public void onItemUnSelect(Activity activity, List<String> imgFiles, boolean currentItem, String bundle) {
                                    // 暂无处理
                                }
                            });
                        }

                    }
            );

            // The adapter must be attached before the posted selection and setCurrentItem can act
            // on it.
            mVpResource.setPagerAdapter(mAdapter, mActivityCallback);
            // Posted to the view's queue, so the current background's resource is found and
            // highlighted once the pager has handled its adapter.
            mVpResource.post(new Runnable() {
                @Override
                public void run() {
                    ImageMarkResourceBean resourceBean = ImageMarkResourceUtil.findSelectedResource(categoryList, getCurrentBackgroundElement());
                    if (mVpResource != null) {
                        mVpResource.selectResourceItem(resourceBean);
                    }
                }
            });
            mVpResource.setFragment(this);
            // Opens page 1, the same index where the album category was inserted above.
            mVpResource.setCurrentItem(1);
        }
    }

    @Override
    protected void bindViewModel() {
        super.bindViewModel();
        if (mImageMarkResourceViewModel != null) {
            // Carries the same routing as onElementLoaded for results delivered through the view
            // model. The presenter is null-checked here, unlike in the listener.
            mImageMarkResourceViewModel.getListLiveData().observe(this, resourceBeanListResource -> {
                if (resourceBeanListResource != null) {
                    if (resourceBeanListResource.getElement() != null && resourceBeanListResource.getElement() instanceof BackgroundElementModel) {
                        if (getPresenter() != null) {
                            getPresenter().applyResource(resourceBeanListResource.getResource(), (BackgroundElementModel) resourceBeanListResource.getElement());
                        }
                    } else {
                        MarkLoadingChecker.getInstance().finishLoading(resourceBeanListResource.getResource());
                    }
                }
            });
            // Marks the resource as the one being loaded, which onPrepareResourceComplete and
            // onPrepareResourceFail later check before applying anything.
            mImageMarkResourceViewModel.getResourceLiveData().observe(this, resourceBean -> {
                if (resourceBean != null) {
                    if (mAdapter != null) {
                        mAdapter.setLoadingResource(resourceBean);
                    }
                }
            });

            // The gallery bottom bar and the similar layout swap places. When visible is true the
            // bar is shown and the similar layout hidden; otherwise the reverse.
            mImageMarkResourceViewModel.getVisibleLiveData().observe(this, visible -> {
                if (visible) {
                    hideSimilarLayout();
                    showPhotoBottomView();
                } else {
                    similarLayoutController();
                    hidePhotoBottomView();
                }
            });

            // A new album title also collapses the bar's dropdown.
            mImageMarkResourceViewModel.getTitleLiveData().observe(this, title -> {
                if (mPhotoGalleryBottomView != null) {
                    mPhotoGalleryBottomView.setPhotoGalleryName(title);
                    mPhotoGalleryBottomView.setExpanded(false);
                }
            });
        }
    }

    @Override
    @Nullable
    public Activity getCurrentActivity() {
        // requireActivity throws IllegalStateException when the fragment is detached, so this
        // never actually returns null.
        return requireActivity();
    }

    /**
     * 获取当前的背景元素
     *
     * @return 当前背景元素，可能为空
     */
    @Nullable
    public BackgroundElementModel getCurrentBackgroundElement() {
        return getCurrentEditor().getBackgroundElement();
    }

    @Override
    protected void onEnter() {
        super.onEnter();
        // The clone gives a snapshot that later edits to the live element cannot change. Without
        // it, needSaveHistory would compare the element against itself.
        BackgroundElementModel currentElementModel = getCurrentBackgroundElement();
        mEnterElementModel = currentElementModel;
        if (currentElementModel != null) {
            mEnterElementModel = (BackgroundElementModel) currentElementModel.clone();
        }
    }

    @Override
    public int calculateBottomBarHeight() {
        // Category bar height plus the resource list's default scroll width, cast to int, which
        // drops any fraction.
        int height = (int) (IxsatixApplication.getInstance().getResources().getDimension(R.dimen.photo_edit_image_mark_resource_category_bar_height) + ImageMarkResourceAdapter.getDefaultScrollWidth());
        return height;
    }

    @Override
    public boolean onBackPressed() {
        // The base result is kept and returned unchanged; the hand-off to the editor menus runs
        // after it either way.
        boolean callSuper = super.onBackPressed();
        handleShowOtherMenuFragment();
        return callSuper;
    }

    @Override
    public void onClickPainter(int gestureType, float actionX, float actionY, float rawX, float rawY) {
        super.onClickPainter(gestureType, actionX, actionY, rawX, rawY);
        handleShowOtherMenuFragment();
    }

    /**
     * 图片画布元素发生变化
     *
     * @param selectedEvent 图片画布元素选中事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull RecentResourceLoadedEvent selectedEvent) {
        // Only recent lists for the "board" function type are accepted. Others are ignored even
        // though this menu's listener reports "background".
        if (!"board".equals(selectedEvent.getFunctionType())) {
            return;
        }
        if (mVpResource != null) {
            mVpResource.replaceRecentResource(selectedEvent.getList());
        }
    }

    /**
     * Each missing link (editor manager, background model, image element, a URL that is non-empty
     * and an image file) ends at finishConfirm without compressing.
     */
    private void processConfirm() {
        GDEditorManager manager = getEditorManager();
        if (manager == null) {
            finishConfirm();
            return;
        }

        final BackgroundElementModel model = manager.getBackgroundModel();
        if (model == null) {
            finishConfirm();
            return;
        }

        ImageBoxElementModel imageBoxElement = model.getImageElement();
        if (imageBoxElement == null) {
            finishConfirm();
            return;
        }

        final String url = imageBoxElement.getUrl();
        if (TextUtils.isEmpty(url) || !ImageFileUtils.isImageFile(url)) {
            finishConfirm();
            return;
        }

        // Every callback that can end this flow calls finishConfirm, so the menu closes whether
        // compression succeeds, fails or is cancelled.
        CompressFileResolver.compress(url, 25000000, new CompressCallback() {

            @Override
            public void onCancel() {
                dismissLoadingDialog();
                finishConfirm();
            }

            @Override
            public void onFail(@Nullable String msg) {
                dismissLoadingDialog();
                finishConfirm();
            }

            @Override
            public void onStart() {
                showLoadingDialog();
            }

            @Override
            public void onSuccess(@NonNull String filePath) {
                // If the compressor returns the same path, nothing changes. Otherwise the image
                // box switches to the compressed local file, the background style is copied to the
                // editor again, and a risk-check event keyed by the activity's hash is posted.
                if (!url.equals(filePath)) {
                    imageBoxElement.setLocalImagePath(filePath, true);
                    BackgroundHelper.copyBackgroundStyle(getCurrentEditor(), model);
                    EventBus.getDefault().post(new RiskCheckEvent(ObjectUtils.hashCodeOf(mActivity)));
                }

                dismissLoadingDialog();
                finishConfirm();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-null result Intent starts a load. A missing "mark_id" gives 0. The resource is
        // marked as loading first, and the presenter's answer arrives via
        // onPrepareResourceComplete or onPrepareResourceFail.
        if (data != null) {
            long markId = data.getLongExtra("mark_id", 0L);
            ImageMarkResourceBean resourceBean = new ImageMarkResourceBean();
            resourceBean.setMarkId(markId);
            resourceBean.setFunctionType("board");

            if (mAdapter != null) {
                mAdapter.setLoadingResource(resourceBean);
            }

            getPresenter().prepareResource(mActivity, resourceBean);
        }
    }

    private void finishConfirm() {
        // The menu is finished before selection is handed back to the editor.
        finish();
        handleShowOtherMenuFragment();
    }

    /**
     * Only acts when an editor manager exists, the source type is not 4, and the selected element
     * is a background that holds an image element. Each earlier check returns silently.
     */
    private void handleShowOtherMenuFragment() {
        if (getEditorManager() == null) {
            return;
        }

        if (mOpenMenuTabSourceType == 4) {
            return;
        }

        BaseElement baseElementModel = getCurrentEditor().getSelectedElement();
        if (!(baseElementModel instanceof BackgroundElementModel)) {
            return;
        }

        if (((BackgroundElementModel) baseElementModel).getImageElement() == null) {
            return;
        }

        if (mOpenMenuTabSourceType == 1) {
            // 点击的是背景tab，显示出背景功能选择菜单
            getEditorManager().openBackground(false, -1);
        } else {
            // 其他情况直接选中整个背景
            getEditorManager().selectBackgroundElement();
        }
    }

    private void getArgumentData() {
        BaseBundle bundle = getArguments();
        if (bundle == null) {
            return;
        }

        // The default of 0 matches the field's initial value, so a missing key and a missing
        // Bundle behave the same.
        mOpenMenuTabSourceType = bundle.getInt(BUNDLE_KEY_OPEN_MENU_SOURCE_TYPE, 0);
    }

    @Override
    public void onPrepareResourceComplete(@NonNull ImageMarkResourceBean resourceBean,
                                          @NonNull BackgroundElementModel model) {
        // The presenter may call back off the main thread (onElementLoaded is @AnyThread), so all
        // view and editor work is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The loading checker is cleared before the staleness check, so it is cleared even
                // for a result that is then dropped.
                MarkLoadingChecker.getInstance().finishLoading(resourceBean);
                // If the user picked a different resource while this one loaded, the adapter no
                // longer reports it as loading and the result is discarded.
                if (mAdapter != null && !mAdapter.isLoadingResource(resourceBean)) {
                    return;
                }

                dismissLoadingDialog();

                // Fill type is set to 1 before the style copy, which writes the prepared model
                // into the current editor.
                BackgroundFillHelper.INSTANCE.setFillType(getCurrentEditor(), 1);
                BackgroundHelper.copyBackgroundStyle(getCurrentEditor(), model);
                EventBus.getDefault().post(new RiskCheckEvent(ObjectUtils.hashCodeOf(mActivity)));

                if (mVpResource != null) {
                    mVpResource.selectResourceItem(resourceBean);
                }

                collapsePanelLayout();

                // Photos from the device are not recorded as the last used resource.
                if (!resourceBean.isMobilePhoto()) {
                    setLastUsedResource(resourceBean);
                }

                // Auto-matting starts only when the new image element exists and allows it.
                if (backgroundImageVMDelegate != null && model.getImageElement() != null) {
                    if (model.getImageElement().isAllowAutoMatting()) {
                        backgroundImageVMDelegate.startMattingWithOrigin();
                    }
                }
            }
        });
    }

    @Override
    public void onPrepareResourceFail(ImageMarkResourceBean resourceBean) {
        MarkLoadingChecker.getInstance().finishLoading(resourceBean);
        // The same staleness rule as the success path: an outdated failure only clears the checker
        // and shows no toast.
        if (mAdapter != null && !mAdapter.isLoadingResource(resourceBean)) {
            return;
        }
        dismissLoadingDialog();
        ToastUtils.show(getResources().getString(R.string.mark_background_load_fail));
    }

    @Override
    public void onFinish(boolean force) {
        super.onFinish(force);
        // After the base finish, a MenuStateEvent with true is posted on the default EventBus.
        EventBus.getDefault().post(new MenuStateEvent(true));
    }

    public void showPhotoBottomView() {
        // Returns at once when the container is absent or is not a FrameLayout, because
        // FrameLayout.LayoutParams are used below.
        ViewGroup photoBottomBarContainer = (ViewGroup) findViewById(R.id.fl_photo_edit_delete_bar_container);
        if (!(photoBottomBarContainer instanceof FrameLayout)) {
            return;
        }
        // The bar is created and added to the container only on the first call; later calls reuse
        // it.
        if (mPhotoGalleryBottomView == null && getContext() != null) {
            // 第一次创建
            mPhotoGalleryBottomView = new PhotoGalleryBottomView(getContext());
            FrameLayout.LayoutParams deleteLayoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    (int) getAppDimension(R.dimen.photo_edit_delete_mode_bar_height));
            deleteLayoutParams.gravity = Gravity.CENTER;
            photoBottomBarContainer.addView(mPhotoGalleryBottomView, deleteLayoutParams);

            mPhotoGalleryBottomView.setPhotoGalleryListener(new PhotoGalleryBottomView.PhotoGalleryListener() {
                @Override
                public void onClose() {
                    if (mImageMarkResourceViewModel != null) {
                        // Closing the album dropdown sets the enabled flag to true, and opening it
                        // sets it to false.
                        mImageMarkResourceViewModel.getEnabledLiveData().setValue(true);
                    }
                }

                @Override
                public void onOpen() {
                    if (mImageMarkResourceViewModel != null) {
                        mImageMarkResourceViewModel.getEnabledLiveData().setValue(false);
                    }
                }
            });
        }

        String name = null;
        if (mImageMarkResourceViewModel != null) {
            name = mImageMarkResourceViewModel.getTitleLiveData().getValue();
        }
        // The bar's name is only overwritten when the view model holds a non-empty title;
        // otherwise the previous name stays.
        if (name != null && !TextUtils.isEmpty(name)) {
            mPhotoGalleryBottomView.setPhotoGalleryName(name);
        }
        mPhotoGalleryBottomView.setVisibility(View.VISIBLE);
    }

    public final void hidePhotoBottomView() {
        if (mPhotoGalleryBottomView != null) {
            mPhotoGalleryBottomView.setVisibility(View.GONE);
        }
    }

    @Override
    protected boolean isEnterCancelEditState() {
        return false;
    }

    @Override
    public boolean needCloseWhenPageChanged() {
        return true;
    }

    @Override
    protected BackgroundImageMenuContract$Presenter createPresenter() {
        return new BackgroundImageMenuPresenter();
    }

    /**
     * 判断是否需要保存历史
     * 图片标记底板图片不同的情况下才需要保存历史
     */
    @Override
    protected boolean needSaveHistory() {
        // With no snapshot from entry, history is needed only if a background exists now.
        // Otherwise the content comparison decides.
        BackgroundElementModel currentModel = getCurrentBackgroundElement();
        BackgroundElementModel enterModel = mEnterElementModel;
        if (enterModel == null) {
            return currentModel != null;
        }

        return enterModel.areContentDifferent(currentModel);
    }

    @Override
    protected void saveAllEditorHistory() {
        // This override only deselects the current element; it writes no history itself.
        if (getEditorManager() != null) {
            getEditorManager().deselectCurrent();
        }
    }

    @Nullable
    @Override
    public String preProcessBackgroundElement(@NonNull ImageMarkResourceBean resourceBean,
                                              @NonNull BackgroundElementModel model) {
        // The model takes its category type from the resource and its width and height from the
        // canvas. Natural size is copied from the existing background when there is one.
        model.setMarkCategoryType(resourceBean.getCategoryType());

        PainterEditor painterEditor = getCurrentEditor();
        model.setWidth(painterEditor.getCanvasWidth());
        model.setHeight(painterEditor.getCanvasHeight());
        if (painterEditor.getBackgroundElement() != null) {
            model.setNaturalWidth(painterEditor.getBackgroundElement().getNaturalWidth());
            model.setNaturalHeight(painterEditor.getBackgroundElement().getNaturalHeight());
        }

        final ImageBoxElementModel imageBoxElementModel = model.getImageElement();
        // Returns null when the model has no image element; no URL is chosen.
        if (imageBoxElementModel == null) {
            return null;
        }

        // The canvas is matched to the nearer of square (1) and 9:16 (0.5625). For 1080x1920, the
        // ratio is 0.5625: the square difference is 0.4375 and the mobile difference is 0, so the
        // else branch applies the portrait URL. For 1000x1000, the square difference is 0, so the
        // existing URL is kept. If height is 0, the ratio is infinite or NaN, the comparison is
        // false, and the else branch runs.
        float ratio = model.getWidth() / model.getHeight();

        float square_ratio = 1;
        float mobile_ratio = 9f / 16;

        float square_diff = Math.abs(ratio - square_ratio);
        float mobile_diff = Math.abs(ratio - mobile_ratio);

        if (square_diff < mobile_diff) {
            // 使用控件原有的url，否则的话使用资源内定义的url
            if (TextUtils.isEmpty(imageBoxElementModel.getUrl())) {
                imageBoxElementModel.setUrl(model.getPortraitUrl());
            }
        } else {
            // On the portrait branch, a non-empty portrait URL replaces any existing URL; an empty
            // one leaves the existing URL in place.
            if (!TextUtils.isEmpty(model.getPortraitUrl())) {
                imageBoxElementModel.setUrl(model.getPortraitUrl());
            }
        }
        // The returned URL is the one left on the image element after the ratio choice, and may
        // still be empty.
        return imageBoxElementModel.getUrl();
    }
}
