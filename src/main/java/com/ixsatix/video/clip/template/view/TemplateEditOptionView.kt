/*
 * Shows a horizontal bar of edit options for whichever timeline element is selected in the
 * template editor, and carries out the option the user taps. bind wires the view to an
 * EditViewModel: observers on the current element and the element list rebuild the option list
 * through CoatOption.of, and a tap goes through analytics, an enabled check and a playhead
 * adjustment before being routed by coat type to one handler per track kind. Handlers either open
 * a sub-panel through TemplateFragment.showCommonSubFragment, or change a track view model and
 * then record a history entry. The view keeps the last shown coat, the main-track element count
 * and the template id between calls, and bind must run before any of them hold meaningful values.
 */
package com.ixsatix.video.clip.template.view

import analytics.Analytics
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixsatix.module.common.constants.AppConstants
import com.ixsatix.video.clip.edit.coat.element.audio.AudioCoat
import com.ixsatix.video.clip.edit.coat.element.audio.AudioCoat as MusicPathCoat
import com.chad.library.adapter.base.BaseViewHolder
import com.ixsatix.foundations.framework.application.IxsatixApplication
import com.ixsatix.foundations.sdk.core.DensityUtil
import com.ixsatix.module.ttx.photomatting.PhotoMatting
import com.ixsatix.painter.editor.element.imagebox.model.ImageBoxElementModel
import com.ixsatix.video.R
import com.ixsatix.video.clip.base.DensityUtils
import com.ixsatix.video.clip.base.showToastByRes
import com.ixsatix.video.clip.base.showToastMessage
import com.ixsatix.video.clip.edit.animateHideView
import com.ixsatix.video.clip.edit.animateShowView
import com.ixsatix.video.clip.edit.coat.CoatOption
import com.ixsatix.video.clip.edit.coat.maxEndTime
import com.ixsatix.video.clip.edit.coat.element.Track
import com.ixsatix.video.clip.edit.coat.element.ZoomCoat
import com.ixsatix.video.clip.edit.coat.element.audio.MusicCoat
import com.ixsatix.video.clip.edit.coat.element.capability.CropCapability
import com.ixsatix.video.clip.edit.coat.element.capability.MattingCapability
import com.ixsatix.video.clip.edit.coat.element.image.ImageCoat
import com.ixsatix.video.clip.edit.coat.element.image.ImageCoat2 as ImageCropCoat
import com.ixsatix.video.clip.edit.view.panel.EditVolumeFragment
import com.ixsatix.video.clip.edit.view.panel.EditVoxFragment
import com.ixsatix.video.clip.edit.view.panel.EditWatermarkGuideFragment
import com.ixsatix.video.clip.edit.view.panel.animation.EditAnimationPagerFragment
import com.ixsatix.video.clip.edit.view.panel.contour.EditContourSelectFragment
import com.ixsatix.video.clip.edit.view.panel.effect.EditEffectSelectFragment
import com.ixsatix.video.clip.edit.view.panel.filter.EditFilterSelectFragment
import com.ixsatix.video.clip.edit.view.panel.main.EditReverseFragment
import com.ixsatix.video.clip.edit.view.panel.main.ElementClipFragment
import com.ixsatix.video.clip.edit.view.panel.mask.EditMaskSelectFragment
import com.ixsatix.video.clip.edit.view.panel.music.EditAudioFragment
import com.ixsatix.video.clip.edit.view.panel.music.EditMusicClipFragment
import com.ixsatix.video.clip.edit.view.panel.speed.EditSpeedFragment
import com.ixsatix.video.clip.edit.viewmodel.EditViewModel
import com.ixsatix.video.clip.edit.viewmodel.MattingViewModel
import com.ixsatix.video.clip.template.fragment.TemplateFragment
import com.ixsatix.video.clip.template.view.panel.TemplateTimeAdjustFragment
import com.ixsatix.video.databinding.ViewTemplateEditOptionBinding
import com.ixsatix.video.clip.edit.coat.element.BackgroundLikeCoat
import com.ixsatix.video.clip.edit.coat.element.graphic.EffectCoat
import com.ixsatix.video.clip.edit.coat.element.ElementCoat
import com.ixsatix.video.clip.edit.coat.element.PlaceholderCoat as ShapeCoat
import java.util.Locale
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import matting.MattingConfig
import com.ixsatix.video.clip.edit.coat.element.text.TextCoat as AutoTextCoat
import com.ixsatix.video.clip.edit.coat.element.graphic.DynamicStickCoat as DynamicStickerCoat
import com.ixsatix.video.clip.edit.coat.element.graphic.StaticCoat as StickerCoat
import com.ixsatix.video.clip.edit.coat.element.text.TextCoat
import com.ixsatix.video.clip.edit.coat.element.graphic.WatermarkCoat
import com.ixsatix.video.clip.edit.coat.element.image.AnimatedImageCoat as CanvasCoat
import com.ixsatix.video.clip.edit.coat.element.image.ImageCoat2 as PictureCoat
import com.ixsatix.video.clip.edit.coat.element.video.MediaCoat as ClipCoat
import com.ixsatix.video.clip.edit.coat.element.video.VideoCoat

