/*
 * Drives the color and effect-strength panel of a text editor. It fills a horizontal list of
 * effect presets, either a single color picker or a list of color sets, and a strength slider, and
 * writes each choice into the TextElementModel taken from the host before asking the host to
 * re-render. reloadColorSets rebuilds colorSets and mergedColorSets from the current model and
 * hands off to updateColorPanel, which chooses the layout from the merged count. Clicks then flow
 * through applyTextColor, applyColorSet or applyDefaultColorSet, which map merged entries back to
 * raw entries by linked index and dispatch on a numeric type code. defaultColorMap has to be
 * loaded before any default-color action, or every per-item write in those paths is skipped.
 */
package com.ixsatix.module.ttxs.imageedit.text.edit.delegate

import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.sdk.core.StringUtils
import com.ixsatix.gdcanvasview.effects.model.EffectFilling
import com.ixsatix.gdcanvasview.effects.model.EffectGradient
import com.ixsatix.gdcanvasview.effects.model.EffectImage
import com.ixsatix.gdcanvasview.effects.model.EffectShadow
import com.ixsatix.gdcanvasview.effects.model.EffectStroke
import com.ixsatix.gdcanvasview.text.TextContent
import com.ixsatix.module.photo.platform.basic.ui.delegate.PhotoUIViewBindingDelegate
import com.ixsatix.module.photo.platform.widget.CenterLayoutManager
import com.ixsatix.module.tools.base.analytic.material.MaterialBasicAnalyticEntity
import com.ixsatix.module.tools.base.analytic.material.click.MaterialItemClickEntity
import com.ixsatix.module.ttxs.imageedit.common.data.FilterDataManager
import com.ixsatix.module.ttxs.imageedit.text.edit.ColorPickerDialog
import com.ixsatix.module.ttxs.imageedit.text.edit.TextEditHelper
import com.ixsatix.module.ttxs.imageedit.text.edit.adapter.TextEditEffectAdapter
import com.ixsatix.module.ttxs.imageedit.text.edit.ui.TextEditorFragment
import com.ixsatix.module.ttxs.imageedit.util.ColorUtil
import com.ixsatix.module.ttxs.imageedit.util.EffectScaleUtils
import com.ixsatix.module.ttxs.imageedit.util.TextColorUtils
import com.ixsatix.module.ttxs.imageedit.util.TextElementUtils
import com.ixsatix.module.ttxs.imageedit.view.ColorPickerListView
import com.ixsatix.module.ttxs.photoedit.R
import com.ixsatix.module.ttxs.photoedit.databinding.FragmentTextEditPosterBinding
import com.ixsatix.painter.core.model.GradientInfo
import com.ixsatix.painter.editor.element.text.helper.TextElementHelper
import com.ixsatix.painter.editor.element.text.model.TextElementModel
import com.ixsatix.painter.editor.view.pipet.PipetDialog
import analytics.AnalyticsReporter
import com.ixsatix.module.ttxs.imageedit.colorset.ColorSetItem
import io.reactivex.Observer
import com.ixsatix.foundations.sdk.core.ColorParser
import popup.StrengthPopup
import com.ixsatix.painter.core.utils.ColorFormatter
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import java.util.concurrent.TimeUnit
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import texteffect.AnimationCapability
import com.ixsatix.painter.editor.view.pipet.PipetLauncher
import event.FilterChangedEvent
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * 文字编辑器颜色处理委托
 */
