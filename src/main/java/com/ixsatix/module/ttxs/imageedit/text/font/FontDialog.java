/*
 * Shows a bottom panel that lists downloadable fonts and reports the user's choice. On data init
 * it reads the fonts in use and the edited font name from the arguments, then takes the font
 * catalogue from the provider's cache or loads it. It groups and orders the catalogue, queues a
 * download task for each listed font and binds an adapter backed by that task queue. A click on an
 * installed font selects it at once; a click on a font not yet installed is remembered, so that
 * finishing its download selects it. The Done button reports onCompleted and animates the panel
 * out, and onDestroy hands the final choice to the DismissListener.
 */
package com.ixsatix.module.ttxs.imageedit.text.font;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.framework.http.ApiException;
import com.ixsatix.foundations.sdk.core.DensityUtil;
import com.ixsatix.foundations.uikit.dialog.BaseDialogFragment;
import com.ixsatix.foundations.uikit.utils.DialogAnimHelper;
import com.ixsatix.module.common.configs.AppConfig;
import com.ixsatix.module.common.manager.FontManagerProvider;
import com.ixsatix.module.common.model.FontResource;
import com.ixsatix.module.tools.base.analytic.constant.BizAnalyticConstants;
import com.ixsatix.module.tools.base.analytic.material.click.MaterialItemClickEntity;
import com.ixsatix.module.tools.base.analytic.material.expose.MaterialExposeAnalyticEntity;
import com.ixsatix.module.ttxs.imageedit.util.FontNameHelper;
import com.ixsatix.module.ttxs.photoedit.R;

