/*
 * Runs the arrow-drawing menu, which has a bottom bar of shapes, a color list that slides open and
 * closed, and a floating toolbar for undo, redo, delete and copy. Views are built in setupViews:
 * the toolbar first, then the shape bar, then the color list, which already writes into the shape
 * bar. While the menu is shown, the presenter keeps one empty arrow waiting in the editor for the
 * next drag. That arrow is queued again after undo, redo, showing the menu or selecting a drawn
 * arrow, and empty elements are cleared on hide and destroy. Hiding saves the chosen color and
 * shape, and setup restores them. Every shape or color pick is passed to the presenter's
 * onShapeColorItemClick.
 */
package com.ixsatix.module.ttxs.imageedit.arrow;

import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.sdk.core.NumberUtils;
import com.ixsatix.module.ttxs.imageedit.bean.ColorBean;
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkCategoryBean;
import com.ixsatix.module.ttxs.imageedit.bean.ImageMarkResourceBean;
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkBaseFragment;
import com.ixsatix.module.ttxs.imageedit.common.data.ImageMarkDataManager;
import com.ixsatix.module.ttxs.imageedit.common.data.MarkFunctionFilterManager;
import com.ixsatix.module.ttxs.imageedit.module.scrawl.widget.PaintMenuPanelBottomLayout;
import com.ixsatix.module.ttxs.imageedit.util.AnimatorHelper;
import com.ixsatix.module.ttxs.imageedit.view.HorizontalSpaceItemDecoration;
import com.ixsatix.module.ttxs.imageedit.view.MarkFloatToolbar;
import com.ixsatix.module.ttxs.imageedit.view.property.adapter.ItemSelectableAdapter;
import com.ixsatix.module.ttxs.photoedit.R;
import com.ixsatix.module.ttxs.photoedit.databinding.FragmentPhotoEditArrowMenuBinding;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.editor.core.editor.PainterEditor;
import com.ixsatix.painter.editor.model.arrow.ArrowElementModel;

import event.CategoryResourceLoadedEvent;

import com.ixsatix.painter.core.utils.ColorFormatter;