class TextEditorColorDelegate(
    private val fragment: TextEditorFragment,
    interfaceModel: TextEditorColorDelegate.TextEditorHost,
    private val showPipet: Boolean
) : PhotoUIViewBindingDelegate<FragmentTextEditPosterBinding, TextEditorColorDelegate.TextEditorHost>(fragment, interfaceModel) {

    /**
     * Created in initTextEffectList, so a filter event that arrives before then leaves the list
     * unchanged.
     */
    private var effectAdapter: TextEditEffectAdapter? = null
    /**
     * showStrengthPopup creates this only while it is null. Tab switches, color clicks and effect
     * clicks dismiss it.
     */
    private var strengthPopup: StrengthPopup? = null
    /**
     * Raw color entries read from the model. The linkedIndexes of each merged entry point into
     * this list, so both lists must be rebuilt together, as reloadColorSets does.
     */
    private val colorSets: MutableList<ColorSetItem> = ArrayList()
    /**
     * Entries shown to the user. A size of 0 or 1 selects the single color picker, and anything
     * larger selects the color set list.
     */
    private val mergedColorSets: MutableList<ColorSetItem> = ArrayList()
    /**
     * Maps a color id to a String color, a GradientInfo, an EffectGradient or an EffectImage,
     * which are the types the default-apply methods check for. Each setter and loader replaces the
     * whole map rather than merging into it.
     */
    private var defaultColorMap = HashMap<String, Any>()

    /**
     * Host contract. Every caller here returns early when getTextElementModel yields null.
     */
    interface TextEditorHost {
        fun getTextElementModel(): TextElementModel?
        fun loadTextEffectModel(albumId: Long, updatedAt: Long)
        // Passed as the preset for the first effect item, so choosing that item reapplies this
        // element to the current model.
        fun getOriginTextElementWithId(): TextElementModel?
        fun textUpdateTextRenderer()
        // applyTextColor checks this and drops the color while it is true.
        val isFragmentFinishing: Boolean
    }

    /**
     * Wires the two tabs and the strength seek bar. During a drag, progress goes into a subject
     * made for that touch and is throttled to the latest value every 100 ms, so applyEffectScale
     * does not run on every progress step.
     */
    override fun initView() {
        super.initView()
        getBinding().colorTextView.setOnClickListener { selectTab(true) }
        getBinding().strengthTextView.setOnClickListener { selectTab(false) }
        getBinding().effectStrengthSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            // Set only between onStartTrackingTouch and onStopTrackingTouch. Progress changes
            // outside a drag, such as the one made by syncStrengthSlider, find it null and leave
            // the effects unscaled.
            private var progressObservable: Subject<Int>? = null
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                progressObservable?.onNext(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
                progressObservable = PublishSubject.create()
                // The true flag makes throttleLatest emit the pending latest value when the
                // subject completes, so the final thumb position is still applied when the finger
                // lifts.
                progressObservable?.throttleLatest(100L, TimeUnit.MILLISECONDS, true)
                    ?.subscribeOn(AndroidSchedulers.mainThread())
                    ?.observeOn(AndroidSchedulers.mainThread())
                    ?.subscribe(object : Observer<Int> {
                        override fun onSubscribe(d: Disposable) {}
                        override fun onNext(t: Int) {
                            getBinding().effectStrengthTextView.text = t.toString()
                            applyEffectScale(t)
                        }
                        override fun onError(e: Throwable) {}
                        override fun onComplete() {}
                    })
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Completing the subject flushes the last throttled value and ends the
                // subscription. Clearing the field stops later non-drag progress from being
                // applied.
                progressObservable?.onComplete()
                progressObservable = null
            }
        })
    }

    /**
     * Acts only on "text_effect" events whose filter list is non-empty. The adapter is then
     * reloaded from FilterDataManager, not from the list carried by the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: FilterChangedEvent) {
        if (TextUtils.equals("text_effect", event.type)) {
            val list = event.filters
            if (list.isNotEmpty()) {
                val newDetailBeans = FilterDataManager.getInstance().getMarkFilterDetailsByType("text_effect")
                effectAdapter?.setNewData(newDetailBeans)
            }
        }
    }

    /**
     * Builds the effect list while the activity is alive. An item with a preview URL is handed to
     * the host to load by id and updatedAt. Any other item applies a built-in preset chosen by its
     * position, and then the defaults and color sets are refreshed from the changed model.
     */
    fun initTextEffectList() {
        if (getTheActivity() == null || getTheActivity()!!.isFinishing) return
        val context = getContext()
        val layoutManager = CenterLayoutManager(context, RecyclerView.HORIZONTAL, false)
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        getBinding().effectRecyclerView.layoutManager = layoutManager
        val detailBeanList = FilterDataManager.getInstance().getMarkFilterDetailsByType("text_effect")
        effectAdapter = TextEditEffectAdapter(getTheActivity(), detailBeanList)
        getBinding().effectRecyclerView.adapter = effectAdapter
        // Adds the padding decoration only when none exists, so calling this again does not stack
        // padding on the first item.
        if (getBinding().effectRecyclerView.itemDecorationCount <= 0) {
            val paddingSize = fragment.resources.getDimensionPixelSize(R.dimen.image_mark_color_picker_normal_padding)
            getBinding().effectRecyclerView.addItemDecoration(FirstItemDecoration(paddingSize))
        }
        effectAdapter?.setOnItemClickListener { _, _, position ->
            strengthPopup?.dismiss()
            val detailBeanList = effectAdapter?.data
            // Guards against a click position that is stale after setNewData shrank the adapter
            // data.
            if (detailBeanList == null || position >= detailBeanList!!.size) return@setOnItemClickListener
            getBinding().effectRecyclerView.smoothScrollToPosition(position)
            val bean = detailBeanList[position]
            // A remote effect returns here, before defaultColorMap and the color sets are
            // refreshed in this method.
            if (bean.preview != null && StringUtils.isNotEmpty(bean.preview!!.url)) {
                getViewModel().loadTextEffectModel(bean.id, bean.updatedAt)
                return@setOnItemClickListener
            }
            val textContainerModel = getViewModel().getTextElementModel() ?: return@setOnItemClickListener
            // Positions 0 to 2 always apply a preset. Positions 3 to 5 apply one only when the
            // bean has a non-zero icon resource. Position 6 and above apply nothing, but still
            // fall through to the color reload below.
            when (position) {
                0 -> AnimationCapability.applyPreset(textContainerModel, getViewModel().getOriginTextElementWithId())
                1 -> AnimationCapability.applyPreset(textContainerModel, AnimationCapability.presetOne())
                2 -> AnimationCapability.applyPreset(textContainerModel, AnimationCapability.presetTwo())
                else -> if (position < 6 && bean.getIconResId() != 0) {
                    when (position) {
                        3 -> AnimationCapability.applyPreset(textContainerModel, AnimationCapability.presetThree())
                        4 -> AnimationCapability.applyPreset(textContainerModel, AnimationCapability.presetFour())
                        5 -> AnimationCapability.applyPreset(textContainerModel, AnimationCapability.presetFive())
                    }
                }
            }
            // Defaults are recomputed from the model after the preset is applied, and only then
            // are the color sets rebuilt. The panel and later default-color clicks therefore match
            // the new effect.
            defaultColorMap = TextColorUtils.getPainterInfoTextDefaultColor(textContainerModel)
            reloadColorSets()
            getViewModel().textUpdateTextRenderer()
        }
    }

    /**
     * true shows the color picker layout and hides the strength layout, and false does the
     * reverse. Either way the strength popup is dismissed.
     */
    private fun selectTab(isFirstTab: Boolean) {
        getBinding().colorTextView.isSelected = isFirstTab
        getBinding().strengthTextView.isSelected = !isFirstTab
        getBinding().colorPickLayout.visibility = if (isFirstTab) View.VISIBLE else View.GONE
        getBinding().colorStrengthLayout.visibility = if (isFirstTab) View.GONE else View.VISIBLE
        strengthPopup?.dismiss()
    }

    /**
     * Always resets to the color tab. The strength tab is shown only when the model has a visible
     * effect, and showStrengthPopup requires that tab to be visible.
     */
    private fun updateTabVisibility(textElementModel: TextElementModel) {
        getBinding().colorTextView.isSelected = true
        getBinding().strengthTextView.isSelected = false
        getBinding().colorTextView.visibility = View.VISIBLE
        getBinding().colorPickLayout.visibility = View.VISIBLE
        getBinding().colorStrengthLayout.visibility = View.GONE
        if (TextElementUtils.hasVisibleEffect(textElementModel)) {
            getBinding().strengthTextView.visibility = View.VISIBLE
        } else {
            getBinding().strengthTextView.visibility = View.GONE
        }
    }

    /**
     * Converts slider progress to a scale and multiplies the existing effects by new over old
     * scale, because they already carry the old one. For example, a stored scale of 2 with a new
     * scale of 4 gives ratio 2, and 4 is then stored for the next call.
     */
    private fun applyEffectScale(effectScale: Int) {
        val textElementModel = getViewModel().getTextElementModel() ?: return
        val scale = EffectScaleUtils.progressToScale(effectScale)
        val oldScale = textElementModel.getEffectScale()
        // effects are rescaled relative to the previously applied scale
        val ratio = scale / oldScale
        TextElementUtils.scaleEffects(textElementModel.getTextEffects(), textElementModel.getShadows(), ratio)
        textElementModel.setEffectScale(scale)
        getViewModel().textUpdateTextRenderer()
    }

    /**
     * Opens the popup only if the activity is alive, no popup exists yet and the strength tab is
     * visible. Otherwise the call does nothing.
     */
    private fun showStrengthPopup() {
        if (getTheActivity() == null || getTheActivity()!!.isFinishing) return
        if (strengthPopup != null) return
        if (getBinding().strengthTextView.visibility != View.VISIBLE) return
        strengthPopup = StrengthPopup(getTheActivity(), fragment.getRootView() as ViewGroup, getBinding().strengthTextView)
        strengthPopup?.show(null)
    }

    /**
     * Binds the single picker to this model. A null color is ignored, and the pipet item opens an
     * eyedropper on the current editor whose result goes through PipetColorListener.
     */
    private fun handleColorItemClick(textElementModel: TextElementModel) {
        getBinding().colorPickerListView.setOnColorItemClickListener { color ->
            if (color == null) return@setOnColorItemClickListener
            applyTextColor(color, textElementModel)
        }
        getBinding().colorPickerListView.setOnPipetItemClickListener {
            val manager = fragment.getCurrentEditor()
            val fragmentManager = fragment.getChildFragmentManager()
            PipetLauncher.launch(manager, fragmentManager, PipetColorListener(textElementModel))
        }
    }

    /**
     * Tracking label plus whether the host page is the image-mark page.
     */
    private fun createTrackInfo(): ColorPickerListView.PipetInfo {
        return ColorPickerListView.PipetInfo("文字-取色器", isImageMarkHostPage())
    }

    /**
     * A missing activity callback yields false.
     */
    private fun isImageMarkHostPage(): Boolean {
        val callback = fragment.getActivityCallback()
        return callback?.getHostPageType() == "host_page_img_mark_type"
    }

    /**
     * The constructor's showPipet flag decides whether the palette includes the eyedropper item.
     */
    private fun getColorPalettes(): List<ColorPickerListView.ColorItem> {
        val context = IxsatixApplication.getAppContext()
        return if (showPipet) ColorUtil.getColorItemsWithPipet(context) else ColorUtil.getColorItemsWithoutPipet(context)
    }

    /**
     * If there is exactly one merged entry and it links several raw entries, the color goes to all
     * of them through applyColorSet. For example, linked indexes [0, 2] update both raw entries.
     * Otherwise the filling is switched to a solid color and enabled, the element color is set,
     * and TextElementHelper applies the color.
     */
    private fun applyTextColor(color: String, textElementModel: TextElementModel) {
        strengthPopup?.dismiss()
        if (getViewModel().isFragmentFinishing) return
        if (mergedColorSets.size == 1) {
            val linked = mergedColorSets[0].linkedIndexes()
            if (linked != null && linked.size > 1) {
                applyColorSet(textElementModel, 0, color)
                return
            }
        }
        val effectFilling = textElementModel.getTextEffectFilling()
        effectFilling?.setColor(color)
        effectFilling?.setEnable(true)
        effectFilling?.setStyle("color")
        textElementModel.setColor(color)
        TextElementHelper.applyColor(textElementModel, color)
        getViewModel().textUpdateTextRenderer()
    }

    /**
     * Rebuilds the color UI before re-rendering, so the displayed selections follow the values
     * just written to the model.
     */
    private fun refreshTextRender(textElementModel: TextElementModel) {
        updateColorPanel(textElementModel)
        getViewModel().textUpdateTextRenderer()
    }

    /**
     * Stores the color on the merged entry and writes it into every raw entry it links, each
     * according to that entry's type code. An index past the end is ignored. An empty or null
     * linked list updates only the merged entry and skips the re-render.
     */
    private fun applyColorSet(textElementModel: TextElementModel, colorSetIndex: Int, color: String) {
        if (colorSetIndex >= mergedColorSets.size) return
        val colorSet = mergedColorSets[colorSetIndex]
        colorSet.setValue(color)
        val linked = colorSet.linkedIndexes()
        if (linked != null && linked.size > 0) {
            for (i in linked) {
                val item = colorSets[i]
                applyColorItem(textElementModel, item.type(), color, item.editObject)
            }
            refreshTextRender(textElementModel)
        }
    }

    /**
     * Works like applyColorSet, but the value comes from defaultColorMap under colorId, and that
     * same id is used for every linked raw entry.
     */
    private fun applyDefaultColorSet(textElementModel: TextElementModel, colorSetIndex: Int, colorId: String) {
        if (colorSetIndex >= mergedColorSets.size) return
        val colorSet = mergedColorSets[colorSetIndex]
        colorSet.setValue(defaultColorMap[colorId])
        val linked = colorSet.linkedIndexes()
        if (linked != null && linked.size > 0) {
            for (i in linked) {
                val item = colorSets[i]
                applyDefaultColorItem(textElementModel, item.type(), colorId, item.editObject)
            }
            refreshTextRender(textElementModel)
        }
    }

    // type: 0 background, 1 text, 2 border, 3 stroke, 4 shadow, 5 filling
    private fun applyColorItem(textElementModel: TextElementModel, type: Int, color: String, value: Any?) {
        // Background uses a gradient only when the model allows one and ColorParser reports a
        // non-zero gradient type for the string. Otherwise any gradient is cleared, and the color
        // is stored in both cases. For the other types, value is the raw entry's editObject, and
        // an object of the wrong type is skipped by the safe casts.
        when (type) {
            0 -> {
                if (textElementModel.isBackgroundGradientCanUse() && ColorParser.gradientType(color) != 0) {
                    textElementModel.setBackgroundGradient(TextEditHelper.buildGradient(color, textElementModel.getGradientAngle()))
                } else {
                    textElementModel.setBackgroundGradient(null)
                }
                textElementModel.setBackgroundColor(color)
            }
            // Rich text colors only the TextContent tied to this entry. Plain text colors the
            // whole element.
            1 -> if (textElementModel.hasRichText()) {
                val richText = value as? TextContent
                richText?.setColor(color)
            } else {
                textElementModel.setColor(color)
            }
            // TextEditHelper.applyBorderColor receives the current border, and its result replaces
            // the model's border.
            2 -> textElementModel.setBorder(TextEditHelper.applyBorderColor(textElementModel.getBorder(), color))
            3 -> {
                (value as? EffectStroke)?.setColor(color)
            }
            4 -> {
                (value as? EffectShadow)?.setColor(color)
            }
            // Switches the filling to solid style, dropping any gradient or image style.
            5 -> {
                val fillStyle = value as? EffectFilling
                fillStyle?.setColor(color)
                fillStyle?.setStyle("color")
            }
            else -> {}
        }
    }

    // same type codes as applyColorItem, colors taken from the painter's defaults
    private fun applyDefaultColorItem(textElementModel: TextElementModel, type: Int, colorId: String, value: Any?) {
        // When a default is missing or has an unexpected type, the branch returns or skips its
        // write, so that part of the model stays unchanged.
        when (type) {
            // A String default replaces the background color, and a GradientInfo replaces the
            // gradient. Neither one clears the other.
            0 -> {
                val bg = defaultColorMap[colorId]
                if (bg is String) {
                    textElementModel.setBackgroundColor(bg)
                } else if (bg is GradientInfo) {
                    textElementModel.setBackgroundGradient(bg)
                }
            }
            1 -> if (textElementModel.hasRichText()) {
                val str = defaultColorMap[colorId] as? String ?: return
                val richText = value as? TextContent
                richText?.setColor(str)
            } else {
                // Plain text restores the painter defaults for the filling, the element color and
                // each content.
                applyPainterDefaultColors(textElementModel, colorId)
            }
            2 -> {
                val border = defaultColorMap[colorId] as? String ?: return
                if (StringUtils.isNotEmpty(border)) {
                    textElementModel.setBorder(TextEditHelper.applyBorderColor(textElementModel.getBorder(), border))
                }
            }
            3 -> {
                val stroke = value as? EffectStroke ?: return
                val strokeColor = defaultColorMap[colorId] as? String ?: return
                if (!TextUtils.isEmpty(strokeColor)) {
                    stroke.setColor(strokeColor)
                }
            }
            4 -> {
                val shadow = value as? EffectShadow ?: return
                val shadowColor = defaultColorMap[colorId] as? String ?: return
                if (!TextUtils.isEmpty(shadowColor)) {
                    shadow.setColor(shadowColor)
                }
            }
            5 -> {
                val fillStyle = value as? EffectFilling ?: return
                // For a gradient or image default only the style is switched. No gradient or image
                // data is copied from the map here.
                val fill = defaultColorMap[colorId] ?: return
                if (fill is String) {
                    fillStyle.setStyle("color")
                    fillStyle.setColor(fill)
                } else if (fill is EffectGradient) {
                    fillStyle.setStyle("gradient")
                } else if (fill is EffectImage) {
                    fillStyle.setStyle("image")
                }
            }
            else -> {}
        }
    }

    /**
     * Restores three groups of defaults: the filling, read under an id built by
     * ColorUtil.getColorId; the element color, read under the given colorId; and each content's
     * color, read under an id built from the identify value and that content's position. Missing
     * or empty entries are skipped.
     */
    private fun applyPainterDefaultColors(textElementModel: TextElementModel, colorId: String) {
        val identify = textElementModel.getIdentify()
        // Counts contents so that the nth content reads its own default id.
        var index = 0
        // default filling of the text
        val fillColorId = ColorUtil.getColorId(identify, 33, 0)
        val fill = defaultColorMap[fillColorId]
        if (fill is String) {
            textElementModel.getTextEffectFilling()?.setColor(fill)
            textElementModel.getTextEffectFilling()?.setEnable(true)
            textElementModel.getTextEffectFilling()?.setStyle("color")
        } else if (fill is EffectGradient) {
            textElementModel.getTextEffectFilling()?.setEnable(true)
            textElementModel.getTextEffectFilling()?.setStyle("gradient")
        } else if (fill is EffectImage) {
            textElementModel.getTextEffectFilling()?.setEnable(true)
            textElementModel.getTextEffectFilling()?.setStyle("image")
        }
        val textColor = defaultColorMap[colorId] as? String
        // A missing or empty default leaves the current element color in place.
        if (!TextUtils.isEmpty(textColor)) {
            textElementModel.setColor(textColor)
        }
        // default color of each text content
        for (content in textElementModel.getContents()) {
            val contentColorId = ColorUtil.getColorId(textElementModel.getIdentify(), 36, index)
            val contentColor = defaultColorMap[contentColorId] as? String
            if (!TextUtils.isEmpty(contentColor)) {
                content.setColor(contentColor)
            }
            index++
        }
    }

    /**
     * Strings pass through unchanged. Any other value, such as a gradient or image, is shown as
     * the white color resource in hex. An opaque color gives eight hex digits with alpha first, so
     * 0xFFFFFFFF becomes "#ffffffff".
     */
    private fun toColorString(colorValue: Any): String {
        return if (colorValue is String) colorValue else "#" + Integer.toHexString(ContextCompat.getColor(getContext(), R.color.white))
    }

    /**
     * With zero or one merged entry, this shows the single picker, preselecting the element color
     * and a fixed default id. When the single entry links several raw entries, its title and
     * default id are preselected instead. With more entries, it shows the color set list and syncs
     * the slider, and clicking an entry opens a dialog and builds a click analytics entity.
     */
    private fun updateColorPanel(textElementModel: TextElementModel) {
        if (mergedColorSets.size <= 1) {
            var selectedColorId = ColorUtil.getColorId(textElementModel.getIdentify(), 34, 0)
            var selectedColor = textElementModel.getColor()
            if (mergedColorSets.size == 1) {
                val colorSet = mergedColorSets[0]
                val linked = colorSet.linkedIndexes()
                if (linked != null && linked.size > 1) {
                    selectedColor = colorSet.title()
                    selectedColorId = colorSet.getDefaultColorId()
                }
            }
            updateTabVisibility(textElementModel)
            getBinding().colorSetListView.visibility = View.GONE
            getBinding().colorPickerListView.visibility = View.VISIBLE
            // A null result from ColorFormatter.format becomes an empty string.
            getBinding().colorPickerListView.setDefaultARGBColor(ColorFormatter.format(selectedColor) ?: "")
            getBinding().colorPickerListView.setDefaultColorId(selectedColorId)
            getBinding().colorPickerListView.setItems(getColorPalettes(), createTrackInfo())
            getBinding().colorPickerListView.setFragmentManager(fragment.getFragmentManager())
            getBinding().colorPickerListView.layoutItems()
            getBinding().colorPickerListView.invalidate()
            // The default button fans out to all linked entries when there is one merged entry
            // linking several raw entries. Otherwise it restores the painter defaults for the
            // whole element.
            getBinding().colorPickerListView.setDefaultColorSetListener { colorId ->
                strengthPopup?.dismiss()
                if (mergedColorSets.size == 1) {
                    val linked = mergedColorSets[0].linkedIndexes()
                    if (linked != null && linked.size > 1) {
                        applyDefaultColorSet(textElementModel, 0, colorId)
                        return@setDefaultColorSetListener
                    }
                }
                applyPainterDefaultColors(textElementModel, colorId)
                getViewModel().textUpdateTextRenderer()
            }
            handleColorItemClick(textElementModel)
            // Sizes the custom palette panel to the current height of the root container.
            getBinding().colorPickerListView.setOnColorPaletteClickListener {
                getBinding().colorPickerListView.setCustomPanelHeight(getBinding().rootContainer.height)
            }
        } else {
            updateTabVisibility(textElementModel)
            syncStrengthSlider(textElementModel)
            getBinding().colorSetListView.visibility = View.VISIBLE
            getBinding().colorPickerListView.visibility = View.GONE
            getBinding().colorSetListView.setColors(mergedColorSets)
            getBinding().colorSetListView.setOnColorItemClickListener { colorSetIndex, colorValue ->
                strengthPopup?.dismiss()
                if (colorSetIndex > mergedColorSets.size || colorSetIndex < 0) return@setOnColorItemClickListener
                val colorSetItem = mergedColorSets[colorSetIndex]
                // Non-string entry values are shown as white in the dialog, because of
                // toColorString.
                showColorPicker(textElementModel, colorSetIndex, colorSetItem.title(), colorSetItem.getDefaultColorId(), toColorString(colorValue))
                // Reports the click with the entry's default id, its position and title, plus
                // batch and template info from AnalyticsReporter.
                val entity: MaterialBasicAnalyticEntity<*> = MaterialItemClickEntity.create()
                    .setMaterial_id(colorSetItem.getDefaultColorId())
                    .setMaterial_location(colorSetIndex)
                    .setMaterialSourceEditor()
                    .setMaterial_title(colorSetItem.title())
                    .setIs_batch(AnalyticsReporter.getInstance().isBatch())
                    .setSource_template_id(AnalyticsReporter.getInstance().getSourceTemplateId())
                    .setTab_locationProperty()
                (entity as MaterialItemClickEntity)
                    .setClick_source_fun_tab("颜色")
                    .build()
            }
        }
    }

    /**
     * Opens a picker for one merged entry, whose title arrives here as defaultColor. Solid and
     * default selections go to applyColorSet and applyDefaultColorSet at the same index, and a
     * null default id is ignored. The eyedropper result also updates the dialog's own swatch.
     */
    private fun showColorPicker(textElementModel: TextElementModel, colorSetIndex: Int, defaultColor: String, colorId: String, colorValue: String) {
        val colorPickerDialog = ColorPickerDialog()
        colorPickerDialog
            .setCustomPanelHeight(getBinding().rootContainer.height)
            .setColorInfo(ColorFormatter.format(defaultColor), colorId, ColorFormatter.format(colorValue))
            .setShowPipet(showPipet)
            .setTrackInfo(createTrackInfo())
            .setOnDefaultColorSelectedListener { defaultColorId ->
                applyDefaultColorSet(textElementModel, colorSetIndex, defaultColorId ?: return@setOnDefaultColorSelectedListener)
            }
            .setOnColorSelectedListener { color ->
                applyColorSet(textElementModel, colorSetIndex, color)
            }
            .setOnPipetClickListener {
                val manager = fragment.getCurrentEditor()
                val fragmentManager = fragment.getChildFragmentManager()
                PipetLauncher.launch(manager, fragmentManager, PipetDialogColorListener(textElementModel, colorSetIndex, colorPickerDialog))
            }
            .show(fragment.getFragmentManager())
    }

    /**
     * Reverses the conversion used by applyEffectScale so the slider and its label show the stored
     * scale. Setting progress here does not rescale anything, because the drag subject is null.
     */
    private fun syncStrengthSlider(textElementModel: TextElementModel) {
        val effectScale = textElementModel.getEffectScale()
        val progress = EffectScaleUtils.scaleToProgress(effectScale)
        getBinding().effectStrengthSeekBar.progress = progress
        getBinding().effectStrengthTextView.text = progress.toString()
    }

    /**
     * Replaces defaultColorMap with defaults computed from the model. It has to run before
     * default-color actions can restore anything.
     */
    fun loadPainterDefaultColors(textElementModel: TextElementModel) {
        defaultColorMap = TextColorUtils.getPainterInfoTextDefaultColor(textElementModel)
    }

    fun setDefaultColorMap(map: HashMap<String, Any>) {
        defaultColorMap = map
    }

    /**
     * Showing the panel tries to open the strength popup, subject to its guards. Hiding the panel
     * dismisses it.
     */
    fun setPanelVisibility(visibility: Int) {
        getBinding().tabColorScrollView.visibility = visibility
        if (visibility == View.VISIBLE) {
            showStrengthPopup()
        } else {
            strengthPopup?.dismiss()
        }
    }

    /**
     * Rebuilds the raw list first, because the merged list is derived from it, and then redraws
     * the panel. A null model leaves both lists and the panel as they were.
     */
    fun reloadColorSets() {
        val textElementModel = getViewModel().getTextElementModel() ?: return
        colorSets.clear()
        mergedColorSets.clear()
        colorSets.addAll(TextColorUtils.getTextElementColorSetList(textElementModel))
        mergedColorSets.addAll(TextColorUtils.getMergeTextElementColorSetList(colorSets))
        updateColorPanel(textElementModel)
    }

    /**
     * Eyedropper result for a color set dialog.
     */
    private inner class PipetDialogColorListener(
        private val textElementModel: TextElementModel,
        private val colorSetIndex: Int,
        private val colorPickerDialog: ColorPickerDialog
    ) : PipetDialog.OnColorPickedListener {
        /**
         * The picked color is converted from ARGB to RGBA for the model, or kept as is when
         * conversion returns null. The dialog swatch receives the original string.
         */
        override fun onColorPicked(color: String) {
            val rgba = ColorFormatter.convertARGB2RGBA(color) ?: color
            applyColorSet(textElementModel, colorSetIndex, rgba)
            colorPickerDialog.updatePipetItemBgColor(color)
        }

        override fun onDismiss() {}
    }

    /**
     * Eyedropper result for the single picker. The model gets the RGBA form and the picker's
     * custom swatch gets the original string.
     */
    private inner class PipetColorListener(private val textElementModel: TextElementModel) : PipetDialog.OnColorPickedListener {
        override fun onColorPicked(color: String) {
            val rgba = ColorFormatter.convertARGB2RGBA(color) ?: color
            applyTextColor(rgba, textElementModel)
            getBinding().colorPickerListView.setCustomColor(color)
        }

        override fun onDismiss() {}
    }
}
