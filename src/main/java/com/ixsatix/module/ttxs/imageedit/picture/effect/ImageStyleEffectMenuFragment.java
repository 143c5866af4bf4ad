/*
 * Drives the image effect panel for the image element being edited. It shows a horizontal list of
 * effect presets and, once the element carries effects, a scale slider and a colour row. Tapping a
 * preset asks the presenter for an effect model, which comes back through
 * prepareImageEffectResource; the model is merged into the element only when its effects or
 * shadows differ, and then the editor redraws and the settings refresh. Slider drags feed a
 * throttled subject whose values rescale the element's effects relative to their stored scale,
 * with a delayed path for elements that have advanced shadows. Colour items open a colour dialog
 * or eyedropper and write the chosen colour into the stroke, border, filling or shadow object
 * behind the item.
 */
package com.ixsatix.module.ttxs.imageedit.picture.effect;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixsatix.foundations.framework.application.IxsatixApplication;
import com.ixsatix.foundations.sdk.core.DensityUtil;
import com.ixsatix.foundations.uikit.widget.analytics.AnalyticsRecyclerView;
import com.ixsatix.gdcanvasview.effects.model.EffectFilling;
import com.ixsatix.gdcanvasview.effects.model.EffectShadow;
import com.ixsatix.gdcanvasview.effects.model.EffectShadowBase;
import com.ixsatix.gdcanvasview.effects.model.EffectShadowContact;
import com.ixsatix.gdcanvasview.effects.model.EffectShadowParallel;
import com.ixsatix.gdcanvasview.effects.model.EffectShadowSkew;
import com.ixsatix.gdcanvasview.effects.model.EffectStroke;
import com.ixsatix.gdcanvasview.effects.model.ImageEffect;
import com.ixsatix.module.tools.base.analytic.material.expose.MaterialExposeAnalyticEntity;
import com.ixsatix.module.ttxs.imageedit.bean.MarkFilterDetailBean;
import com.ixsatix.module.ttxs.imageedit.common.base.ImageMarkBaseFragment;
import com.ixsatix.module.ttxs.imageedit.common.data.FilterDataManager;
import com.ixsatix.module.ttxs.imageedit.picture.style.ImageStyleEffectAdapter;
import com.ixsatix.module.ttxs.imageedit.picture.style.ImageStyleMenuFragment;
import com.ixsatix.module.ttxs.imageedit.text.edit.ColorPickerDialog;
import com.ixsatix.module.ttxs.imageedit.util.ColorUtil;
import com.ixsatix.module.ttxs.imageedit.util.ColorSetProvider;
import com.ixsatix.module.ttxs.imageedit.util.EffectScaleUtils;
import com.ixsatix.module.ttxs.imageedit.view.ColorPickerListView;
import com.ixsatix.module.ttxs.imageedit.view.ColorSetListView;
import com.ixsatix.module.ttxs.imageedit.view.GDProgressSeekView;
import com.ixsatix.module.ttxs.photoedit.R;
import com.ixsatix.painter.core.model.BaseElement;
import com.ixsatix.painter.editor.core.editor.PainterEditor;
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel;
import com.ixsatix.painter.core.model.BorderInfo;
import com.ixsatix.painter.editor.util.ElementSizeHelper;
import com.ixsatix.painter.editor.view.pipet.PipetDialog;

import com.ixsatix.module.ttxs.imageedit.editor.ActivityCallback;

import com.ixsatix.foundations.sdk.core.ColorParser;

import com.ixsatix.painter.core.utils.ColorFormatter;

import com.ixsatix.module.ttxs.imageedit.colorset.ColorSetItem;

import expose.MaterialExposeManager;

import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import merge.EffectMerger;

import com.ixsatix.painter.editor.view.pipet.PipetLauncher;

import io.reactivex.Observer;

import analytics.MaterialAnalytics;

import io.reactivex.android.schedulers.AndroidSchedulers;

import analytics.AnalyticsReporter;

import app.common.toast.ToastUtils;

import java.util.List;

import event.FilterChangedEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import java.util.concurrent.TimeUnit;