import analytics.AnalyticsReporter;
import download.TaskUpdateListener;
import downloadtask.TaskItem;
import downloadtask.TaskSource;
import expose.MaterialExposeManager;
import app.common.log.AppLogger;
import typeface.TypefaceLoader;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class FontDialog extends BaseDialogFragment {
    private static final String TAG = "FontDialog";
    /**
     * Optional; when null, scroll exposure events are skipped.
     */
    private MaterialExposeManager materialExposeAnalyticManager;
    /**
     * 下载的任务队列
     */
    private TaskSource<FontResource> mTasksManager;
    /**
     * Strong reference that keeps the listener alive while the task queue holds it only weakly.
     */
    private TaskUpdateListener mTaskUpdateListener;
    /**
     * Name of the last clicked non-default font; a finished download selects its font only when
     * its name matches this.
     */
    private String mLastClickFontName;
    /**
     * Latest chosen font, passed to onCompleted and onDismiss; null until something is selected or
     * matched.
     */
    private FontResource mSelectedFontResource;
    /**
     * Name used to pick the highlighted row; every selection replaces it, so a rebuilt list
     * highlights the same font again.
     */
    private String mCurrentEditFontName;
    private FontSelectedListener mFontSelectedListener;
    public static final String EXTRA_SEL_FONTS = "sel_fonts";
    public static final String EXTRA_SEL_FONT_NAME = "sel_font_name";
    /**
     * Window height in pixels; zero or less falls back to 400 dp in setWindowLayoutParam.
     */
    private int mCustomPanelHeight;

    private StickyListHeadersListView rcvTextFontDialog;
    private FontItemAdapter mFontItemAdapter;
    private List<FontResource> mFontList = new ArrayList<>();
    /**
     * Font names in use, read from EXTRA_SEL_FONTS; they decide which entries are grouped as
     * current and whether the default entry is added.
     */
    private ArrayList<String> mSelectedFontList;
    private View mPanelView;
    @Nullable
    private ObjectAnimator mPanelEnterAnimator;
    @Nullable
    private ObjectAnimator mPanelExitAnimator;
    @Nullable
    private DismissListener mOnDismissListener;
    /**
     * Read only when the list is built, so it must be set before the data is initialised.
     */
    private boolean onlyShowFreeFonts = false;
    @BizAnalyticConstants.EditorType
    private String editorType;

    public FontDialog() {
    }

    public FontDialog(@BizAnalyticConstants.EditorType String editorType) {
        this.editorType = editorType;
    }

    public FontDialog(@BizAnalyticConstants.EditorType String editorType, MaterialExposeManager analyticManager) {
        this.editorType = editorType;
        this.materialExposeAnalyticManager = analyticManager;
    }

    public void setCustomPanelHeight(int height) {
        mCustomPanelHeight = height;
    }

    public FontDialog setFontSelectedListener(FontSelectedListener fontSelectedListener) {
        mFontSelectedListener = fontSelectedListener;
        return this;
    }

    public void setOnDismissListener(@Nullable DismissListener onDismissListener) {
        this.mOnDismissListener = onDismissListener;
    }

    /**
     * If the adapter already exists, the highlight moves at once; otherwise the name waits for the
     * list build, but setFontData overwrites it from the arguments when any are present.
     */
    public FontDialog setSelectedFontName(String fontName) {
        mCurrentEditFontName = fontName;

        setFontSelected();
        return this;
    }

    public void setOnlyShowFreeFonts(boolean onlyShowFreeFonts) {
        if (this.onlyShowFreeFonts != onlyShowFreeFonts) {
            this.onlyShowFreeFonts = onlyShowFreeFonts;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_text_font;
    }

    @Override
    protected int getPanelViewId() {
        return R.id.container_text_font;
    }

    @Override
    protected void initDatas() {
        initTaskManager();

        setFontData();
    }

    @Override
    protected void initListener(View root) {
        setViewOnClickListener(root, R.id.tv_textFontDialog_completed);
    }

    @Override
    protected void initViews(View root) {
        mPanelView = DialogAnimHelper.findPanelView(root, getPanelViewId());

        rcvTextFontDialog = root.findViewById(R.id.rcv_textFontDialog);

        mPanelEnterAnimator = new ObjectAnimator();
        mPanelExitAnimator = new ObjectAnimator();

        startEnterAnimation();

        rcvTextFontDialog.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(final AbsListView view, final int scrollState) {
            }

            @Override
            public void onScroll(
                    final AbsListView view,
                    final int firstVisibleItem,
                    final int visibleItemCount,
                    final int totalItemCount) {
                // Checks each visible position; the first row without a task item or data ends the
                // pass, as does an index past the adapter's range.
                for (int idx = 0; idx < visibleItemCount; idx++) {
                    int position = firstVisibleItem + idx;
                    try {
                        // Each item is expected to be a TaskItem wrapping a FontResource, and the
                        // cast below relies on that.
                        TaskItem mateialItemModel = (TaskItem) rcvTextFontDialog.getAdapter().getItem(position);
                        if (mateialItemModel == null || mateialItemModel.getData() == null) {
                            break;
                        }
                        if (materialExposeAnalyticManager != null) {
                            // Exposure is recorded for each visible row on every scroll callback,
                            // keyed by the font id and its list position.
                            materialExposeAnalyticManager.startExpose(
                                    MaterialExposeAnalyticEntity.create()
                                            .setMaterial_id(((FontResource) mateialItemModel.getData()).getId())
                                            .setEditorType(editorType)
                                            .setMaterial_location(position)
                                            .setMaterialSourceEditor()
                                            .setExpose_source_fun_tab("字体")
                                            .setTab_locationProperty()
                                            .setMaterial_title(mateialItemModel.getTitle())
                                            .setMaterial_url(mateialItemModel.getUrl())
                                            .setIs_batch(AnalyticsReporter.getInstance().isBatch())
                                            .setSource_template_id(AnalyticsReporter.getInstance().getSourceTemplateId())
                            );
                        }
                    } catch (ArrayIndexOutOfBoundsException e) {
                        break;
                    }
                }
            }
        });
    }

    /**
     * 初始化文件下载管理
     */
    private void initTaskManager() {
        mTasksManager = new TaskSource<>();
        // The listener is handed over inside a WeakReference, so the panel also keeps it in a field.
        // The refresh is posted to the list so notifyDataSetChanged runs on the UI thread.
        mTasksManager.setUpdateListener(new WeakReference<>(mTaskUpdateListener = new TaskUpdateListener() {
            @Override
            public void onTasksUpdated() {
                // The adapter may not exist yet when tasks update early, and such an update is
                // then dropped.
                if (mFontItemAdapter != null) {
                    rcvTextFontDialog.post(new Runnable() {
                        @Override
                        public void run() {
                            mFontItemAdapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        }));
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        // Only the Done button is wired to this handler, so it is the only id handled.
        if (id == R.id.tv_textFontDialog_completed) {
            onExitDialog();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Runs however the dialog is closed and passes the current selection, which may be null.
        if (mOnDismissListener != null) {
            mOnDismissListener.onDismiss(mSelectedFontResource);
        }
    }

    @Override
    protected void onExitDialog() {
        // Completion is reported before the exit animation starts, and the fragment is dismissed
        // only when the animation ends; the state-loss variant lets that dismissal run even after
        // state was saved.
        if (mFontSelectedListener != null) {
            mFontSelectedListener.onCompleted(mSelectedFontResource);
        }

        DialogAnimHelper.startExitAnimation(mPanelView, mPanelExitAnimator, new DialogAnimHelper.AnimationEndCallback() {
            @Override
            public void onAnimationEnd(Animator animation) {
                dismissAllowingStateLoss();
            }
        });
    }

    /**
     * Placeholder entry labelled with the default-font string; credit 0 keeps it in the list, and
     * initFontList later renames it to the real default font name.
     */
    private FontResource createDefaultFont() {
        FontResource fontResource = new FontResource();
        fontResource.alias = fontResource.font_name = getString(R.string.mark_default_font);
        fontResource.credit = 0;
        return fontResource;
    }

    private void initFontList(List<FontResource> fontResources) {
        // The list is rebuilt from scratch on each call.
        mFontList.clear();

        AppLogger.log("rowan", "Font Used: " + mCurrentEditFontName);
        List<FontResource> sortFontList = new ArrayList<>();
        List<FontResource> payFontList = new ArrayList<>();
        List<FontResource> freeFontList = new ArrayList<>();
        List<FontResource> currentFontList = new ArrayList<>();
        List<FontResource> onlyFontList = new ArrayList<>();
        // The buckets are checked in order, so a font that is both in use and installed counts as
        // current even if it is paid or non-commercial; font_type records the bucket (2 current, 3
        // non-commercial, 1 paid, 0 free).
        for (FontResource fontResource : fontResources) {
            if (isCurrentSelectFont(fontResource.font_name) && FontItemAdapter.isFontInstalled(fontResource.font_name)) {
                fontResource.font_type = 2;
                currentFontList.add(fontResource);
            } else if (fontResource.isAuthorizedNoCommercial()) {
                fontResource.font_type = 3;
                onlyFontList.add(fontResource);
            } else if (!fontResource.isFreeFont()) {
                fontResource.font_type = 1;
                payFontList.add(fontResource);
            } else {
                fontResource.font_type = 0;
                freeFontList.add(fontResource);
            }
        }

        // A default entry heads the list only when some font in use is not installed; with no
        // fonts in use, none is added.
        if (!isAllFontExist()) {
            FontResource defaultResource = createDefaultFont();
            defaultResource.font_type = 2;
            sortFontList.add(defaultResource);
        }

        // Final order is default, current, free, paid (left out when only free fonts are shown),
        // then non-commercial.
        sortFontList.addAll(currentFontList);
        sortFontList.addAll(freeFontList);
        if (!onlyShowFreeFonts) {
            sortFontList.addAll(payFontList);
        }
        sortFontList.addAll(onlyFontList);
        // Only the placeholder and entries with credit 0 reach mFontList; any other entry is
        // dropped here even after sorting.
        for (FontResource fontResource : sortFontList) {
            // Matches by the placeholder string, so any entry with exactly that name is treated as
            // the default.
            if (TextUtils.equals(fontResource.font_name, getString(R.string.mark_default_font))) {
                fontResource.alias = fontResource.font_name = FontNameHelper.getDefaultFontName();
                // The download target is the font directory plus the name and ".ttf", so the name
                // Foo gives fontDir + "Foo.ttf".
                String path = AppConfig.getInstance().fontDir + fontResource.font_name + ".ttf";
                mTasksManager.enqueueDefault(fontResource.font_url, path, fontResource);
                mFontList.add(fontResource);
            } else if (fontResource.credit == 0) {
                mFontList.add(fontResource);
                String path = AppConfig.getInstance().fontDir + fontResource.font_name + ".ttf";
                mTasksManager.enqueue(fontResource.font_url, path, fontResource);
            }
        }
        // Needs rcvTextFontDialog to have been found already by initViews.
        setAdapter();
    }

    /**
     * True when no fonts are in use; false as soon as one listed name is not installed.
     */
    private boolean isAllFontExist() {
        if (mSelectedFontList != null && mSelectedFontList.size() > 0) {
            for (int i = 0; i < mSelectedFontList.size(); i++) {
                if (!FontItemAdapter.isFontInstalled(mSelectedFontList.get(i))) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Exact name match against the fonts in use; false when that list is null or empty.
     */
    private boolean isCurrentSelectFont(String fontName) {
        if (mSelectedFontList != null && mSelectedFontList.size() > 0) {
            for (String selectFontName : mSelectedFontList) {
                if (TextUtils.equals(selectFontName, fontName)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void notifySelectedFont(@NonNull FontResource fontResource, Typeface typeface) {
        // Stored immediately, so onCompleted and onDismiss see the choice even before the posted
        // callback runs.
        mSelectedFontResource = fontResource;
        // 设置缓存的字体名称，用于首次获取展开数据时默认选中它
        mCurrentEditFontName = fontResource.font_name;
        // Without an adapter the listener is not called, though the fields above are still
        // updated.
        if (mFontItemAdapter != null) {
            // Posting runs the listener later on the list view's UI thread queue.
            rcvTextFontDialog.post(new Runnable() {
                @Override
                public void run() {
                    if (mFontSelectedListener != null) {
                        mFontSelectedListener.onSelectedFont(fontResource, typeface);
                    }
                }
            });
        }
    }

    private void performAnalyticFontClick(int position, FontResource fontResource) {
        MaterialItemClickEntity
                .create()
                .setMaterial_id(fontResource.getId())
                .setMaterial_location(position)
                .setEditorType(editorType)
                .setMaterialSourceEditor()
                .setMaterial_title(fontResource.getName())
                .setMaterial_url(fontResource.getPreview() == null ? "" : fontResource.getPreview().getUrl())
                .setIs_batch(AnalyticsReporter.getInstance().isBatch())
                .setSource_template_id(AnalyticsReporter.getInstance().getSourceTemplateId())
                .setTab_locationProperty()
                .setClick_source_fun_tab("字体")
                .build();
    }

    private void setAdapter() {
        // A fresh adapter is built on every list rebuild, sharing the same task queue.
        mFontItemAdapter = new FontItemAdapter(getActivity(), mTasksManager);

        // The selection is applied before the adapter is attached, so the first layout already
        // shows it.
        setFontSelected();

        rcvTextFontDialog.setAdapter(mFontItemAdapter);

        mFontItemAdapter.setOnItemClickListener(new TextFontStyleAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position, FontResource fontResource, int holderType) {
                AppLogger.log("rowan", "onItemClick: position = " + position + ", fontResource = " + fontResource);
                // Tapping the highlighted row again does nothing.
                if (mFontItemAdapter.getSelectedPosition() == position) {
                    return;
                }

                // A null resource falls back to a new placeholder with the system default
                // typeface.
                if (fontResource == null) {
                    notifySelectedFont(createDefaultFont(), Typeface.DEFAULT);
                } else if (TextUtils.equals(fontResource.font_name, FontNameHelper.getDefaultFontName())) {
                    notifySelectedFont(fontResource, Typeface.DEFAULT);
                } else {
                    // Remembered before the install check, so a later download completion can
                    // select this font.
                    mLastClickFontName = fontResource.font_name;

                    // A font that is not yet installed is not selected here; the download listener
                    // below does that once the file exists.
                    if (FontItemAdapter.isFontInstalled(fontResource.font_name)) {
                        Typeface typeface = TypefaceLoader.loadTypeface(getContext(), fontResource.font_name);
                        AppLogger.log("rowan", "setOnItemClickListener notifySelectedFont!!!");
                        notifySelectedFont(fontResource, typeface);
                    }

                    performAnalyticFontClick(position, fontResource);
                }
            }
        });

        mFontItemAdapter.setOnItemDownloadedListener(new FontItemAdapter.ItemDownloadedListener() {
            @Override
            public void onItemDownloaded(FontResource fontResource) {
                // Ignores downloads other than the last clicked font, so background downloads that
                // finish do not change the selection.
                if (!TextUtils.equals(mLastClickFontName, fontResource.font_name)) {
                    return;
                }

                // Stops when the fragment is detached, since loading the typeface needs a context.
                if (getContext() == null) {
                    return;
                }

                Typeface typeface = TypefaceLoader.loadTypeface(getContext(), fontResource.font_name);
                // A font that fails to load is not selected.
                if (typeface != null) {
                    AppLogger.log("rowan", "setOnItemDownloadedListener notifySelectedFont!!!");
                    notifySelectedFont(fontResource, typeface);
                }
            }
        });
    }

    private void setFontData() {
        // Without arguments nothing is loaded and no adapter is created.
        if (getArguments() == null) {
            return;
        }

        mSelectedFontList = (ArrayList<String>) getArguments().getSerializable(EXTRA_SEL_FONTS);
        mCurrentEditFontName = getArguments().getString(EXTRA_SEL_FONT_NAME);
        // An edited font that is not installed falls back to the default font name for
        // highlighting.
        if (!FontItemAdapter.isFontInstalled(mCurrentEditFontName)) {
            mCurrentEditFontName = FontNameHelper.getDefaultFontName();
        }
        List<FontResource> cachedFontList = FontManagerProvider.getInstance().getCachedFonts();
        // A non-empty cache builds the list right away; otherwise the list is built when the load
        // succeeds, and a failed load leaves it unbuilt.
        if (cachedFontList != null && !cachedFontList.isEmpty()) {
            initFontList(cachedFontList);
        } else {
            FontManagerProvider.getInstance().loadFonts(new FontManagerProvider.LoadFontsCallback() {
                @Override
                public void onSuccess(List<FontResource> fontResources) {
                    initFontList(fontResources);
                }

                @Override
                public void onFailure(ApiException exception) {

                }
            });
        }
    }

    private void setFontSelected() {
        // Before the adapter exists there is nothing to highlight; the name is applied later in
        // setAdapter.
        if (mFontItemAdapter == null) {
            return;
        }

        // An empty list or no name highlights the first row.
        if (mFontList.isEmpty() || TextUtils.isEmpty(mCurrentEditFontName)) {
            mFontItemAdapter.setSelectedPosition(0);
        } else {
            // The first row with a matching name wins; with no match, the previous highlight and
            // selected resource stay as they were.
            for (int i = 0; i < mFontList.size(); i++) {
                if (TextUtils.equals(mFontList.get(i).font_name, mCurrentEditFontName)) {
                    mSelectedFontResource = mFontList.get(i);
                    mFontItemAdapter.setSelectedPosition(i);
                    break;
                }
            }
        }
    }

    private void startEnterAnimation() {
        // Posted so the animation starts after the panel view has been laid out.
        mPanelView.post(new Runnable() {
            @Override
            public void run() {
                DialogAnimHelper.startEnterAnimation(getActivity(), mPanelView, mPanelEnterAnimator, new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                    }
                });
            }
        });
    }

    @Override
    protected void setWindowLayoutParam(Window window) {
        super.setWindowLayoutParam(window);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The area behind the panel is not dimmed.
        layoutParams.dimAmount = 0.0f;

        if (mCustomPanelHeight <= 0) {
            // Defaults to 400 dp, such as 1200 px at density 3, and is stored back so later calls
            // reuse it.
            mCustomPanelHeight = DensityUtil.dp2px(IxsatixApplication.getAppContext(), 400);
        }

        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = mCustomPanelHeight;
        // A full-width panel anchored to the bottom of the window.
        layoutParams.gravity = Gravity.BOTTOM;

        window.setAttributes(layoutParams);
    }

    /**
     * onSelectedFont can fire several times while the panel is open; onCompleted fires from
     * onExitDialog with the latest choice or null.
     */
    public interface FontSelectedListener {

        void onSelectedFont(@NonNull FontResource fontResource, @NonNull Typeface selectedTypeface);

        void onCompleted(@Nullable FontResource fontResource);
    }

    public void show(FragmentManager manager) {
        // The class tag doubles as the fragment tag.
        show(manager, TAG);
    }

    public interface DismissListener {

        void onDismiss(@Nullable FontResource fontResource);
    }
}