import app.common.storage.KeyValueStore;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ArrowMenuFragment extends ImageMarkBaseFragment<ArrowMenuContract$View, ArrowMenuContract$Presenter> implements ArrowMenuContract$View {
    /**
     * The color is stored as its string, or null when there is none. The shape is stored as its
     * mark id in decimal, with -1 meaning no shape.
     */
    private static final String KEY_COLOR = "color";
    private static final String KEY_MARK_ID = "mark_id";
    private static final String SP_NAME = "arrow_fragment_v1";
    private FragmentPhotoEditArrowMenuBinding binding;
    private PaintMenuPanelBottomLayout mBottomLayout;
    private final ArrowMenuColorAdapter mColorAdapter = new ArrowMenuColorAdapter();
    private LinearLayout mLlTranslationLayout;
    private final AnimatorHelper mAnimatorHelper = new AnimatorHelper();
    /**
     * How far the panel slides down when it closes. setupData computes it once from a dimension
     * resource, and it stays at 0 until then.
     */
    private int mFrameLayoutHeight;
    @Nullable
    private String mLoadCategoryId;
    private RecyclerView mRvColor;
    private final ArrowMenuShapeAdapter mShapeAdapter = new ArrowMenuShapeAdapter();
    private MarkFloatToolbar mToolBar;

    /**
     * The presenter loads the current shape's content and, on success, adds a new empty arrow to
     * the editor for the next drag. Nothing happens when no shape is selected.
     */
    private void addEmptyArrowElement() {
        getPresenter().loadMarkContent(this.mActivity);
    }

    private int calculateColorRecycleViewHeight() {
        return IxsatixApplication.getApplication().getResources().getDimensionPixelSize(R.dimen.photo_edit_arrow_menu_content_height);
    }

    /**
     * animated true animates the panel closed. False snaps the layout down by mFrameLayoutHeight and
     * makes the color list INVISIBLE. The toolbar comes back in both cases.
     */
    private void closeContentMenu(boolean animated) {
        // Called with false on hide, so the panel is already shut, with no animation left running,
        // when the menu is shown again.
        if (animated) {
            this.mAnimatorHelper.closeAnimated(this.mLlTranslationLayout, this.mRvColor, this.mFrameLayoutHeight);
        } else {
            this.mLlTranslationLayout.setTranslationY(this.mFrameLayoutHeight);
            this.mRvColor.setVisibility(View.INVISIBLE);
        }
        this.mToolBar.setVisibility(View.VISIBLE);
    }

    private int getDefaultShapeIndex() {
        // The default "-1" means nothing was saved. For example, a saved "42" with shapes whose
        // ids are 10, 42 and 7 returns 1. A missing id or an empty list falls back to 0.
        long savedMarkId = NumberUtils.toLong(KeyValueStore.get(SP_NAME).getString(KEY_MARK_ID, "-1"));
        if (savedMarkId < 0) {
            return 0;
        }
        List<ImageMarkResourceBean> data = this.mShapeAdapter.getData();
        if (data.isEmpty()) {
            return 0;
        }
        int size = data.size();
        for (int i = 0; i < size; i++) {
            if (data.get(i).getMarkId() == savedMarkId) {
                return i;
            }
        }
        return 0;
    }

    private void initBottomBar() {
        // The listeners below call back through ArrowMenuFragment.this, so they read the fields as
        // they are when clicked, not as they were at setup.
        this.mBottomLayout = this.binding.bottomBar;
        this.mBottomLayout.setAdapter(this.mShapeAdapter);
        this.mBottomLayout.setLayoutListener(new PaintMenuPanelBottomLayout.PaintMenuListener() {
            @Override
            public void onCloseBtnClick() {
                ArrowMenuFragment.this.finish();
            }

            @Override
            public void onStyleBtnClick() {
                // The visibility of the color list decides the direction. Open means it closes
                // with animation and the toolbar returns; otherwise it slides open and the toolbar
                // is hidden, so the two do not overlap.
                if (ArrowMenuFragment.this.mRvColor.getVisibility() == View.VISIBLE) {
                    ArrowMenuFragment.this.mAnimatorHelper.closeAnimated(ArrowMenuFragment.this.mLlTranslationLayout, ArrowMenuFragment.this.mRvColor, ArrowMenuFragment.this.mFrameLayoutHeight);
                    ArrowMenuFragment.this.mToolBar.setVisibility(View.VISIBLE);
                } else {
                    ArrowMenuFragment.this.mAnimatorHelper.openAnimated(ArrowMenuFragment.this.mLlTranslationLayout, ArrowMenuFragment.this.mRvColor);
                    ArrowMenuFragment.this.mToolBar.setVisibility(View.GONE);
                }
            }
        });
        this.mShapeAdapter.setOnItemSelectChangedListener(new ItemSelectableAdapter.OnItemSelectChangedListener() {
            @Override
            public void onItemSelected(@NonNull View view, int position) {
                ImageMarkResourceBean item = ArrowMenuFragment.this.mShapeAdapter.getItem(position);
                // A null item is ignored. Otherwise the presenter restyles any selected arrow with
                // the new shape's head, trunk, tail and minimum width, then queues a new empty
                // arrow.
                if (item != null) {
                    ArrowMenuFragment.this.mBottomLayout.setShapeSelect(position);
                    ArrowMenuFragment.this.getPresenter().onShapeColorItemClick(ArrowMenuFragment.this.mActivity, true);
                }
            }
        });
        // The data must be set before reselecting, because getDefaultShapeIndex searches the
        // adapter's list.
        this.mShapeAdapter.setNewData(ImageMarkDataManager.getInstance().getArrowResourceData());
        this.mShapeAdapter.selectPosition(getDefaultShapeIndex());
    }

    private void initContent() {
        this.mRvColor = this.binding.styleRecycler;
        this.mRvColor.setItemAnimator(null);
        // The list starts GONE, so the panel opens closed and getVisiblePanelHeight reports only
        // the bottom bar plus the undo/redo bar.
        this.mRvColor.setVisibility(View.GONE);
        this.mRvColor.setLayoutManager(new LinearLayoutManager(IxsatixApplication.getContext(), LinearLayoutManager.HORIZONTAL, false));
        this.mRvColor.addItemDecoration(new HorizontalSpaceItemDecoration(getResources().getDimensionPixelOffset(R.dimen.photo_edit_arrow_color_head_tail_margin), 0));
        this.mColorAdapter.bindToRecyclerView(this.mRvColor);
        this.mColorAdapter.setOnItemSelectChangedListener(new ItemSelectableAdapter.OnItemSelectChangedListener() {
            @Override
            public void onItemSelected(@NonNull View view, int position) {
                // A new color updates the round swatch and makes the presenter recolor any
                // selected arrow and queue a new empty one. A null item does nothing.
                ArrowMenuFragment.this.setBottomLayoutIndicatorColor(ArrowMenuFragment.this.mColorAdapter.getItem(position));
            }
        });
        // buildColorList marks the saved color as selected, or the first one when the saved color
        // is missing or unknown. Index 0 below covers the case where the adapter still reports no
        // selected item.
        this.mColorAdapter.setNewData(ArrowMenuPresenter.buildColorList(KeyValueStore.get(SP_NAME).getString(KEY_COLOR, null)));
        ColorBean item = this.mColorAdapter.getItem(this.mColorAdapter.getSelectedPosition());
        if (item == null) {
            item = this.mColorAdapter.getItem(0);
        }
        setBottomLayoutIndicatorColor(item);
    }

    private void initToolBar() {
        this.mLlTranslationLayout = this.binding.animatorLayout;
        this.mToolBar = this.binding.toolbar;
        // All three start disabled. onEnter and onElementSelectedChanged turn them on when the
        // editor's state allows.
        this.mToolBar.setRedoEnabled(false);
        this.mToolBar.setUndoEnabled(false);
        this.mToolBar.setDeleteEnabled(false);
        this.mToolBar.setOnToolbarClickListener(new MarkFloatToolbar.ToolbarClickAdapter() {
            @Override
            public void onDelete() {
                ArrowMenuFragment.this.removeCurrentEditElement();
                // Delete stays off until another drawn arrow is selected.
                ArrowMenuFragment.this.mToolBar.setDeleteEnabled(false);
            }

            @Override
            public void onUndo() {
                // The presenter is asked for a new empty arrow for the next drag, then the undo,
                // redo and delete states are worked out again from the editor.
                ArrowMenuFragment.this.undo();
                ArrowMenuFragment.this.addEmptyArrowElement();
                ArrowMenuFragment.this.refreshUndoRedoEnabled();
                ArrowMenuFragment.this.mToolBar.setDeleteEnabled(false);
            }

            @Override
            public void onRedo() {
                ArrowMenuFragment.this.redo();
                ArrowMenuFragment.this.addEmptyArrowElement();
                ArrowMenuFragment.this.refreshUndoRedoEnabled();
                ArrowMenuFragment.this.mToolBar.setDeleteEnabled(false);
            }

            @Override
            public void onCopy() {
                ArrowMenuFragment.this.copyCurrentEditElement();
            }
        });
    }

    private void loadShapeDataFromApi() {
        // The fixed arguments shown select the arrow categories. Only the first category's
        // resources are requested, and the result arrives later through onEvent, matched against
        // mLoadCategoryId. With no categories, mLoadCategoryId keeps its old value.
        List<ImageMarkCategoryBean> categoryBeanListByType = MarkFunctionFilterManager.getInstance().getCategoryBeanListByType("arrow", 11, 0L);
        if (categoryBeanListByType.size() > 0) {
            ImageMarkCategoryBean imageMarkCategoryBean = categoryBeanListByType.get(0);
            ImageMarkDataManager.getInstance().loadResourceDataFromApi(imageMarkCategoryBean);
            this.mLoadCategoryId = imageMarkCategoryBean.getId();
        }
    }

    public static ArrowMenuFragment newInstance() {
        return new ArrowMenuFragment();
    }

    private void refreshDeleteEnable() {
        // Delete is enabled only when the editor's current element is an arrow. With no activity
        // callback or no editor, the button is left as it is.
        if (this.mActivityCallback == null) {
            return;
        }
        PainterEditor currentEditor = getCurrentEditor();
        if (currentEditor == null) {
            return;
        }
        setMenuDeleteEnable(currentEditor.getCurrentElement() instanceof ArrowElementModel);
    }

    private void removeEmptyElement() {
        getCurrentEditor().clearEmptyElement();
    }

    private void saveSpValues() {
        // A null shape saves -1, which getDefaultShapeIndex reads back as nothing saved and turns
        // into index 0.
        KeyValueStore.get(SP_NAME).putString(KEY_COLOR, getCurrentColor() != null ? getCurrentColor().getColor() : null);
        KeyValueStore.get(SP_NAME).putString(KEY_MARK_ID, String.valueOf(getCurrentShape() != null ? getCurrentShape().getMarkId() : -1L));
    }

    private void setBottomLayoutIndicatorColor(ColorBean colorBean) {
        if (colorBean != null) {
            // The color string is normalized by ColorFormatter before parsing. The presenter call
            // then restyles the selected arrow with this color and adds a new empty arrow, so each
            // color change ends by queuing one.
            this.mBottomLayout.setRoundColorLayout(Color.parseColor(ColorFormatter.format(colorBean.getColor())));
            getPresenter().onShapeColorItemClick(this.mActivity, false);
        }
    }

    private void setMenuDeleteEnable(boolean enabled) {
        this.mToolBar.setDeleteEnabled(enabled);
    }

    @Override
    public int calculateBottomBarHeight() {
        return IxsatixApplication.getApplication().getResources().getDimensionPixelSize(R.dimen.photo_edit_function_bottom_bar_height);
    }

    @Override
    @Nullable
    public ColorBean getCurrentColor() {
        // When the selected position gives no item, the first color is used instead.
        ColorBean item = this.mColorAdapter.getItem(this.mColorAdapter.getSelectedPosition());
        if (item == null) {
            item = this.mColorAdapter.getItem(0);
        }
        return item;
    }

    @Override
    @Nullable
    public ImageMarkResourceBean getCurrentShape() {
        return this.mShapeAdapter.getItem(this.mShapeAdapter.getSelectedPosition());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_photo_edit_arrow_menu;
    }

    @Override
    protected int getPanelViewId() {
        return R.id.ll_photo_edit_arrow_panel_root;
    }

    @Override
    public int getVisiblePanelHeight() {
        // With the color list open, the base class measures the panel. Otherwise the height is the
        // bottom bar plus the undo/redo bar, both taken from dimension resources.
        if (this.mRvColor.getVisibility() == View.VISIBLE) {
            return super.getVisiblePanelHeight();
        }
        Resources resources = IxsatixApplication.getContext().getResources();
        int bottomBarHeight = resources.getDimensionPixelSize(R.dimen.photo_edit_function_bottom_bar_height);
        return bottomBarHeight + resources.getDimensionPixelSize(R.dimen.photo_edit_image_mark_undo_redo_bar);
    }

    @Override
    public boolean isDrawTypeMenu() {
        return true;
    }

    @Override
    public boolean isOnlySupportSingleMode() {
        return true;
    }

    @Override
    public boolean needRemove() {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        // stepsUndo runs before the base class handles back, and the base class's result is
        // returned unchanged.
        stepsUndo();
        return super.onBackPressed();
    }

    @Override
    public void onClickPainter(int gestureType, float actionX, float actionY, float rawX, float rawY) {
        // A tap anywhere on the painter closes the color panel with animation.
        closeContentMenu(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Empty elements, such as the waiting arrow, are removed from the editor after the base
        // teardown.
        removeEmptyElement();
    }

    @Override
    public void onElementSelectedChanged(@Nullable BaseElement oldElement, @Nullable BaseElement newElement, boolean hasElement) {
        super.onElementSelectedChanged(oldElement, newElement, hasElement);
        // Selecting anything other than an arrow disables delete and copy.
        if (!(newElement instanceof ArrowElementModel)) {
            setDeleteEnabled(false);
            setCopyEnabled(false);
            return;
        }
        ArrowElementModel arrowElementModel = (ArrowElementModel) newElement;
        // An empty arrow, such as the presenter's waiting one, leaves the toolbar and the shape
        // and color lists as they are.
        if (arrowElementModel.isEmpty()) {
            return;
        }
        setDeleteEnabled(true);
        setCopyEnabled(true);
        // The shape and color lists follow the selected arrow, and a new empty arrow is queued
        // only while the menu is visible.
        selectShapeBean(arrowElementModel.getMarkId());
        selectColorBean(arrowElementModel.getColor());
        if (!isHidden()) {
            addEmptyArrowElement();
        }
    }

    @Override
    protected void onEnter() {
        super.onEnter();
        refreshUndoRedoEnabled();
        refreshDeleteEnable();
        // Each entry syncs the toolbar with the editor's history and current element, then starts
        // a new category load.
        loadShapeDataFromApi();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CategoryResourceLoadedEvent resourceLoadedEvent) {
        // Only successful events for the requested category are used, and only when their list has
        // entries. They fill an empty shape list and select its first shape.
        if (resourceLoadedEvent.isSuccess() && TextUtils.equals(this.mLoadCategoryId, resourceLoadedEvent.getCategoryId())) {
            List<ImageMarkResourceBean> resourceList = resourceLoadedEvent.getList();
            if (resourceList != null && !resourceList.isEmpty()) {
                List<ImageMarkResourceBean> data = this.mShapeAdapter.getData();
                // Shapes already present are not replaced by the API result
                if (data.size() > 0) {
                    return;
                } else {
                    data.addAll(resourceList);
                    this.mShapeAdapter.setNewData(data);
                    this.mShapeAdapter.selectPosition(0);
                }
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding shuts the panel at once, clears the waiting empty arrow, then saves the color and
        // shape. Showing again queues a new empty arrow using those selections.
        if (hidden) {
            closeContentMenu(false);
            removeEmptyElement();
            saveSpValues();
        } else {
            addEmptyArrowElement();
        }
    }

    @Override
    public void onStartDraw() {
        closeContentMenu(true);
    }

    @Override
    public void refreshUndoRedoEnabled() {
        PainterEditor currentEditor = getCurrentEditor();
        // The presenter calls this after a gesture ends and after a selected arrow is restyled.
        this.mToolBar.setUndoEnabled(currentEditor.canUndo());
        this.mToolBar.setRedoEnabled(currentEditor.canRedo());
    }

    public void selectColorBean(@NonNull String color) {
        // Arrow colors come from ColorBean strings, so an exact TextUtils.equals match finds the
        // entry. The first match wins, and with no match the selection stays as it is.
        List<ColorBean> data = this.mColorAdapter.getData();
        int size = data.size();
        for (int i = 0; i < size; i++) {
            if (TextUtils.equals(data.get(i).getColor(), color)) {
                this.mColorAdapter.selectPosition(i);
                return;
            }
        }
    }

    public void selectShapeBean(long markId) {
        // The first shape with the same mark id is selected, and with no match the selection stays
        // as it is.
        List<ImageMarkResourceBean> data = this.mShapeAdapter.getData();
        int size = data.size();
        for (int i = 0; i < size; i++) {
            if (data.get(i).getMarkId() == markId) {
                this.mShapeAdapter.selectPosition(i);
                return;
            }
        }
    }

    public void setCopyEnabled(boolean enabled) {
        // Copy is shown or hidden instead of being disabled.
        if (enabled) {
            this.mToolBar.showCopy();
        } else {
            this.mToolBar.hideCopy();
        }
    }

    public void setDeleteEnabled(boolean enabled) {
        setMenuDeleteEnable(enabled);
    }

    @Override
    public void setRedoEnabled(boolean enabled) {
        this.mToolBar.setRedoEnabled(enabled);
    }

    @Override
    public void setUndoEnabled(boolean enabled) {
        this.mToolBar.setUndoEnabled(enabled);
    }

    @Override
    protected void setupData() {
        super.setupData();
        addEmptyArrowElement();
        // setupData may run more than once, and the height is computed only while it is still 0.
        if (this.mFrameLayoutHeight == 0) {
            this.mFrameLayoutHeight = calculateColorRecycleViewHeight();
        }
    }

    @Override
    protected void setupViews(@NonNull View view) {
        super.setupViews(view);
        this.binding = FragmentPhotoEditArrowMenuBinding.bind(view);
        // This order matters: initContent sets the indicator color on mBottomLayout, which
        // initBottomBar assigns.
        initToolBar();
        initBottomBar();
        initContent();
    }

    @Override
    protected ArrowMenuContract$Presenter createPresenter() {
        return new ArrowMenuPresenter();
    }
}