public class ImageStyleEffectMenuFragment extends ImageMarkBaseFragment<ImageStyleEffectMenuContract$View, ImageStyleEffectMenuContract$Presenter> implements ImageStyleEffectMenuContract$View {
    public static final String TAG = "ImageStyleEffectMenuFragment";
    /**
     * Argument key for the flag that picks which editor is reported in analytics; setupViews reads
     * it back with true as the default.
     */
    private static final String KEY_FROM_MARK = "key_from_mark";

    private AnalyticsRecyclerView mRvImageEffect;
    GDProgressSeekView mSbEffect;
    @Nullable
    ImageBoxElementModel mCurrentEditElement;
    EffectMenuCallback mCallback;
    private ImageStyleEffectAdapter mEffectAdapter;
    private List<ColorSetItem> mColorSetItems;
    private ColorSetListView mColorSetListView;
    private View mEmptyContainerView;
    private View mRootView;
    private View mSettingContainerView;

    private MaterialExposeManager mAnalyticManager;
    /**
     * True when opened from the mark editor and false for the template editor; it is only passed
     * into exposure, click and eyedropper tracking.
     */
    private boolean fromMark = true;

    /**
     * The flag travels in the arguments Bundle so that it survives fragment re-creation;
     * setupViews reads it back.
     */
    public static ImageStyleEffectMenuFragment newInstance(boolean fromMark) {
        ImageStyleEffectMenuFragment fragment = new ImageStyleEffectMenuFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(KEY_FROM_MARK, fromMark);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_image_style_effect_menu;
    }

    @Override
    protected int getPanelViewId() {
        return 0;
    }

    @Override
    protected boolean isEditModeMenu() {
        return true;
    }

    @Override
    public boolean isPropertyTypeMenu() {
        return true;
    }

    @Override
    protected void cancelCurrentEditState() {
        super.cancelCurrentEditState();
    }

    @Override
    public void onFinish(boolean isOk) {
        // On confirmation, stepsUndo runs and the edit state is cleared before the base class
        // finishes; on cancel only the base handling runs.
        if (isOk) {
            stepsUndo();
            cancelCurrentEditState();
        }
        super.onFinish(isOk);
    }

