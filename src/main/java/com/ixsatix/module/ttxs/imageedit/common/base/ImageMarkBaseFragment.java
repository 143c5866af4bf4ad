/*
 * Base for the panels that edit a painter document: a panel slides in over the page, edits
 * elements through the current PainterEditor, and slides out when it finishes. setupViews finds
 * the panel view, and setupData calls onEnter. onEnter records the element count and history ids
 * and may pause history saving. A return from hidden calls onEnter again. finish, reached from
 * back, a painter tap or onDestroy, runs onFinish once on the main thread and then the exit
 * animation. onFinish decides how the session becomes undo history and stores the last used
 * resource as recent. Subclasses steer this through the boolean hooks at the end, and every step
 * reports to the ActivityCallback.
 */
package com.ixsatix.module.ttxs.imageedit.common.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import org.greenrobot.eventbus.EventBus;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.framework.lifecycle.proxy.InstanceProxy;
import com.ixsatix.foundations.framework.ui.UIHelper;
import com.ixsatix.module.photo.foundation.basic.mvp.PhotoEditBasePresenter;
import com.ixsatix.module.photo.foundation.basic.ui.PhotoEditBaseFragment;
import com.ixsatix.module.ttxs.imageedit.common.base.vm.PhotoEditorBasicViewModel;
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkCategoryBean;
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean;
import com.ixsatix.module.ttxs.imageedit.common.data.ImageMarkDataManager;
import com.ixsatix.module.ttxs.imageedit.common.data.ImageMarkRecentDataManager;
import com.ixsatix.module.ttxs.imageedit.common.function.ImageMarkDeleteModeBar;
import com.ixsatix.module.ttxs.imageedit.common.function.ImageMarkDeleteModeGuideManager;
import com.ixsatix.module.ttxs.imageedit.common.function.ImageMarkResourceViewPager;
import com.ixsatix.module.ttxs.imageedit.common.statistic.ImageMarkSimilarStatistics;
import com.ixsatix.module.ttxs.imageedit.mosaic.MosaicMenuFragment;
import com.ixsatix.module.ttxs.imageedit.util.ElementGroupUtils;
import com.ixsatix.module.ttxs.photoedit.R;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.core.model.PainterInfo;
import com.ixsatix.painter.core.view.PainterLayout;
import com.ixsatix.painter.editor.core.editor.PainterEditor;
import com.ixsatix.painter.editor.element.background.BackgroundElementModel;
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel;

import com.ixsatix.module.ttxs.imageedit.editor.ActivityCallback;
import com.ixsatix.module.ttxs.imageedit.editor.EditorManager;

import java.util.List;

import elementcopy.PipetLauncher;
import mvp.MvpView;
import markloading.MarkLoadingChecker;
import com.ixsatix.module.ttxs.imageedit.common.statistic.EditorTypeHelper;

/**
 * 图片标记子功能的 Fragment 基类
 */