/**
 * The layout is inflated into this view when it is constructed, but nothing reacts to selection
 * until bind is called.
 */
class TemplateEditOptionView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var lineView: View? = null
    private val label = "视频"

    /**
     * Backs the option list; each CoatOption is one row of the horizontal list, and its flags
     * (enabled, highlighted, new-function status) are changed in place and then refreshed with
     * notifyItemChanged.
     */
    private val adapter = TemplateEditOptionViewAdapter(context, R.layout.item_edit_option)
    /**
     * Passing this as the parent attaches the inflated children to this layout directly, so no
     * addView call is needed.
     */
    private val binding: ViewTemplateEditOptionBinding = ViewTemplateEditOptionBinding.inflate(
        LayoutInflater.from(context),
        this
    )

    /**
     * Clipping is turned off on both this layout and the list, so row content drawn past its own
     * bounds stays visible instead of being cut at the edge.
     */
    init {
        clipChildren = false
        clipToPadding = false
        binding.recyclerView.isClickable = true
        binding.doneView.isClickable = true
        binding.recyclerView.clipChildren = false
        binding.recyclerView.clipToPadding = false
        // The options scroll sideways, left to right.
        binding.recyclerView.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerView.adapter = adapter
    }

    /**
     * Runs in the fragment's view lifecycle scope, so the work is cancelled when the fragment's
     * view is destroyed; the returned Job is not used by the click dispatcher.
     */
    private fun handleWatermarkCoat(
        option: CoatOption,
        model: EditViewModel,
        fragment: TemplateFragment,
        coat: WatermarkCoat
    ): Job {
        return fragment.viewLifecycleOwner.lifecycleScope.launch {
            // The fully qualified name points at the package-level function of the same name
            // rather than at this member.
            com.ixsatix.video.clip.template.view.handleWatermarkCoat(
                option, fragment, coat, model
            )
        }
    }

    /**
     * Same pattern as the watermark handler: launch in the fragment view scope and delegate to the
     * package-level function named handleZoomCoat.
     */
    private fun handleZoomCoat(
        option: CoatOption, model: EditViewModel, fragment: TemplateFragment, coat: ZoomCoat
    ): Job {
        return fragment.viewLifecycleOwner.lifecycleScope.launch {
            com.ixsatix.video.clip.template.view.handleZoomCoat(
                option, model, coat
            )
        }
    }

    private fun openImageBoxEditor(model: EditViewModel, fragment: TemplateFragment) {
        // Reads the selection from the view model rather than from the tapped option's coat; the
        // fragment parameter is not used.
        val element = model.currentElement?.element
        // Only image box elements open the editor. A null editor manager does nothing.
        if (element is ImageBoxElementModel) {
            model.editorManager?.editElement(element)
        }
    }

    /**
     * 设置抠图按钮状态
     */
    private fun applyMattingState(option: CoatOption, coat: ElementCoat?) {
        // Coats without matting support keep their option exactly as built.
        if (coat !is MattingCapability) return
        // A positive matting duration means the coat has already been matted: the option is
        // relabelled to the edit text and switched off, both for tapping and for highlighting.
        // Otherwise the label goes back to the plain matting text and the two flags come from
        // MattingConfig.
        if (coat.mattingDuration > 0) {
            option.nameRes = R.string.video_clip_edit_matting
            option.isHighlighted = false
            option.isEnabled = false
        } else {
            option.nameRes = R.string.video_clip_matting
            option.isHighlighted = MattingConfig.isMattingVisible()
            option.isEnabled = MattingConfig.isMattingEnabled()
        }
    }

    private fun handleWatermarkGuide(
        coat: ElementCoat?, fragment: TemplateFragment
    ) {
        // Any coat that is not a watermark returns here, so the guide is never considered for
        // other element types.
        val watermarkCoat = coat as? WatermarkCoat ?: return
        // The guide appears only for watermark coats, and only while
        // EditWatermarkGuideFragment reports it has not been shown.
        if (!EditWatermarkGuideFragment.isVideoClipTileEnabled()) {
            // Posting defers the work until after the current layout pass, so the list height and
            // this view's bottom are measured. The guide is anchored 208 dp wide at the vertical
            // middle of the list; for example, with bottom 1200 and a list height 100 the y value
            // passed is 1200 - 50 = 1150.
            post {
                // Scrolling to the first row keeps the first option on screen beside the guide.
                binding.recyclerView.scrollToPosition(0)
                fragment.showCommonSubFragment(
                    EditWatermarkGuideFragment.newInstance(
                        DensityUtils.dp(208),
                        bottom - binding.recyclerView.height / 2
                    ), null
                )
            }
        }
    }

    private fun handleEffectCoat(
        option: CoatOption,
        model: EditViewModel,
        coat: EffectCoat
    ) {
        // Only Delete does anything for effect coats; every other option is ignored.
        when (option) {
            is CoatOption.Delete -> {
                // Effect coats live on the null track. Clearing the selection afterwards makes the
                // current-element observer hide this bar.
                model.nullTrackViewModel.detachItem(coat)
                model.historyViewModel.update(R.string.video_clip_delete)
                model.currentElement = null
            }
            else -> {

            }
        }
    }

    private fun handleAutoTextCoat(
        option: CoatOption,
        model: EditViewModel,
        fragment: TemplateFragment,
        coat: AutoTextCoat
    ): Job {
        // Delegates, inside the fragment view scope, to the package-level handleAutoTextCoat.
        return fragment.viewLifecycleOwner.lifecycleScope.launch {
            com.ixsatix.video.clip.template.view.handleAutoTextCoat(
                option, model, coat
            )
        }
    }

    /**
     * Turns off a row's new-function badge the first time it is tapped. Only row i is refreshed,
     * and only when the flag actually changes. An option with no status, or one already cleared,
     * leaves the list untouched.
     */
    private fun clearNewStatus(i: Int, option: CoatOption, adapter: RecyclerView.Adapter<BaseViewHolder>) {
        val status = option.status ?: return
        if (status.isNewFunction) {
            status.isNewFunction = false
            adapter.notifyItemChanged(i)
        }
    }

    private fun handleCropCoat(model: EditViewModel, fragment: TemplateFragment, coat: ElementCoat?) {
        // Coats without crop support are ignored. Otherwise the crop flow runs as a coroutine tied
        // to the fragment's view.
        val crop = coat as? CropCapability ?: return
        fragment.viewLifecycleOwner.lifecycleScope.launch {
            handleCrop(model, crop, fragment)
        }
    }

    private fun handleMusicPathCoat(
        option: CoatOption,
        model: EditViewModel,
        fragment: TemplateFragment,
        coat: MusicPathCoat
    ) {
        // Audio handling for this alias: Split, Volume, Copy, Delete and preview act; every other
        // option is ignored.
        when (option) {
            is CoatOption.Split-> {
                val coatList = model.audioTrackViewModel.elements
                // Only a history entry is recorded here. If the coat is no longer in the audio
                // track's list, the option's own toast is shown instead.
                if (coatList.contains(coat)) {
                    model.historyViewModel.update(R.string.video_clip_media_division)
                } else {
                    showToastByRes(option.toastRes)
                }
            }
            is CoatOption.Volume -> {
                // The volume panel height follows the editor's mode: EXPAND maps to
                // PANEL_LOW_EXPAND, and every other mode maps to PANEL_LOW_NORMAL.
                val mode = if (model.editMode == EditViewModel.EditMode.EXPAND) EditViewModel.EditMode.PANEL_LOW_EXPAND else EditViewModel.EditMode.PANEL_LOW_NORMAL
                fragment.showCommonSubFragment(
                    EditVolumeFragment.create(),
                    mode
                )
            }
            is CoatOption.Copy -> {
                // The copy is added on the audio track, and the history entry lets it be undone.
                model.audioTrackViewModel.copyElement(coat)
                model.historyViewModel.update(R.string.video_clip_copy)
            }
            is CoatOption.Delete -> {
                // Detach, record history, then clear the selection. Clearing it last makes the
                // observer hide the bar once the element is already gone.
                model.audioTrackViewModel.detachItem(coat)
                model.historyViewModel.update(R.string.video_clip_delete)
                model.currentElement = null
            }
            is CoatOption.PlaybackComponent -> {
                // Previews only this coat, bound to the fragment's view lifecycle.
                model.previewViewModel.preview(model.businessMode, coat, fragment.viewLifecycleOwner)
            }
            else -> {

            }
        }
    }

    private fun handleBackgroundLikeCoat(
        option: CoatOption,
        model: EditViewModel,
        fragment: TemplateFragment,
        coat: BackgroundLikeCoat
    ) {
        // Background-like coats are kept on the effect track, so Copy and Delete go through
        // effectTrackViewModel. Time adjust and the effect picker open as panels.
        when (option) {
            is CoatOption.TimeAdjustOption -> {
                fragment.showCommonSubFragment(
                    TemplateTimeAdjustFragment.newInstance(),
                    EditViewModel.EditMode.PANEL_MIDDLE_ADJUST
                )
            }
            is CoatOption.Effect -> {
                fragment.showCommonSubFragment(
                    EditEffectSelectFragment.newInstance(),
                    EditViewModel.EditMode.PANEL_HIGH
                )
            }
            is CoatOption.Copy -> {
                // The history entry is recorded after the track change, so undo covers the copy.
                model.effectTrackViewModel.copy(coat)
                model.historyViewModel.update(R.string.video_clip_copy)
            }
            is CoatOption.Delete -> {
                model.effectTrackViewModel.detachItem(coat)
                model.historyViewModel.update(R.string.video_clip_delete)
                model.currentElement = null
            }
            is CoatOption.PlaybackComponent -> {
                model.previewViewModel.preview(model.businessMode, coat, fragment.viewLifecycleOwner)
            }
            else -> {
            }
        }
    }

    private fun handleDynamicStickerCoat(
        option: CoatOption,
        model: EditViewModel,
        fragment: TemplateFragment,
        coat: DynamicStickerCoat
    ): Job {
        // Delegates, inside the fragment view scope, to the package-level
        // handleDynamicStickerCoat.
        return fragment.viewLifecycleOwner.lifecycleScope.launch {
            com.ixsatix.video.clip.template.view.handleDynamicStickerCoat(
                option, fragment, model, coat
            )
        }
    }

    /**
     * The coat whose options are currently shown. It decides whether the list scrolls back to the
     * start, and it is the coat looked up again when the element list changes.
     */
    private var currentCoat: ElementCoat? = null
    /**
     * The number of main-track elements. It is refreshed on each selection change, not on
     * element-list changes, and setCurrentCoat reads it to block deleting the last main clip.
     */
    private var itemCount = 0
    /**
     * Taken once from historyTime when bind runs, and sent to analytics as the template id with
     * every tap.
     */
    private var templateId = 0L
    /**
     * Each call adds new observers (owned by the fragment itself, not its view lifecycle) and
     * replaces the click and matting listeners, so it is meant to be called once per fragment.
     */
    fun bind(fragment: TemplateFragment, viewModel: EditViewModel, lineView: View) {
        itemCount = viewModel.mainTrackViewModel.elements.size
        this.lineView = lineView
        templateId = viewModel.historyTime
        // Clearing the selection is enough: the current-element observer then hides the bar and
        // shows the line view again.
        binding.doneView.setOnClickListener {
            viewModel.currentElement = null
        }

        // Rebuilds the option rows for a coat, or hides the bar when the coat is null. It is
        // shared by both observers, so the disable rules below apply however the selection
        // changes.
        fun setCurrentCoat(coat: ElementCoat?) {
            // The template editor's menu of the coat (made anew, so its flags follow the coat's state now).
            val options = coat?.let { CoatOption.of(it, viewModel.businessMode) }
            // A main-track element cannot be deleted when it is the only one. For example, with
            // itemCount 1 the Delete option stays in the list but is disabled, so tapping it shows
            // its toast.
            if (coat?.track == Track.Main && itemCount <= 1) {
                options?.firstOrNull { it is CoatOption.Delete }?.isEnabled = false
            }
            options?.forEach {
            }
            // Only the first Matting option, if there is one, gets its label and flags from the
            // coat's current matting state.
            val mattingOption = options?.firstOrNull { it is CoatOption.Matting }
            if (mattingOption != null) {
                applyMattingState(mattingOption, coat)
            }
            if (coat == null) {
                animateHideView()
                // The line view and this bar take turns: the line is visible while nothing is
                // selected and hidden while options are shown.
                lineView.visibility = View.VISIBLE
            } else {
                // Frozen or non-editable elements are offered Delete alone; if the options contain
                // no Delete, the list becomes empty.
                if (coat.isFrozen || !coat.element.isEditable) {
                    adapter.setNewData(options?.filter { it is CoatOption.Delete })
                } else {
                    adapter.setNewData(options)
                }
                // The scroll resets only when a different coat is selected. Refreshing the same
                // coat after an edit keeps the user's scroll position.
                if (currentCoat != coat) {
                    binding.recyclerView.scrollToPosition(0)
                }
                animateShowView()
                lineView.visibility = View.INVISIBLE
            }
            currentCoat = coat
        }
        // itemCount is refreshed before setCurrentCoat because the Delete rule depends on it. The
        // watermark guide is checked only when something is selected.
        viewModel.currentElementObservable.observe(fragment, { coat ->
            itemCount = viewModel.mainTrackViewModel.elements.size
            setCurrentCoat(coat)
            if (coat !== null) {
                handleWatermarkGuide(coat, fragment)
            }
        })

        // After any change to the element list, the selected coat is looked up again by uuid so
        // its options reflect its new state. If the coat is no longer in the list, the old options
        // stay and only the guide check runs.
        viewModel.elementsObservable.observe(fragment, { list ->
            val coat = currentCoat
            if (coat !== null) {
                val newCoat = list.firstOrNull { it.uuid == coat.uuid }
                if (newCoat !== null) {

                    setCurrentCoat(newCoat)
                    handleWatermarkGuide(newCoat, fragment)
                } else {
                    handleWatermarkGuide(coat, fragment)
                }
            }
        })

        // The entry point for every option tap. It logs the tap, stops disabled options with a
        // toast, moves or pauses the playhead, and then routes by the coat's type.
        adapter.setOnItemClickListener { quickAdapter, view, i ->
            val option = quickAdapter.getItem(i) as CoatOption
            // Taps with nothing selected are dropped before any analytics are sent.
            val current = viewModel.currentElement ?: return@setOnItemClickListener
            // Taps are logged before the enabled check, so disabled options are counted too.
            Analytics.videoFunTabClick(
                context,
                viewModel.businessMode,
                current.element.markId,
                templateId,
                option.coat,
                resources.getString(option.nameRes))
            if (option.isEnabled) {//可用的功能选项
                clearNewStatus(i, option, quickAdapter)
                // The range check is inclusive at both ends and is made against the selected
                // element. For example, with start 2000 and end 5000, a time of 5000 is inside and
                // 5001 is outside.
                val time = viewModel.playerViewModel.getCurrentTime()
                val end = current.end
                val outOfRange = !(current.start <= time && time <= end)
                // Video coats skip the range check and always just pause.
                if (option.coat !is VideoCoat && outOfRange) {//当前时间超出选中元素 [start,end] 的范围，且不是视频
                    if (option is CoatOption.Split || option is CoatOption.Restricted) {//这些功能处于区间之外 无法使用
                        // The toast text is the remind_beyond_not_support string filled with the
                        // option's name in lowercase; the same text, prefixed with toast_, goes to
                        // analytics.
                        showToastMessage(resources.getString(R.string.remind_beyond_not_support, resources.getString(option.nameRes).lowercase(Locale.getDefault())))
                        Analytics.videoFunToastClick(context,
                                                     "toast_" + resources.getString(R.string.remind_beyond_not_support, resources.getString(option.nameRes).lowercase(Locale.getDefault())),
                                                     viewModel.businessMode,
                                                     current.element.markId,
                                                     templateId,
                                                     option.coat,
                                                     resources.getString(option.nameRes))
                        return@setOnItemClickListener
                    } else if (option !is CoatOption.Delete) {//删除则不移动时间
                        // 时间轴跳转到元素开始时间 - 1ms
                        val start = option.coat.start - 1L
                        // For example, a coat starting at 2000 pauses the player at 1999 before
                        // the option runs.
                        viewModel.playerViewModel.pause(start)
                    }else{
                        viewModel.playerViewModel.pause()
                    }
                } else {//视频或者时间区间之内，可以点击
                    viewModel.playerViewModel.pause()
                }
                // The Job returned by some handlers is dropped. Their work continues in the
                // fragment's view scope.
                val coat = option.coat
                // The first matching branch wins. A coat matching more than one case goes to the
                // earlier handler, so the branch order matters. The picture-in-picture clips are
                // subclasses of the main ones (MediaCoat of VideoCoat, ImageCoat2 of ImageCoat): their
                // track sends them to the pip handler.
                when (coat) {
                    is VideoCoat, is CanvasCoat, is ImageCoat, is ShapeCoat -> {
                        if (coat.track == Track.Main) handleMainCoat(option, viewModel, fragment, coat)
                        else handlePipCoat(option, viewModel, fragment, coat)
                    }
                    is ClipCoat, is ImageCropCoat, is PictureCoat ->{
                        handlePipCoat(option, viewModel, fragment, coat)
                    }
                    is TextCoat -> {
                        handleTextCoat(option, viewModel, fragment, coat)
                    }
                    is StickerCoat->{
                        handleStickerCoat(option, viewModel, fragment, coat)
                    }
                    is DynamicStickerCoat->{
                        handleDynamicStickerCoat(option, viewModel, fragment, coat)
                    }
                    is WatermarkCoat->{
                        handleWatermarkCoat(option, viewModel, fragment, coat)
                    }
                    is MusicCoat->{
                        handleMusicCoat(option, viewModel, fragment, coat)
                    }
                    is AudioCoat->{
                        handleAudioCoat(option, viewModel, fragment, coat)
                    }
                    is MusicPathCoat->{
                        handleMusicPathCoat(option, viewModel, fragment, coat)
                    }
                    is BackgroundLikeCoat->{
                        handleBackgroundLikeCoat(option, viewModel, fragment, coat)
                    }
                    is AutoTextCoat->{
                        handleAutoTextCoat(option, viewModel, fragment, coat)
                    }
                    is ZoomCoat->{
                        handleZoomCoat(option, viewModel, fragment, coat)
                    }
                    is EffectCoat->{
                        handleEffectCoat(option, viewModel, coat)
                    }
                    else -> {}
                }
            } else {
                // Disabled options show their own toastRes, and the same text, prefixed with
                // toast_, is logged.
                showToastByRes(option.toastRes)
                Analytics.videoFunToastClick(context,"toast_" + context.getString(option.toastRes),
                                             viewModel.businessMode,
                                             current.element.markId,
                                             templateId,
                                             option.coat,
                                             resources.getString(option.nameRes))
            }
        }

        // Only one matting listener is kept, so this replaces any earlier one.
        viewModel.mattingViewModel.listener = object : MattingViewModel.MattingCallback {
            override fun onMattingStart() {
                // When matting starts, the first Matting row is put into its already-matted state
                // at once, without waiting for the coat to change.
                adapter.getData().forEachIndexed { i: Int, option: CoatOption? ->
                    if (option is CoatOption.Matting) {
                        option.nameRes = R.string.video_clip_edit_matting
                        option.isHighlighted = false
                        option.isEnabled = false
                        adapter.notifyItemChanged(i)
                        // This returns from onMattingStart itself, because forEachIndexed is
                        // inline, so only the first Matting row is updated.
                        return
                    }
                }
            }

            override fun onMattingReset() {
                // On reset, the row's state is worked out again from currentCoat. When no Matting
                // row is shown, nothing happens.
                val option = adapter.getData().firstOrNull { it is CoatOption.Matting }
                if (option != null) {
                    applyMattingState(option, currentCoat)
                    adapter.notifyItemChanged(adapter.getData().indexOf(option))
                }
            }
        }
    }

    private fun handleStickerCoat(
        option: CoatOption,
        model: EditViewModel,
        fragment: TemplateFragment,
        coat: StickerCoat
    ): Job {
        // Delegates, inside the fragment view scope, to handleStickerCoat1, whose argument order
        // differs from this method's.
        return fragment.viewLifecycleOwner.lifecycleScope.launch {
            handleStickerCoat1(
                option, fragment, model, coat
            )
        }
    }

    private fun handleTextCoat(
        option: CoatOption,
        model: EditViewModel,
        fragment: TemplateFragment,
        coat: TextCoat
    ): Job {
        // Delegates, inside the fragment view scope, to handleTextCoat1; note that the coat comes
        // before the model here.
        return fragment.viewLifecycleOwner.lifecycleScope.launch {
            handleTextCoat1(
                option, fragment, coat, model
            )
        }
    }

    /**
     * 主轨道元素的功能选项处理
     */
    private fun handleMainCoat(
        option: CoatOption,
        viewModel: EditViewModel,
        fragment: TemplateFragment,
        coat: ElementCoat
    ) {
        // Every main-track option except Delete is also logged under its name, alongside the
        // generic tap event sent by the click listener.
        if (option !is CoatOption.Delete) {
            Analytics.videoClipTabClick(resources.getString(option.nameRes))
        }
        // Main-track options: Split, Restricted and Copy run as coroutines in the fragment's view
        // scope, most others open a panel, and Delete goes to the template main view model.
        // Unlisted options are ignored.
        when (option) {
            is CoatOption.Replace -> {
                fragment.onElementReplace()
            }
            is CoatOption.Split -> {
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    com.ixsatix.video.clip.template.view.handleMainCoat(viewModel, coat, option)
                }
            }
            is CoatOption.Clip -> {
                fragment.showCommonSubFragment(
                    ElementClipFragment.newInstance(),
                    EditViewModel.EditMode.PANEL_MIDDLE_CLIP
                )
            }
            is CoatOption.Crop -> {
                handleCropCoat(viewModel, fragment, coat)
            }
            is CoatOption.Matting -> {
                // Matting needs an activity, so nothing opens if the fragment is no longer
                // attached to one.
                fragment.activity?.let { showMattingDialog(it, viewModel, coat) }
            }
            is CoatOption.Filter -> {
                fragment.showCommonSubFragment(
                    EditFilterSelectFragment.newInstance(),
                    EditViewModel.EditMode.PANEL_HIGH
                )
            }
            is CoatOption.Mask -> {
                fragment.showCommonSubFragment(
                    EditMaskSelectFragment.newInstance(),
                    EditViewModel.EditMode.PANEL_HIGH
                )
            }
            is CoatOption.Reverse -> {
                fragment.showCommonSubFragment(
                    EditReverseFragment.newInstance(),
                    null
                )
            }
            is CoatOption.Vox->{
                fragment.showCommonSubFragment(
                    EditVoxFragment.newInstance(),
                    EditViewModel.EditMode.PANEL_HIGH
                )
            }
            is CoatOption.Restricted -> {
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    handleMainCoatFreeze(option, viewModel)
                }
            }
            is CoatOption.Volume -> {
                val mode = if (viewModel.editMode == EditViewModel.EditMode.EXPAND) EditViewModel.EditMode.PANEL_LOW_EXPAND else EditViewModel.EditMode.PANEL_LOW_NORMAL
                fragment.showCommonSubFragment(
                    EditVolumeFragment.create(),
                    mode
                )
            }
            is CoatOption.Contour -> {
                // The contour panel is created with the fragment's total panel height.
                fragment.showCommonSubFragment(
                    EditContourSelectFragment.createWithPanelHeight(fragment.getPanelViewAllHeight()),
                    EditViewModel.EditMode.PANEL_HIGH
                )
            }
            is CoatOption.Copy -> {
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    handleMainCoat4(viewModel, coat)
                }
            }
            is CoatOption.Delete -> {
                // On the main track, Delete goes through the template main view model, which also
                // moves the other tracks' elements over the removed span.
                viewModel.templateMainViewModel.deleteElement(coat)
            }
            is CoatOption.Animation -> {
                fragment.showCommonSubFragment(
                    EditAnimationPagerFragment.newInstance(),
                    EditViewModel.EditMode.PANEL_HIGH
                )
            }
            is CoatOption.Speed -> {
                fragment.showCommonSubFragment(
                    EditSpeedFragment.create(),
                    EditViewModel.EditMode.PANEL_HIGH
                )
            }
            is CoatOption.PlaybackComponent,
            -> {
                viewModel.previewViewModel.preview(viewModel.businessMode, coat, fragment.viewLifecycleOwner)
            }
            is CoatOption.ImageBoxEdit -> {
                openImageBoxEditor(viewModel, fragment)
            }
            else -> {}
        }
    }

    private fun showMattingDialog(
        activity: FragmentActivity,
        viewModel: EditViewModel,
        coat: ElementCoat
    ) {

        // Only coats with matting support can open the dialog.
        if (coat !is MattingCapability) return
        // The current path is preferred, falling back to originalPath. When both are null, nothing
        // opens.
        val url = if (coat.path == null) coat.originalPath else coat.path
        if (url == null) return
        // The coat's current matting duration is passed along, and the result comes back to the
        // callback object built from the view model, activity and chosen path.
        PhotoMatting.openMatting(
            activity,
            url,
            coat.mattingDuration,
            true,
            AppConstants.REQUEST_CREATE_MATTING,
            openCallback = TemplateEditOptionViewHandleMatting1(viewModel, activity, url)
        )
    }

    private fun handleMusicCoat(
        option: CoatOption,
        viewModel: EditViewModel,
        fragment: TemplateFragment,
        coat: MusicCoat
    ) {
        // Music coats go to music-specific panels: Clip, Volume, Effect, and audio-track Delete
        // and preview. Every other option is ignored.
        when (option) {
            is CoatOption.Clip -> {
                //音频裁剪最长时间应以 元素最长时间为准
                val duration = minOf(
                    viewModel.elements.maxEndTime(),
                    coat.selfDuration
                )
                // The clip panel gets the shorter of the whole timeline's end and the music's own
                // length. For example, with the timeline ending at 30000 and music of 45000, it
                // receives 30000.
                fragment.showCommonSubFragment(
                    EditMusicClipFragment.create(
                        duration.toFloat()
                    ),
                    EditViewModel.EditMode.PANEL_HIGH
                )
            }
            is CoatOption.Volume -> {
                val mode = if (viewModel.editMode == EditViewModel.EditMode.EXPAND) EditViewModel.EditMode.PANEL_LOW_EXPAND else EditViewModel.EditMode.PANEL_LOW_NORMAL
                fragment.showCommonSubFragment(
                    EditVolumeFragment.create(),
                    mode,
                )
            }
            is CoatOption.Effect -> {
                // The music view model is given this coat before the audio effect panel is shown.
                viewModel.musicViewModel.musicCoat = coat
                fragment.showCommonSubFragment(
                    EditAudioFragment.create(),
                    EditViewModel.EditMode.PANEL_HIGH
                )
            }
            is CoatOption.Delete -> {
                // Music coats are removed from the audio track, like the other audio coats.
                viewModel.audioTrackViewModel.detachItem(coat)
                viewModel.historyViewModel.update(R.string.video_clip_delete)
                viewModel.currentElement = null
            }
            is CoatOption.PlaybackComponent-> {
                viewModel.previewViewModel.preview(viewModel.businessMode, coat, fragment.viewLifecycleOwner)
            }
            else -> {}
        }
    }

    /**
     * 画中画元素 视频、图片编辑
     */
    private fun handlePipCoat(
        option: CoatOption,
        viewModel: EditViewModel,
        fragment: TemplateFragment,
        coat: ElementCoat
    ) {
        // As on the main track, every option except Delete is logged by name.
        if (option !is CoatOption.Delete) {
            Analytics.videoClipTabClick(resources.getString(option.nameRes))
        }
        // These mirror the main-track options, except that Split and Copy use the pip helpers and
        // Delete detaches from the pip track directly. There is no Restricted case here.
        when (option) {
            is CoatOption.Replace -> {
                fragment.onElementReplace()
            }
            is CoatOption.Split -> {
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    handlePipCoat1(viewModel, coat, option)
                }
            }
            is CoatOption.Clip -> {
                fragment.showCommonSubFragment(
                    ElementClipFragment.newInstance(),
                    EditViewModel.EditMode.PANEL_MIDDLE_CLIP
                )
            }
            is CoatOption.Crop -> {
                handleCropCoat(viewModel, fragment, coat)
            }
            is CoatOption.Animation -> {
                fragment.showCommonSubFragment(
                    EditAnimationPagerFragment.newInstance(),
                    EditViewModel.EditMode.PANEL_HIGH
                )
            }
            is CoatOption.Speed -> {
                fragment.showCommonSubFragment(
                    EditSpeedFragment.create(),
                    EditViewModel.EditMode.PANEL_HIGH
                )
            }
            is CoatOption.Filter -> {
                fragment.showCommonSubFragment(
                    EditFilterSelectFragment.newInstance(),
                    EditViewModel.EditMode.PANEL_HIGH
                )
            }
            is CoatOption.Mask -> {
                fragment.showCommonSubFragment(
                    EditMaskSelectFragment.newInstance(),
                    EditViewModel.EditMode.PANEL_HIGH
                )
            }
            is CoatOption.Reverse -> {
                fragment.showCommonSubFragment(
                    EditReverseFragment.newInstance(),
                    null
                )
            }
            is CoatOption.Volume -> {
                val mode = if (viewModel.editMode == EditViewModel.EditMode.EXPAND) EditViewModel.EditMode.PANEL_LOW_EXPAND else EditViewModel.EditMode.PANEL_LOW_NORMAL
                fragment.showCommonSubFragment(
                    EditVolumeFragment.create(),
                    mode
                )
            }
            is CoatOption.Matting -> {
                fragment.activity?.let { showMattingDialog(it, viewModel, coat) }
            }
            is CoatOption.Contour -> {
                fragment.showCommonSubFragment(
                    EditContourSelectFragment.createWithPanelHeight(fragment.getPanelViewAllHeight()),
                    EditViewModel.EditMode.PANEL_HIGH
                )
            }
            is CoatOption.Vox->{
                fragment.showCommonSubFragment(
                    EditVoxFragment.newInstance(),
                    EditViewModel.EditMode.PANEL_HIGH
                )
            }
            is CoatOption.Copy -> {
                fragment.viewLifecycleOwner.lifecycleScope.launch {
                    handlePipCoat3(viewModel, coat)
                }
            }
            is CoatOption.Delete -> {
                // Unlike the main track, removal here is a plain detach on the pip track, followed
                // by a history entry and clearing the selection.
                viewModel.pipTrackViewModel.detachItem(coat)
                viewModel.historyViewModel.update(R.string.video_clip_delete)
                viewModel.currentElement = null
            }
            is CoatOption.PlaybackComponent-> {
                viewModel.previewViewModel.preview(viewModel.businessMode, coat, fragment.viewLifecycleOwner)
            }
            is CoatOption.ImageBoxEdit -> {
                openImageBoxEditor(viewModel, fragment)
            }
            else -> {}
        }
    }

    /**
     * Handles coats routed as AudioCoat. Split only records history when the coat is still on the
     * audio track, and Vox opens the voice panel, which music coats do not get.
     */
    private fun handleAudioCoat(
        option: CoatOption,
        viewModel: EditViewModel,
        fragment: TemplateFragment,
        coat: AudioCoat
    ) {
        when (option) {
            is CoatOption.Split -> {
                val coatList = viewModel.audioTrackViewModel.elements
                if (coatList.contains(coat)) {
                    viewModel.historyViewModel.update(R.string.video_clip_media_division)
                } else {
                    showToastByRes(option.toastRes)
                }
            }
            is CoatOption.Vox ->{
                fragment.showCommonSubFragment(
                    EditVoxFragment.newInstance(),
                    EditViewModel.EditMode.PANEL_HIGH
                )
            }
            is CoatOption.Volume -> {
                // The panel mode follows the same EXPAND rule as the other Volume cases.
                val mode = if (viewModel.editMode == EditViewModel.EditMode.EXPAND) EditViewModel.EditMode.PANEL_LOW_EXPAND else EditViewModel.EditMode.PANEL_LOW_NORMAL
                fragment.showCommonSubFragment(
                    EditVolumeFragment.create(),
                    mode
                )
            }
            is CoatOption.Copy -> {
                // The copy is placed on the audio track, followed by a history entry.
                viewModel.audioTrackViewModel.copyElement(coat)
                viewModel.historyViewModel.update(R.string.video_clip_copy)
            }
            is CoatOption.Delete -> {
                // After the audio-track detach and the history entry, clearing the selection hides
                // the bar through the observer.
                viewModel.audioTrackViewModel.detachItem(coat)
                viewModel.historyViewModel.update(R.string.video_clip_delete)
                viewModel.currentElement = null
            }
            is CoatOption.PlaybackComponent-> {
                viewModel.previewViewModel.preview(viewModel.businessMode, coat, fragment.viewLifecycleOwner)
            }
            else -> {}
        }
    }

}