    @Override
    protected void setupData() {
        super.setupData();
        // Presets come from the shared filter cache as it stands now; onEventMainThread swaps in
        // newer data if it arrives later.
        List<MarkFilterDetailBean> filters = FilterDataManager.getInstance().getMarkFilterDetailsByType("image_effect");
        mEffectAdapter = new ImageStyleEffectAdapter(filters);
        mRvImageEffect.setAdapter(mEffectAdapter);
        mEffectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Scrolls the tapped preset fully into view before its effect is requested.
                mRvImageEffect.smoothScrollToPosition(position);
                onEffectItemClick(position);
            }
        });
    }

    /**
     * The effects fetched from the server replace the presets of a list built before they came.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FilterChangedEvent filterChangedEvent) {
        // The event is ignored if it is for another filter type, carries no filters, or fires
        // before setupData has built the adapter. Otherwise the list is re-read from the manager
        // rather than taken from the event itself.
        if (TextUtils.equals(FilterDataManager.FILTER_TYPE_IMAGE_EFFECT, filterChangedEvent.getType()) && !filterChangedEvent.getFilters().isEmpty() && mEffectAdapter != null) {
            mEffectAdapter.setNewData(FilterDataManager.getInstance().getMarkFilterDetailsByType(FilterDataManager.FILTER_TYPE_IMAGE_EFFECT));
        }
    }

    @Override
    protected void setupViews(@NonNull View containerView) {
        super.setupViews(containerView);
        // Missing arguments leave fromMark at its default of true.
        if (getArguments() != null) {
            this.fromMark = getArguments().getBoolean(KEY_FROM_MARK, true);
        }
        final Fragment parentFra = getParentFragment();
        // The exposure manager is only found when this fragment is nested in
        // ImageStyleMenuFragment and that parent has an activity callback; otherwise
        // mAnalyticManager stays null and all exposure tracking is skipped.
        if (parentFra instanceof ImageStyleMenuFragment) {
            ActivityCallback task = ((ImageStyleMenuFragment) parentFra).mActivityCallback;
            if (task != null) {
                mAnalyticManager = task.getMaterialExposeManager();
            }
        }
        mRootView = containerView;
        // Consuming every touch on the panel root keeps taps from falling through to views beneath
        // the panel.
        containerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        mRvImageEffect = containerView.findViewById(R.id.rv_photo_edit_image_style_effect);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        // Converted to pixels once, so each decoration call reuses the same gap instead of
        // converting again.
        final int spacing = DensityUtil.dp2px(getContext(), 10.0f);

        if (mRvImageEffect != null) {
            mRvImageEffect.setLayoutManager(layoutManager);
            mRvImageEffect.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                    // Each preset gets the gap on its right, and the first item's left offset is
                    // forced to zero so the row starts flush with the list edge.
                    final int position = parent.getChildAdapterPosition(view);
                    outRect.right = spacing;
                    if (position == 0) {
                        outRect.left = 0;
                    }
                }
            });
            // An exposure starts when a preset scrolls into view and ends when it leaves, keyed by
            // material id. Presets without a preview URL never start an exposure.
            mRvImageEffect.setItemViewVisibleListener(new AnalyticsRecyclerView.ItemViewVisibleListener() {
                @Override
                public void onItemVisible(int position) {
                    final MarkFilterDetailBean element = mEffectAdapter.getItem(position);
                    if (element != null && element.getPreview() != null) {
                        MarkFilterDetailBean.PreviewBean resource = element.getPreview();
                        if (resource == null || TextUtils.isEmpty(resource.getUrl())) {
                            return;
                        }
                        if (mAnalyticManager != null) {
                            // The editor label comes from fromMark and the tab name is fixed to
                            // the effect tab; batch mode and the source template id are read from
                            // the shared reporter at the moment the item appears.
                            mAnalyticManager.startExpose(MaterialExposeAnalyticEntity.create().setEditorType(fromMark ? "图片标记编辑器" : "图片模板编辑器").setMaterial_id(element.getId()).setMaterial_title(element.getTitle()).
                                    setMaterial_url(resource.getUrl()).setMaterialSourceEditor().setMaterial_location((long) position).setExpose_source_fun_tab("特效").setMaterial_location((long) position).
                                    setIs_batch(AnalyticsReporter.getInstance().isBatch()).setSource_template_id(AnalyticsReporter.getInstance().getSourceTemplateId()).setTab_locationProperty());
                        }
                    }
                }

                @Override
                public void onItemGone(int position) {
                    final MarkFilterDetailBean element = mEffectAdapter.getItem(position);
                    if (element != null && element.getPreview() != null && mAnalyticManager != null) {
                        mAnalyticManager.endExpose(element.getId());
                    }
                }
            });
        }

        // setCallback must have been called before the view is built, because mCallback is
        // dereferenced here. With no image element the panel closes at once and no settings are
        // drawn.
        mCurrentEditElement = (ImageBoxElementModel) mCallback.getCurrentEditImageElement();
        if (mCurrentEditElement == null) {
            finish();
            return;
        }
        refreshEffectSetting();
    }

    //刷新图片特效设置
    public void refreshEffectSetting() {
        // The UI step must run first: showEffectSetting looks up the slider and colour list on its
        // first call, and refreshEffectData then writes into those same views.
        refreshEffectUI();
        refreshEffectData();
    }

    //刷新图片特效设置相关数据
    private void refreshEffectData() {
        if (mCurrentEditElement == null) {
            return;
        }
        //设置特效滑动条数据
        this.mSbEffect.setProgress(EffectScaleUtils.scaleToProgress(mCurrentEditElement.getEffectScale()));
        // Reads the progress back from the slider so that the label shows the value the slider
        // actually holds.
        this.mSbEffect.setRightText(String.valueOf(this.mSbEffect.getProgress()));

        //刷新颜色板数据
        this.mColorSetItems = ColorSetProvider.createColorSetItems(mCurrentEditElement);
        // Colour items are rebuilt from the element each time, so a newly applied effect changes
        // which colour rows appear.
        mColorSetListView.setColors(mColorSetItems);
    }

    //刷新图片特效设置 界面
    private void refreshEffectUI() {
        if (mCurrentEditElement == null) {
            return;
        }
        // Exactly one of the two containers is visible: the empty hint when the element has no
        // effects, and the settings otherwise.
        if (this.mCurrentEditElement.hasEffects()) {
            showEmptyView(false);
            showEffectSetting(true);
        } else {
            showEmptyView(true);
            showEffectSetting(false);
        }
    }

    @Override
    protected ImageStyleEffectMenuContract$Presenter createPresenter() {
        return new ImageStyleEffectMenuPresenter();
    }

    private void onEffectItemClick(int position) {
        // The click is tracked for every tap; then one of three loading paths is chosen from the
        // preset's data, and a preset that matches none of them only produces the analytics event.
        MarkFilterDetailBean markFilterDetailBean = mEffectAdapter.getItem(position);
        String jsonUrl = markFilterDetailBean.getPreview() == null ? null : markFilterDetailBean.getPreview().getUrl();
        MaterialAnalytics.trackMaterialClick(fromMark, position, markFilterDetailBean.getId(), markFilterDetailBean.getTitle(), jsonUrl, "特效", AnalyticsReporter.getInstance().isBatch(), AnalyticsReporter.getInstance().getSourceTemplateId());
        // Presets with a preview URL are fetched through the presenter by id and update time, with
        // the host activity passed along.
        if (markFilterDetailBean.getPreview() != null && !TextUtils.isEmpty(markFilterDetailBean.getPreview().getUrl())) {
            getPresenter().loadMarkContent(mCallback.getActivity(), markFilterDetailBean.getId(), markFilterDetailBean.getUpdatedAt());
        } else if (TextUtils.isEmpty(markFilterDetailBean.getTitle()) && markFilterDetailBean.getIconResId() > 0) {
            getPresenter().loadElementModel(markFilterDetailBean.getId());
        } else if (TextUtils.equals("none", markFilterDetailBean.getTitle())) {
            prepareImageEffectResource(null, 0L);
        }
    }

    @Override
    public void onPrepareResourceFail() {
        // Shows the load failure message and hides the loading dialog.
        ToastUtils.show(getResources().getString(R.string.mark_image_style_effect_load_fail));
        dismissLoadingDialog();
    }

    @Override
    public void prepareImageEffectResource(@Nullable ImageBoxElementModel model, long templateId) {
        // Reads the element fresh from the callback rather than using mCurrentEditElement, and
        // does nothing unless it is an image box.
        BaseElement element = mCallback.getCurrentEditImageElement();
        if (!(element instanceof ImageBoxElementModel)) {
            return;
        }
        ImageBoxElementModel target = (ImageBoxElementModel) element;
        // Merging and redrawing are skipped when the new model has the same effects and shadows.
        // The settings still refresh either way, so the panel reflects the element's state.
        if (needUpdateElement(target, model)) {
            EffectMerger.merge(target, model);
            updateElement(target);
        }
        refreshEffectSetting();
    }

    /**
     * Compares image effects and shadows separately and reports a change if either differs. An
     * empty or null new list counts as a change only when the old list was non-empty. A non-empty
     * new list counts when the old one is empty or differs. Example: old has two effects and no
     * shadows, and new has the same two effects plus one shadow; this gives updateEffect false and
     * updateFilter true, so the result is true.
     */
    public boolean needUpdateElement(@Nullable ImageBoxElementModel oldElement, @Nullable ImageBoxElementModel newElement) {
        if (oldElement == null) {
            return false;
        }
        boolean updateFilter = false;
        boolean updateEffect = false;
        boolean selectEmptyEffect = newElement == null || newElement.getImageEffects() == null || newElement.getImageEffects().isEmpty();
        boolean currentHasEffect = oldElement.getImageEffects() != null && !oldElement.getImageEffects().isEmpty();
        if (selectEmptyEffect) {
            //从有效果到空效果
            updateEffect = currentHasEffect;

        } else {
            //从空效果到有效果，或者存在新旧的效果切换
            List<ImageEffect> oldEffects = oldElement.getImageEffects();
            List<ImageEffect> newEffects = newElement.getImageEffects();
            updateEffect = oldEffects == null || oldEffects.isEmpty() || !equalsImageEffects(oldEffects, newEffects);
        }

        // The same two flags are reused for shadows; updateFilter carries the shadow result.
        selectEmptyEffect = newElement == null || newElement.getShadows() == null || newElement.getShadows().isEmpty();
        currentHasEffect = oldElement.getShadows() != null && !oldElement.getShadows().isEmpty();
        if (selectEmptyEffect) {
            //从有效果到空效果
            updateFilter = currentHasEffect;

        } else {
            //从空效果到有效果，或者存在新旧的效果切换
            List<EffectShadowBase> oldEffects = oldElement.getShadows();
            List<EffectShadowBase> newEffects = newElement.getShadows();
            updateFilter = oldEffects == null || oldEffects.isEmpty() || !equalsImageShadows(oldEffects, newEffects);
        }

        return updateFilter || updateEffect;
    }

    private boolean equalsImageEffects(@NonNull List<ImageEffect> oldEffects, @NonNull List<ImageEffect> newEffects) {
        // Lists match only with equal size and pairwise equal toString output in the same order,
        // so the same two effects listed in swapped order count as different.
        if (oldEffects.size() != newEffects.size()) {
            return false;
        }
        for (int i = 0, len = oldEffects.size(); i < len; i++) {
            String name1 = oldEffects.get(i).toString();
            String name2 = newEffects.get(i).toString();
            if (!TextUtils.equals(name1, name2)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Applies the same order-sensitive toString comparison to shadows.
     */
    private boolean equalsImageShadows(@NonNull List<EffectShadowBase> oldEffects, @NonNull List<EffectShadowBase> newEffects) {
        if (oldEffects.size() != newEffects.size()) {
            return false;
        }
        for (int i = 0, len = oldEffects.size(); i < len; i++) {
            String name1 = oldEffects.get(i).toString();
            String name2 = newEffects.get(i).toString();
            if (!TextUtils.equals(name1, name2)) {
                return false;
            }
        }
        return true;
    }


    //修改图片特效或者缩放大小
    final void changeEffectScale(int progress) {
        if (mCurrentEditElement == null) {
            return;
        }
        // The new scale is absolute, but effects are rescaled by its ratio to the stored scale,
        // because their sizes already include the old scale. The ratio must be taken before
        // setEffectScale overwrites it. Example: stored 1.0 and new 1.5 scales by 1.5; moving on
        // to 1.2 then scales by 0.8, leaving sizes at 1.2 times the unscaled values.
        float nowEffectScale = EffectScaleUtils.progressToScale(progress);
        float effectScale = nowEffectScale / mCurrentEditElement.getEffectScale();
        mCurrentEditElement.setEffectScale(nowEffectScale);
        ElementSizeHelper.scaleEffects(mCurrentEditElement.getImageEffects(), mCurrentEditElement.getShadows(), effectScale);
        updateElement(mCurrentEditElement);
    }

    private void initEffectSeekBar() {
        if (mCurrentEditElement == null) {
            return;
        }
        // Called from showEffectSetting while the settings container is still unset. The listener
        // captures hasAdvancedShadows at this moment, so later changes to the element's shadows do
        // not switch between immediate and delayed scaling.
        mSbEffect = mRootView.findViewById(R.id.psv_photo_edit_element_effect);
        if (mSbEffect != null) {
            mSbEffect.setTitleVisible(true);
            mSbEffect.getTvSeekBarTitle().setTextSize(14.0f);
            mSbEffect.setProgress(EffectScaleUtils.scaleToProgress(mCurrentEditElement.getEffectScale()));
            mSbEffect.getTvSeekBarTitle().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            mSbEffect.getTvSeekBarTitle().setTextColor(ColorParser.parseColor("#212832"));

            final boolean hasAdvancedShadows = mCurrentEditElement.hasAdvancedShadows();
            mSbEffect.setListener(new ProgressSeekListener(this, hasAdvancedShadows));
        }
    }

    private void initEffectColorView() {
        if (mCurrentEditElement == null) {
            return;
        }
        mColorSetListView = mRootView.findViewById(R.id.text_color_set_listview);
        // Items are held in a field so that the click listener indexes the current list, which
        // refreshEffectData later replaces.
        this.mColorSetItems = ColorSetProvider.createColorSetItems(mCurrentEditElement);
        if (mColorSetListView != null) {
            mColorSetListView.setLineCount(1);
            mColorSetListView.setIconSize(DensityUtil.dp2px(IxsatixApplication.getContext(), 20.0f));
            mColorSetListView.setColors(mColorSetItems);
            mColorSetListView.setOnColorItemClickListener(new ColorSetListView.ColorItemClickListener() {
                @Override
                public void onClick(int position, Object value) {
                    // Only String payloads open the colour dialog; any other value is ignored.
                    final ColorSetItem colorSetItem = mColorSetItems.get(position);
                    if (value instanceof String) {
                        showColorDialog(colorSetItem, (String) value);
                    }
                }
            });
        }
    }

    /**
     * Passes the colour straight through; handleSelectedColor does the work.
     */
    private void handleDefaultColorSelected(@NonNull ColorSetItem colorSetItem, @Nullable String defaultColor) {
        handleSelectedColor(colorSetItem, defaultColor);
    }

    private void handleSelectedColor(@NonNull ColorSetItem colorSetItem, String selectedColor) {
        if (mCurrentEditElement == null) {
            return;
        }
        // The colour item carries the object it edits: a stroke, border, shadow, filling or one of
        // three advanced shadow kinds. Each is updated only when its colour actually changes, and
        // the advanced shadow kinds also take their opacity from the new colour.
        Object editObject = colorSetItem.getEditObject();
        boolean updated = false;
        // advanced shadows are redrawn with a delay
        boolean delayUpdate = false;

        if (editObject instanceof EffectStroke) {
            EffectStroke stroke = (EffectStroke) editObject;
            if (!TextUtils.equals(selectedColor, stroke.getColor())) {
                updated = true;
                stroke.setColor(selectedColor);
            }

        } else if (editObject instanceof BorderInfo) {
            BorderInfo border = (BorderInfo) editObject;
            if (!TextUtils.equals(selectedColor, border.getColor())) {
                updated = true;
                border.setColor(selectedColor);
            }
        } else if (editObject instanceof EffectShadow) {
            EffectShadow mShadow = (EffectShadow) editObject;
            if (!TextUtils.equals(selectedColor, mShadow.getColor())) {
                updated = true;
                mShadow.setColor(selectedColor);
            }

        } else if (editObject instanceof EffectFilling) {
            EffectFilling mEffectFilling = (EffectFilling) editObject;
            if (!TextUtils.equals(selectedColor, mEffectFilling.getColor())) {
                updated = true;
                mEffectFilling.setColor(selectedColor);
            }

        } else if (editObject instanceof EffectShadowContact) {
            EffectShadowContact mShadowContact = (EffectShadowContact) editObject;
            if (!TextUtils.equals(selectedColor, mShadowContact.getColor())) {
                updated = true;
                delayUpdate = true;
                mShadowContact.setOpacity(ElementSizeHelper.getOpacity(selectedColor));
                mShadowContact.setColor(selectedColor);
            }

        } else if (editObject instanceof EffectShadowParallel) {
            EffectShadowParallel mShadowParallel = (EffectShadowParallel) editObject;
            if (!TextUtils.equals(selectedColor, mShadowParallel.getColor())) {
                updated = true;
                delayUpdate = true;
                mShadowParallel.setOpacity(ElementSizeHelper.getOpacity(selectedColor));
                mShadowParallel.setColor(selectedColor);
            }

        } else if (editObject instanceof EffectShadowSkew) {
            EffectShadowSkew mShadowSkew = (EffectShadowSkew) editObject;
            if (!TextUtils.equals(selectedColor, mShadowSkew.getColor())) {
                updated = true;
                delayUpdate = true;
                mShadowSkew.setOpacity(ElementSizeHelper.getOpacity(selectedColor));
                mShadowSkew.setColor(selectedColor);
            }
        }

        if (updated) {
            if (delayUpdate) {
                // Advanced shadows redraw after 300 ms, the same delay the slider uses for them,
                // while the settings refresh below runs at once in both cases.
                getMHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        updateElement(mCurrentEditElement);
                    }
                }, 300L);
            } else {
                updateElement(mCurrentEditElement);
            }
            // Only runs when something changed, so picking the colour the item already has neither
            // redraws nor rebuilds the colour list.
            refreshEffectSetting();
        }
    }

    private void showColorDialog(final ColorSetItem colorItem, @NonNull final String defaultColor) {
        if (mCurrentEditElement == null) {
            return;
        }
        // Held final so that the default-colour callback can restore the colour the item had when
        // the dialog opened.
        final String currentColor = defaultColor;

        final ColorPickerDialog dialog = new ColorPickerDialog();
        // Uses the host panel height when a callback exists, and falls back to 291 dp otherwise.
        int height = this.mCallback == null ? DensityUtil.dp2px(IxsatixApplication.getContext(), 291.0f) : this.mCallback.getPanelHeight();
        dialog.setCustomPanelHeight(height)
                .setTopShadowVisible(false)
                .setColorInfo(ColorFormatter.format(currentColor), ColorUtil.getColorId(mCurrentEditElement.getIdentify(), 3, 0), null)
                .setTrackInfo(new ColorPickerListView.PipetInfo("图片特效-取色器", fromMark))
                .setOnDefaultColorSelectedListener(new ColorPickerDialog.OnDefaultColorSelectedListener() {
                    @Override
                    public void onDefaultColorSelected(String selectedColor) {
                        // The colour the dialog reports is not used; the item's opening colour is
                        // applied again instead.
                        handleDefaultColorSelected(colorItem, currentColor);
                    }
                })
                .setOnColorSelectedListener((String color) -> {
                    // Callbacks that arrive after the dialog is gone are dropped, so a closing
                    // dialog cannot still edit the element.
                    if (!dialog.isDialogFragmentShowing()) {
                        return;
                    }
                    handleSelectedColor(colorItem, color);
                })
                .setOnPipetClickListener(() -> {
                    if (!dialog.isDialogFragmentShowing()) {
                        return;
                    }
                    if (mCallback == null) {
                        return;
                    }
                    PipetLauncher.launch(mCallback.getCurrentEditor(), getChildFragmentManager(), new PipetDialog.OnColorPickedListener() {
                        @Override
                        public void onColorPicked(@NonNull String pickedColor) {
                            if (!dialog.isDialogFragmentShowing()) {
                                return;
                            }
                            // The picked value is converted from ARGB to RGBA before it is written
                            // to the effect, while the dialog's eyedropper swatch receives the
                            // unconverted value.
                            handleSelectedColor(colorItem, ColorFormatter.convertARGB2RGBA(pickedColor));
                            dialog.updatePipetItemBgColor(pickedColor);
                        }

                        @Override
                        public void onDismiss() {

                        }
                    });
                }).show(getFragmentManager());
    }

    /**
     * Finds the view lazily on first use and caches it; if the layout lacks the view, this call
     * does nothing.
     */
    private void showEmptyView(boolean show) {
        if (mEmptyContainerView == null) {
            mEmptyContainerView = mRootView.findViewById(R.id.ll_photo_edit_image_style_no_effect);
        }
        if (mEmptyContainerView != null) {
            mEmptyContainerView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void showEffectSetting(boolean show) {
        // The first call, whether showing or hiding, also wires up the slider and colour list, so
        // later data refreshes have views to fill.
        if (mSettingContainerView == null) {
            mSettingContainerView = mRootView.findViewById(R.id.ll_photo_edit_element_effect_container);
            initEffectSeekBar();
            initEffectColorView();
        }
        // An empty colour list requests a new layout of the row, so its size is measured again.
        if (mColorSetItems == null || mColorSetItems.isEmpty()) {
            if (mColorSetListView != null) {
                mColorSetListView.requestLayout();
            }
        }
        if (mSettingContainerView != null) {
            mSettingContainerView.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void showLoadingDialog() {
        // Both loading calls are forwarded to the host and skipped when no callback is set.
        if (mCallback != null) {
            mCallback.showLoadingDialog();
        }
    }


    @Override
    public void dismissLoadingDialog() {
        if (mCallback != null) {
            mCallback.dismissLoadingDialog();
        }
    }

    /**
     * Asks the current editor to refresh whichever element it has selected; the argument itself is
     * not read.
     */
    public void updateElement(ImageBoxElementModel mElementModel) {
        mCallback.getCurrentEditor().refreshElement(mCallback.getCurrentEditor().getSelectedElement());
    }

    public void setCallback(EffectMenuCallback callback) {
        this.mCallback = callback;
    }

    /**
     * Host contract: supplies the element under edit and its editor, the activity used for loading
     * content, the panel height for the colour dialog, and the loading dialog.
     */
    public interface EffectMenuCallback {
        @Nullable
        BaseElement getCurrentEditImageElement();

        PainterEditor getCurrentEditor();

        Activity getActivity();

        int getPanelHeight();

        void showLoadingDialog();

        void dismissLoadingDialog();
    }

    // throttles seek bar progress before rescaling the effects
    private static class ProgressSeekListener implements GDProgressSeekView.OnProgressSeekListener {

        final boolean hasAdvancedShadows;
        final ImageStyleEffectMenuFragment fragment;
        /**
         * Created at each touch start and completed at touch end; it is null between drags, so
         * progress changes outside a drag are not forwarded.
         */
        private Subject<Integer> subject;

        ProgressSeekListener(ImageStyleEffectMenuFragment fragment, boolean hasAdvancedShadows) {
            this.fragment = fragment;
            this.hasAdvancedShadows = hasAdvancedShadows;
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (subject != null) {
                subject.onNext(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // With emitLast true, throttleLatest passes the first value at once, then at most one
            // value per 100 ms, and the latest pending value when the stream completes.
            subject = PublishSubject.create();
            subject.throttleLatest(100L, TimeUnit.MILLISECONDS, true)
                    .subscribeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new ScaleObserver(this));
            if (fragment.mCurrentEditElement != null) {
                // A timestamp image key is set for the duration of the drag and is cleared to an
                // empty string in the commit step.
                fragment.mCurrentEditElement.setImageKey(String.valueOf(System.currentTimeMillis()));
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            if (subject != null) {
                // Ends the throttled stream for this drag; a new subject is made on the next touch
                // start.
                subject.onComplete();
                subject = null;
            }
            if (fragment.mCurrentEditElement == null) {
                return;
            }
            final Runnable commit = new Runnable() {
                @Override
                public void run() {
                    // Once the drag is over, clears the drag image key, flushes the editor and
                    // redraws the element.
                    fragment.mCurrentEditElement.setImageKey("");
                    if (fragment.mCallback != null) {
                        fragment.mCallback.getCurrentEditor().flush();
                        fragment.updateElement(fragment.mCurrentEditElement);
                    }
                }
            };
            if (hasAdvancedShadows) {
                // Runs after the deferred scale changes posted with the same delay.
                fragment.getMHandler().postDelayed(commit, 300L);
            } else {
                commit.run();
            }
        }
    }

    private static class ScaleObserver implements Observer<Integer> {

        final ProgressSeekListener listener;

        ScaleObserver(ProgressSeekListener listener) {
            this.listener = listener;
        }

        @Override
        public void onSubscribe(@NonNull Disposable d) {

        }

        @Override
        public void onNext(@NonNull Integer value) {
            // The label follows each throttled value immediately, even when the rescale itself is
            // deferred.
            listener.fragment.mSbEffect.setRightText(String.valueOf(value));
            if (listener.hasAdvancedShadows) {
                // With advanced shadows, each value is rescaled 300 ms later through ScaleRunnable
                // instead of inline.
                listener.fragment.getMHandler().postDelayed(new ScaleRunnable(this, value), 300L);
            } else {
                listener.fragment.changeEffectScale(value);
            }
        }

        @Override
        public void onError(@NonNull Throwable e) {

        }

        @Override
        public void onComplete() {

        }
    }

    /**
     * Holds one throttled progress value and applies it to the fragment when the handler runs it.
     */
    private static class ScaleRunnable implements Runnable {

        final ScaleObserver observer;
        final Integer value;

        ScaleRunnable(ScaleObserver observer, Integer value) {
            this.observer = observer;
            this.value = value;
        }

        @Override
        public void run() {
            observer.listener.fragment.changeEffectScale(this.value);
        }
    }
}