public abstract class ImageMarkBaseFragment<V extends MvpView, P extends PhotoEditBasePresenter<V>>
        extends PhotoEditBaseFragment<V, P> implements PhotoEditorBasicViewModel.EditorHost {

    /**
     * Taken from the context in onAttach when it implements ActivityCallback, or given through
     * setActivityCallback. It is cleared in onDetach, so each use checks it for null.
     */
    @Nullable
    public ActivityCallback mActivityCallback;
    /**
     * The last animator started on the panel. Before a new one starts it is cancelled, so enter
     * and exit never drive translationY at the same time.
     */
    @Nullable
    protected ObjectAnimator mPanelAnimator;
    /**
     * Found in setupViews from getPanelViewId. It stays null when that id is 0; then there is no
     * enter animation and exit reports onFragmentExit at once.
     */
    @Nullable
    protected View mPanelView;
    /**
     * Handed to onFinish as isCancel. onBackPressed sets it, onDestroy sets it when no finish is
     * under way, and onEnter clears it.
     */
    protected boolean isCanceled;
    /**
     * Built on first use by enterResourceDeleteMode and added to the bar container once. Later
     * calls reuse it.
     */
    @Nullable
    private ImageMarkDeleteModeBar mDeleteModeBar;
    /**
     * Cleared in onDetach. While it is null, getCurrentEditor falls back to mFakeImageEditor.
     */
    @Nullable
    public EditorManager mImageMarkEditorManager;
    /**
     * Built once over an empty PainterInfo so that getCurrentEditor returns an editor even when no
     * manager is set.
     */
    private PainterEditor mFakeImageEditor;
    /**
     * Set and cleared by the animator listeners' start and end callbacks, or directly through the
     * setters.
     */
    private boolean mIsProcessingEnterAnim;
    private boolean mIsProcessingExitAnim;
    /**
     * Makes finish run once per session. onEnter clears it, so a panel shown again can finish
     * again.
     */
    private boolean mIsFinishing;
    /**
     * Becomes true in setupViews. finish runs onFinish only after the views were set up.
     */
    private boolean mIsCreated;
    /**
     * When true, the panel is shown at once and the enter animator runs with duration 0. Its
     * listeners still fire.
     */
    private boolean mDisableEnterAnim;
    private boolean mDisableExitAnim;
    /**
     * 当前类型功能最后一次使用的素材
     */
    @Nullable
    private ImageMarkResourceBean mLastUsedResource;

    /**
     * 记录下即将使用的素材
     */
    @Nullable
    private ImageMarkResourceBean mWillUseResource;

    /**
     * The current editor's element count at onEnter. needSaveHistory compares the count at finish
     * with it: 3 at entry and 4 at finish means history is needed. Only the count is compared.
     */
    private int mEnterAddedElementCount;
    @Nullable
    private ImageMarkDeleteModeGuideManager mImageMarkDeleteModeGuideManager;
    /**
     * 编辑过程中，是否只会新添加一个操作历史记录
     */
    private boolean mAtMostOneUndoRecord;

    /**
     * 禁用全部 editor 的保存历史
     */
    private void disableEditorsSaveHistory() {
        // Used when the panel keeps at most one undo record, so steps taken inside the panel add
        // no records of their own.
        if (getEditorManager() != null) {
            getEditorManager().disableSaveHistory();
        }
    }

    /**
     * 开启全部 editor 的保存历史
     */
    private void enableEditorsSaveHistory() {
        if (getEditorManager() != null) {
            getEditorManager().enableSaveHistory();
        }
    }

    /**
     * 获取当前标记图片添加的元素个数
     *
     * @return 当前添加的元素个数，获取不到 editor 时返回 0
     */
    private int getAddedElementCount() {
        // The manager's current editor may be null, so both are checked. Either missing counts as
        // 0 elements.
        if (getEditorManager() != null && getEditorManager().getCurrentEditor() != null) {
            return getEditorManager().getCurrentEditor().getAllElements().size();
        }
        return 0;
    }

    private int getDeleteModeBarHeight() {
        // The mosaic panel gives its delete bar the home bottom bar height. Every other panel uses
        // the delete-mode bar height.
        if (this instanceof MosaicMenuFragment) {
            return getResources().getDimensionPixelSize(R.dimen.photo_edit_image_mark_home_bottom_bar_height);
        } else {
            return getResources().getDimensionPixelSize(R.dimen.photo_edit_delete_mode_bar_height);
        }
    }

    /**
     * 恢复当前页面的全部 Editor 的操作记录
     */
    private void restoreAllCurrentHistoryId() {
        // Pairs with saveAllCurrentHistoryId from onEnter. It is skipped for property menus, whose
        // steps are not undoable, and when the callback is already gone.
        if (canStepsUndo() && mActivityCallback != null && getEditorManager() != null) {
            getEditorManager().restoreAll();
        }
    }

    /**
     * 保存当前页面的全部 Editor 的操作记录
     */
    private void saveAllCurrentHistoryId() {
        // Called from onEnter to mark the history position that onFinish later restores.
        if (canStepsUndo() && getEditorManager() != null) {
            getEditorManager().saveAllHistoryId();
        }
    }


    /**
     * 显示删除素材的引导提示
     */
    private void showDeleteResourceGuide() {
        if (mActivity != null && mImageMarkDeleteModeGuideManager != null) {
            mImageMarkDeleteModeGuideManager.show();
        }
    }

    /**
     * 将正在编辑的元素移动到视图中央
     */
    protected void animateCurrentElementToCenter() {
        getCurrentEditor().moveElementToCenter(getCurrentEditElement());
    }

    public int calculateTopBarHeight() {
        // Only draw-type menus reserve a top bar. The size is read through the application
        // context, so it does not need an attached fragment.
        return isDrawTypeMenu() ? IxsatixApplication.getContext().getResources().getDimensionPixelSize(R.dimen.photo_edit_image_mark_home_top_bar_height)
                : 0;
    }

    /**
     * 是否可以撤销/重做
     */
    public boolean canStepsUndo() {
        // Property-type menus return false here. That stops them from saving or restoring history
        // ids and from adding a step in onFinish.
        return !isPropertyTypeMenu();
    }

    public void locateToResource() {
        // 留给子类实现
    }

    /**
     * 取消当前元素的编辑状态
     */
    protected void cancelCurrentEditState() {
        // Deselects in the current editor, which is the empty fallback editor when no manager is
        // set.
        if (mActivityCallback != null) {
            getCurrentEditor().deselect();
        }
    }

    /**
     * 复制正在编辑的元素
     */
    protected void copyCurrentEditElement() {
        PipetLauncher.copyElement(getCurrentEditor());
    }

    @NonNull
    protected final AnimatorListenerAdapter createEnterAnimatorListener(@NonNull View view) {
        // On end, the flag is cleared first. The subclass hook runs only while not finishing, but
        // onFragmentEnterEnd is always sent. A cancelled enter animator also ends here.
        return new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onEnterAnimationEnd();
                if (!isFinishing()) {
                    onEnterSubFragmentAnimComplete();
                }
                // 当页面 Fragment 完全进入后，通知对外的回调
                if (mActivityCallback != null) {
                    mActivityCallback.onFragmentEnterEnd(ImageMarkBaseFragment.this);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                onEnterAnimationStart();
                // startEnterAnimation hid the animated panel, so it becomes visible only once its
                // slide begins.
                view.setVisibility(View.VISIBLE);
            }
        };
    }

    public void dismissLoadingDialog() {
        // The callback is checked inside the posted runnable because onDetach may clear it before
        // the runnable runs.
        runOnUiThread(() -> {
            if (mActivityCallback != null) {
                mActivityCallback.dismissLoadingDialog();
            }
        });
    }

    /**
     * 翻转（镜像）元素
     */
    public void doMirrorCurrentEditElement() {
        BaseElement element = getCurrentEditor().getCurrentElement();
        // Only image-box and background elements can be mirrored. Any other element, or no
        // selection, returns here unchanged.
        if (!(element instanceof ImageBoxElementModel) && !(element instanceof BackgroundElementModel)) {
            return;
        }

        if (element instanceof ImageBoxElementModel) {
            // The picture is mirrored once, inside its frame (the frame is not flipped too). For a
            // background element, its inner image is flipped; other element types are ignored.
            ((ImageBoxElementModel) element).doImageMirror();
        } else {
            ImageBoxElementModel image = ((BackgroundElementModel) element).getImageElement();
            // A background without an inner image is left as it is.
            if (image != null) {
                image.doImageMirror();
            }
        }
    }

    /**
     * 启用/禁用布局的操作
     *
     * @param enable true 启用操作，false 禁用操作
     */
    protected void enablePainterLayoutOperation(boolean enable) {
        @Nullable
        PainterLayout layout = getCurrentEditor().getPainterLayout();
        // When the editor has no layout, nothing is enabled or disabled.
        if (layout != null) {
            layout.setInteractionEnabled(enable);
        }
    }

    /**
     * Returns without change when there is no root view, when the container is missing or not a
     * FrameLayout, or when the bar is already shown.
     */
    public final void enterResourceDeleteMode(@NonNull ImageMarkResourceViewPager resourceViewPager, @NonNull List<ImageMarkResourceBean> allResources) {
        if (getRootView() == null) {
            return;
        }
        ViewGroup barContainer = getRootView().findViewById(R.id.fl_photo_edit_delete_bar_container);
        if (!(barContainer instanceof FrameLayout) || isShowDeleteModeBar()) {
            return;
        }

        // 隐藏删除素材的引导，因为即将要使用这个功能
        hideDeleteResourceGuide();

        Context context = getContext();
        // With no context the bar is not built. The next block is then skipped, so the pager never
        // enters delete mode.
        if (mDeleteModeBar == null && context != null) {
            mDeleteModeBar = new ImageMarkDeleteModeBar(getContext());
            FrameLayout.LayoutParams barLP = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    getDeleteModeBarHeight());
            barContainer.addView(mDeleteModeBar, barLP);
        }
        if (mDeleteModeBar != null) {
            // The listener is replaced on every call so it acts on the pager and list passed this
            // time. Cancel leaves delete mode; delete removes the checked resources first and then
            // leaves it.
            mDeleteModeBar.setOnStatusChangeListener(new ImageMarkDeleteModeBar.OnStatusChangeListener() {
                @Override
                public void onClickCancel() {
                    resourceViewPager.setDeleteMode(false);
                }

                @Override
                public void onDeleteClick() {
                    resourceViewPager.deleteCheckedResources(allResources);
                    resourceViewPager.setDeleteMode(false);
                }
            });
            mDeleteModeBar.setDeleteButtonEnable(true);
            // The button is enabled and the pager switched before the bar slides in, so the bar
            // appears in a usable state.
            resourceViewPager.setDeleteMode(true);
            mDeleteModeBar.showWithAnimation();
        }
    }

    /**
     * 退出删除模式
     */
    public final void exitDeleteResourceMode() {
        // Hides the bar only when it is actually shown. Otherwise nothing happens.
        if (!isShowDeleteModeBar()) {
            return;
        }

        if (mDeleteModeBar != null) {
            mDeleteModeBar.hideWithAnimation();
        }
    }

    public final void finish() {
        // A second call while a finish is pending or done returns here. A true interceptFinish
        // stops the finish before the flag is set, so a later call can still finish.
        if (mIsFinishing) {
            return;
        }

        if (interceptFinish()) {
            return;
        }
        // The flag is set before posting, so calls made while the runnable waits are ignored. If
        // the activity is gone by then, the flag stays set and nothing else happens.
        mIsFinishing = true;
        UIHelper.runOnMainThread(() -> {
            Activity curActivity = getActivity();
            if (curActivity == null || curActivity.isFinishing()) {
                return;
            }
            // onFinish runs only when setupViews ran. The delete bar, the guide and the exit
            // animation are handled either way.
            if (mIsCreated) {
                onFinish(isCanceled);
            }
            exitDeleteResourceMode();
            hideDeleteResourceGuide();
            startExitAnimation(curActivity);
        });
    }

    @Nullable
    public ActivityCallback getActivityCallback() {
        // Returns an ActivityCallback built by InstanceProxy in place of null when none is
        // attached.
        return mActivityCallback == null ? InstanceProxy.newInstance(ActivityCallback.class) : mActivityCallback;
    }

    /**
     * 获取当前正在操作的元素，有可能为空
     */
    @Nullable
    public BaseElement getCurrentEditElement() {
        return getCurrentEditor().getCurrentElement();
    }

    @Nullable
    public BaseElement getCurrentEditTopElement() {
        BaseElement element = getCurrentEditor().getCurrentElement();
        // Returns the outermost group holding the selected element when there is one. Otherwise it
        // returns the element itself, or null when nothing is selected.
        return element != null && element.getTopGroupElement() != null ? element.getTopGroupElement() : element;
    }

    /**
     * 获取操作元素的 Editor
     * 如果编辑器管理者为空会返回一个空的 editor，记得在获取到后判断元素是否为空
     */
    @NonNull
    public PainterEditor getCurrentEditor() {
        // Falls back to the lazily built empty editor when no manager is set. Elements read from
        // it may still be null.
        if (getEditorManager() == null) {
            if (mFakeImageEditor == null) {
                mFakeImageEditor = new PainterEditor(new PainterInfo());
            }
            return mFakeImageEditor;
        }
        return getEditorManager().getCurrentEditor();
    }

    /**
     * 获取图片标记使用的 editor 管理者
     */
    @Nullable
    public EditorManager getEditorManager() {
        return mImageMarkEditorManager;
    }

    @NonNull
    protected AnimatorListenerAdapter getExitAnimatorListener() {
        // On end, the flag is cleared before onFragmentExit, so the host sees the panel as no
        // longer animating.
        return new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onExitAnimationEnd();
                if (mActivityCallback != null) {
                    mActivityCallback.onFragmentExit(ImageMarkBaseFragment.this);
                }
            }

            @Override
            public void onAnimationStart(Animator animation) {
                onExitAnimationStart();
            }
        };
    }

    @Nullable
    public ImageMarkResourceBean getLastUsedResource() {
        return mLastUsedResource;
    }

    protected int getStatisticBatchMode() {
        // Reports 0 when no callback is attached.
        return mActivityCallback != null ? mActivityCallback.getBatchMode() : 0;
    }

    /**
     * 获取是否处于可见状态的面板高度
     */
    public int getVisiblePanelHeight() {
        // Also serves as the slide distance of both animations. It is 0 without a panel or before
        // the panel is laid out.
        return mPanelView != null ? mPanelView.getHeight() : 0;
    }

    /**
     * 获取即将要使用的素材
     */
    @Nullable
    public ImageMarkResourceBean getWillUseResource() {
        return mWillUseResource;
    }

    public void handleDeleteResourceGuide(@Nullable ImageMarkCategoryBean resourceCategoryBean) {
        // A null category, or a subclass that disables the guide, leaves the guide as it is.
        if (resourceCategoryBean == null || isDisableDeleteGuide()) {
            return;
        }
        if (mImageMarkDeleteModeGuideManager != null) {
            // Acts as a toggle: a guide already showing is hidden. Otherwise it is shown only for
            // a recent or DAM category that has items.
            if (mImageMarkDeleteModeGuideManager.isShowing()) {
                hideDeleteResourceGuide();
            } else {
                if (resourceCategoryBean.isRecent() || resourceCategoryBean.isDam()) {
                    List<ImageMarkResourceBean> resourceList;
                    // A selected DAM category reads the stored list for its function type. Any
                    // other category uses its own list.
                    if (resourceCategoryBean.isSelectedDAM()) {
                        resourceList = ImageMarkDataManager.getInstance().getStorageDataList(resourceCategoryBean.getFunctionType());
                    } else {
                        resourceList = resourceCategoryBean.getList();
                    }
                    // 该素材分类是最近或者素材管理，并且有素材内容
                    if (resourceCategoryBean.hasResourceItem(resourceList)) {
                        showDeleteResourceGuide();
                    }
                }
            }
        }
    }

    public void hideDeleteResourceGuide() {
        if (mImageMarkDeleteModeGuideManager != null) {
            mImageMarkDeleteModeGuideManager.dismiss();
        }
    }

    protected boolean isAtMostOneUndoRecord() {
        // True unless the panel is a draw or property menu. These panels save no history while
        // open and record at most one entry at finish.
        return !isDrawTypeMenu() && !isPropertyTypeMenu();
    }

    public boolean isCreated() {
        // Also requires the fragment to be added, so a detached panel whose views were once set up
        // reports false.
        return mIsCreated && isAdded();
    }

    /**
     * 进入时是否取消当前编辑中的状态
     */
    protected boolean isEnterCancelEditState() {
        // Property menus keep the current selection on entry. All other panels deselect it.
        return !isPropertyTypeMenu();
    }

    /**
     * 是否已执行 finish, 执行过后将不可见
     */
    public boolean isFinishing() {
        // Also true once the fragment has no activity.
        return mIsFinishing || getTheActivity() == null;
    }

    protected boolean isImageMark() {
        ActivityCallback activityCallback = getActivityCallback();
        // Compares the host page type with a fixed string. getActivityCallback never yields null,
        // so the null check only guards the fallback.
        return (activityCallback != null)
                && ("host_page_img_mark_type".equals(activityCallback.getHostPageType()));
    }

    /**
     * 是否处于执行 enter animation 的过程中
     */
    public boolean isProcessingEnterAnim() {
        return mIsProcessingEnterAnim;
    }

    /**
     * 是否处于执行 exit animation 的过程中
     */
    public boolean isProcessingExitAnim() {
        return mIsProcessingExitAnim;
    }

    public boolean isShowDeleteModeBar() {
        // View.isShown is true only while the bar and all its ancestors are visible and attached,
        // so a hidden container also counts as not shown.
        return mDeleteModeBar != null && mDeleteModeBar.isShown();
    }

    protected boolean needCancelEditElementWhenFinish() {
        // Draw-type menus deselect the element when they finish.
        return isDrawTypeMenu();
    }

    /**
     * 是否需要隐藏顶部操作栏（撤销/重做按钮所在的操作）
     */
    public boolean needHideTopbar() {
        return !isPropertyTypeMenu();
    }

    protected boolean needSaveHistory() {
        // True when the element count at finish differs from the count recorded in onEnter.
        return mEnterAddedElementCount != getAddedElementCount();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ActivityCallback) {
            mActivityCallback = (ActivityCallback) context;
        }
        // Built on each attach with the host activity returned by getTheActivity.
        mImageMarkDeleteModeGuideManager = new ImageMarkDeleteModeGuideManager(getTheActivity());
    }

    public boolean onBackPressed() {
        // 默认为取消编辑
        isCanceled = true;
        finish();
        return true;
    }

    /**
     * By default a tap on the painter closes the panel without marking it cancelled, so onFinish
     * treats it as confirmed unless something else set isCanceled.
     */
    public void onClickPainter(int gestureType, float actionX, float actionY, float rawX, float rawY) {
        // 默认点击 painter 关闭面板
        finish();
    }

    @Override
    public void onCreate(@Nullable android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A panel with @Subscribe methods hears its events while it lives.
        if (hasSubscribers() && !EventBus.getDefault().isRegistered(this)) {
            // EventBus throws when an object is registered twice, and also when it has no
            // @Subscribe methods. The isRegistered check and hasSubscribers avoid both cases.
            EventBus.getDefault().register(this);
        }
    }

    private boolean hasSubscribers() {
        // Walks from the runtime class up to and including this base class. For class A extends
        // ImageMarkBaseFragment it checks A and this class, and stops before
        // PhotoEditBaseFragment. Declared methods of any visibility are checked.
        for (Class<?> c = getClass(); c != null && c != ImageMarkBaseFragment.class.getSuperclass(); c = c.getSuperclass()) {
            for (java.lang.reflect.Method method : c.getDeclaredMethods()) {
                if (method.isAnnotationPresent(org.greenrobot.eventbus.Subscribe.class)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        // Unregisters before the parent teardown. A destroy that arrives before any finish counts
        // as cancel, and finish still keeps its once-only and intercept guards.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
        if (!mIsFinishing) {
            isCanceled = true;
        }
        finish();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared after the parent detach, so later calls see no callback and edit the empty
        // fallback editor.
        mActivityCallback = null;
        mImageMarkEditorManager = null;
    }

    @CallSuper
    protected void onEnter() {
        // 编辑模式的菜单进入时，将当前元素设为编辑状态
        if (isEditModeMenu()) {
            // Edit-mode menus put the selected image into edit mode on entry. onFinish turns it
            // off.
            setCurrentEditElementEditMode(true);
        }
        if (needInitPainterStatus()) {
            getCurrentEditor().initPainterStatus();
        }
        isCanceled = false;
        mIsFinishing = false;
        // Recorded before anything in this session can add elements, and compared in
        // needSaveHistory.
        mEnterAddedElementCount = getAddedElementCount();
        MarkLoadingChecker.getInstance().reset();
        // Only schedules the animation on the panel's message queue. The slide starts after this
        // method returns.
        startEnterAnimation();
        // 保存当前 history id
        saveAllCurrentHistoryId();
        // The history ids above are saved before any deselect or history pause, so onFinish
        // restores the position as it was on entry.
        if (isEnterCancelEditState()) {
            // 把其他的 state 全部取消
            cancelCurrentEditState();
        }
        // Decided once per entry and kept in a field, so onFinish re-enables history only for a
        // session that paused it.
        mAtMostOneUndoRecord = isAtMostOneUndoRecord();
        if (mAtMostOneUndoRecord) {
            disableEditorsSaveHistory();
        }
    }

    /**
     * 当进入动画执行结束
     */
    public void onEnterAnimationEnd() {
        mIsProcessingEnterAnim = false;
    }

    /**
     * 当进入动画执行
     */
    public void onEnterAnimationStart() {
        mIsProcessingEnterAnim = true;
    }

    /**
     * Runs at the end of the enter animation only while the panel is not finishing.
     */
    public void onEnterSubFragmentAnimComplete() {
        // 由子类重写该方法
    }

    /**
     * 当退出动画执行结束
     */
    public void onExitAnimationEnd() {
        mIsProcessingExitAnim = false;
    }

    /**
     * 当退出动画执行
     */
    public void onExitAnimationStart() {
        mIsProcessingExitAnim = true;
    }

    @CallSuper
    public void onFinish(boolean isCancel) {
        // Edit mode is cleared before history is handled, so the recorded state has the image out
        // of edit mode.
        if (isEditModeMenu()) {
            setCurrentEditElementEditMode(false);
        }
        // A confirmed panel with its own steps (strokes, swatches) is one step, that undo takes back to the page as it was
        // on entry: what changed since the saved history id is kept as one record, before that id is dropped.
        if (!isCancel && canStepsUndo() && !mAtMostOneUndoRecord && mActivityCallback != null
                && (needSaveHistory() || getCurrentEditor().canUndo())) {
            saveOneStep();
        }
        // 恢复退出页面的 Editor 记录 id
        restoreAllCurrentHistoryId();
        if (mActivityCallback != null) {
            if (needCancelEditElementWhenFinish()) {
                cancelCurrentEditState();
            }
            onStartExitFragment();
        }

        // Computed after the deselect above. In one-record mode, saving is first re-enabled; then
        // a confirmed session that went from 2 to 3 elements is saved as a single record. A
        // cancelled session saves nothing.
        boolean needSaveHistory = !isCancel && needSaveHistory();
        //  在编辑过程中，只有一个历史记录，完成编辑的才是保存历史记录的时候
        if (mAtMostOneUndoRecord) {
            enableEditorsSaveHistory();
            if (needSaveHistory) {
                saveAllEditorHistory();
            }
        }
        ImageMarkResourceBean resourceBean = getLastUsedResource();
        // The resource is stored as recent even when the panel was cancelled. The subclass hook
        // runs only when saveGenerateRecent returns a record.
        if (resourceBean != null) {
            ImageMarkResourceBean resourceHistoryBean = ImageMarkRecentDataManager.saveGenerateRecent(resourceBean);
            if (resourceHistoryBean != null) {
                onSaveResourceHistory(resourceBean, resourceHistoryBean);
            }
        }
    }

    /**
     * 最近使用的素材保存成功后回调
     */
    protected void onSaveResourceHistory(@NonNull ImageMarkResourceBean resourceBean, @Nullable ImageMarkResourceBean resourceHistoryBean) {
        // 留给子类实现
    }

    public void onSaveHistory() {
        // 留给子类实现
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the panel again calls onEnter, which also clears mIsFinishing.
        if (!hidden) {
            // 重新显示时再次进入
            onEnter();
        }
    }

    public void onElementSelectedChanged(@Nullable BaseElement oldElement, @Nullable BaseElement newElement, boolean hasElement) {
        // 留给子类实现
    }

    public void onElementDeleted(@NonNull BaseElement element) {
        // 留给子功能实现
    }

    /**
     * 当开始执行 finish 函数回调
     */
    @CallSuper
    protected void onStartExitFragment() {
        if (mActivityCallback != null) {
            mActivityCallback.onFragmentExiting(this);
        }
    }

    public void onUndoRedo() {
        // 留给子类实现
    }

    protected void openMarkMaterialStore(@Nullable Activity activity, String keyWord, int stickerWebViewType) {
        // Passes 11 as the batch mode.
        openMarkMaterialStore(activity, keyWord, stickerWebViewType, 11);
    }

    protected void openMarkMaterialStore(@Nullable Activity activity, String keyWord, int stickerWebViewType, int batchMode) {
        // Nothing is reported without a callback or an activity. The editor type comes from the
        // host page type.
        if (mActivityCallback == null || activity == null) {
            return;
        }
        ImageMarkSimilarStatistics.openMarkMaterialStoreClick(activity, 0L, 0L, EditorTypeHelper.getEditorType(mActivityCallback.getHostPageType()), keyWord, stickerWebViewType, batchMode);
    }

    public void onPageVisibleChange(boolean show) {
        // 留给子类实现
    }

    protected void redo() {
        getCurrentEditor().redo();
    }

    protected void removeCurrentEditElement() {
        BaseElement element = getCurrentEditor().getCurrentElement();
        // With nothing selected, no element is removed.
        if (element != null) {
            getCurrentEditor().removeElement(element);
        }
    }

    /**
     * 保存全部 Editor 的可编辑对象的操作记录
     */
    protected void saveAllEditorHistory() {
        // Saves history through every editor of the manager. It is called once at the end of a
        // one-record session.
        if (getEditorManager() != null) {
            getEditorManager().saveHistory();
        }
    }

    /**
     * 保存一个历史节点
     */
    public void saveOneStep() {
        // Adds the step on the current editor only, not on every editor of the manager.
        getCurrentEditor().saveOneStep();
    }

    public void setActivityCallback(@Nullable ActivityCallback activityCallback) {
        mActivityCallback = activityCallback;
    }

    protected void setCurrentEditElementEditMode(boolean editing) {
        BaseElement element = getCurrentEditElement();
        // Uses the same type split as mirroring: an image box directly, and a background through
        // its inner image when it has one.
        if (element instanceof ImageBoxElementModel) {
            ((ImageBoxElementModel) element).setEditMode(editing);
        } else if (element instanceof BackgroundElementModel) {
            ImageBoxElementModel imageElement = ((BackgroundElementModel) element).getImageElement();
            if (imageElement != null) {
                imageElement.setEditMode(editing);
            }
        }
    }

    public final void setDeleteModeBarButtonEnable(boolean enable) {
        if (mDeleteModeBar != null) {
            mDeleteModeBar.setDeleteButtonEnable(enable);
        }
    }

    public void setDisableEnterAnim(boolean disableEnterAnim) {
        this.mDisableEnterAnim = disableEnterAnim;
    }

    public void setDisableExitAnim(boolean disableExitAnim) {
        this.mDisableExitAnim = disableExitAnim;
    }

    public void setImageMarkEditorManager(@Nullable EditorManager imageMarkEditorManager) {
        mImageMarkEditorManager = imageMarkEditorManager;
    }

    public void setLastUsedResource(@Nullable ImageMarkResourceBean lastUsedResource) {
        mLastUsedResource = lastUsedResource;
    }

    public void setRedoEnabled(boolean canRedo) {
        // 留给子类使用
    }

    /**
     * 设置正在处理 enter animation 的标识
     */
    public void setProcessingEnterAnim(boolean enable) {
        mIsProcessingEnterAnim = enable;
    }

    /**
     * 设置正在处理 exit animation 的标识
     */
    public void setProcessingExitAnim(boolean enable) {
        mIsProcessingExitAnim = enable;
    }

    public void setUndoEnabled(boolean canUndo) {
        // 留给子类使用
    }

    public void setWillUseResource(@Nullable ImageMarkResourceBean willUseResource) {
        mWillUseResource = willUseResource;
    }

    @CallSuper
    @Override
    protected void setupData() {
        super.setupData();
        onEnter();
    }

    @CallSuper
    @Override
    protected void setupViews(@NonNull View rootView) {
        int panelViewId = getPanelViewId();
        // Id 0 means the panel has no view. The panel still counts as created.
        if (rootView != null && panelViewId != 0) {
            mPanelView = rootView.findViewById(panelViewId);
        }
        mIsCreated = true;
    }

    public void showLoadingDialog() {
        runOnUiThread(() -> {
            if (mActivityCallback != null) {
                mActivityCallback.showLoadingDialog();
            }
        });
    }

    /**
     * 拆分组合元素
     */
    protected boolean splitCurrentGroupElement() {
        boolean result = false;
        PainterEditor editor = getCurrentEditor();
        BaseElement currentElement = editor.getCurrentElement();
        // Returns false when nothing is selected or the element's group is locked. Otherwise it
        // splits the outermost group and returns the editor's result.
        if (currentElement != null) {
            // 如果是锁定的组合则不允许拆分
            if (ElementGroupUtils.isGroupLocked(currentElement)) {
                return result;
            }
            result = editor.splitGroup(currentElement.getTopGroupElement());
        }
        return result;
    }

    /**
     * 当前 Fragment 被调到上层的时候，需要调用该方法
     */
    protected void startEnterAnimation() {
        if (mPanelView != null) {
            if (mDisableEnterAnim) {
                mPanelView.setVisibility(View.VISIBLE);
            } else {
                mPanelView.setVisibility(View.INVISIBLE);
            }
            // Posted so the panel is laid out and its height is known. The activity is checked
            // again because it may be finishing by then.
            mPanelView.post(() -> {
                Activity activity = getActivity();
                if (activity == null || activity.isFinishing()) {
                    return;
                }
                if (mActivityCallback != null) {
                    mActivityCallback.onFragmentEnter(this);
                }

                // 调整页面结构（开始动画过程）
                stopPanelAnimator();
                // Slides from the panel's height back to rest: a 600 px panel starts 600 px lower
                // and reaches 0 in 250 ms. A duration of 0 still fires the listener.
                float from = getVisiblePanelHeight();
                float to = 0;
                ObjectAnimator animator = ObjectAnimator.ofFloat(mPanelView, "translationY", from, to);
                animator.setDuration(mDisableEnterAnim ? 0 : 250);
                animator.setInterpolator(new DecelerateInterpolator());
                animator.addListener(createEnterAnimatorListener(mPanelView));
                animator.start();
                mPanelAnimator = animator;
            });
        }
    }

    /**
     * 开始退出页面动画
     *
     * @param activity 当前所在的 Activity
     */
    protected void startExitAnimation(@NonNull Activity activity) {
        // Without a panel, the exit is reported at once and no exit animation callbacks run.
        if (mPanelView == null) {
            if (mActivityCallback != null) {
                mActivityCallback.onFragmentExit(this);
            }
            return;
        }
        stopPanelAnimator();
        if (mDisableExitAnim) {
            if (getRootView() != null) {
                // With exit animation disabled, the end work is posted to the root view. With no
                // root view, no exit is reported.
                getRootView().post(() -> {
                    onExitAnimationEnd();
                    if (mActivityCallback != null) {
                        mActivityCallback.onFragmentExit(this);
                    }
                });
            }
            return;
        }
        float to = getVisiblePanelHeight();
        // A single value animates from the current translationY down to the panel height, so the
        // panel slides out by its own height.
        ObjectAnimator animator = ObjectAnimator.ofFloat(mPanelView, "translationY", to);
        animator.setDuration(250);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addListener(getExitAnimatorListener());
        animator.start();
        mPanelAnimator = animator;
    }

    public void stepsUndo() {
        // Calls undoSteps on the current editor, which is separate from the single-step undo
        // below.
        getCurrentEditor().undoSteps();
    }

    /**
     * 停止正在执行的动画
     */
    protected void stopPanelAnimator() {
        if (mPanelAnimator != null) {
            // On Android, cancelling a running animator also calls its onAnimationEnd. An
            // interrupted enter animation therefore still clears its flag and notifies the host.
            mPanelAnimator.cancel();
        }
    }

    protected void undo() {
        getCurrentEditor().undo();
    }

    public int calculateBottomBarHeight() {
        return 0;
    }

    public boolean enableHomeTransitionAnim() {
        return true;
    }

    /**
     * 面板视图的 id，为 0 时没有面板
     */
    @IdRes
    protected abstract int getPanelViewId();

    /**
     * Returning true keeps the panel open on every finish request, including back and onDestroy.
     */
    protected boolean interceptFinish() {
        return false;
    }

    protected boolean isDisableDeleteGuide() {
        return false;
    }

    /**
     * Draw-type menus reserve a top bar, keep step-by-step history, and deselect the element when
     * they finish.
     */
    public boolean isDrawTypeMenu() {
        return false;
    }

    /**
     * Turns edit mode on for the selected image in onEnter and off in onFinish.
     */
    protected boolean isEditModeMenu() {
        return false;
    }

    public boolean isOnlySupportSingleMode() {
        return false;
    }

    /**
     * Property menus keep the selection on entry, skip history ids and step saving, and leave the
     * top bar visible.
     */
    public boolean isPropertyTypeMenu() {
        return false;
    }

    public boolean isSupportMorePanelAtSameTime() {
        return false;
    }

    public boolean needCloseWhenPageChanged() {
        return false;
    }

    /**
     * When true, onEnter calls initPainterStatus on the current editor.
     */
    protected boolean needInitPainterStatus() {
        return false;
    }

    public boolean needRemove() {
        return true;
    }

    public boolean needTranslateGlobalFloatToolbarWithPanel() {
        return false;
    }
}
